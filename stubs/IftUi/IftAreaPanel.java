// Stand-in for the IftUi widget library, which no registry serves: the padded background
// panel a view is laid on.
package IftUi;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JPanel;

public class IftAreaPanel extends JPanel {
    public IftAreaPanel() {
        super(new BorderLayout());
        setBackground(IftUiInit.areaBackgroundColor);
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    /** Puts c in the middle of the area, in a scroll pane when scrollable. */
    public void add(JComponent c, boolean scrollable) {
        if (scrollable) {
            JScrollPane sp = new JScrollPane(c);
            sp.setBorder(null);
            sp.getViewport().setBackground(getBackground());
            add(sp, BorderLayout.CENTER);
        } else {
            add(c, BorderLayout.CENTER);
        }
    }
}
