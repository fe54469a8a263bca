// Stand-in for the IftUi widget library, which no registry serves: the column form of
// IftHorizontalPanel.
package IftUi;

import javax.swing.JComponent;

public class IftVerticalPanel extends IftHorizontalPanel {
    public IftVerticalPanel() {
        super(false);
    }

    public IftVerticalPanel(JComponent a, JComponent b, boolean tight, LayoutMode mode) {
        super(false);
        addComponents(new JComponent[] {a, b}, tight, mode);
    }

    public IftVerticalPanel(JComponent[] comps, boolean tight) {
        this(comps, tight, LayoutMode.InterComponent);
    }

    public IftVerticalPanel(JComponent[] comps, boolean tight, LayoutMode mode) {
        super(false);
        addComponents(comps, tight, mode);
    }
}
