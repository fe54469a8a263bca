// Stand-in for the IftUi widget library, which no registry serves: a cell renderer that shows
// the value as a label on a fixed background.
package IftUi;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class IftTableJLabelCellRenderer extends IftTableCellRenderer {
    private Color background;

    public IftTableJLabelCellRenderer(Color background) {
        this.background = background;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBackground(background);
        return this;
    }
}
