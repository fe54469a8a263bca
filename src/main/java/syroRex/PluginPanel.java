/*
 * Builds a Swing panel for managing server-side plugins and their receivers. A combo box lists
 * plugin descriptions, a label shows the selected plugin's program, and a one-column, read-only
 * table lists that plugin's receivers. reloadPluginReceiverPanel fetches all plugin data through
 * m_manager's connect handler, stores it in m_pluginInfo keyed by description and fills the combo;
 * each later selection reloads the table by the plugin's label. Receiver creation, receiver
 * deletion and plugin deletion call the server first and change the view only when it returns 0;
 * other codes are shown as errors. The adapter classes route widget events to the handler methods
 * here.
 */
package syroRex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import syroRex.dialog.DialogPlugin;

public class PluginPanel extends JPanel {
    // Window Object
    Frame1             frame;
    // map for storing plugin infomation
    // key : desc , value : map[label, desc, program]
    HashMap            m_pluginInfo = new HashMap();
    // Server Manager Object
    ServerManager      m_manager;
    // currently selected row number of recvTable
    int                m_selectedPluginRecvRow;
    /**
     * Popup items; jTablePluginRecv_mousePressed enables them for each right-click according to
     * where it lands.
     */
    JMenuItem          jMenuItemPluginRecvCreate = new JMenuItem();
    JMenuItem          jMenuItemPluginRecvDelete = new JMenuItem();
    JPanel             jPanelPlugin = new JPanel();
    JButton            jButtonCreatePluginDlg = new JButton();
    JLabel             jLabelPlugin = new JLabel();
    JComboBox          jComboBoxPlugin = new JComboBox();
    JScrollPane        jScrollPanePluginRecv = new JScrollPane();
    /**
     * Built in the constructor as an anonymous subclass, so it must exist before jbInit registers
     * listeners on it.
     */
    JTable             jTablePluginRecv;
    JPanel             jPanel4 = new JPanel();
    BorderLayout       borderLayout2 = new BorderLayout();
    GridBagLayout      gridBagLayout2 = new GridBagLayout();
    JPopupMenu         jPopupMenuPluginRecv = new JPopupMenu();
    JButton            jButtonDelPlugin = new JButton();
    JLabel             jLabelProgram = new JLabel();
    JLabel             jLabelPluginProgramDesc = new JLabel();
    
    /**
     * Top strip: row 0 holds the plugin label, combo and three buttons; row 1 holds the program
     * caption and the selected plugin's program.
     */
    JPanel             jPanel3 = new JPanel();
    GridBagLayout      gridBagLayout3 = new GridBagLayout();
    JButton            jButtonCreatePluginRec = new JButton();

    public PluginPanel(Frame1 frame) {
        this.frame = frame;
        // Starts with the frame's manager; setCurrentSvrMng can swap it later, and every server
        // call reads the current value.
        m_manager = this.frame.svrMgr;
        jTablePluginRecv  = new JTable() {
            // Cells never edit in place, so receivers change only through the create and delete
            // paths that call the server.
            public boolean isCellEditable(int row, int column){
                return false;  
            }   
            // fill the viewport when it is taller than the table.
            public boolean getScrollableTracksViewportHeight() {
                // Stretches the table only when the viewport is taller: a 300-pixel viewport with
                // a 120-pixel table returns true and fills the area, while a 400-pixel table
                // returns false and scrolls.
                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return (((JViewport) parent).getHeight() > getPreferredSize().height);
                }
                return false;
            }
        };
        // Set before jbInit; every cast to PluginRecvTableModel or DefaultTableModel in this class
        // relies on this model.
        jTablePluginRecv.setModel(new PluginRecvTableModel());
            
        // An exception from jbInit is printed and the panel is still added, possibly with a
        // partial layout.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        this.setLayout(new BorderLayout());
        this.add(jPanelPlugin, BorderLayout.CENTER);

    }

    /**
     * Lays out the top strip and the table, wires each listener adapter and sets every text from
     * frame.loadCustomTextMsg keys.
     */
    void jbInit() throws Exception {
        jPanel3.setLayout(gridBagLayout3);
        jLabelPlugin.setText(frame.loadCustomTextMsg("pluginName"));
        jButtonCreatePluginDlg.setText(frame.loadCustomTextMsg("createPluginTab"));
        jButtonCreatePluginDlg.addActionListener(new PluginPanel_jButtonCreatePluginDlg_actionAdapter(this));
        jButtonCreatePluginRec.setText(frame.loadCustomTextMsg("buttonCreatePluginReceiver"));
        jButtonCreatePluginRec.addActionListener(new PluginPanel_jButtonCreatePluginRec_actionAdapter(this));
        jButtonCreatePluginRec.setHorizontalAlignment(SwingConstants.RIGHT);
        jButtonCreatePluginRec.setHorizontalTextPosition(SwingConstants.TRAILING);
        jComboBoxPlugin.setPreferredSize(new Dimension(60, 23));
        jComboBoxPlugin.setMaximumRowCount(10);
        jComboBoxPlugin.addItemListener(new PluginPanel_jComboBoxPlugin_itemAdapter(this));
        jTablePluginRecv.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        jTablePluginRecv.addKeyListener(new PluginPanel_jTablePluginRecv_keyAdapter(this));
        jTablePluginRecv.addMouseListener(new PluginPanel_jTablePluginRecv_mouseAdapter(this));       
        
        jScrollPanePluginRecv.setBorder(null);

        jPanelPlugin.setLayout(borderLayout2);
        jPanel4.setLayout(new BorderLayout());
        jMenuItemPluginRecvCreate.addActionListener(new PluginPanel_jMenuItemPluginRecvCreate_actionAdapter(this));
        jMenuItemPluginRecvDelete.addActionListener(new PluginPanel_jMenuItemPluginRecvDelete_actionAdapter(this));
        jButtonDelPlugin.addActionListener(new PluginPanel_jButtonDelPlugin_actionAdapter(this));
        jPanelPlugin.add(jPanel3, BorderLayout.NORTH);
        jPanelPlugin.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jScrollPanePluginRecv, BorderLayout.CENTER);
        jScrollPanePluginRecv.setPreferredSize(new Dimension(200, 200));
        // The table goes into the scroll pane's viewport, which getScrollableTracksViewportHeight
        // checks as its parent.
        jScrollPanePluginRecv.getViewport().add(jTablePluginRecv, null);
        jPanel3.add(jLabelPlugin, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
        // The combo's weightx of 1.0 makes it take all extra width; the label and buttons keep
        // their preferred sizes.
        jPanel3.add(jComboBoxPlugin, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 15, 0), 60, 0));
        jPanel3.add(jButtonCreatePluginRec, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 15, 15, 0), 0, 0));
        jPanel3.add(jButtonDelPlugin, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 15, 15, 20), 0, 0));
        jPanel3.add(jButtonCreatePluginDlg, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 15, 15, 0), 0, 0));
        jPanel3.add(jLabelProgram, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        jPanel3.add(jLabelPluginProgramDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
 
        jLabelPluginProgramDesc.setText(frame.loadCustomTextMsg("pluginProgram"));
        jPopupMenuPluginRecv.add(jMenuItemPluginRecvCreate);
        jPopupMenuPluginRecv.add(jMenuItemPluginRecvDelete);
        
        jButtonDelPlugin.setText(frame.loadCustomTextMsg("buttonDeletePlugin"));
        jMenuItemPluginRecvCreate.setText(frame.loadCustomTextMsg("pluginRecvPopupAdd"));
        jMenuItemPluginRecvDelete.setText(frame.loadCustomTextMsg("pluginRecvPopupDel"));
    }
    /** 
     * Set current server manager.
     * @param rMngr server manager
     */
    public void setCurrentSvrMng(ServerManager rMngr) {
        m_manager = rMngr;
    }

    /**
     * Re-reads every localized text and the column header so a language change shows without
     * rebuilding the panel.
     */
    public void reload() {
        jButtonDelPlugin.setText(frame.loadCustomTextMsg("buttonDeletePlugin"));
        jMenuItemPluginRecvCreate.setText(frame.loadCustomTextMsg("pluginRecvPopupAdd"));
        jMenuItemPluginRecvDelete.setText(frame.loadCustomTextMsg("pluginRecvPopupDel"));
        jLabelPlugin.setText(frame.loadCustomTextMsg("pluginName"));
        jButtonCreatePluginRec.setText(frame.loadCustomTextMsg("buttonCreatePluginReceiver"));
        
        jButtonCreatePluginDlg.setText(frame.loadCustomTextMsg("createPluginTab"));
        jLabelPluginProgramDesc.setText(frame.loadCustomTextMsg("pluginProgram"));
        ((PluginRecvTableModel)jTablePluginRecv.getModel()).reload();
        // New texts can change widths, so the layout is revalidated before repainting.
        this.validate();
        this.repaint();
    }

    /** 
     * Reload selected pulgin's receiver.
     * clear table first and get plugin receiver informaion from server.
     */
    void loadPulginReceivers(String pLabel) {
        ((PluginRecvTableModel)jTablePluginRecv.getModel()).clearTable();
        // Each receiver string becomes a one-cell row; an empty list leaves the table empty
        // because it was cleared first.
        ArrayList pReceivers = m_manager.getConnectHandler().getPluginReceiver(pLabel);
        String receiver;
        Vector rowV;
        for (int i = 0; i < pReceivers.size(); i++) {
            receiver = (String)pReceivers.get(i);
            rowV = new Vector();
            rowV.add(receiver);
            ((DefaultTableModel)jTablePluginRecv.getModel()).addRow(rowV);
        }
        
    }
    
    /** 
     * Reload all plugin information
     * Clear and get all plugin information
     * @return count of plugin
     */
    int reloadPluginReceiverPanel() {
        // Returns how many plugins were added to the combo; callers get 0 when the server lists
        // none.
        HashMap info;
        ArrayList label, desc, program;
        // Resets every view and disables both buttons first, so with no plugins they stay
        // disabled.
        jLabelProgram.setText("");
        m_pluginInfo.clear();
        // Removing items fires only DESELECTED events, which jComboBoxPlugin_itemStateChanged
        // ignores.
        jComboBoxPlugin.removeAllItems();
        ((PluginRecvTableModel)jTablePluginRecv.getModel()).clearTable();
        jButtonCreatePluginRec.setEnabled(false);
        jButtonDelPlugin.setEnabled(false);
        this.reload();
        int pluginCount = 0;
        ArrayList pluginInfo = m_manager.getConnectHandler().getAllPluginInformation();
        // The reply must hold three parallel lists (labels, descriptions, programs) indexed alike;
        // any other size loads no plugins.
        if (pluginInfo.size() == 3) {
            label = (ArrayList)pluginInfo.get(0);
            desc = (ArrayList)pluginInfo.get(1);
            program = (ArrayList)pluginInfo.get(2);
            for (int i = 0; i < label.size(); i++) {
                // save plugin information's to map
                info = new HashMap();
                info.put("label", label.get(i));
                info.put("desc", desc.get(i));
                info.put("program", program.get(i));
                // and save to combo box
                m_pluginInfo.put(desc.get(i), info);
                jComboBoxPlugin.addItem(desc.get(i));
                pluginCount++;
            }
        }

        // Shows receivers and program for the selected item, the first one added;
        // loadPulginReceivers clears the table first, so loading again after the selection handler
        // adds no duplicate rows.
        if ( m_pluginInfo.size() > 0)  {
            jButtonCreatePluginRec.setEnabled(true);
            jButtonDelPlugin.setEnabled(true);
            loadPulginReceivers((String)((HashMap)(m_pluginInfo.get(jComboBoxPlugin.getSelectedItem()))).get("label"));
            String pluginProgram = (String)((HashMap)(m_pluginInfo.get(jComboBoxPlugin.getSelectedItem()))).get("program");
            jLabelProgram.setText(pluginProgram);

        }
        
        jPanelPlugin.revalidate();
        jPanelPlugin.repaint();
        return pluginCount;
        
    }

    /** 
     * Create receiver for the selected plugin.
     * Get receiver data through input dialog and send request to server.
     */    
    void createPluginReceiver(){
        // show input dialog to enter receiver data
        String recvData = JOptionPane.showInputDialog(frame, frame.loadCustomTextMsg("txtInputPluginRecvData"));
        // Null means the user cancelled, so nothing is reported.
        if (recvData == null)
            return;
            
        if (recvData.length() == 0) {
            // there is no data. just return
            frame.getMsgStringAndShow("msgPluginRecvEmpty");
            return;
        }
        int rValue;
        // The combo holds descriptions, so the server label comes through m_pluginInfo; this needs
        // a selected plugin, and the create button is enabled only when plugins are loaded.
        String pluginLabel = (String)((HashMap)(m_pluginInfo.get(jComboBoxPlugin.getSelectedItem()))).get("label");
        rValue = m_manager.getConnectHandler().createPluginReceiver(pluginLabel, recvData);
        if (rValue != 0) {
            // show error message
            m_manager.getConnectHandler().getErrorStringAndShow(rValue);
            return;
        }
       
        // On success the row is appended locally without refetching the list.
        Vector rowV = new Vector();
        rowV.add(recvData);
        
        ((DefaultTableModel)jTablePluginRecv.getModel()).addRow(rowV);
        
    }
    
    void deletePlugin(String pName) {
    
        // Only YES proceeds; NO or closing the dialog leaves the plugin.
        int rtn = JOptionPane.showConfirmDialog(frame, frame.loadCustomTextMsg("txtConfirmDeletePlugin"), "", JOptionPane.YES_NO_OPTION);
        if (rtn != JOptionPane.YES_OPTION)
            return;
            
        String pluginLabel = (String)((HashMap)(m_pluginInfo.get(pName))).get("label");
        int rValue = m_manager.getConnectHandler().deletePlugin(pluginLabel); 
        // A full reload refills the combo without the deleted plugin and shows the new selection's
        // receivers.
        if (rValue == 0) {
            // all plugin information reload
            reloadPluginReceiverPanel();
        }
        else {
            // show error message
            m_manager.getConnectHandler().getErrorStringAndShow(rValue);
        }
    }

    /**
     * On success removes the row at m_selectedPluginRecvRow, not a row found from recvData, so
     * callers must set that field to the row they read recvData from.
     */
    void deletePluginReceiver(String pName, String recvData) {

        // get plugin label name from pulgin description, combo menu name
        String pluginLabel = (String)((HashMap)(m_pluginInfo.get(pName))).get("label");
        
        int rValue = m_manager.getConnectHandler().deletePluginReceiver(pluginLabel, recvData); 
        if (rValue != 0) {
            // show error message
            m_manager.getConnectHandler().getErrorStringAndShow(rValue);
        }
        else {
            // delete a row from table
            ((DefaultTableModel)jTablePluginRecv.getModel()).removeRow(m_selectedPluginRecvRow);
        }
    }
    
    /**
     * Reloads only when the dialog reports a completed add, checked right after setVisible(true)
     * returns.
     */
    void createPlugin() {
        DialogPlugin dlg = new DialogPlugin(frame, frame.loadCustomTextMsg("createPluginTab"));
        dlg.validate();
        dlg.pack();
        dlg.setVisible(true);
        dlg.repaint();
        // if plugin is added correctly, redraw plugin panel
        if (dlg.isPluginAddCompleted()) {
            reloadPluginReceiverPanel();
        }
   }
    
    /*
     * Delete receiver of the given row from list
     */
    void deletePluginRecvTableRow(int selectedRow){
        // -1 means no row; the value in column 0 is the receiver data sent to the server.
        if (selectedRow != -1) {
            // get selected row receiver data
            String recvData = (String)((DefaultTableModel)jTablePluginRecv.getModel()).getValueAt(selectedRow, 0);
            deletePluginReceiver((String)jComboBoxPlugin.getSelectedItem(), recvData);
        }
    }
    
    /**
     * The button and the popup create item both call createPluginReceiver.
     */
    void jButtonCreatePluginRec_actionPerformed(ActionEvent e) {
        createPluginReceiver();
    }

    void jMenuItemPluginRecvCreate_actionPerformed(ActionEvent e) {
        createPluginReceiver();
    }

    /**
     * Holds receiver rows; colHeaderName holds message keys, which getColumnName and reload turn
     * into text through the frame.
     */
    class PluginRecvTableModel extends DefaultTableModel {
    
        /** table head string for plugin receiver table */
        final String colHeaderName[] = {
            "headPluginRecvValue",
        };
    
        /**
            * Override getColumnCount method so that
            * column count can get from colHeaderName's length
            * @see DefaultTableModel#getColumnCount method.
            * @return count of column
            */
        public int getColumnCount(){
            // Fixes the column count at the key array's length, one, whatever identifiers
            // DefaultTableModel holds.
            return colHeaderName.length;
        }

        /** 
            * Reload column header
            */
        public void reload() {
            Vector headRow = new Vector();
            for (int i = 0; i < getColumnCount(); i++) {
                headRow.add(frame.loadCustomTextMsg(colHeaderName[i]));
            }
            // Setting identifiers rebuilds the header from the newly loaded texts.
            this.setColumnIdentifiers(headRow);
        }
     
        public void clearTable() {
            // Empties the inherited row vector directly, then fires a data change so the table
            // redraws empty.
            dataVector.clear();
            fireTableDataChanged();
        }
        public String getColumnName(int index) {
            return frame.loadCustomTextMsg(colHeaderName[index]);
        }
    
    }
    
    void jTablePluginRecv_mousePressed(MouseEvent e) {
        // Every press records the row under the cursor, -1 below the last row, so a left click
        // also chooses the row the delete item will act on.
        m_selectedPluginRecvRow = jTablePluginRecv.rowAtPoint(new Point(e.getX(), e.getY()));
        jMenuItemPluginRecvCreate.setEnabled(false);
        jMenuItemPluginRecvDelete.setEnabled(false);
        // For example, a right-click below the rows while a plugin is selected enables only the
        // create item.
        if (e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger()) {
            if( m_selectedPluginRecvRow != -1) {
                jMenuItemPluginRecvCreate.setEnabled(true);
                jMenuItemPluginRecvDelete.setEnabled(true);
            }
            
            if ( jComboBoxPlugin.getSelectedIndex() != -1)
                jMenuItemPluginRecvCreate.setEnabled(true);
            
            jPopupMenuPluginRecv.show(jTablePluginRecv, e.getX(), e.getY());
        }    
    }

    void jMenuItemPluginRecvDelete_actionPerformed(ActionEvent e) {
        // Deletes the row recorded by the press that opened the popup.
        deletePluginRecvTableRow(m_selectedPluginRecvRow);
    }

    void jButtonDelPlugin_actionPerformed(ActionEvent e) {
        deletePlugin((String)jComboBoxPlugin.getSelectedItem());
    }

    /**
     * Each selection change also fires a DESELECTED event for the old item; only SELECTED reloads.
     */
    void jComboBoxPlugin_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;
            
        HashMap pInfo = (HashMap)m_pluginInfo.get(jComboBoxPlugin.getSelectedItem());
        // Returns when the selected description has no entry in m_pluginInfo.
        if (pInfo == null)
            return;
            
        String pLabel = (String)pInfo.get("label");
        String pProgram = (String)pInfo.get("program");
        
        jLabelProgram.setText(pProgram);
        ((PluginRecvTableModel)jTablePluginRecv.getModel()).clearTable();
        // Looks receivers up by the plugin's label, not its description.
        loadPulginReceivers(pLabel);
        jPanelPlugin.repaint();
              
    }

    void jTablePluginRecv_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            // Uses the table's keyboard selection and stores it, because deletePluginReceiver
            // removes the row in m_selectedPluginRecvRow; receivers are deleted here without
            // confirmation.
            m_selectedPluginRecvRow = jTablePluginRecv.getSelectedRow();
            if (m_selectedPluginRecvRow != -1) {
                deletePluginRecvTableRow(m_selectedPluginRecvRow);
            }
        }
    }

    void jTextFieldPluginLabel_propertyChange(PropertyChangeEvent e) {

    }

    public void jButtonCreatePluginDlg_actionPerformed(ActionEvent e) {
        createPlugin();
    }

}
