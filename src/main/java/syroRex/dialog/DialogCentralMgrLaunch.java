/*
 * A modal pop-up lists the registered devices in `objList` so the user can pick devices of one
 * series and open the Central Management tool on them. The constructor calls `initGUI`, which
 * first calls `initTableValue`. `initTableValue` asks the server connection for one stored
 * password per device and builds a row for each device that is shown. If no row comes back, the
 * dialog disposes itself. Mouse presses reach `jTable_mousePressed` through the adapter class.
 * That method toggles ticks and, on a double click in the password column, calls the model's
 * `setValueAt`, which prompts for a new password and sends it to the server. The `type` field and
 * the `hashTableToDeviceInfo` map, keyed by `ip_uid`, are shared by row building, tick checks and
 * launch. `butLaunch_actionPerformed` turns the ticked rows into argument strings and passes them
 * with a product type to `parent.launchConfCenter`.
 */
package syroRex.dialog;

import IftUi.IftCategoryPanel;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

import syroRex.Application1;
import syroRex.Frame1;
import syroRex.ModVar;
import syroRex.data.DeviceInfo;
import syroRex.returnCodes;
import syroRex.utl.Encrypter;
import syroRex.utl.SortButtonRenderer;
import syroRex.utl.SortableTableModel;

/**
 * This class provides the dialog used to launch the Central Management tool.
 */
public class DialogCentralMgrLaunch extends IftPopUpWindow
{
	/**
	 * The owner frame, cast to `Frame1` in the constructor. It supplies text lookups, IP checks,
	 * selection state, support flags, the server connection and the launcher.
	 */
	private Frame1					parent;
    private JPanel                  jPanelContent;
    private JTable                  jTable1;
    private IftCategoryPanel        groupBoxTable;
    private JButton                 jButtonCancel;
    private JButton                 jButtonConn;
    /**
     * The device list given to the constructor; `initTableValue` casts each element to
     * `DeviceInfo`.
     */
    private List                    objList;
	private DialogCentralMgrLaunch_jTable_mouseAdapter jTableMouseAdapter;
	private SortButtonRenderer renderer;
	private DialogPassword m_pwDialog;
    Vector				            varData;
    /**
     * Stays null when `initGUI` finds no rows and closes the dialog.
     */
    public DeviceTableModel			jTabModelDevList;
    
    /**
     * Column positions in each row vector. They must match both the order of `addElement` calls in
     * `initTableValue` and the header order in `initGUI`.
     */
    public static final int         CONTENT_MODEL_SELECT        = 0;
    public static final int         CONTENT_MODEL_NAME_INDEX    = 1;
    public static final int         CONTENT_IP_INDEX            = 2;
    public static final int         CONTENT_UID_INDEX            = 3;
    public static final int         CONTENT_TYPE_INDEX          = 4;
    public static final int         CONTENT_PASSWORD_INDEX      = 5;
    public static final int			CONTENT_CTLR_NAME_INDEX		= 6;
    
	/**
	 * Maps `ip + "_" + uid` to its device, so ip A with uid 7 gives the key "A_7". The table code
	 * rebuilds the same key from columns 2 and 3 to find a row's device.
	 */
	public HashMap<String , DeviceInfo> hashTableToDeviceInfo = new HashMap<String, DeviceInfo>();

    
    /**
     * Series of the devices being launched: -1 none chosen yet, 1 for `isESVAModel`, 2 for
     * `isDSModel`, 0 for any other. It picks the product type in `butLaunch_actionPerformed`.
     */
    int type = -1;
    /**
     * Set to true when the dialog closes itself for lack of rows, so a caller can tell it should
     * not be shown.
     */
    public boolean 	isDisposed = false;

    public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				JFrame frame = new JFrame();
				new DialogCentralMgrLaunch(frame,null).setVisible(true);
			}
		});
	}    
    
    /**
     * Creates a new DialogCentralMgrLaunch object.
     *
     * @param frame JFrame which will serve as parent to this dialog.
     * @param list list of devices to show
    */
    public DialogCentralMgrLaunch(JFrame frame, List list) {
		// Modal pop-up owned by the frame.
		super(frame, true);
    	renderer = new SortButtonRenderer();
		parent = (Frame1)frame;
        objList = list;
        isDisposed=false;
        // Runs last because building the GUI reads `parent`, `objList` and `renderer`.
        initGUI();
    }

    // Builds the table rows from the device list; returns an empty vector on error
    //==================================================================================
    private synchronized Vector initTableValue()
    //==================================================================================
    {
		// Rows returned to `initGUI`; an empty vector makes it close the dialog.
		Vector tblData = new Vector();
        List list = Collections.synchronizedList(objList);
        Iterator it = list.iterator();
        
        // One request per device that passes `verifyIp` and has a `deviceID` other than -1,
        // formatted as ip, carriage return, uid.
        ArrayList<String> request = new ArrayList<String>();
        while (it.hasNext()) {
        		DeviceInfo info = (DeviceInfo)it.next();
        		if(parent.verifyIp(info.ip) && info.deviceID != -1) {
        			request.add(info.ip + "\r" + info.uid);
        		}
        }


        ArrayList<Encrypter> response = new ArrayList<Encrypter>();
        int ret;
        // `getEncrypt` fills `response`. A timeout or -1 shows a warning and returns the
        // still-empty row vector.
        if((ret = parent.svrMgr.getConnectHandler().getEncrypt(request, response)) == returnCodes.TIMEOUT ) {
        	JOptionPane.showMessageDialog(this, parent.loadCustomTextMsg("msgGetEncryptTimeout"),"",JOptionPane.WARNING_MESSAGE);
        	return tblData;
        }
        else if(ret == -1) {
        	JOptionPane.showMessageDialog(this, parent.loadCustomTextMsg("msgGetEncryptError"),"",JOptionPane.WARNING_MESSAGE);
        	return tblData;
        }
        List encryptData = Collections.synchronizedList(response);
        
        // Cleared so the map only holds devices from this build.
        this.hashTableToDeviceInfo.clear();
        // Counts only devices that were put in the request, so `respIndex` points at that device's
        // response entry. With devices [bad IP, B, C], B reads entry 0 and C reads entry 1. The
        // skips at 157 and 158 must therefore keep the same filter as the request loop.
        int reqIndex = 0;
        for (int i= 0; i < list.size(); i++)
        {
            DeviceInfo device = (DeviceInfo)list.get(i);
            final boolean ES1_ESM_Model = device.isESVAModel();
            final boolean DS_Model = device.isDSModel();
            // While `type` is still -1, the first device the parent reports as selected fixes the
            // series. This happens before the IP and registration skips, so a skipped device can
            // set it.
            if(type == -1) {
            	if(parent.isDeviceSelected(device)) 
            		if(ES1_ESM_Model)
            			type = 1;
            		else if(DS_Model)
            			type = 2;
            		else
            			type = 0;
            }
            if(!parent.verifyIp(device.ip)) continue;
            if(device.deviceID == -1) continue;// device not registered
            // Taken before the support checks below, so devices of an unsupported series still use
            // up their response slot.
            int respIndex = reqIndex++;
            // DS models get a row only when `supportDSCM` is set, and ESVA models only when
            // `supportESVACM` is set.
            if(!DS_Model || parent.supportDSCM)
	            if(!ES1_ESM_Model||parent.supportESVACM)
	            {
					Vector data = new Vector();
					int dtype = -1;
					if(ES1_ESM_Model)
						dtype = 1;
					else if(DS_Model)
						dtype = 2;
					else
						dtype = 0;
					// A selected device starts ticked only if it is in the series fixed above.
					// Rows of other series start unticked, so the first view never mixes series.
					if(type == -1 || type == dtype)
						data.addElement(new Boolean(parent.isDeviceSelected(device)));
					else
						data.addElement(new Boolean(false));
	                data.addElement(new String(device.modelName));
	                data.addElement(new String(device.ip));
	                data.addElement(new String(String.valueOf(device.uid)));
	                hashTableToDeviceInfo.put(device.ip + "_" + String.valueOf(device.uid), device);
	                
	                if(device.inband)
	                	data.addElement(new String(parent.loadCustomTextMsg("devicePanel_tabInband")));
	                else
	                	data.addElement(new String(parent.loadCustomTextMsg("devicePanel_tabOutband")));
	                
	                // Assumes the response holds one entry for each request, in request order.
	                Encrypter encrpt = (Encrypter)encryptData.get(respIndex);
	                byte[] pw = null;
	                if((pw = encrpt.getData()) == null) {
	                	data.addElement(new String(""));
	                }
	                else {
	                	// Bytes are decoded with the platform default charset.
	                	data.addElement(new String(pw));
	                }
	                data.addElement(new String(String.valueOf(device.ctlrName)));
	                tblData.addElement(data);
	            }
        }
        return tblData;
    }

    //=======================================================
    private void initGUI()
    //=======================================================
    {
        try
        {
        	// Header texts, in the same order as the column constants.
        	Vector colData = new Vector();
        	colData.add(" ");
        	colData.add(parent.loadCustomTextMsg("devicePanel_headerModel"));
        	colData.add(parent.loadCustomTextMsg("devicePanel_headerIP"));
        	colData.add(parent.loadCustomTextMsg("devicePanel_headerUID"));
        	colData.add(parent.loadCustomTextMsg("devicePanel_headerType"));
        	colData.add(parent.loadCustomTextMsg("devicePanel_headerPwd"));
        	colData.add(parent.loadCustomTextMsg("devicePanel_headerCtrlName"));
        	
        	Vector rowData = initTableValue();
        	// With no rows, no table is built: the dialog is disposed, flagged, and a message is
        	// shown over the parent instead.
        	if(rowData.size() == 0) {
        		isDisposed=true;
        		dispose();
    			JOptionPane.showMessageDialog(parent, parent.loadCustomTextMsg("msgNoAvailabeCentralMgrItem"));
    			return;
    		}
        	jTabModelDevList = new DeviceTableModel(rowData,colData);
            jTable1 = new IftTable(jTabModelDevList,false)
            {
                // Only the select column can be edited. The loop finds the series of the ticked
                // rows (the last ticked row wins). An unticked row, or any row when nothing is
                // ticked, is editable; a ticked row is editable only if it is in that series. This
                // check tests DS before ESVA.
                public boolean isCellEditable(int rowIndex, int vColIndex)
                {
                    // scan all rows to see if one is ticked
					String model = "";
					DeviceInfo device = null;
					String key = "";
                    // A local that hides the `type` field; this method leaves the field untouched.
                    int type = -1;
                    if(vColIndex!=0)
                        return false;
                    
                    for(int i=0; i<jTable1.getRowCount(); i++)
                    {
                        try
                        {
                        	if(((Boolean)jTable1.getValueAt(i,0)).booleanValue()) {
                                key = (String)jTable1.getValueAt(i,2) + "_" + (String)jTable1.getValueAt(i,3);
                                device = (DeviceInfo)hashTableToDeviceInfo.get(key);
                                if(device.isDSModel())
                                	type = 2;
                                else if(device.isESVAModel())
                                	type = 1;
                                else
                                	type = 0;
                        	}
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }   
                    }
                    
                    try
                    {
                    	// see if this is a ticked row
                        if( type == -1 || ((Boolean)jTable1.getValueAt(rowIndex,0)).booleanValue() == false)
                            return(true);
                        key = (String)jTable1.getValueAt(rowIndex,2) + "_" + (String)jTable1.getValueAt(rowIndex,3);
                        device = (DeviceInfo)hashTableToDeviceInfo.get(key);
                        // A row whose key has no device stays editable.
                        if(device == null) return true;
                        int thisType = 0;
                        if(device.isDSModel())
                        	thisType = 2;
                        else if(device.isESVAModel())
                        	thisType = 1;
                        if(type == thisType)
                            return true;
                        else
                        	return false;
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        return true;
                    }

                }
               
                // Lets the table fill the viewport when the viewport is taller than the rows, so
                // the empty area below the rows belongs to the table.
                public boolean getScrollableTracksViewportHeight()
                {
                    Component parent = getParent();

                    if (parent instanceof JViewport) {
                        return (parent.getHeight() > getPreferredSize().height);
                    }

                    return false;
                }

                // Returning `Boolean` for the select column makes the table draw and edit it as a
                // check box.
                public Class getColumnClass(int col)
                {
                	if(col == CONTENT_MODEL_SELECT)
                        return Boolean.class;
                    else
                    	return Object.class;
                }

            };
            jTabModelDevList.addTableModelListener(new TableModelListener()
            {
                public void tableChanged(TableModelEvent e)
                {
                }
            });
            jTable1.setRequestFocusEnabled(true);

            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            jTable1.setCellSelectionEnabled(false);
            jTable1.setRowSelectionAllowed(true);
            jTable1.setFocusable(false);
            // Each press is forwarded to `jTable_mousePressed`, which toggles ticks and starts
            // password edits.
            jTable1.addMouseListener(jTableMouseAdapter = new DialogCentralMgrLaunch_jTable_mouseAdapter(this));
            JTableHeader header = jTable1.getTableHeader();
            // Header presses sort the model through `HeaderListener`, which shares `renderer` to
            // show the pressed and sorted column.
            header.addMouseListener(new HeaderListener(header, renderer));
            // All four widths are set so the layout cannot widen the select column past 19.
            jTable1.getTableHeader().getColumnModel().getColumn(CONTENT_MODEL_SELECT).setMinWidth(19);
            jTable1.getColumnModel().getColumn(CONTENT_MODEL_SELECT).setMaxWidth(19);
            jTable1.getColumnModel().getColumn(CONTENT_MODEL_SELECT).setPreferredWidth(19);
            jTable1.getColumnModel().getColumn(CONTENT_MODEL_SELECT).setWidth(19);
            
            // When this flag is set, the password column gets zero width. It stays in the model
            // and is still read on launch.
            if(Application1.PASSWORD_MGR_ENABLE)
            {
	            jTable1.getColumnModel().getColumn(CONTENT_PASSWORD_INDEX).setMinWidth(0);
	            jTable1.getColumnModel().getColumn(CONTENT_PASSWORD_INDEX).setMaxWidth(0);
	            jTable1.getColumnModel().getColumn(CONTENT_PASSWORD_INDEX).setPreferredWidth(0);
	            jTable1.getColumnModel().getColumn(CONTENT_PASSWORD_INDEX).setWidth(0);
            }
            // Masks the password text in the column.
            jTable1.getColumnModel().getColumn(CONTENT_PASSWORD_INDEX).setCellRenderer(new PswdRenderer());
            
            jTable1.getSelectionModel().addListSelectionListener(new RowListener());
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            groupBoxTable = new IftCategoryPanel(parent.loadCustomTextMsg("devicePanel_titleDevList"),jTable1);
            groupBoxTable.setSize(new Dimension(500, 250));
            jButtonConn = new JButton();
            jButtonConn.setText(parent.loadCustomTextMsg("devicePanel_butConnect"));
            jButtonConn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    butLaunch_actionPerformed(e);
                }
            });
            jButtonCancel = new JButton();
            jButtonCancel.setText(parent.loadCustomTextMsg("devicePanel_butCancel"));
            jButtonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    butCancel_actionPerformed(e);
                }
            });
            jPanelContent = new IftHorizontalPanel(groupBoxTable,true);
            setTitle(parent.loadCustomTextMsg("popCentralMgr"));
            initIftPopWindow(jPanelContent, new JButton[]{jButtonConn,jButtonCancel});
            // `getSize` returns a copy, so the clamped size is only used to compute the centred
            // location; the dialog keeps the size `pack` gave it.
            pack();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension screenSize = toolkit.getScreenSize();
        	Dimension defaultDialogSize = getSize();
			if (defaultDialogSize.height > screenSize.height)
				defaultDialogSize.height = screenSize.height;
			if (defaultDialogSize.width > screenSize.width)
				defaultDialogSize.width = screenSize.width;
			this.setLocation((screenSize.width - defaultDialogSize.width)/2, (screenSize.height - defaultDialogSize.height)/2);
        }
        catch(Exception e)
        {
            // Any failure is only printed, which may leave the dialog partly built.
            e.printStackTrace();
        }
    }

    
    
    
    
    
    
    
    //=======================================================
    void jTable_mousePressed(MouseEvent ev)
    //=======================================================
    {
        /*
         * Double click on the password column edits the password,
         * a click on the select column toggles the tick.
         */
        
        boolean ticked = false;
        // Both are -1 when the press is outside any row or column.
        int row = jTable1.rowAtPoint(new Point(ev.getX(),ev.getY()));
        int col = jTable1.columnAtPoint(new Point(ev.getX(),ev.getY()));
        
        // A left double click on a password cell calls the model's `setValueAt`. It ignores the
        // empty value and runs the password prompts instead.
        if( (ev.getClickCount() == 2) && (ev.getButton() == ev.BUTTON1) )
        {
            if( col == CONTENT_PASSWORD_INDEX && row != -1 )
            {
                jTable1.setValueAt("",row,col);
            }
        }
        if( (ev.getButton() == ev.BUTTON1) )
        {
            if(col == 0 && row != -1)
            {
                // Ticking an unticked row first sets type to that row's series. If any ticked row
                // is of another series, a warning is shown, the tick is refused and type goes back
                // to the series of the ticked rows.
                ticked = Boolean.valueOf(jTable1.getValueAt(row,col).toString()).booleanValue();
                if(col == 0 && row != -1) {
                	 try
                     {
                     	// see if this is a ticked row
                     	if(!ticked) {
	                         String key = (String)jTable1.getValueAt(row,2) + "_" + (String)jTable1.getValueAt(row,3);
	                         DeviceInfo device = (DeviceInfo)hashTableToDeviceInfo.get(key);
	                         if(device != null) {
	                        	 // `type` first takes the clicked row's series. DS is tested
	                        	 // before ESVA.
	                        	 if(device.isDSModel())
	                             	type = 2;
	                             else if(device.isESVAModel())
	                             	type = 1;
	                             else
	                             	type = 0;
	                         }
	                         if(type != -1) {
		                         String model = "";
		                         // Compares every already-ticked row with the new series. The
		                         // first mismatch shows a warning, sets `type` back to that row's
		                         // series and returns before the toggle, so the tick is refused.
		                         for(int i=0; i<jTable1.getRowCount(); i++)
		                         {
		                             try
		                             {
		                             	if(((Boolean)jTable1.getValueAt(i,0)).booleanValue()) {
		                                     key = (String)jTable1.getValueAt(i,2) + "_" + (String)jTable1.getValueAt(i,3);
		                                     device = (DeviceInfo)hashTableToDeviceInfo.get(key);
		                                     int stype = -1;
		                                     if(device.isDSModel())
		                                     	stype = 2;
		                                     else if(device.isESVAModel())
		                                     	stype = 1;
		                                     else
		                                     	stype = 0;
		                                     if(type != stype) {
												JOptionPane.showMessageDialog(parent, parent.loadCustomTextMsg("DifferentSeriesCMWarning"), "", JOptionPane.WARNING_MESSAGE);
												jTable1.setEditingColumn(2);
												type = stype;
												return;
		                                     }
		                             	}
		                             }
		                             catch(Exception e)
		                             {
		                                 e.printStackTrace();
		                             }   
		                         }
	                         }
                     	}
                     }
                     catch(Exception e)
                     {
                         e.printStackTrace();
                     }   
                }
                // Goes through the model, where column 0 stores the value and fires a cell update.
                jTable1.setValueAt(!ticked,row,col);
                ticked= Boolean.valueOf(jTable1.getValueAt(row,col).toString()).booleanValue();
            }            
        }      
    }

    //=======================================================
    void butLaunch_actionPerformed(ActionEvent e)
    //=======================================================
    {
        String configCenter="";

        // The tool folder is looked up relative to the working directory, with a separator that
        // depends on the OS name.
        if(System.getProperty("os.name").toUpperCase().startsWith("WIN"))
            configCenter = ".\\ConfigCenter\\";
        else
            configCenter = "./ConfigCenter/";

        // Both branches above give a non-empty path, so the existence check always runs. Only that
        // check is governed by this `if`; the code after it runs regardless.
        if(!configCenter.equals(""))
			if(!new File(configCenter).exists())
			{
				JOptionPane.showMessageDialog(this, parent.loadCustomTextMsg("LaunchConfMgr_Not_ExistMsg") + " .","",JOptionPane.WARNING_MESSAGE);
				return;
			}
	
			ArrayList<String> args = new ArrayList<String>();
	
			// Each ticked row adds `ip/password/"controller"/"model"/uid`. Ip A, password p,
			// controller c, model m and uid 3 give `A/p/"c"/"m"/3`. Values come from view rows, so
			// the current sort order does not matter.
			for(int i=0; i<jTable1.getRowCount();i++)
			{
				if(Boolean.valueOf(jTable1.getValueAt(i,0).toString()).booleanValue()) {
					String pw = jTable1.getValueAt(i,CONTENT_PASSWORD_INDEX).toString();
	
					args.add(jTable1.getValueAt(i,CONTENT_IP_INDEX).toString() +
						     '/' + pw + "/\"" +
							 jTable1.getValueAt(i,CONTENT_CTLR_NAME_INDEX).toString() + "\"/\"" +
							 jTable1.getValueAt(i,CONTENT_MODEL_NAME_INDEX).toString() + "\"/" +
							 jTable1.getValueAt(i,CONTENT_UID_INDEX).toString());
				}
			}
			// With nothing ticked, a warning is shown and nothing is launched.
			if(args.size() == 0) {
				JOptionPane.showMessageDialog(parent,parent.loadCustomTextMsg("devMsg_1"),"",JOptionPane.WARNING_MESSAGE);
				return;
			}
			// `type` 1 gives "esva" and 2 gives "ds"; 0 and -1 both give "es".
			String productType = "es";
			if(type == 1) 
				productType = "esva";
			else if(type == 2) 
				productType = "ds";
	        parent.launchConfCenter(args,productType);
	    
    }

    //=======================================================
    void butCancel_actionPerformed(ActionEvent e)
    //=======================================================
    {
        // Closes without setting `isDisposed`.
        dispose();
    }

    /**
     * Cell editor that shows a centred check box and returns its state as a `Boolean`.
     */
    private class CheckBoxCellEditor
            extends AbstractCellEditor
            implements TableCellEditor
    {
        protected JCheckBox checkBox;
        public CheckBoxCellEditor()
        {
            checkBox = new JCheckBox();
            checkBox.setHorizontalAlignment( SwingConstants.CENTER);
            checkBox.setBackground(Color.white);
        }
//=======================================================
        public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column)
//=======================================================
        {
            checkBox.setSelected(((Boolean)value).booleanValue());
            // Uses the background of the default String renderer for this cell, so the box matches
            // the row's selected or plain colour.
            Component comp = table.getDefaultRenderer(String.class).getTableCellRendererComponent(table, value, isSelected, false,row, column);
            if (comp != null)
                checkBox.setBackground(comp.getBackground());
            return checkBox;
        }
//=======================================================
        public Object getCellEditorValue()
//=======================================================
        {
            return new Boolean(checkBox.isSelected());
        }
    }

    /**
     * Table model that stores the row vectors. Column 0 can be edited, and `setValueAt` gives the
     * password column its own path.
     */
    class DeviceTableModel extends SortableTableModel
    {
		public DeviceTableModel(Vector data, Vector col)
		{
			setDataVector(data,col);
		}
           
        //=======================================================
        public boolean isCellEditable(int rowIndex, int vColIndex)
         //=======================================================
        {
            return vColIndex==CONTENT_MODEL_SELECT;
        }
        
        /**
         * The password path ignores `value`. It asks for the password twice and stops on a cancel
         * or a mismatch. It calls the server only when the new password differs from the stored
         * one, and it stores the new password and repaints only when `setEncrypt` returns 0.
         * Columns other than 0 and the password column are never written.
         */
        public void setValueAt(Object value, int row, int col) {
        	if(col == CONTENT_PASSWORD_INDEX) {
        		String pw = (String)value;
        		int r = row;
        		// When the inherited `indexes` array is set, the row is translated through it
        		// before the data vector is read.
        		if(indexes != null) {
        			r = indexes[row];
        		}
        		Vector info = (Vector)getDataVector().get(r);
        		if(info == null) {
        			return;
        		}
        		String passwd = (String)info.get(CONTENT_PASSWORD_INDEX);
				// do it using dialog
				m_pwDialog= new DialogPassword(parent,"Password","Password",true,ModVar.MAX_DEVICE_PASSWORD);
				String pass = m_pwDialog.ShowPasswordDlg(parent.loadCustomTextMsg("txtEnterPassword"),"Password");
				if(m_pwDialog.isCanceled()) 
					return;
				String confirmPass = m_pwDialog.ShowPasswordDlg(parent.loadCustomTextMsg("txtConfirmPassword"),"Confirm Password");
				if(m_pwDialog.isCanceled()) 
					return;
				if(confirmPass.compareTo(pass) !=0)
				{
					JOptionPane.showMessageDialog(parent,parent.loadCustomTextMsg("dlgCofirmPasswordMismatch"));
					return;
				}
				pw = pass;
				if(passwd.compareTo(pw) != 0) {
					long res = -1;
					ArrayList request = new ArrayList();
					ArrayList response = new ArrayList();
					ArrayList flag = new ArrayList();
					// The key has the same ip, carriage return, uid form used by `getEncrypt` in
					// `initTableValue`.
					request.add(info.get(CONTENT_IP_INDEX) + "\r" + info.get(CONTENT_UID_INDEX));
					response.add(pw);
					flag.add(Byte.valueOf((byte)0));
					if((res = parent.svrMgr.getConnectHandler().setEncrypt(request, response,flag)) == 0) {
						info.set(CONTENT_PASSWORD_INDEX, pw);
						fireTableCellUpdated(row, col);
					}
        		}
			}
			else if(col == 0) {
				// Column 0 writes straight to the inherited model with the given row and then
				// notifies listeners.
				super.setValueAt(value, row, col);
				fireTableCellUpdated(row, col);
			}
        }
    }
    
    class PswdRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent( JTable  table, Object value, boolean  isSelected, boolean  hasFocus, int  row, int  column)
        {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Replaces the text with as many copies of one fixed character as the value has
			// characters, so the length shows but the content does not.
			if(column == DialogCentralMgrLaunch.CONTENT_PASSWORD_INDEX) {
				byte[] arr = new byte[(value.toString()).length()];
				Arrays.fill(arr, (byte)0x2A);
				setText(new String(arr));
			}
        	return this;
        }
    }
    
    
    
    private class RowListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			if(event.getValueIsAdjusting())
				return;
		}
	}
	
	/**
	 * A press marks the column pressed and selected in the shared renderer. It stops any open edit
	 * so the edited value is committed before rows move. It then sorts the model column ascending
	 * when the renderer's state for that column is 1, and descending otherwise.
	 */
	class HeaderListener extends MouseAdapter{
		  SortButtonRenderer renderer;
		  JTableHeader header;

		  HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
		    this.header = header;
		    this.renderer = renderer;
		  }

		  public void mousePressed(MouseEvent e) {
		    int col = header.columnAtPoint(e.getPoint());
		    // Sorting uses the model index, while the renderer is told the view index.
		    int sortCol = header.getTable().convertColumnIndexToModel(col);
		    renderer.setPressedColumn(col);
		    renderer.setSelectedColumn(col);
		    header.repaint();

		    if (header.getTable().isEditing()) {
		      header.getTable().getCellEditor().stopCellEditing();
		    }

		    boolean isAscent;
		    if (1 == renderer.getState(col)) {
		      isAscent = true;
		    } else {
		      isAscent = false;
		    }
		    ((SortableTableModel) header.getTable().getModel()).sortByColumn(sortCol, isAscent);
		  }

		  public void mouseReleased(MouseEvent e) {
		    int col = header.columnAtPoint(e.getPoint());
		    // Release clears only the pressed mark; the selected column and sort stay.
		    renderer.setPressedColumn(-1);                // clear
		    header.repaint();
		  }
	}
}
