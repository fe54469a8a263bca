// Stand-in for the IftUi widget library, which no registry serves: a border of solid lines
// whose thickness on each side is given by the insets.
package IftUi;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.MatteBorder;

public class LinesBorder extends MatteBorder {
    public LinesBorder(Color color, Insets thickness) {
        super(thickness, color);
    }
}
