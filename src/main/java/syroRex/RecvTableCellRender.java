/*
 * Renders cells holding severity numbers as localized text: the number picks an entry of
 * ModVar.MOD_EVT_SEVERITY, which is then passed to loadCustomTextMsg on adaptee's m_topFrame.
 */
package syroRex;

import IftUi.IftTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

class RecvTableCellRender extends IftTableCellRenderer {

    UtlPanel adaptee;
    
    /*
     * constructor
     */
    RecvTableCellRender(UtlPanel adaptee) {
        this.adaptee = adaptee;
    }

    public Component getTableCellRendererComponent( JTable table,  Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        // An empty value keeps the text the base renderer set.
        if (value.toString().equals("") && value.toString().length() == 0)
            return this;
    
        // value is a 1-based severity index
        setText(adaptee.m_topFrame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[Integer.parseInt(value.toString()) -1]));
        return this;
    }
}
