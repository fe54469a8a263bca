// Stand-in for the IftUi widget library, which no registry serves: a DefaultTableCellRenderer.
package IftUi;

import javax.swing.table.DefaultTableCellRenderer;

public class IftTableCellRenderer extends DefaultTableCellRenderer {
    public IftTableCellRenderer() {
        setFont(IftUiInit.curFont);
    }
}
