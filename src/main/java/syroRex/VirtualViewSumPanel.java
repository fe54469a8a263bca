/*
 * Builds a summary panel for a selected tree category (online pools, offline pools, subsystems or
 * virtual volumes), with an identity label, an info table and a four-row event-count table above
 * an event pane. jbInit assembles the fixed layout once. refreshPanel(node) reads the node's
 * children, fills the info table's rows and headers, points the event pane at the matching objects
 * and writes the event counts through setEvtValue. The last handled node is kept in selNode, so
 * setText and device notifications can rebuild the same view. Devices found during a refresh
 * register this panel as an observer, and their notifications lead back to refreshPanel.
 */
package syroRex;

import IftUi.IftAreaPanel;
import IftUi.IftCategoryPanel;
import IftUi.IftDummySpacePane;
import IftUi.IftHorizontalPanel;
import IftUi.IftTable;
import IftUi.IftTableCellRenderer;
import IftUi.IftTitlePanel;
import IftUi.IftUiInit;
import IftUi.IftVerticalPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import syroRex.data.BAT;
import syroRex.data.DeviceInfo;
import syroRex.data.SAS;
import syroRex.dialog.DialogShowDetail;
import syroRex.utl.PieChart;

import org.apache.log4j.Logger;

import tool.Tool;

public class VirtualViewSumPanel extends IftAreaPanel implements regObserver
{
	static Logger log = Logger.getLogger("jnpc_c_log");
	
	public static final int TYPE_BUTTON     = 2;
	public static final int TYPE_LABEL      = 1;
	
	public static final int ROW_SUBSYSTEM   = 0;
	public static final int ROW_LD          = 1;
	public static final int ROW_DISK        = 2;
	public static final int ROW_VIRTUAL_VOLUME = 3;
	
	ServerManager m_manager;
	Frame1 parent;
	
	ArrayList<DeviceInfo> devList;
	JPanel jPanelAll;
	String piePioStr[]  = {"Others"};
	HashMap capacityMap = new HashMap();
	PieChart pieChart   = new PieChart("Not Used",piePioStr);
	
	JPanel piePanel = pieChart.createPanel("Total Capacity",120,120,40,40,120,120);
	
	EvtPane evtPane;
	EventOption evtOp;
	
	String SAMPLE = "<html><b>My Computer</b><br><font color=red>Very</font> special folder</html>";
	String DEF_COLOR = "\"#000000#\"";
	String FAILED_COLOR = "\"#FF0000#\"";
	
	String DEF_WITDH = "220";
	String WITDH_1 = "145";
	String WITDH_2 = "300";
	String WITDH_3 = "100";
	
	Color titleColor = new Color(0x00b0c4de);
	Color titleColor1 =new Color(0x00e0ffff);
	Color titleColor2 = new Color(0x00dddddd);
	String font = "\"Arial\"";
	
	/**
	 * A three-cell HTML row template with the default color and width filled in at field
	 * initialization; the #COMPn# slots stay in place.
	 */
	String LABEL_HW_COMP_STATUS     = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0><tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td><td width=15%><b><font color=#COLOR#>#COMP2#</font></b></td><td width=45% align=left><b><font color=#COLOR#>#COMP3#</font></b></td></tr></table></html>")
			.replaceAll("#COLOR#",DEF_COLOR).replaceAll("#WIDTH#", DEF_WITDH);;
	/**
	 * A two-cell variant that fills only the color and leaves #WIDTH# and the #COMPn# slots in the
	 * string.
	 */
	String LABEL_HW_COMP_STATUS_CUSTOM     = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0><tr><td width=55%><b><font color=#COLOR#>#COMP1#</font></b></td><td width=45%><b><font color=#COLOR#>#COMP2#</font></b></td></tr></table></html>")
			.replaceAll("#COLOR#",DEF_COLOR);
	
	/**
	 * Like the two-cell variant but with a 70/30 split and the Arial face substituted for #FONT#.
	 */
	String LABEL_HW_COMP_STATUS_CUSTOM_1     = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0><tr>"
			 +"<td width=70%><b><font color=#COLOR# face=#FONT#>#COMP1#</font></b></td>"
			 +"<td width=30%><b><font color=#COLOR# face=#FONT#>#COMP2#</font></b></td></tr></table></html>")
			.replaceAll("#COLOR#",DEF_COLOR).replace("#FONT#", font);
	
	/**
	 * Same layout as the three-cell template, except that the third cell is drawn in the failed
	 * color while the first two keep the default color.
	 */
	String LABEL_HW_COMP_STATUS_FAILED     = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0><tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td><td width=15%><b><font color=#COLOR#>#COMP2#</font></b></td><td width=45%><b><font color=#FAILED_COLOR#>#COMP3#</font></b></td></tr></table></html>")
			.replaceAll("#FAILED_COLOR#",FAILED_COLOR).replaceAll("#COLOR#",DEF_COLOR).replaceAll("#WIDTH#", DEF_WITDH);;
	String LABEL_SPLIT = "<html><br></br><html>";
	
	BorderLayout borderLayout1 = new BorderLayout();
	
	JPanel jPanelSummaryInfo;
	JPanel jPanelLeft;
	JPanel jPanelRight;
	JPanel jPanelRaidInfoIdent = new JPanel();
	JTable jTableInfo;
	JScrollPane jScrollPaneTableInfo;
	DefaultTableModel tabmod1 = new DefaultTableModel();
	
	JPanel jPanelEventWithTitle;
	JPanel jPanelTableTitle = new JPanel();
	
	IftTitlePanel jPanelInfoTable;
	JLabel labModel = new JLabel();
	JLabel labID = new JLabel();
	JLabel labName = new JLabel();
	JLabel labIP = new JLabel();
	
	JLabel labCriticalIcon, labWarningIcon, labNotificationIcon, labViewedIcon;
	
	Border blackline = BorderFactory.createLineBorder(Color.GRAY);
	Border lightGrayline = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
	
	IftCategoryPanel summaryCategory;
	
	DialogShowDetail dlgShowDetail;
	
	MyRenderer1 tab1Render = new MyRenderer1();
	
	/**
	 * The category node most recently accepted by refreshPanel(node); the no-argument refreshPanel
	 * rebuilds from it and stays a no-op while it is null.
	 */
	DefaultMutableTreeNode selNode;
	
	JTable eventStatTable;
	DefaultTableModel eventStatModel;
	
	ArrayList refObjects = new ArrayList();
	
	public VirtualViewSumPanel(Frame1 parent) 
    {
		this.parent = (Frame1) parent;
		jbInit();
    }
	
	/**
	 * Builds both tables and nests the panels: identity labels above the info table on the left, a
	 * spacer above the event-count table on the right, all inside a category panel placed above
	 * the event pane.
	 */
	void jbInit()
    {
    	// The event pane must exist before jPanelAll is built at the end and before any
    	// refreshPanel call, because both use it.
    	evtPane = new EvtPane(parent,1);
    	evtOp   = new EventOption(parent);
    	
    	labModel.setFont(IftUiInit.curBoldFont);
    	labName.setFont(IftUiInit.curBoldFont);
    	labIP.setFont(IftUiInit.curBoldFont);
    	labID.setFont(IftUiInit.curBoldFont);
    	
    	tabmod1 = new DefaultTableModel();    	
    	
    	IftTableCellRenderer tableCellRenderer = new IftTableCellRenderer(){
    		@Override
    		public Component getTableCellRendererComponent(JTable table,
    				Object value, boolean isSelected, boolean hasFocus, int row,
    				int column) {
    			// The shared font is applied after the superclass call, so it overrides whatever
    			// font the base renderer set.
    			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    			this.setFont(IftUiInit.curFont);  			
    			return this;
    		}
    		
    	};
    	
    	jTableInfo = new IftTable(tabmod1,tableCellRenderer,true) {
    		@Override
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
    		
    		// Returns true only when the viewport is taller than the table's preferred height, so
    		// the table stretches to fill it. For example, a 300-pixel viewport over 4 rows at 25
    		// pixels (100 preferred) gives true. A taller table returns false, which lets the
    		// scroll pane scroll.
    		@Override
			public boolean getScrollableTracksViewportHeight() {
				Component comp = getParent();
				if (comp instanceof JViewport) {
					return comp.getHeight() > getPreferredSize().height;
				} else {
					return false;
				}
			}
        };
        
        // Selection is turned off and cells are never editable, so the table is display-only.
        jTableInfo.setRowSelectionAllowed(false);
        jTableInfo.setRowHeight(25);
        
        jScrollPaneTableInfo = new JScrollPane(jTableInfo);
        jScrollPaneTableInfo.setPreferredSize(new Dimension(450, 300));
        jScrollPaneTableInfo.setBorder(BorderFactory.createEmptyBorder());
        jScrollPaneTableInfo.setBorder(lightGrayline);
        
        jPanelInfoTable = new IftTitlePanel("Online Pool",jScrollPaneTableInfo);
                
        labCriticalIcon = new JLabel(parent.loadCustomImg("eventErrorIcon"));
        labWarningIcon = new JLabel(parent.loadCustomImg("eventWarningIcon"));
        labNotificationIcon = new JLabel(parent.loadCustomImg("eventInfoIcon"));
        labViewedIcon = new JLabel(parent.loadCustomImg("viewedEvtIcon"));
        String[] head = {"","",""};
        
        // The model has four rows and three untitled columns: an event-type icon, its text and its
        // count. Rows 0 to 3 hold critical, warning, notification and viewed, the same order
        // setEvtValue writes in.
        eventStatModel = new DefaultTableModel(head, 4);
        eventStatTable = new IftTable(eventStatModel,false) {
        	@Override
        	public Class getColumnClass(int column)
        	{
        		// Column 0 reports JLabel so the table looks up the renderer for its icon labels
        		// by that class; the other columns fall back to the Object renderer.
        		if (column == 0)
        			return JLabel.class;
        		else
        			return Object.class;
        	}
        	
            @Override
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
            
            @Override
			public boolean getScrollableTracksViewportHeight() {
				Component comp = getParent();
				if (comp instanceof JViewport) {
					return comp.getHeight() > getPreferredSize().height;
				} else {
					return false;
				}
			}
        };
        
        eventStatTable.setValueAt(labCriticalIcon, 0, 0);
        eventStatTable.setValueAt(labWarningIcon, 1, 0);
        eventStatTable.setValueAt(labNotificationIcon, 2, 0);
        eventStatTable.setValueAt(labViewedIcon, 3, 0);
        
        eventStatTable.setRowHeight(25);
        
        // Matching width, minimum and maximum pin the icon column at 33 pixels. Column 2 is pinned
        // the same way below, so column 1 takes all remaining width.
        eventStatTable.getColumnModel().getColumn(0).setWidth(33);
        eventStatTable.getColumnModel().getColumn(0).setMinWidth(33);
        eventStatTable.getColumnModel().getColumn(0).setMaxWidth(33);
        
        eventStatTable.getColumnModel().getColumn(2).setWidth(33);
        eventStatTable.getColumnModel().getColumn(2).setMinWidth(33);
        eventStatTable.getColumnModel().getColumn(2).setMaxWidth(33);
        
        eventStatTable.getColumnModel().getColumn(1).setCellRenderer(new IftTableCellRenderer(){
    		@Override
    		public Component getTableCellRendererComponent(JTable table,
    				Object value, boolean isSelected, boolean hasFocus, int row,
    				int column) {
    			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    			this.setFont(IftUiInit.curFont);  			
    			return this;
    		}
    		
    	});
        
        eventStatTable.getColumnModel().getColumn(2).setCellRenderer(new IftTableCellRenderer(){
    		@Override
    		public Component getTableCellRendererComponent(JTable table,
    				Object value, boolean isSelected, boolean hasFocus, int row,
    				int column) {
    			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    			this.setFont(IftUiInit.curFont);
    			// Counts are right-aligned inside the narrow fixed-width column.
    			this.setHorizontalAlignment(RIGHT);
    			return this;
    		}
    		
    	});
        
        eventStatTable.setRowSelectionAllowed(false);
        
        eventStatTable.setBorder(lightGrayline);
        
        jPanelEventWithTitle = new IftTitlePanel("   " + parent.loadCustomTextMsg("summaryEventStatus"),eventStatTable);
        
        JPanel jPanelSummaryInfo1 = new IftVerticalPanel(labModel, labIP, true, IftHorizontalPanel.LayoutMode.TightComponents);
        JPanel jPanelSummaryInfo2 = new IftVerticalPanel(labName, labID, true, IftHorizontalPanel.LayoutMode.TightComponents);
                
        jPanelRaidInfoIdent = new IftVerticalPanel(jPanelSummaryInfo1, jPanelSummaryInfo2, true, IftHorizontalPanel.LayoutMode.InterComponentFavorRight); 
        jPanelLeft = new IftVerticalPanel(jPanelRaidInfoIdent,jPanelInfoTable, true, IftHorizontalPanel.LayoutMode.InterPanel);
        
        jPanelRaidInfoIdent.setSize(451, 35);
        jPanelInfoTable.setSize(451, 290);        
                
        jPanelRight = new IftVerticalPanel(new IftDummySpacePane(true,264,200),jPanelEventWithTitle, true, 
        		IftHorizontalPanel.LayoutMode.InterPanel);
        
        jPanelSummaryInfo = new IftHorizontalPanel(jPanelLeft,jPanelRight, true, 
        		IftHorizontalPanel.LayoutMode.InterComponent);
        
        jPanelSummaryInfo.setBorder(BorderFactory.createEmptyBorder(15,10,10,10));
                
        summaryCategory = new IftCategoryPanel("Test1",jPanelSummaryInfo);
        
        jPanelAll = new IftVerticalPanel(summaryCategory,evtPane, false, IftHorizontalPanel.LayoutMode.InterGroupFavorRight);
        
        add(jPanelAll , true);
        
    }
	
	/**
	 * Refreshes the event pane's own text first and then rebuilds the current category view.
	 */
	public void setText()
	{
		if (evtPane != null)
		{
			evtPane.setText();
		}
		refreshPanel();
		this.repaint();
		
    }
	
	/**
	 * Called by the devices registered in refreshPanel(node); the argument is ignored and the last
	 * selected node is rebuilt.
	 */
	@Override
	public void updateNotify(int i)
	{
		refreshPanel();
	}
	
	public void refreshPanel()
	{
		if (selNode == null)
			return ;
		
		this.refreshPanel(selNode);
	}
	
	/**
	 * Only String user objects (category nodes) are handled. Any other node returns early and
	 * leaves both the panel and selNode unchanged. Each branch fills rowData and head in the same
	 * column order, and the table model is then refilled from them.
	 */
	public void refreshPanel(DefaultMutableTreeNode node)
	{
		if (!(node.getUserObject() instanceof String))
			return ;
		
		selNode = node;
		
		ArrayList devices = new ArrayList();
		int[] evtCount = null;
		// The tree root allows the pool and volume lookups to find devices anywhere in the tree,
		// not just under this node.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)((DefaultTreeModel)parent.getTreeObject().getModel()).getRoot();
		Vector head = new Vector();
		Vector rowData = new Vector();
		
		if (node.getUserObject().equals("OnlinePools"))
		{
			summaryCategory.setTitle(parent.loadCustomTextMsg("OnlinePools"));
			jPanelInfoTable.setTitle(parent.loadCustomTextMsg("OnlinePools"));
			ArrayList pools = new ArrayList();
			
			// Children whose user object is not a pool are skipped, but they still count in the
			// child count shown on the identity label.
			for (int i=0;i<node.getChildCount();i++)
			{
				if (!(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject() instanceof SAS))
					continue;
				
				DefaultMutableTreeNode poolNode = (DefaultMutableTreeNode)node.getChildAt(i);
				SAS pool = (SAS)poolNode.getUserObject();
				pools.add(pool);
				
				// Hands in the shared devices list. That list is later used for the event lookup
				// and for registering this panel as an observer.
				parent.getDevicesByPool(root, pool, devices);
				
				// the pool's second child node holds its virtual volumes
				int vol_count = 0;
				// The guard keeps getChildAt(1) from throwing on a pool node with fewer than two
				// children; such a pool shows 0 volumes.
				if (poolNode.getChildCount() >= 2)
				{
					vol_count = ((DefaultMutableTreeNode)poolNode.getChildAt(1)).getChildCount();
				}
				
				// Cells are name, formatted pool size, volume count and comment, matching the four
				// headers added after the loop.
				Vector data = new Vector();
				data.add(pool.getName());
				data.add(Tool.getSizeUnitString(pool.getPoolSize()));
				data.add(vol_count);
				data.add(pool.getComment());
				rowData.add(data);
				
				
			}
			
			head.add(parent.loadCustomTextMsg("OnlinePoolsCol_name"));
    		head.add(parent.loadCustomTextMsg("OnlinePoolsCol_size"));
    		head.add(parent.loadCustomTextMsg("OnlinePoolsCol_vvs"));
    		head.add(parent.loadCustomTextMsg("OnlinePoolsCol_des"));
			
			// Content type 3 with the pool list, followed by showPoolEvents, which supplies the
			// array later passed to setEvtValue.
			evtPane.setContentType(3, pools);
			evtCount = evtPane.showPoolEvents(devices, pools);
		}
		else if (node.getUserObject().equals("OfflinePools"))
		{
			summaryCategory.setTitle(parent.loadCustomTextMsg("OfflinePools"));
			jPanelInfoTable.setTitle(parent.loadCustomTextMsg("OfflinePools"));
			ArrayList pools = new ArrayList();
			
			for (int i=0;i<node.getChildCount();i++)
			{
				if (!(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject() instanceof SAS))
					continue;
				
				DefaultMutableTreeNode poolNode = (DefaultMutableTreeNode)node.getChildAt(i);
				SAS pool = (SAS)poolNode.getUserObject();
				pools.add(pool);
				
				parent.getDevicesByPool(root, pool, devices);
				
				int vol_count = 0;
				if (poolNode.getChildCount() >= 2)
				{
					vol_count = ((DefaultMutableTreeNode)poolNode.getChildAt(1)).getChildCount();
				}
				
				Vector data = new Vector();
				data.add(pool.getName());
				data.add(Tool.getSizeUnitString(pool.getPoolSize()));
				data.add(vol_count);
				data.add(pool.getComment());
				rowData.add(data);
			}
			
			head.add(parent.loadCustomTextMsg("OnlinePoolsCol_name"));
    		head.add(parent.loadCustomTextMsg("OnlinePoolsCol_size"));
    		head.add(parent.loadCustomTextMsg("OnlinePoolsCol_vvs"));
    		head.add(parent.loadCustomTextMsg("OnlinePoolsCol_des"));
			
			evtPane.setContentType(3, pools);
			evtCount = evtPane.showPoolEvents(devices, pools);
		}
		else if (node.getUserObject().equals("Subsystems"))
		{
			summaryCategory.setTitle(parent.loadCustomTextMsg("Subsystems"));
			jPanelInfoTable.setTitle(parent.loadCustomTextMsg("Subsystems"));
			// Unlike the other branches, the counts are summed here from each device's own
			// counters instead of coming from the event pane.
			evtCount = new int[4];
			// Requires the Subsystems node's parent to hold a pool; any other parent object fails
			// this cast.
			SAS pool = (SAS)((DefaultMutableTreeNode)node.getParent()).getUserObject();
			parent.getAllDeviceInfos(node, devices);
			
			for (int i = 0;i < devices.size();i++)
			{
				DeviceInfo device = (DeviceInfo)devices.get(i);
				
				evtCount[0] += device.evt_info_count;
				evtCount[1] += device.evt_warn_count;
				evtCount[2] += device.evt_critical_count;
				evtCount[3] += device.evt_old_count;
				
				Vector data = new Vector();
				data.add(device.modelName);
				data.add(device.ctlrName);
				data.add(device.getIpString());
				data.add(device.deviceID);
				// A device is labeled Master when it has a pool with this pool's id, and Slave
				// otherwise.
				data.add(device.getPoolByPoolId(pool.getSASUid()) != null ? "Master" : "Slave");
				rowData.add(data);
				
			}
			
			head.add(parent.loadCustomTextMsg("SubsystemsCol_model"));
    		head.add(parent.loadCustomTextMsg("SubsystemsCol_name"));
    		head.add(parent.loadCustomTextMsg("SubsystemsCol_ip"));
    		head.add(parent.loadCustomTextMsg("SubsystemsCol_id"));
    		head.add(parent.loadCustomTextMsg("SubsystemsCol_type"));
			
			evtPane.setContentType(4, devices);
			evtPane.showAll();
		}
		else if (node.getUserObject().equals("VirtualVolumes"))
		{
			summaryCategory.setTitle(parent.loadCustomTextMsg("VirtualVolumes"));
			jPanelInfoTable.setTitle(parent.loadCustomTextMsg("VirtualVolumes"));
			ArrayList vvs = new ArrayList();
			
			for (int i = 0;i< node.getChildCount();i++)
			{
				// Only children holding a virtual volume are listed; other children are skipped.
				if (!(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject() instanceof BAT))
					continue;
				
				BAT vv = (BAT)((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
				vvs.add(vv);
				
				parent.getDevicesByVirVol(root, vv, devices);
				
				Vector data = new Vector();
				// Name, total size and description are resolved through the parent frame using the
				// devices gathered so far, and the mapped state becomes a localized Yes or No.
				data.add(parent.getVirVolName(vv, devices));
				data.add(Tool.getSizeUnitString(parent.getVirVolTotalSize(vv, devices)));
				data.add(parent.isVirtualVolumeMapped(vv) ? parent.loadCustomTextMsg("VirtualVolumePanelYes") : parent.loadCustomTextMsg("VirtualVolumePanelNo"));
				data.add(parent.getVirVolDesc(vv, devices));
				rowData.add(data);
			}
			
			head.add(parent.loadCustomTextMsg("VirtualVolsCol_name"));
    		head.add(parent.loadCustomTextMsg("VirtualVolsCol_size"));
    		head.add(parent.loadCustomTextMsg("VirtualVolsCol_map"));
    		head.add(parent.loadCustomTextMsg("VirtualVolsCol_des"));
			
			evtPane.setContentType(5, vvs);
			evtCount = evtPane.showVirtualVolumeEvents(devices, vvs);
		}
		
		// Each collected device gets this panel as an observer, so later device changes come back
		// through updateNotify.
		for (DeviceInfo device : (ArrayList<DeviceInfo>)devices)
		{
			device.register(this);
		}
		
		labModel.setText(summaryCategory.getTitle() + ": " + node.getChildCount());
		// The model's data vector is replaced in place. setColumnIdentifiers then fits each row to
		// the new column count and fires a structure change that rebuilds the table columns. The
		// preferred widths below must therefore be set after it, or the rebuild would discard
		// them.
		Vector rowDataVector = tabmod1.getDataVector();
		rowDataVector.clear();
		rowDataVector.addAll(rowData);
        jTableInfo.setModel(tabmod1);
        tabmod1.setColumnIdentifiers(head);
        
        int secondColumPreferWidth = 100;
        int thirdColumPreferWidth = 80;
        int fourthColumPreferWidth = 200;
        
        // Subsystem rows carry five textual fields, so they get wider second and third columns.
        // For example, Subsystems gives widths 250, 250, 150 and 100, while the other views give
        // 250, 100, 80 and leave the fourth column at its default.
        if (node.getUserObject().equals("Subsystems"))
        {
        	secondColumPreferWidth = 250;
        	thirdColumPreferWidth = 150;
        	fourthColumPreferWidth = 100;
        }
        
        jTableInfo.getColumnModel().getColumn(0).setPreferredWidth(250);
        jTableInfo.getColumnModel().getColumn(1).setPreferredWidth(secondColumPreferWidth);
        jTableInfo.getColumnModel().getColumn(2).setPreferredWidth(thirdColumPreferWidth);
        
        if (node.getUserObject().equals("Subsystems"))
        {
        	jTableInfo.getColumnModel().getColumn(3).setPreferredWidth(fourthColumPreferWidth);
        }
        
        // The array order is info, warn, critical, old, and it is passed to setEvtValue in that
        // parameter order.
        this.setEvtValue(evtCount[0], evtCount[1], evtCount[2], evtCount[3]);
        this.repaint();
	}
	
	/**
	 * Reorders the counts to match the icon rows. For example, info 3, warn 1, critical 2, old 0
	 * gives Critical 2 in row 0, Warning 1 in row 1, Notification 3 in row 2 and Viewed 0 in row
	 * 3.
	 */
	public void setEvtValue(int info, int warn, int critical, int old)
    {
		String[] msg = {"Critical","Warning","Notification","Viewed"};
    	String[] count = {String.valueOf(critical), String.valueOf(warn), String.valueOf(info), String.valueOf(old)};
    	
    	for (int i = 0; i < msg.length; i++) 
    	{
    		eventStatTable.setValueAt("  " + msg[i], i, 1);
        	eventStatTable.setValueAt(count[i], i, 2);
		}
    	// A data-changed event is fired after all eight cells are written, so the table repaints
    	// the whole set together.
    	eventStatModel.fireTableDataChanged();
    }
	
	/**
	 * Centers cell text over the header background. setBackground is called before the superclass
	 * call because on this renderer it stores the unselected background that the superclass then
	 * applies; selected cells still take the selection color.
	 */
	class MyRenderer1 extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			this.setHorizontalAlignment(CENTER);
			this.setBackground(Frame1.tableHeaderBackground);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
		}
	};
}
