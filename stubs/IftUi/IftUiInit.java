// Stand-in for the IftUi widget library, which no registry serves: the shared colours and fonts.
package IftUi;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class IftUiInit {
    public static Color generalBackgroundColor = new Color(236, 236, 236);
    public static Color contentBackgroundColor = new Color(245, 245, 245);
    public static Color areaBackgroundColor = Color.white;
    public static Color buttonAreaBackgroundColor = new Color(225, 232, 242);
    public static Font curFont = new Font("Dialog", Font.PLAIN, 12);
    public static Font curBoldFont = curFont.deriveFont(Font.BOLD);

    /** Takes the fonts from the current look and feel; call after it is set. */
    public static void initIftUi() {
        Font f = UIManager.getFont("Label.font");
        if (f != null) {
            curFont = f.deriveFont(Font.PLAIN);
            curBoldFont = f.deriveFont(Font.BOLD);
        }
    }
}
