/*
 * Shows remote log entries in a table, one row for each byte record delivered through the Observer
 * callback. update decodes the fixed header of each record, looks up a localized message keyed by
 * module and entry number, and appends a row to the table's DefaultTableModel. The TH_IDX column
 * indexes tie together the header order built in getJTable, the row order built in update and the
 * cells DateRenderer rewrites. The table is built inside the constructor, so update finds it ready
 * once construction returns.
 */
package syroRex.dialog;

import com.infortrend.Jnpc.tool.INIHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import syroRex.ConnectHandler;
import syroRex.Frame1;

/**
 * Non-modal dialog that lists the remote log entries delivered through update().
 */
public class DlgRemoteLog extends JDialog implements Observer {

        Frame1 parent;
        /**
         * Localization keys for module codes, indexed by the module byte; codes 0 to 11 get a
         * name, any other value is shown as its number.
         */
        static String[] mods = {"dlgRl_mod_System","dlgRl_mod_log","dlgRl_mod_snmp","dlgRl_mod_email",
                                "dlgRl_mod_broadcast","dlgRl_mod_fax","dlgRl_mod_pager","dlgRl_mod_icq",
                                "dlgRl_mod_msn","dlgRl_mod_sms","dlgRl_mod_autoDiscovery","dlgRl_mod_plugin"};
	static String SECTION = "RLsec";
        INIHandler ini;
        /**
         * Column positions; they must match the order headers are added in getJTable and values
         * are added in update.
         */
        int TH_IDX_MOD = 0;
        int TH_IDX_SEVERITY = 1;
        int TH_IDX_RLN_NO = 2;
        int TH_IDX_TIME = 3;
        int TH_IDX_DESC = 4;
        HashMap modSetting = new HashMap();
	private JPanel jPanelList = null;
	private JTable jTable = null;
	private JScrollPane jScrollPane = null;

        public DlgRemoteLog(Frame1 parent)
        {
                // With a null owner and modal false, the dialog is not tied to the main window and
                // does not block input to it.
                super((Frame)null, parent.loadCustomTextMsg("dlgRl_dlgTitle"), false );
                this.parent = parent;
        	initialize();
                this.setLocationRelativeTo( null );
        }

        /**
         * This method initializes this
         *
         * @return void
         */
        private void initialize() {

                this.setSize(new Dimension(750, 520));
                this.setContentPane(getJPanelList());

        }

	/**
	 * This method initializes jPanelList
	 *
	 * @return JPanel
	 */
	private JPanel getJPanelList() {
		if (jPanelList == null) {

        		GridBagConstraints constraints = new GridBagConstraints();
        		constraints.fill = GridBagConstraints.BOTH;
        		constraints.weighty = 1.0;
        		constraints.weightx = 1.0;
			jPanelList = new JPanel();
                        jPanelList.setLayout(new GridBagLayout());
			jPanelList.add(getJScrollPane(), constraints);
		}
		return jPanelList;
	}

	/**
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {

		if (jTable == null) {


                        Vector v = new Vector();
                        v.add(parent.loadCustomTextMsg("dlgRl_th_mod"));
                        v.add(parent.loadCustomTextMsg("dlgRl_th_severity"));
                        v.add(parent.loadCustomTextMsg("dlgRl_th_RLN_NO"));
                        v.add(parent.loadCustomTextMsg("dlgRl_th_time"));
                        v.add(parent.loadCustomTextMsg("dlgRl_th_desc"));


        		// A Vector of names selects the JTable(Vector, Vector) constructor, which builds
        		// an empty DefaultTableModel; update relies on that when it casts the model.
        		jTable = new JTable(null, v) {

                                        // Lets the table stretch to fill the viewport while its
                                        // rows are shorter than the visible area, and returns
                                        // false once they are taller so the scroll pane scrolls
                                        // instead.
                                        public boolean getScrollableTracksViewportHeight() {

                                                Component p = this.getParent();

                                                if ( p instanceof JViewport)
                                                    return p.getHeight() > getPreferredSize().height;

                                                return false;
                                        }
                                };

                        // DefaultTableModel reports Object for every column, so this renderer
                        // draws all cells.
                        jTable.setDefaultRenderer( Object.class, new DateRenderer());
        		// Equal minimum, maximum and preferred widths pin a column; the description column
        		// has no limits and takes the remaining width.
        		jTable.getColumnModel().getColumn(TH_IDX_MOD).setMinWidth(100);
        		jTable.getColumnModel().getColumn(TH_IDX_MOD).setMaxWidth(100);
        		jTable.getColumnModel().getColumn(TH_IDX_MOD).setPreferredWidth(100);
        		jTable.getColumnModel().getColumn(TH_IDX_SEVERITY).setMinWidth(50);
        		jTable.getColumnModel().getColumn(TH_IDX_SEVERITY).setMaxWidth(50);
        		jTable.getColumnModel().getColumn(TH_IDX_SEVERITY).setPreferredWidth(50);
        		// Width zero hides the entry-number column while its value stays in the model.
        		jTable.getColumnModel().getColumn(TH_IDX_RLN_NO).setMinWidth(0);
        		jTable.getColumnModel().getColumn(TH_IDX_RLN_NO).setMaxWidth(0);
        		jTable.getColumnModel().getColumn(TH_IDX_RLN_NO).setPreferredWidth(0);
        		jTable.getColumnModel().getColumn(TH_IDX_TIME).setMinWidth(200);
        		jTable.getColumnModel().getColumn(TH_IDX_TIME).setMaxWidth(200);
        		jTable.getColumnModel().getColumn(TH_IDX_TIME).setPreferredWidth(200);
        		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        	}
        	return jTable;
        }

        public void update(Observable obs, Object arg)
        {

                byte[] rlByte = (byte[])arg;
                // The header spans bytes 0 to 19, the last field being two bytes at offset 18, so
                // shorter records are dropped.
                if (rlByte == null || rlByte.length < 20)
                        return;
                // byte is signed, so module or severity values above 127 become negative and fall
                // outside the renderer's mappings.
                byte mod = rlByte[4];
                byte severity = rlByte[5];
                int rln_no = (int)ConnectHandler.byte2Int(rlByte, 6, 2);
                int desc_offset = (int)ConnectHandler.byte2Int(rlByte, 16, 2);
                int desc_len = (int)ConnectHandler.byte2Int(rlByte, 18, 2);
                // Drops records whose description would run past the end: a 40-byte record with
                // offset 20 and length 25 fails because 20 > 40 - 25 = 15. Subtracting instead of
                // adding offset and length keeps the test from overflowing.
                if (desc_offset < 0 || desc_len < 0 || desc_offset > rlByte.length - desc_len)
                        return;
                Calendar c = Calendar.getInstance();
                // Bytes 8 to 15 are taken as milliseconds since the epoch.
                c.setTimeInMillis(ConnectHandler.byte2Long(rlByte, 8, 8));
                byte[] descByte = new byte[desc_len];
                System.arraycopy(rlByte, desc_offset, descByte, 0, descByte.length);
                // Decoded with the platform default charset and used only when no localized
                // message exists.
                String defaultDesc = new String(rlByte, desc_offset, desc_len);

                // Values follow the TH_IDX order: module, severity, entry number, time text,
                // message.
                Vector row = new Vector();
                row.add(Integer.valueOf(mod));
                row.add(Integer.valueOf(severity));
                row.add(rln_no);
                row.add(c.getTime().toString());

                // Module 3 with entry 12 gives key "rln3012"; an empty lookup result falls back to
                // the description carried in the record.
                String msgKey = "rln"+(mod * 1000 + rln_no);
                String msg = parent.loadCustomTextMsg(msgKey);
                if(msg.length() == 0)
                        msg = defaultDesc;
                row.add(msg);
                ((DefaultTableModel)jTable.getModel()).addRow(row);
        }

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

        /**
         * Turns module and severity codes into localized text; every other cell keeps the text set
         * by the default renderer.
         */
        class DateRenderer extends DefaultTableCellRenderer
        {

                public Component getTableCellRendererComponent(
                                        JTable table, Object object,
                                        boolean isSelected, boolean hasFocus,
                                        int row, int column) {
                                Component p = super.getTableCellRendererComponent (
                                        table,
                                        object,
                                        isSelected,
                                        hasFocus,
                                        row,
                                        column );

                                // Read for every cell; the cast holds because update stores
                                // Integer values in this column.
                                int mod = (Integer)table.getModel().getValueAt(row, TH_IDX_MOD);

                                if ( column == TH_IDX_MOD)
                                {
                                        // Out-of-range module codes keep the text from super,
                                        // which is the number itself.
                                        if (mod >= 0 && mod < mods.length)
                                                this.setText( parent.loadCustomTextMsg(mods[mod]) );
                                }
                                else if ( column == TH_IDX_SEVERITY)
                                {
                                        int s = (Integer)table.getModel().getValueAt(row, TH_IDX_SEVERITY);

                                        // Only 0, 1 and 2 have names; other severities show as
                                        // numbers.
                                        if(s == 0)
                                            this.setText( parent.loadCustomTextMsg("dlgRl_severity_none") );
                                        else if(s == 1)
                                            this.setText( parent.loadCustomTextMsg("dlgRl_severity_warn") );
                                        else if(s == 2)
                                            this.setText( parent.loadCustomTextMsg("dlgRl_severity_error") );
                                }
                                return p;
                }
        }
}
