// Stand-in for the IftUi widget library, which no registry serves: an empty spacer of a fixed
// size.
package IftUi;

import java.awt.Dimension;

import javax.swing.JPanel;

public class IftDummySpacePane extends JPanel {
    public IftDummySpacePane(boolean transparent, int width, int height) {
        setOpaque(!transparent);
        Dimension d = new Dimension(width, height);
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }
}
