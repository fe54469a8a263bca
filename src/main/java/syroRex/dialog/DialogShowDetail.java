/*
 * Shows a read-only, sortable table of details gathered from a list of DeviceInfo objects, with
 * the table and row codes choosing which view to build. The constructor runs initValue, which
 * picks the title and column headers and walks every device to build one Vector per table row. It
 * then runs initGUI, which puts the table in a scroll pane with a Close button and shows the
 * dialog, and then setText, which sets the title and headers again for the same codes. The column
 * Vector is shared by these steps and by the table model. Header presses go through HeaderListener
 * to re-sort the model, and in the all-disk view DiskColorRenderer colors the Status column by
 * finding the disk again in objList.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftPopUpWindow;
import IftUi.IftTable;
import IftUi.IftTableCellRenderer;
import IftUi.IftUiInit;

import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalVolume;
import autoraidclass.data.filterObject;
import autoraidclass.data.lunObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import syroRex.Frame1;
import syroRex.data.BAT;
import syroRex.data.DeviceInfo;
import syroRex.data.SAS;
import syroRex.utl.RaidToolLib;
import syroRex.utl.SortButtonRenderer;
import syroRex.utl.SortableTableModel;

/**
* The focus of this dialog is for different components (Controller, Jbod, Disk, LV, LD, LTdata) show in table format.
*/
public class DialogShowDetail extends IftPopUpWindow {
	/**
	 * Owning frame; the constructor casts the given JFrame to Frame1, and every title, header text
	 * and the load-error message are fetched through it.
	 */
	private Frame1 parent = null;

    private JPanel jPanelContent;
    private IftTable jTable1;
    private JScrollPane jScrollPane1;
    private IftButton jButtonClose;
    private JPanel jPaneButton;

    /**
     * DeviceInfo entries, one per host; initValue and DiskColorRenderer both iterate it and cast
     * each element to DeviceInfo.
     */
    private List objList = null;

	/**
	 * Shared by the header's default renderer and HeaderListener, which reads its per-column state
	 * to choose the sort direction.
	 */
	private SortButtonRenderer renderer = new SortButtonRenderer(); // sort function
	/**
	 * Installed only on the Status column of the all-disk view.
	 */
	private DiskColorRenderer diskRenderer = new DiskColorRenderer(); //color change for disk status

    /**
     * Header texts; cleared and refilled by initValue and again by setText, and passed to the
     * model in setDataVector.
     */
    private Vector column = new Vector();
    /**
     * One Vector per table row, holding values in header order; null until initValue builds it.
     */
    private Vector varData = null;
    /**
     * table picks the group (1 for components, 2 for LD/LV) and row picks the view within it; any
     * other value matches no case, so no headers and no rows are built.
     */
    int table =-1, col =-1, row =-1;

	/**
	 * Model index of Status in the disk views: Device 0, Slot 1, Channel/SCSI ID 2, Size 3, Speed
	 * 4, LD 5, Status 6.
	 */
	final static int TABLE_COL_DISK_STATUS = 6;
	public DeviceTableModel jTabModelDevList ;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                DialogCentralMgrLaunch inst = new DialogCentralMgrLaunch(frame, null);
                inst.setVisible(true);
            }
        });
    }

    /**
     * Create a new display
     * @param frame
     *            Parent frame
     */
    public DialogShowDetail(javax.swing.JFrame frame, int table, int col, int row, List objList) {
        super(frame);
        // The frame must be a Frame1, because this cast runs outside the try block and a failure
        // here is not caught.
        parent = (Frame1)frame;
        this.table = table; this.col = col; this.row = row;
		this.objList = objList;
		// initGUI needs the table that initValue creates, so the order matters. A failure in
		// initValue or setText prints the trace, shows the datailDataLoading message and disposes
		// the dialog. initGUI catches its own exceptions, so they never reach this handler.
		try{
			initValue();
			initGUI();
            // Runs after the dialog is shown; for the partition views it replaces the LV title
            // that initValue set with the total or unused partition title.
            setText();
		}catch(Exception e){
			e.printStackTrace();
			parent.svrMgr.getConnectHandler().getOkStringAndShow("datailDataLoading");
			dispose();
		}
    }

    /**
     * Creates the model and the table first with no data, then fills column and varData for the
     * chosen view, and only at the end hands both to the model. Each branch below adds exactly as
     * many values per row as its view has headers, so cells line up with their columns.
     */
    private synchronized void initValue() throws Exception{
		// show that the data have in table
		jTabModelDevList = new DeviceTableModel(varData, column);

		// Read-only table: every cell reports itself as not editable.
		jTable1 = new IftTable(jTabModelDevList, true) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				boolean result = false;

				return(result);
			}
			// Stretches the table to the viewport's height when its rows are shorter, so the empty
			// area below the rows belongs to the table. Otherwise it returns false so the viewport
			// scrolls.
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof JViewport) {
					return (((JViewport)parent).getHeight() > getPreferredSize().height);
				}
				return false;
			}
		};

		// Headers are rebuilt from scratch here; setText builds the same set again later.
		column.clear();
        if(table == 1) 	{ //components
            switch(row){
				case 0:
					setTitle(parent.loadCustomTextMsg("detailPanel_CtlrInformation"));  //"Controller Information"

					column.add(parent.loadCustomTextMsg("detailPanel_Device")); //"Device"
					column.add(parent.loadCustomTextMsg("detailPanel_Ctlr")); //"Ctlr"
					break;
				case 1:
					setTitle(parent.loadCustomTextMsg("detailPanel_JbodInformation")); //"JBOD Information"

					column.add(parent.loadCustomTextMsg("detailPanel_Device")); //"Device"
					column.add(parent.loadCustomTextMsg("detailPanel_JBOD")); //"JBOD"
					column.add(parent.loadCustomTextMsg("detailPanel_JBOD_Model")); //"Model"
					break;
				case 2:
				// The unassigned-disk view shares the all-disk headers; the rows differ only by
				// the status filter applied further down.
				case 3://unassign
					setTitle(parent.loadCustomTextMsg("detailPanel_DiskInformation"));//"Disk Information"

					column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
					column.add(parent.loadCustomTextMsg("detailPanel_Disk_Slot"));//"Slot"
					column.add(parent.loadCustomTextMsg("detailPanel_Disk_CHScsiId"));//"Channel, SCSI ID"
					column.add(parent.loadCustomTextMsg("detailPanel_Disk_Size"));//"Size(MB)"
					column.add(parent.loadCustomTextMsg("detailPanel_Disk_Speed"));//"Speed(MB/S)"
					column.add(parent.loadCustomTextMsg("detailPanel_Disk_LD"));//"LD"
					column.add(parent.loadCustomTextMsg("detailPanel_Disk_Status"));//"Status"
					column.add(parent.loadCustomTextMsg("detailPanel_Disk_Model"));//"Model"
					break;
            }
        } else if(table == 2) { //LD / LV
            switch(row){
			case 0://LV
				setTitle(parent.loadCustomTextMsg("detailPanel_LVInformation")); //"LV Information"

				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_LV_ID"));//"LV ID"
				column.add(parent.loadCustomTextMsg("detailPanel_LV_Size"));//"LV Size(MB)"
				column.add(parent.loadCustomTextMsg("detailPanel_LV_Status"));//"Status"
				break;
            case 1://LD
				setTitle(parent.loadCustomTextMsg("detailPanel_LDInformation")); //"LD Information"

				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Index"));//"Index"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_ID"));//"ID"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_RaidLevel"));//"Raid Level"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Size"));//"Size"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Stripe"));//"Stripe"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Status"));//"Status"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Name"));//"Name"
				break;
			case 2://All Partition Information
			// Both partition views share one header set; initValue gives them the LV title, and
			// setText later replaces it.
			case 3://Unused Partition Information
				setTitle(parent.loadCustomTextMsg("detailPanel_LVInformation")); //"LV Information"

				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_LdLv"));//"LD/LV"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_Index"));//"Index"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_ID"));//"ID"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_PartIdx"));//"Partition Index"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_Size"));//"Partition Size"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_Mapped"));//"Mapped"

				break;
			case 4://LUN
				setTitle(parent.loadCustomTextMsg("detailPanel_LUNInformation")); //"Lun Information"

				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Ch"));//"Ch"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Target"));//"Target"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Lun"));//"Lun"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_LDLV"));//"Ld/Lv"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Index"));//"Index"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_ID"));//"ID"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Part"));//"Partition"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_SnapshotVol"));//"Snapshot Volume"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Host_ID"));//"Filter/Host ID"
				break;
            }
        }
		// Each host adds zero or more rows, appended in the list's order.
		Iterator ite = Collections.synchronizedList(objList).iterator();
		varData = new Vector();
		while(ite.hasNext()){ //Loop in Host
			DeviceInfo deviceInfo = (DeviceInfo)ite.next();
			if(table == 1){
				Vector vec;
				switch(this.row){
				case 0://Controller
					vec = new Vector();
					vec.addElement(deviceInfo.ip);
					// A device without page 00 data adds no row.
					if(deviceInfo.getPage00() == null)
						continue;
					// One summary cell per controller. The serial number appears in decimal and
					// again in upper-case hex, so serial 255 shows as "SN:255 (0xFF)".
					vec.addElement("CPU:" + deviceInfo.getPage00().getCPUType() + ", " +
										  "Cache:" + deviceInfo.getPage00().getCacheSize() + ", " +
										  "Bootrecord:" + deviceInfo.getPage00().getBRVersion() + ", " +
										  "SN:" + deviceInfo.getPage00().getSerialNum() + " " +
										  "(0x" + Integer.toHexString(deviceInfo.getPage00().getSerialNum()).toUpperCase() + ")");
										  //Controller Information
					varData.addElement(vec);
					break;
				case 1://JBOD
					// Devices with no enclosure list add nothing.
					if(deviceInfo.getSeftes() == null || deviceInfo.getSeftes().size() == 0)
						continue;
					ArrayList list = deviceInfo.getSeftes();
					// The loop starts at index 1, so the list's first entry is never shown and the
					// first listed unit is labeled JBOD1. When isFw347Supported is true the label
					// carries the enclosure ID; otherwise it carries the channel and device ID, as
					// in "JBOD2(1, 3)".
					for(int ii = 1; ii < list.size(); ii++){
						SAFTEUnit saftUnit = (SAFTEUnit)list.get(ii);
						vec = new Vector();
						vec.addElement(deviceInfo.ip);
						vec.addElement("JBOD" + String.valueOf(ii) +
										(deviceInfo.isFw347Supported()?
										"(" + String.valueOf(saftUnit.enclosureID) + ")":
										"(" + String.valueOf(saftUnit.channelNum) + ", " + String.valueOf(saftUnit.deviceID) + ")"));
						vec.addElement(saftUnit.logicalUnitIDString);
						varData.addElement(vec);
					}
					break;
				case 2://All Disk
				case 3://UnAssign
					// Devices with no disks add nothing; both disk views share the row builder
					// below.
					if(deviceInfo.getDisks() == null || deviceInfo.getDisks().size() == 0)
						continue;
					ArrayList disks = deviceInfo.getDisks();
					Iterator diskIte = disks.iterator();
					while(diskIte.hasNext()){
						Disk disk = (Disk)diskIte.next();
						// Disks with slot number 0 are left out of both disk views.
						if(disk.getSlotNumberPerRawData() == 0) continue;

						// The unassigned view keeps only drives whose status is 3 or 9.
						if(row == 3 && (disk.getDriveStatus() != 3 &&
										disk.getDriveStatus() != 9)) continue;

						vec = new Vector();
						vec.addElement(deviceInfo.ip);
						vec.addElement(String.valueOf((disk.getSlotNumberPerRawData() == 0)?0:disk.getSlotNumberPerRawData()));
						// Builds "channel(alt), scsi". The alternate channel is omitted when it is
						// -1 or 0, so channel 2, alt 3, ID 5 gives "2(3), 5" and alt 0 gives "2,
						// 5". DiskColorRenderer parses this same format back.
						vec.addElement(String.valueOf(disk.getPhysicalChannelNumber()) +
										((disk.getAltPhyChannelNum() == -1 || disk.getAltPhyChannelNum() == 0)?"":("("+String.valueOf(disk.getAltPhyChannelNum())+")")) +
										", "+
										String.valueOf(disk.getScsiID()));
						// Size 0 shows as blank. Otherwise 256 is added unless the reserved-space
						// size is 1 or negative, so size 1000 with reserved 0 shows 1256 and with
						// reserved 1 shows 1000.
						vec.addElement((disk.getDiskSize() == 0)?"":String.valueOf(disk.getDiskSize() + ((disk.getReservedSpaceSize()<=1 && disk.getReservedSpaceSize()!=0 )?0:256)));
						// Speed is blank for status 0x3f, or for status 255 with drive state 0; in
						// every other case RaidToolLib formats it.
						vec.addElement(disk.getDriveStatus() == 0x3f ? "":(disk.getDriveStatus() == 255 && disk.getDriveState() == 0)?"":RaidToolLib.getSpeedString(deviceInfo, disk));
						vec.addElement(disk.getLogicalDriveIdString());
						vec.addElement(RaidToolLib.getDriveStatus(deviceInfo, disk));
						// Model is blank for status 0x3f.
						vec.addElement(disk.getDriveStatus() == 0x3f?"":disk.getVendor());
						varData.addElement(vec);
					}
					break;
				}
			}else if(table == 2) {
				Vector vec;
				switch(this.row){
				case 0: //LV
					// DS models list pools (SAS) as LVs. Other models list LogicalVolume objects.
					// Either kind of device with an empty list adds no rows.
					if(deviceInfo.isDSModel()) {
						if(deviceInfo.getPools() == null || deviceInfo.getPools().size() == 0)
							continue;
						ArrayList pools = deviceInfo.getPools();
						Iterator pools_ite = pools.iterator();
						while(pools_ite.hasNext()) {
							SAS objSas = (SAS)pools_ite.next();
							vec = new Vector();
							vec.addElement(deviceInfo.ip); //Device
							vec.addElement(objSas.getSASIdString());//LV ID
							vec.addElement(String.valueOf(objSas.getPoolSize())); //Size
							vec.addElement(objSas.getStatusString());
							varData.addElement(vec);
						}
					} else {
						if(deviceInfo.getLVs() == null || deviceInfo.getLVs().size() == 0)
							continue;
						ArrayList LVs = deviceInfo.getLVs();
						Iterator LV_ite = LVs.iterator();
						while(LV_ite.hasNext()) {
							LogicalVolume lv = (LogicalVolume)LV_ite.next();
							vec = new Vector();
							vec.addElement(deviceInfo.ip); //Device
							vec.addElement(lv.getIdString());//LV ID
							vec.addElement(String.valueOf(lv.getSize())); //LV Size
							vec.addElement(RaidToolLib.getLdStatus(deviceInfo, lv));//Status
							varData.addElement(vec);
						}
					}
					break;
				case 1: //LD
					// Devices with no logical drives add nothing.
					if(deviceInfo.getLDs() == null || deviceInfo.getLDs().size() == 0)
						continue;
					ArrayList LDs = deviceInfo.getLDs();
					Iterator LD_ite = LDs.iterator();
					while(LD_ite.hasNext()){
						LogicalDrive ld = (LogicalDrive)LD_ite.next();
						vec = new Vector();
						vec.addElement(deviceInfo.ip);//Device
						vec.addElement(RaidToolLib.getLdLvIndex(deviceInfo, ld));//LD index
						vec.addElement(ld.getIdString());//LD Id
						vec.addElement(RaidToolLib.getRaidLevelString(ld.getRaidLevel()));//Raid Level
						vec.addElement(String.valueOf(ld.getLogicalDriveSize()));//Size
						// Stripe is shown as 2 to the power of (stripe index - 10), so index 16
						// gives 1 << 6 = 64 and index 10 gives 1.
						vec.addElement(String.valueOf(1 << (ld.getStripeIndex() - 10)));//Stripe
						vec.addElement(RaidToolLib.getLdStatus(deviceInfo, ld));//Status
						vec.addElement(ld.getLogicalDriveName());//Name
						varData.addElement(vec);
					}
					break;
				case 2: //Total Partition Information
				case 3: //Unused Partition Information
					// DS models list virtual volumes (BAT) with their pool; other models list the
					// partition tables of every LD and then every LV.
					if(deviceInfo.isDSModel()) {
						ArrayList virVols = deviceInfo.getVirVols();
						Iterator volsIter = virVols.iterator();
						while(volsIter.hasNext()) {
							BAT virVol = (BAT)volsIter.next();
							// The unused view drops virtual volumes that are mapped.
							if(row == 3 && deviceInfo.isVirVolMapped(virVol.getBATUid()))
									continue;
							SAS pool = deviceInfo.getPoolByPoolId(virVol.getSASUid());

							vec = new Vector();
							// When the volume's pool is not found the ID column is left blank; the
							// rest of the row is built the same way.
							if(pool != null){
								vec.addElement(deviceInfo.ip);
								vec.addElement("LV"); //set this term fix to LV
								// The Index column stays empty for DS virtual volumes.
								vec.addElement("");
								vec.addElement(pool.getSASIdString());
								vec.addElement(virVol.getBATIdString());
								vec.addElement(deviceInfo.getVirVolTotalSizeMB(virVol.getBATUid()) + "MB");
								vec.addElement(deviceInfo.isVirVolMapped(virVol.getBATUid())?"Yes":"No");
								varData.addElement(vec);
							} else {
								vec.addElement(deviceInfo.ip);
								vec.addElement("LV"); //set this term fix to LV
								vec.addElement("");
								vec.addElement("");
								vec.addElement(virVol.getBATIdString());
								vec.addElement(deviceInfo.getVirVolTotalSizeMB(virVol.getBATUid()) + "MB");
								vec.addElement(deviceInfo.isVirVolMapped(virVol.getBATUid())?"Yes":"No");
								varData.addElement(vec);
							}

						}
					}else {
						LDs = deviceInfo.getLDs();
						LD_ite = LDs.iterator();
						while(LD_ite.hasNext()){ //LD
							LogicalDrive ld = (LogicalDrive)LD_ite.next();
							if(ld.partitionData != null) { //LT Data
								// Each partitionData entry becomes one row. Its Partition Index is
								// its position jj, and its size is column 1 of the entry followed
								// by "MB".
								for(int jj = 0; jj < ld.partitionData.length; jj++){
									// The unused view keeps only entries whose column 3 has none
									// of the bits 0x70 set, so 0x0F is kept and 0x10 is dropped.
									if(row == 3 && (ld.partitionData[jj][3] & 0x70L) > 0)//only unused partitions
										continue;
									vec = new Vector();
									vec.addElement(deviceInfo.ip);
									vec.addElement("LD"); //set this term fix to LD
									vec.addElement(RaidToolLib.getLdLvIndex(deviceInfo, ld));
									vec.addElement(ld.getIdString());
									vec.addElement(String.valueOf(jj));
									vec.addElement(String.valueOf(ld.partitionData[jj][1])+"MB");
									vec.addElement(RaidToolLib.isLdLvMapped(deviceInfo, ld.getId(), jj)?"Yes":"No");
									varData.addElement(vec);
								}
							}
						}

						// LV partitions come after all LD partitions of the same device and are
						// built the same way.
						ArrayList LVs = deviceInfo.getLVs();
						Iterator LV_ite = LVs.iterator();
						while(LV_ite.hasNext()) {
							LogicalVolume lv = (LogicalVolume)LV_ite.next();
							if(lv.partitionData != null) { //LT Data
								for(int jj = 0; jj < lv.partitionData.length; jj++){
									if(row == 3 && (lv.partitionData[jj][3] & 0x70L) > 0)//only unused partitions
										continue;
									vec = new Vector();
									vec.addElement(deviceInfo.ip);
									vec.addElement("LV"); //set this term fix to LV
									vec.addElement(RaidToolLib.getLdLvIndex(deviceInfo, lv));
									vec.addElement(lv.getIdString());
									vec.addElement(String.valueOf(jj));
									vec.addElement(String.valueOf(lv.partitionData[jj][1])+"MB");
									vec.addElement(RaidToolLib.isLdLvMapped(deviceInfo, lv.getId(), jj)?"Yes":"No");
									varData.addElement(vec);
								}
							}
						}
					}
					break;
				case 4: //LUN //filter
					// A device with neither LUNs nor filters adds no rows. Plain LUN rows are
					// listed first, then filter rows.
					if((deviceInfo.getLuns() != null || deviceInfo.getFilters() != null) &&
							(deviceInfo.getLuns().size() + deviceInfo.getFilters().size() != 0)) {
						ArrayList lunlist = deviceInfo.getLuns();
						ArrayList filterlist = deviceInfo.getFilters();
						Iterator luniterator = lunlist.iterator();
						while(luniterator.hasNext()) {
							lunObject objLun = (lunObject)luniterator.next();
							vec = new Vector();
							vec.addElement(deviceInfo.ip);
							vec.addElement(String.valueOf(objLun.getChannelNum()));//Ch
							vec.addElement(String.valueOf(objLun.getScsiID()));//Target
							vec.addElement(String.valueOf(objLun.getLunNum()));//LUN
							vec.addElement(RaidToolLib.isLDId(deviceInfo, objLun.getLogicalVolumeId())?"LD":"LV");//LD/LV
							// A result of -1 shows as N/A; otherwise the same call is made again
							// to get the text.
							vec.addElement((RaidToolLib.getLunVolumeIndex(deviceInfo, objLun)) == -1 ? "N/A" : String.valueOf(RaidToolLib.getLunVolumeIndex(deviceInfo,objLun)));//Index
							vec.addElement(objLun.getLogicalVolumeString());//Lun ID
							vec.addElement(String.valueOf(objLun.getPartitionNo()));//Partition
							// Plain LUN rows leave Snapshot Volume and Filter/Host ID as single
							// spaces.
							vec.addElement(" ");//Snapshot Volume
							vec.addElement(" ");//Filter/Host Id
							varData.addElement(vec);
						}

						Iterator filteriterator = filterlist.iterator();
						while(filteriterator.hasNext()){
							filterObject objFilter = (filterObject)filteriterator.next();
							vec = new Vector();
							vec.addElement(deviceInfo.ip);
							vec.addElement(String.valueOf(objFilter.getChannelNum()));//Ch
							vec.addElement(String.valueOf(objFilter.getScsiID()));//Target
							// An actual LUN above 0 takes precedence, so actual LUN 0 with LUN
							// number 2 shows 2.
							vec.addElement(String.valueOf((objFilter.getActualLun() > 0) ? (objFilter.getActualLun()) : (objFilter.getLunNum())));//LUN
							// DS models resolve the filter's snapshot volume ID to a virtual
							// volume and its pool. Other models split filters into snapshot
							// allocations and LUN-style rows.
							if(deviceInfo.isDSModel()) {
								String strTmp = "0000000000000000";
								String hostid = objFilter.getHostId().toUpperCase();
								String hostidtemp = (strTmp + hostid).substring(hostid.length());
								String idmask = objFilter.getIdMask().toUpperCase();
								String idmasktemp = (strTmp + idmask).substring(idmask.length());

								int iz = 0;
								// iz becomes 1 only when both the host ID and the ID mask equal
								// strTmp; in that case the Filter/Host ID column is left blank
								// instead of showing the upper-cased host ID.
								if((objFilter.getHostId()).equals(strTmp) && (objFilter.getIdMask()).equals(strTmp)) iz = 1;
								long volId = objFilter.getSnapshotLVolId();
								BAT volInfo = deviceInfo.getVirVolByVolId(volId);
								// A known volume fills the LD/LV, pool and volume columns. An
								// unknown one leaves them blank and shows the raw ID in decimal
								// under Snapshot Volume.
								if(volInfo != null) {
									SAS poolInfo = deviceInfo.getPoolByPoolId(volInfo.getSASUid());
									vec.addElement("LV");
									vec.addElement(" ");//index
									if(poolInfo != null){
										vec.addElement(poolInfo.getSASIdString());//poolid
									}else{
										vec.addElement(" ");//poolid
									}
									vec.addElement(volInfo.getBATIdString());//volid
									vec.addElement(" ");//Snapshot Volume
								} else {
									vec.addElement(" ");//Ld/ LV
									vec.addElement(" ");//index
									vec.addElement(" ");//poolid
									vec.addElement(" ");//volId
									vec.addElement(String.valueOf(volId).toUpperCase());//Snapshot Volume
								}
								if (iz == 0) {
									vec.addElement(objFilter.getHostId().toUpperCase());
								} else {
									vec.addElement(" ");
								}
							} else {
								// Snapshot allocations show the snapshot volume ID in upper-case
								// hex, so 255 shows as FF, and leave the LUN columns blank.
								if(RaidToolLib.isSnapshotAlloc(deviceInfo, objFilter)) { //Snapshot
									vec.addElement(" ");//LD/LV
									vec.addElement(" ");//index
									vec.addElement(" ");//Lun ID
									vec.addElement(" ");//Partition
									vec.addElement(Long.toHexString(objFilter.getSnapshotLVolId()).toUpperCase());//Snapshot Volume
									vec.addElement(RaidToolLib.getFilterString(deviceInfo, objFilter));//Filter/Host Id
								} else { //Lun
									vec.addElement(RaidToolLib.isLDId(deviceInfo, objFilter.getLogicalVolumeId())?"LD":"LV");//Ld/ LV
									vec.addElement((RaidToolLib.getLunVolumeIndex(deviceInfo, objFilter)) == -1 ? "N/A" : String.valueOf(RaidToolLib.getLunVolumeIndex(deviceInfo,objFilter)));//index
									vec.addElement(objFilter.getLogicalVolumeString());//Lun ID
									vec.addElement(String.valueOf(objFilter.getPartitionNo()));//Partition
									vec.addElement(" ");//Snapshot Volume
									vec.addElement(RaidToolLib.getFilterString(deviceInfo, objFilter));//Host/Filter Id
								}
							}
							// Every filter branch adds ten values, matching the ten LUN headers.
							varData.addElement(vec);
						}

					}
					break;
				}

			}
		}
		// Replaces the model's empty initial data with the collected rows and headers.
		jTabModelDevList.setDataVector(varData, column);
    }


    /**
     * Sets the title and refills column for the current codes. The header choices match initValue,
     * except for the partition titles and the last LUN header, which uses the
     * detailPanel_LUN_Filter text key.
     */
    public void setText() {
		column.clear();
        if(table == 1) 	{ //components
            switch(row){
			case 0:
				setTitle(parent.loadCustomTextMsg("detailPanel_CtlrInformation"));  //"Controller Information"
				column.add(parent.loadCustomTextMsg("detailPanel_Device")); //"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_Ctlr")); //"Ctlr"
				break;
			case 1:
				setTitle(parent.loadCustomTextMsg("detailPanel_JbodInformation")); //"JBOD Information"
				column.add(parent.loadCustomTextMsg("detailPanel_Device")); //"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_JBOD")); //"JBOD"
				column.add(parent.loadCustomTextMsg("detailPanel_JBOD_Model")); //"Model"
				break;
			case 2:
			case 3://unassign
				setTitle(parent.loadCustomTextMsg("detailPanel_DiskInformation"));//"Disk Information"

				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_Disk_Slot"));//"Slot"
				column.add(parent.loadCustomTextMsg("detailPanel_Disk_CHScsiId"));//"Channel, SCSI ID"
				column.add(parent.loadCustomTextMsg("detailPanel_Disk_Size"));//"Size(MB)"
				column.add(parent.loadCustomTextMsg("detailPanel_Disk_Speed"));//"Speed(MB/S)"
				column.add(parent.loadCustomTextMsg("detailPanel_Disk_LD"));//"LD"
				column.add(parent.loadCustomTextMsg("detailPanel_Disk_Status"));//"Status"
				column.add(parent.loadCustomTextMsg("detailPanel_Disk_Model"));//"Model"
				break;
            }
        } else if(table == 2) { //LD / LV
            switch(row){
			case 0://LV
				setTitle(parent.loadCustomTextMsg("detailPanel_LVInformation")); //"LV Information"

				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_LV_ID"));//"LV ID"
				column.add(parent.loadCustomTextMsg("detailPanel_LV_Size"));//"LV Size(MB)"
				column.add(parent.loadCustomTextMsg("detailPanel_LV_Status"));//"Status"
				break;
            case 1://LD
				setTitle(parent.loadCustomTextMsg("detailPanel_LDInformation")); //"LD Information"
				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Index"));//"Index"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_ID"));//"ID"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_RaidLevel"));//"Raid Level"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Size"));//"Size"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Stripe"));//"Stripe"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Status"));//"Status"
				column.add(parent.loadCustomTextMsg("detailPanel_LD_Name"));//"Name"
				break;
			case 2://Total partition Information
			case 3://Unused Partition Information
				// Row 2 gets the total-partition title and row 3 the unused-partition title.
				if(row == 2)
					setTitle(parent.loadCustomTextMsg("detailPanel_TotalPartitionInformation"));
				else
					setTitle(parent.loadCustomTextMsg("detailPanel_UnusedPartitionInformation"));
				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_LdLv"));//"LD/LV"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_Index"));//"Index"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_ID"));//"ID"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_PartIdx"));//"Partition Index"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_Size"));//"Partition Size"
				column.add(parent.loadCustomTextMsg("detailPanel_Part_Mapped"));//"Mapped"
				break;
			case 4://LUN
				setTitle(parent.loadCustomTextMsg("detailPanel_LUNInformation")); //"Lun Information"
				column.add(parent.loadCustomTextMsg("detailPanel_Device"));//"Device"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Ch"));//"Ch"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Target"));//"Target"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Lun"));//"Lun"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_LDLV"));//"Ld/Lv"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Index"));//"Index"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_ID"));//"ID"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Part"));//"Partition"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_SnapshotVol"));//"Snapshot Volume"
				column.add(parent.loadCustomTextMsg("detailPanel_LUN_Filter"));//"Filter"
				break;
            }
        }
    }

    /** Initializes the GUI. */
    private void initGUI() {
        // Exceptions here are printed and swallowed, so the constructor still goes on to setText
        // if building the window fails.
        try {
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);

            jPanelContent = new JPanel();
            BorderLayout jPanelLayout = new BorderLayout();
            jPanelContent.setLayout(jPanelLayout);

            BorderLayout scrollPaneLayout = new BorderLayout();
			jScrollPane1 = new JScrollPane();

            jTable1.setRequestFocusEnabled(true);
            // Resizing a column adjusts only the columns to its right; whole rows can be selected
            // but single cells cannot.
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            jTable1.setCellSelectionEnabled(false);
            jTable1.setRowSelectionAllowed(true);

            jScrollPane1.setViewportView(jTable1);
            // Header cells are drawn with the sort renderer, and presses on them sort the model
            // through HeaderListener.
            jTable1.getTableHeader().setDefaultRenderer(renderer);
            jTable1.getTableHeader().addMouseListener(new HeaderListener(jTable1.getTableHeader(), renderer));
			// Only the all-disk view (table 1, row 2) gets status coloring; the unassigned view
			// does not.
			if(table == 1 && this.row == 2)
				jTable1.getColumnModel().getColumn(TABLE_COL_DISK_STATUS).setCellRenderer(diskRenderer);

			jScrollPane1.setBackground(IftUiInit.contentBackgroundColor);
            jPanelContent.add(jScrollPane1, BorderLayout.CENTER);

			jButtonClose = new IftButton();
			jButtonClose.setText(parent.loadCustomTextMsg("detailPanel_Close_Button")); //"Close"
			jButtonClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					butCancel_actionPerformed(evt);
				}
			});

			initIftPopWindow(jPanelContent, new IftButton[]{jButtonClose});

            // Fixed preferred size of 710 by 364 pixels; pack sizes the dialog to it, and a null
            // reference component centers the dialog on the screen.
            setPreferredSize(new Dimension(710, 364));
            pack();
            setLocationRelativeTo(null);
			setVisible(true);
			setModal(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Close button handler; it only disposes the dialog.
     */
    void butCancel_actionPerformed(ActionEvent e) {
		this.dispose();
    }

	/**
	 * Colors a disk Status cell red or black. It parses the row's Device, Slot and Channel/SCSI ID
	 * cells and looks for the matching disk in objList. Because it reads through table.getValueAt,
	 * it uses the row as currently displayed after sorting.
	 */
	class DiskColorRenderer extends IftTableCellRenderer {
		public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			boolean boolRedColor = false;

			String ip = (String)table.getValueAt(row, 0).toString();
			String chId = (String)table.getValueAt(row, 2).toString();
			// For "2(3), 5" the split on the comma gives "2(3)" and " 5", so the channel is 2 (the
			// part before "(") and the SCSI ID is 5 once spaces are removed.
			String[] chIds = chId.split("[,]");

			int channel = Integer.valueOf(chIds[0].split("[(]")[0]);
			int scsi = Integer.valueOf(chIds[1].replaceAll(" ", ""));
			int mapId =  Integer.valueOf(table.getValueAt(row, 1).toString());

			Iterator ite = Collections.synchronizedList(objList).iterator();
			while(ite.hasNext()){
				DeviceInfo deviceInfo = (DeviceInfo)ite.next();
				if(deviceInfo.ip == ip) {
					ArrayList diskList = deviceInfo.getDisks();
					Iterator ite2 = Collections.synchronizedList(diskList).iterator();
					while(ite2.hasNext()) {
						Disk disk = (Disk)ite2.next();
						// Only disks with the same channel and SCSI ID are checked; any such disk
						// can set the flag, and none clears it.
						if(disk.getPhysicalChannelNumber() != channel || disk.getScsiID() != scsi) continue;
						int slotState = disk.getDriveStatus();
						int slotState_ext = disk.getDriveState();
						// Status 128 through 142 leaves the color unchanged; any other status of
						// 64 or more, or status 63, 9 or 3, turns the text red.
						if(slotState >= 128 && slotState <= 142) {
							continue;
						}else if(slotState >= 64) {
							boolRedColor = true;
							continue;
						}else if(slotState == 63) {
							boolRedColor = true;
							continue;
						}else if(slotState == 9) {
							boolRedColor = true;
							continue;
						}else if((slotState == 3) 	) {
							if(disk.getLogicalDriveID() == 0) {
								boolRedColor = true;
							} else {
								boolRedColor = true;
							}
							continue;
						}
					}
				}
			}

			// Red takes precedence over selection; otherwise selected and unselected cells are
			// both black.
			if(boolRedColor) {
				setForeground(java.awt.Color.RED);
			}else if (isSelected) {
				setForeground(java.awt.Color.BLACK);
			} else
				setForeground(java.awt.Color.BLACK);

			setToolTipText(""); //if had old tooltip, delete it.
			return this;
		}
	}

	/**
	 * SortableTableModel whose constructor installs the initial data and header vectors.
	 */
	class DeviceTableModel extends SortableTableModel {
		public DeviceTableModel(Vector vector, Vector vector2){
			setDataVector(vector, vector2);
		}
	}


	/**
	 * Sorts the model when a header is pressed, and keeps the pressed and selected column in the
	 * shared renderer so the header draws them.
	 */
	class HeaderListener extends MouseAdapter {
		JTableHeader header; SortButtonRenderer renderer;
		HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
			this.header   = header;
			this.renderer = renderer;
		}
		public void mousePressed(MouseEvent e) {
			int col = header.columnAtPoint(e.getPoint());
			// The renderer is keyed by view column and the sort by model column, so the clicked
			// column is sorted even after the columns are reordered.
			int sortCol = header.getTable().convertColumnIndexToModel(col);
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();
			// Any edit in progress is stopped before the rows are reordered.
			if (header.getTable().isEditing()) {
			header.getTable().getCellEditor().stopCellEditing();
			}
			boolean isAscent;
			// Renderer state 1 means ascending; any other state sorts descending.
			if (1 == renderer.getState(col)) {
				isAscent = true;
			} else {
				isAscent = false;
			}
			((SortableTableModel)header.getTable().getModel())
			.sortByColumn(sortCol, isAscent);
		}
		/**
		 * Releasing the mouse clears the pressed look but keeps the selected column and the
		 * current sort.
		 */
		public void mouseReleased(MouseEvent e) {
			int col = header.columnAtPoint(e.getPoint());
			renderer.setPressedColumn(-1);
			header.repaint();
		}
	}
}
