// Stand-in for the IftUi widget library, which no registry serves: sizing and border helpers.
package IftUi;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class IftUtil {
    public static void addGroupTitleBorder(JComponent c, String title) {
        c.setBorder(BorderFactory.createTitledBorder(title));
    }

    public static void setComponentSize(JComponent c, int w, int h) {
        Dimension d = new Dimension(w, h);
        c.setPreferredSize(d);
        c.setMinimumSize(d);
        c.setMaximumSize(d);
    }

    public static void setComponentWidth(JComponent c, int w) {
        setComponentSize(c, w, c.getPreferredSize().height);
    }

    public static void setComponentHeight(JComponent c, int h) {
        Dimension p = c.getPreferredSize();
        c.setPreferredSize(new Dimension(p.width, h));
        c.setMinimumSize(new Dimension(c.getMinimumSize().width, h));
        c.setMaximumSize(new Dimension(Integer.MAX_VALUE, h));
    }
}
