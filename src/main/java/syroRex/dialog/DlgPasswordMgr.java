/*
 * Shows a dialog with two tabs: one for changing the management host's agent admin password, one
 * listing controllers and whether a password is kept for each. The constructor copies the
 * controller list that the server manager returns for the device tree's root. The tab getters then
 * build the whole UI lazily, and building the table calls initTableValue, which makes one batched
 * encryption query to the server. Double-clicking a password cell opens an input dialog and routes
 * the entry through DeviceTableModel.setValueAt. That method sends it to the server and changes
 * the cell only if the server reports success. Each getX method creates its component once and
 * caches it in the matching field.
 */
package syroRex.dialog;

import IftUi.IftAreaPanel;
import IftUi.IftButton;
import IftUi.IftPopUpWindow;
import IftUi.IftTabbedPanel;
import IftUi.IftTable;
import IftUi.IftUiInit;
import IftUi.IftUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import syroRex.Frame1;
import syroRex.data.DeviceInfo;
import syroRex.returnCodes;
import syroRex.utl.Encrypter;

/**
 * The second constructor argument to IftPopUpWindow is true, and the whole UI is built inside the
 * constructor, so opening this dialog already talks to the server.
 */
public class DlgPasswordMgr extends IftPopUpWindow{
	Frame1 parent;
	/**
	 * Set to true only by the windowClosing listener added in initialize.
	 */
	boolean isClosed=false;
    
	/** TableModel information */
	DeviceTableModel jTabModelDevList = null;
	/**
	 * Source for the table rows; only devices that pass the filter in initTableValue become rows.
	 */
	private List objList = null;
	/**
	 * Device Table. Column: Model, IP, UID, Type, Password, Controller Name
	 */
	public static final int CONTENT_MODEL_NAME_INDEX = 0;
	public static final int CONTENT_IP_INDEX = 1;
	public static final int CONTENT_UID_INDEX = 2;
	public static final int CONTENT_TYPE_INDEX = 3;
	public static final int CONTENT_PASSWORD_INDEX = 4;
	public static final int CONTENT_CTLR_NAME_INDEX = 5;
    
	private JPanel jPanel = null;
	private IftTabbedPanel jTabbedPane = null;
	private IftAreaPanel jPanelMgrHost = null;

	/**
	 * IP panel
	 */
	private JPanel jPanelComponent = null;
	private JLabel jLabelTarget = null;
	private JLabel jLabelIpAddr = null;
	private JTextField jTextFieldIp = null;
	private IftButton jButtonChgPw = null;

	private JPanel jPanelSubSystem = null;
	private JPanel jPanelBorder2 = null;
	private JLabel jLabel = null;
	private JScrollPane jScrollPane = null;
	private IftTable jTable = null;
	private IftAreaPanel jPanel1 = null;
	private JLabel jLabelNote = null;
	private JPanel jPanel2 = null;
	
	public DlgPasswordMgr(Frame1 frame1) 
	{
	    super(frame1, true);
	    parent = frame1;
	    // objList has to be assigned before initialize, because initialize builds the table, and
	    // the table reads objList through initTableValue.
	    objList = Collections.synchronizedList( parent.svrMgr.getAllActivedCtlrObj((DefaultMutableTreeNode)(parent.getTreeObject().getModel().getRoot())) );
		initialize();
		setLocationRelativeTo(null);
	}
	
	private void initialize() 
	{
		this.setSize(new Dimension(700, 400));
		this.setTitle(parent.loadCustomTextMsg("dlgPwMgrTitle"));
		// getJTabbedPane builds both tabs here, including the table, so any warning dialog from
		// the encryption query appears while the dialog is being constructed.
		this.initIftPopWindow(getJTabbedPane());
		
		/** Below code is just to specify the background color */
        this.getJTabbedPane().setBackground(IftUiInit.contentBackgroundColor);
        this.getContentPane().setBackground(IftUiInit.contentBackgroundColor);
        this.setBackground(IftUiInit.contentBackgroundColor);
        this.repaint();
        
        // isClosed is set only when the window is closed from its frame.
        this.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing( WindowEvent e )
			{
			    isClosed=true;
			}
		});
	}

    private JPanel getJPanel() 
    {
    	// Wraps the cached tabbed pane in a panel with 15-pixel insets that fills all available
    	// space.
    	if (jPanel == null) {  
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.insets = new Insets(15,15,15,15);

			jPanel = new JPanel();
			jPanel.setLayout(new java.awt.GridBagLayout());
			jPanel.add(getJTabbedPane(), gridBagConstraints1);
		}
		return jPanel;
    }

    private IftTabbedPanel getJTabbedPane() 
    {
        if (jTabbedPane == null) 
        {
            // The management host tab is added first and the subsystem tab second; the text for
            // both comes from loadCustomTextMsg.
            jTabbedPane = new IftTabbedPanel(IftTabbedPanel.TOP_PANE, IftTabbedPanel.NOT_IN_CATEGORY);
            jTabbedPane.tabbedPane.addTab(parent.loadCustomTextMsg("dlgPwMgrManagementHost_TabTitle"), null, getJPanelMgrHost(), null);
            jTabbedPane.tabbedPane.addTab(parent.loadCustomTextMsg("dlgPwMgrSubsystem_TabTitle"), null, getJPanelSubSystem(), null);
            jTabbedPane.initAllPanelBackground();
        }
        return jTabbedPane;
    }

	/**
	 * This method initializes jPanelMgrHost	
	 * 	
	 */
	private IftAreaPanel getJPanelMgrHost() {
		if (jPanelMgrHost == null) {
		    
			// jPanelMgrHost and jPanel1 are the same object, so the borders set here apply to the
			// panel that getJPanel1 built.
			jPanelMgrHost = getJPanel1();
			IftUtil.addGroupTitleBorder(jPanelMgrHost, parent.loadCustomTextMsg("dlgPwMgrManagementHost_PanelTitle"));
            // The outer 10-pixel empty border wraps the group title border that was just added,
            // giving a margin outside the title frame.
            CompoundBorder cb = BorderFactory.createCompoundBorder(
                    new EmptyBorder(10, 10, 10, 10), jPanelMgrHost.getBorder());
            jPanelMgrHost.setBorder(cb);
		}
		return jPanelMgrHost;
	}



	/**
	 * This method initializes jPanelComponent	
	 * 	
	 */
	private JPanel getJPanelComponent() {
		if (jPanelComponent == null) {
			// Grid: row 0 holds the target label across the full width, row 1 the IP label and
			// read-only IP field, and row 2 the change-password button on the left.
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		    gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints9.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.fill = GridBagConstraints.NONE;
			gridBagConstraints9.weightx = 0.0D;
			gridBagConstraints9.insets = new Insets(0,15, 0, 0);

			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.anchor = GridBagConstraints.CENTER;
			gridBagConstraints14.insets = new Insets(0, 40, 15, 0);
			gridBagConstraints14.gridx = 1;
			gridBagConstraints14.gridy = 1;
			gridBagConstraints14.weightx = 0.0;
			gridBagConstraints14.fill = GridBagConstraints.NONE;
			
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.gridy = 1;
			gridBagConstraints13.insets = new Insets(0, 15, 15, 0);
			
			jLabelIpAddr = new JLabel();
			jLabelIpAddr.setText(parent.loadCustomTextMsg("dlgPwMgrManagementHost_IpAddress"));
			
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.gridy = 0;
			gridBagConstraints12.fill = GridBagConstraints.NONE;
			gridBagConstraints12.insets = new Insets(15, 10, 20, 0);
			
			jLabelTarget = new JLabel();
			jLabelTarget.setText(parent.loadCustomTextMsg("dlgPwMgrManagementHost_Target"));
			jPanelComponent = new JPanel();
			jPanelComponent.setLayout(new GridBagLayout());
			jPanelComponent.add(jLabelTarget, gridBagConstraints12);
			jPanelComponent.add(jLabelIpAddr, gridBagConstraints13);
			jPanelComponent.add(getJTextFieldIp(), gridBagConstraints14);
			jPanelComponent.add(getJButtonChgPw(), gridBagConstraints9);
			jPanelComponent.setBackground(IftUiInit.areaBackgroundColor);

		}
		return jPanelComponent;
	}
	
	
	
	private JTextField getJTextFieldIp() {
		if (jTextFieldIp == null) {
		    jTextFieldIp = new JTextField();
		    jTextFieldIp.setText(parent.svrMgr.getServerIp());
		    jTextFieldIp.setEditable(false);
		    // The column count equals the IP string's length, so a 13-character address gives a
		    // field 13 columns wide.
		    jTextFieldIp.setColumns(parent.svrMgr.getServerIp().length());
		}
		return jTextFieldIp;
	}

	/**
	 * This method initializes jButtonChgPw	
	 * 	
	 * @return IftUi.IftButton	
	 */
	private IftButton getJButtonChgPw() {
		if (jButtonChgPw == null) {
		    jButtonChgPw = new IftButton();
			jButtonChgPw.setText(parent.loadCustomTextMsg("dlgPwMgrManagementHost_ChangePwBut"));
			jButtonChgPw.setBackground(IftUiInit.contentBackgroundColor);
			IftUtil.setComponentWidth(jButtonChgPw, 130);
			jButtonChgPw.addActionListener(new java.awt.event.ActionListener()
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					// isCanceled and hasChanged are read right after setVisible, so this logic
					// depends on setVisible not returning until the settings dialog is closed.
					DlgPasswordSetting dlgPwSet = new DlgPasswordSetting(parent, true);
	            	dlgPwSet.setVisible(true);
	            	if(dlgPwSet.isCanceled == false && dlgPwSet.hasChanged == true)
	            	{
						String newPwtxt = dlgPwSet.getNewPassword();
	            		// The local property is updated only when the server returns OK, so the
	            		// client's copy and the server's value change together; on any other code
	            		// neither one changes and no message is shown.
	            		if(parent.svrMgr.getConnectHandler().setCreateModVarValue(0, "AGENT_ADMIN_PASSWORD", newPwtxt) ==  returnCodes.OK )
	            		{
	            			parent.svrMgr.setProperty("AGENT_ADMIN_PASSWORD", newPwtxt);
	            		}
	            	}
				}
			});
		}
		return jButtonChgPw;
	}


	/**
	 * This method initializes jPanelSubSystem	
	 * 	
	 */
	private JPanel getJPanelSubSystem() 
	{
		if (jPanelSubSystem == null) {
		    jPanelSubSystem = new JPanel();
		    jPanelSubSystem.setLayout(new BorderLayout());
            IftUtil.addGroupTitleBorder(jPanelSubSystem, parent.loadCustomTextMsg("dlgPwMgrSubsystem_PanelTitle"));
            CompoundBorder cb = BorderFactory.createCompoundBorder(
                    new EmptyBorder(10, 10, 10, 10), jPanelSubSystem.getBorder());
            jPanelSubSystem.setBorder(cb);
            jPanelSubSystem.setBackground(IftUiInit.areaBackgroundColor);
			// BEFORE_LINE_BEGINS is BorderLayout's older name for the LINE_START region, so the
			// table panel sits at the leading edge.
			jPanelSubSystem.add(getJPanelBorder2(), BorderLayout.BEFORE_LINE_BEGINS);
		}
		return jPanelSubSystem;
	}


	/**
	 * This method initializes jPanelBorder2	
	 * 	
	 */
	private JPanel getJPanelBorder2() {
		if (jPanelBorder2 == null) {

			// Grid: row 0 holds the table title, row 1 the scroll pane, which takes all extra
			// width and height through its weights, and row 2 the note label.
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.BOTH;
			gridBagConstraints8.weighty = 1.0;
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.insets = new Insets(0, 15, 10, 0);
			gridBagConstraints8.weightx = 1.0;
			
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.insets = new Insets(0, 15, 0, 0);
			gridBagConstraints6.gridy = 2;
			jLabelNote = new JLabel();
			jLabelNote.setText(parent.loadCustomTextMsg("dlgPwMgrSubsystem_Note"));
			
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(0, 15, 15, 0);
			gridBagConstraints4.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(parent.loadCustomTextMsg("dlgPwMgrSubsystem_TableTitle"));
			
			jPanelBorder2 = new JPanel();
			jPanelBorder2.setLayout(new GridBagLayout());
			jPanelBorder2.add(jLabel, gridBagConstraints4);
			jPanelBorder2.add(getJScrollPane(), gridBagConstraints8);
			jPanelBorder2.add(jLabelNote, gridBagConstraints6);
			jPanelBorder2.setBackground(IftUiInit.areaBackgroundColor);
		}
		return jPanelBorder2;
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
	 * Builds the rows in two passes over the same list with the same filter: a valid IP and
	 * deviceID not equal to -1. The first pass collects "ip\ruid" keys for a single getEncrypt
	 * call. The second pass takes the returned Encrypter entries in order with index j. For
	 * example, if the second of three devices has deviceID -1, only two keys are sent, and devices
	 * 0 and 2 use results 0 and 1.
	 */
	private synchronized Vector initTableValue()
	{
	    if( objList == null )
	    {
	        // A null result reaches DeviceTableModel's setDataVector as the data vector.
	        return null;
	    }
	    Vector jTabList = new Vector();
	    List localObjList = Collections.synchronizedList(objList);
	    DeviceInfo objInfo;
	    Vector oneElemInfo;
	    
	    Iterator iter = localObjList.iterator();
	    ArrayList IpUid = new ArrayList();
	    while(iter.hasNext())
	    {
	    	objInfo = (DeviceInfo) iter.next();
	        if(parent.verifyIp(objInfo.ip) && objInfo.deviceID != -1)
	        {
	        	// set Ip and uid to get encrypt
	        	IpUid.add(objInfo.ip+"\r"+objInfo.uid);
	        }
	    }
	    
	    //get encryptData for each element in objList
	   ArrayList encryptObjRtn = new ArrayList();
	    int connRtn = returnCodes.OK;
	    // On TIMEOUT or -1 the user sees a warning and gets an empty vector, so the table shows
	    // headers and no rows; any other non-OK code falls through to building rows.
	    if( (connRtn=parent.svrMgr.getConnectHandler().getEncrypt(IpUid,encryptObjRtn))==returnCodes.TIMEOUT)
	    {
	    	JOptionPane.showMessageDialog(this, parent.loadCustomTextMsg("msgGetEncryptTimeout"), "", JOptionPane.WARNING_MESSAGE);
	    	return jTabList;
	    }
	    else if(connRtn==-1)
	    {
	    	JOptionPane.showMessageDialog(this, parent.loadCustomTextMsg("msgGetEncryptError"), "", JOptionPane.WARNING_MESSAGE);
	    	return jTabList;
	    }
	    List pwObjList = Collections.synchronizedList( encryptObjRtn );
	    
	    int i = 0;
	    int j = 0;
	    // The second pass reads objList by index instead of through the iterator, but it applies
	    // the identical filter, so qualifying devices come in the same order as their keys.
	    while(i < objList.size())
	    {
	    	objInfo = (DeviceInfo) objList.get(i);
	        if(parent.verifyIp(objInfo.ip) && objInfo.deviceID != -1)
	        {
		        oneElemInfo = new Vector();
		        oneElemInfo.addElement(new String(objInfo.modelName));
		        oneElemInfo.addElement(new String(objInfo.ip));
			    oneElemInfo.addElement(new String(String.valueOf(objInfo.uid)));
			    if(objInfo.inband)
			    {
			        oneElemInfo.addElement( new String(parent.loadCustomTextMsg("dlgPwMgrSubsystem_Table_Row_Type_inband")) );
			    }
			    else
			    {
			        oneElemInfo.addElement( new String(parent.loadCustomTextMsg("dlgPwMgrSubsystem_Table_Row_Type_outband")) );
			    }
			    // j moves forward only for qualifying devices, so this needs encryptObjRtn to hold
			    // at least one Encrypter for each key sent, in the same order.
			    byte[] pw = ((Encrypter)pwObjList.get(j++)).getData();
			    // Null or empty data counts as no stored password and gives a blank cell; any
			    // other data gives a localized placeholder text, and the bytes are never shown.
			    if ( (pw == null) || (pw.length==0) ) 
			    	oneElemInfo.addElement(new String(""));
			    else
			    	oneElemInfo.addElement(new String(parent.loadCustomTextMsg("dlgPwMgrSubsystem_Table_Row_KeptPw_txt1")));
			    oneElemInfo.addElement(new String(String.valueOf(objInfo.ctlrName)));
		        jTabList.addElement(oneElemInfo);
	        }
	        i++;
	    }
		
		return jTabList;

	}

	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private IftTable getJTable() 
	{
		if (jTable == null) {
		    //set table title
	        Vector tabTitle = new Vector();
	    
	        tabTitle.add(parent.loadCustomTextMsg("devicePanel_headerModel"));
	        tabTitle.add(parent.loadCustomTextMsg("devicePanel_headerIP"));
	        // The blank headers belong to the UID and controller name columns, which getJTable
	        // hides.
	        tabTitle.add(" ");
	        tabTitle.add(parent.loadCustomTextMsg("devicePanel_headerType"));
	        tabTitle.add(parent.loadCustomTextMsg("devicePanel_headerPwd"));
	        tabTitle.add(" ");
	        
	        // The rows are loaded only once, when the table is first built; after that only
	        // DeviceTableModel.setValueAt changes a cell.
	        jTabModelDevList = new DeviceTableModel(initTableValue(), tabTitle);
	        
	        jTable = new IftTable(jTabModelDevList, false)
	        {
	            // stretch the table to fill the viewport when it has few rows
    	        public boolean getScrollableTracksViewportHeight()
    	        {
    			    Component p = getParent();
                    if (p instanceof JViewport)
                        return (p.getHeight() > getPreferredSize().height);
                    return false;
    	        }
	            
	        };
	        jTable.setRequestFocusEnabled(true);
	        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	        jTable.setCellSelectionEnabled(false);
	        jTable.setRowSelectionAllowed(true);
	        jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        
	        jTable.addMouseListener(new MouseAdapter(){

	            public void mousePressed(MouseEvent e){

	                // rowAtPoint returns -1 for a click below the last row, and the early return
	                // prevents a negative index into the data vector.
	                int row = jTable.rowAtPoint(new Point(e.getX(), e.getY()));
	                int col = jTable.columnAtPoint(new Point(e.getX(), e.getY()));
	                if(row < 0)
	                	return;
	                Vector jTabelDataVec = (Vector)jTabModelDevList.getDataVector();
	                Vector l = (Vector) jTabelDataVec.get(row);
	                // Only a double click with the left button on the password column opens the
	                // input dialog; no other cell reacts.
	                if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
	                {
	                	if(l == null)
		                	return;
	        	    	
	        		    if(col == CONTENT_PASSWORD_INDEX)
	        		    {
	        		        DlgCustomizedPw dlgPwMgrSubsysSetPwd = new DlgCustomizedPw(parent, parent.loadCustomTextMsg("dlgPwMgr_SetCtlrPwDlg_Title"), parent.loadCustomTextMsg("dlgPwMgr_SetCtlrPwDlg_Label")); 
	        		        
	        			    dlgPwMgrSubsysSetPwd.setVisible(true);
	        			    if(!dlgPwMgrSubsysSetPwd.isCanceled)
	        			    {
	        			        String pwd = dlgPwMgrSubsysSetPwd.getNewPassword();
	        			        // The model's own setValueAt is called directly; isCellEditable
	        			        // returning false only blocks editing through the table UI, not
	        			        // this call.
	        			        jTabModelDevList.setValueAt(pwd,row,col);
	        			    }
	        		    }
	                }
	              
	     
	                }

	            });

		    // The column is hidden by setting every width limit to 0 while it stays in the model,
		    // so setValueAt can still read the UID at index 2.
		    jTable.getColumnModel().getColumn(2).setMinWidth(0);  // hide UID column in table
		    jTable.getColumnModel().getColumn(2).setMaxWidth(0);
		    jTable.getColumnModel().getColumn(2).setPreferredWidth(0);
		    jTable.getColumnModel().getColumn(2).setWidth(0);
		    
		    // Hidden the same way; the controller name stays in the model at index 5.
		    jTable.getColumnModel().getColumn(5).setMinWidth(0);  // hide controller name column in table
		    jTable.getColumnModel().getColumn(5).setMaxWidth(0);
		    jTable.getColumnModel().getColumn(5).setPreferredWidth(0);
		    jTable.getColumnModel().getColumn(5).setWidth(0);
	    
	    }
	    return jTable;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return IftUi.IftAreaPanel	
	 */
	private IftAreaPanel getJPanel1() {
		if (jPanel1 == null) {
		    jPanel1 = new IftAreaPanel();
		    jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanelComponent(), BorderLayout.NORTH);
			jPanel1.setBackground(IftUiInit.areaBackgroundColor);
		}
		return jPanel1;
	}
	
	
	/**
	 * Inner class, so setValueAt can reach the outer dialog's parent and its server connection.
	 */
	class DeviceTableModel extends DefaultTableModel
	{
	     
		public DeviceTableModel(Vector data, Vector title)
		{
	        setDataVector(data, title);
	    }
	
	    /**
	     * Every cell is read-only in the table UI, so users can change a password only through the
	     * double-click dialog.
	     */
	    public boolean isCellEditable(int rows, int cols)
	    {
	        return false;
	    }
	    
		/**
		 * Only the password column is handled; a call for any other column does nothing and the
		 * value is discarded.
		 */
		public void setValueAt(Object aValue, int row, int column)
		{
		    // Set a new controller password
			if (column == CONTENT_PASSWORD_INDEX) {
			    String newPW = (String) aValue;
			    Vector l = (Vector) getDataVector().get(row);
			    if( l == null ) 
			    {
			    	return;
			    }
			    
			    long result = -1;
			    
			    ArrayList IpUid = new ArrayList();
			    // The key uses the same "ip\ruid" format as initTableValue, taken from the hidden
			    // IP and UID cells of this row.
			    IpUid.add(l.get(DlgPasswordMgr.CONTENT_IP_INDEX)+"\r"+l.get(DlgPasswordMgr.CONTENT_UID_INDEX));
			    ArrayList passwdArray = new ArrayList();
			    passwdArray.add(newPW);
			    ArrayList isPermArray = new ArrayList();
			    // The three lists are parallel, each with one entry for this row: the key, the new
			    // password and a byte flag of 0.
			    isPermArray.add(Byte.valueOf((byte)0));
			    
				// Transfer data to server
			    result = parent.svrMgr.getConnectHandler().setEncrypt(IpUid, passwdArray, isPermArray);

			    // A result of 0 means the server accepted the change; any other value leaves the
			    // cell as it was and shows no message.
			    if(result == 0)
	    		{
				    // Update controller password in local data structure
			        if ( newPW.length()!= 0) {
			        	
			        	// The cell gets the same placeholder text as initTableValue, never the
			        	// password itself; an empty new password leaves the cell blank, matching
			        	// how empty data is shown.
			        	l.set(DlgPasswordMgr.CONTENT_PASSWORD_INDEX, parent.loadCustomTextMsg("dlgPwMgrSubsystem_Table_Row_KeptPw_txt1"));
			        	
			        } else {
			            l.set(DlgPasswordMgr.CONTENT_PASSWORD_INDEX, "");
			        }
					
					// Force table model update
			        fireTableCellUpdated(row, column);
	    		}
			}
		}
	}
	

  
}
