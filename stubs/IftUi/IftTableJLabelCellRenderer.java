// Stand-in for the IftUi widget library, which no registry serves: a cell renderer that shows
// the value as a label on a fixed background; a JLabel value shows its icon and text.
package IftUi;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class IftTableJLabelCellRenderer extends IftTableCellRenderer {
    private Color background;

    public IftTableJLabelCellRenderer(Color background) {
        this.background = background;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        JLabel label = value instanceof JLabel ? (JLabel) value : null;
        super.getTableCellRendererComponent(table, label != null ? label.getText() : value, false, false, row, column);
        setIcon(label != null ? label.getIcon() : null);
        setBackground(background);
        return this;
    }
}
