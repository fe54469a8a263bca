// Stand-in for the IftUi widget library, which no registry serves: a DefaultTreeCellRenderer.
package IftUi;

import javax.swing.tree.DefaultTreeCellRenderer;

public class IftTreeCellRenderer extends DefaultTreeCellRenderer {
    public IftTreeCellRenderer() {
        setFont(IftUiInit.curFont);
    }
}
