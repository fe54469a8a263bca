/*
 * Lets the user tick, in a modal checkbox table, which iSCSI entries from the parent frame's
 * server tree to act on. The constructor fetches the device list from the tree root before
 * building the widgets. The lazy getters then build the panels, the table and its model. The model
 * fills its rows from that list and records each shown device in a parallel list. Start and Cancel
 * (or closing the window) only set a flag and hide the dialog, so the caller, unblocked when the
 * modal dialog hides, reads isForward or isClosed and then asks getSelectDev for the ticked
 * devices.
 */
package syroRex.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import syroRex.Frame1;
import syroRex.data.DeviceInfo;

public class DlgIscsiMgr extends JDialog {
    Frame1 parent; //reference to the parent
    private JPanel jPanel = null;
    private JPanel jPanel1 = null;
    private JScrollPane jScrollPane = null;  //  @jve:decl-index=0:visual-constraint="257,115"
    private JTable jTable = null;
    private JButton jButtonStart = null;
    private JButton jButtonCancel = null;
    private JPanel jPanelTop = null;
    private DefaultTableModel tableModelIqn = null;
    private Vector colDev = null;
    /**
     * Devices returned for the tree root, wrapped in a synchronized list; only entries that pass
     * the IP and device ID check become rows.
     */
    private List objList;
    // devices shown in the table, in row order
    private List shownDevList = new ArrayList();
    /**
     * Set by Cancel or by the window's close button, while isForward is set by Start; both begin
     * false and each handler sets only its own flag.
     */
    protected boolean isClosed = false;
    protected boolean isForward = false;

    /**
     * 構造子
     * @param parent 親ウィンドウ
     */
    public DlgIscsiMgr(Frame1 parent) {
        // Passing true makes the dialog modal, so a caller's setVisible(true) blocks until one of
        // the handlers hides it.
        super(parent, parent.loadCustomTextMsg("dlgIscsiMgrTitle"), true);
        this.parent = parent;
        // Must run before initialize, because building the table reads objList through
        // initTableValue.
        objList = Collections.synchronizedList(parent.svrMgr.getAllActivedIScsiObj((DefaultMutableTreeNode) parent.getTreeObject().getModel().getRoot()));
        initialize();
        // pack resizes the dialog to the preferred sizes, chiefly the 400x200 scroll pane plus
        // border and button row, replacing the size set in initialize.
        this.pack();
        this.setLocationRelativeTo(null);
        this.setResizable(false);
    }

    /**
     * This method initializes this
     * @return void
     */
    private void initialize() {
        this.setSize(new Dimension(447, 331));
        this.setContentPane(getJPanel());
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                // Hiding ends the caller's modal wait; isClosed then tells it that the user backed
                // out.
                isClosed = true;
                setVisible(false);
            }
        });
    }

    /**
     * This method initializes jPanel
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setLayout(new BorderLayout());
            jPanel.add(getJPanelTop(), BorderLayout.NORTH);
            jPanel.add(getJPanel1(), BorderLayout.SOUTH);
        }
        return jPanel;
    }

    /**
     * This method initializes jPanel1
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setAlignment(FlowLayout.RIGHT);
            jPanel1 = new JPanel();
            jPanel1.setLayout(flowLayout1);
            jPanel1.add(getJButtonStart(), null);
            jPanel1.add(getJButtonCancel(), null);
        }
        return jPanel1;
    }

    /**
     * This method initializes jScrollPane
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED), parent.loadCustomTextMsg("dlgIscsiMgrDevPanelTitle"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            jScrollPane.setPreferredSize(new Dimension(400, 200));
            jScrollPane.setViewportView(getJTable());
        }
        return jScrollPane;
    }

    /**
     * This method initializes jTable
     * @return javax.swing.JTable
     */
    private JTable getJTable() {
        if (jTable == null) {
            // Column 0 holds Boolean values, so together with getColumnClass it renders and edits
            // as a checkbox; every other column is read-only.
            jTable = new JTable(getDefaultTableModelDev()) {
                public boolean isCellEditable(int rowIndex, int vColIndex) {
                    if (vColIndex == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
              //撐開空間，讓滑鼠點選後的空白處有何反應，jTable.getParent()==javax.swing.JViewport
              public boolean getScrollableTracksViewportHeight(){
                // Returning true when the viewport is taller than the rows stretches the table to
                // fill it. For example, a 200-pixel viewport over three 16-pixel rows still gets a
                // table 200 pixels high. Otherwise the table keeps its own height and scrolls.
                Component p = getParent();
                  if(p instanceof javax.swing.JViewport){
                     return (((javax.swing.JViewport)p).getHeight()>getPreferredSize().height);
                  }
                  return false;
              }
            };
            // Selection only affects highlighting; ticking checkboxes is separate, and
            // getSelectDev reads only the checkboxes.
            jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // isCellEditable above tests the view column index, so forbidding reordering keeps
            // view column 0 as the checkbox column.
            jTable.getTableHeader().setReorderingAllowed(false);
            jTable.setBackground(parent.tableRowBackground);
            jTable.setForeground(parent.tableRowForeground);
            jTable.getTableHeader().setBackground(parent.tableHeaderBackground);
            jTable.getTableHeader().setForeground(parent.tableHeaderForeground);
            jTable.setSelectionBackground(parent.selectedBackground);
            jTable.setSelectionForeground(parent.selectedForeground);
        }
        return jTable;
    }

    /**
     * This method initializes jButtonStart
     * @return javax.swing.JButton
     */
    private JButton getJButtonStart() {
        if (jButtonStart == null) {
            jButtonStart = new JButton();
            jButtonStart.setPreferredSize(new Dimension(80, 22));
            jButtonStart.setText(parent.loadCustomTextMsg("dlgStart"));
            jButtonStart.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Start does nothing else; the caller acts on getSelectDev once the modal wait
                    // ends.
                    isForward = true;
                    setVisible(false);
                }
            });
        }
        return jButtonStart;
    }

    /**
     * This method initializes jButtonCancel
     * @return javax.swing.JButton
     */
    private JButton getJButtonCancel() {
        if (jButtonCancel == null) {
            jButtonCancel = new JButton();
            jButtonCancel.setPreferredSize(new Dimension(80, 22));
            jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
            jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    isClosed = true;
                    setVisible(false);
                }
            });
        }
        return jButtonCancel;
    }

    /**
     * This method initializes jPanelTop
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelTop() {
        if (jPanelTop == null) {
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            // Fill and nonzero weights let the scroll pane take all the space of the top panel.
            gridBagConstraints4.fill = GridBagConstraints.BOTH;
            gridBagConstraints4.weighty = 1.0;
            gridBagConstraints4.weightx = 1.0;            
            jPanelTop = new JPanel();
            jPanelTop.setLayout(new GridBagLayout());
            jPanelTop.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            jPanelTop.add(getJScrollPane(), gridBagConstraints4);
        }
        return jPanelTop;
    }

    public DefaultTableModel getDefaultTableModelDev() {
        if (tableModelIqn == null) {           
            tableModelIqn = new DefaultTableModel() {
                public Class getColumnClass(int columnIndex) {  //自動抓取資料類型
                    try{
                        // Takes each column's class from the first row, so column 0 reports
                        // Boolean and shows as a checkbox; with no rows getValueAt throws and the
                        // column falls back to Object.
                        return getValueAt(0, columnIndex).getClass();
                    }catch(Exception ex){
                        return Object.class;
                    }
                }
            };
            // Building the rows also fills shownDevList, and the model is created only once, so
            // rows and shownDevList keep the same order and length.
            tableModelIqn.setDataVector(initTableValue(), getColDev());
        }
        return tableModelIqn;
    }

    private Vector initTableValue() {
        if (objList == null) {
            return null;
        }
        Vector rowData = new Vector();
        Iterator iter = Collections.synchronizedList(objList).iterator();
        List firstList = new ArrayList();
        while (iter.hasNext()) {
            DeviceInfo dev = (DeviceInfo) iter.next();
            // Only devices that pass the parent's IP check and have a device ID other than -1 get
            // a row; skipped devices are left out of shownDevList too, so row i matches
            // shownDevList entry i.
            if(parent.verifyIp(dev.ip) && (dev.deviceID != -1)){
                Vector cellData = new Vector();
                // Every row starts ticked, so pressing Start without changes selects all shown
                // devices.
                cellData.addElement(new Boolean(true));
                cellData.addElement(new String(dev.modelName));
                cellData.addElement(new String(dev.ip).toUpperCase());
                cellData.addElement(dev.uid);
                // The type column shows localized in-band or out-of-band text, chosen by the
                // dev.inband flag.
                if (dev.inband) {
                    cellData.addElement(new String(parent.loadCustomTextMsg("dlgPwMgrSubsystem_Table_Row_Type_inband")));
                } else {
                    cellData.addElement(new String(parent.loadCustomTextMsg("dlgPwMgrSubsystem_Table_Row_Type_outband")));
                }
                rowData.addElement(cellData);
                shownDevList.add(dev);
            }
        }
        return rowData;
    }

    private Vector getColDev() {
        if (colDev == null) {
            colDev = new Vector();
            // A blank header sits over the checkbox column.
            colDev.add(" ");
            colDev.add(parent.loadCustomTextMsg("devicePanel_headerModel"));
            colDev.add(parent.loadCustomTextMsg("devicePanel_headerIP"));
            colDev.add("UID");
            colDev.add(parent.loadCustomTextMsg("devicePanel_headerType"));
        }
        return colDev;
    }

    public boolean isClosed() {
        return isClosed;
    }
    
    public boolean isForward() {
        return isForward;
    }

    /**
     * Walks the model rows in order and maps each ticked row to the device at the same index in
     * shownDevList. For example, ticks of true, false, true over three rows yield the first and
     * third devices. This depends on the rows keeping the order in which initTableValue added
     * them.
     */
    public ArrayList getSelectDev(){
        ArrayList objIdx = new ArrayList();
        for(int i=0;i<getJTable().getRowCount();i++){
            // Reads the model's data vector rather than the view; the cast of column 0 to Boolean
            // holds because the checkbox editor stores Boolean values.
            Vector data = (Vector)((DefaultTableModel) getJTable().getModel()).getDataVector().elementAt(i);
            if( ((Boolean) data.elementAt(0)).booleanValue() ){
                objIdx.add(shownDevList.get(i));
            }
        }
        return objIdx;
    }
}
