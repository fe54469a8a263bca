// Stand-in for the IftUi widget library, which no registry serves: a panel holding a
// JTabbedPane, which callers reach through the tabbedPane field.
package IftUi;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.JPanel;

public class IftTabbedPanel extends JPanel {
    public static final int TOP_PANE = JTabbedPane.TOP;
    /** The tabs stand alone, not inside a category panel's border. */
    public static final int NOT_IN_CATEGORY = 0;

    public JTabbedPane tabbedPane;

    public IftTabbedPanel(int placement, int category) {
        super(new BorderLayout());
        tabbedPane = new JTabbedPane(placement);
        tabbedPane.setFont(IftUiInit.curFont);
        add(tabbedPane, BorderLayout.CENTER);
    }

    /** Gives this panel and every tab's page the area background. */
    public void initAllPanelBackground() {
        setBackground(IftUiInit.areaBackgroundColor);
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            tabbedPane.getComponentAt(i).setBackground(IftUiInit.areaBackgroundColor);
        }
    }
}
