package syroRex;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import autoraidclass.dataService.SASMediaExtent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import syroRex.data.AgentInfo;
import syroRex.data.BAT;
import syroRex.data.DeviceInfo;
import syroRex.data.GroupInfo;
import syroRex.data.SAS;

import org.apache.log4j.Logger;

/**
 * Main window for the virtual view. Most lookups here walk the navigation tree from its root and
 * match devices, logical drives, pools (SAS) and virtual volumes (BAT) by numeric id, so results
 * depend on tree order.
 */
public class Frame1
	extends JFrame
	implements Runnable, SetTextCall{
	
  public static Logger log = Logger.getLogger("jnpc_c_log");

  String rootAgentIp = null; //根ip

  SummaryPanel m_summaryPanel = null;

  /**
   * Keyed by agent IP, holding ServerManager values; a management server that drops its link is
   * removed, so lookups must allow a missing entry.
   */
  public HashMap m_svrManagers = new HashMap();
  
  JMenuItem jMenuDataProtectWizard = new JMenuItem();
  
  JPopupMenu vPopupNavMenu = new JPopupMenu();
  JMenuItem vMenuSANWatch = new JMenuItem();
  JMenuItem vMenuEonPath = new JMenuItem();
  JMenuItem vMenuLicenseInfo = new JMenuItem();
  

  JMenuItem jMenuFileSANWatch = new JMenuItem();
  JMenuItem jMenuFileEonPath = new JMenuItem();
  JMenuItem jMenuFileDBFlushAgent = new JMenuItem();
  JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
  
  JMenuItem jMenuHelpLicenseInfo = new JMenuItem();
  
  JButton jButtonSANWatch = new JButton();
  JButton jButtonEonpath = new JButton();
  JButton jButtonDBFlushAgent = new JButton();
  
  JButton butDataProtectWizard = new JButton();

  JPanel jPanelView = new JPanel();

  DefaultMutableTreeNode top;
  private JTree treeVirVol = null;
  DefaultTreeModel treeVirVolMod = null;
  VirtualVolumeTreeCollator treeVirVolCollator= new VirtualVolumeTreeCollator(); //新视图模型
  
  PoolPanel panPool = null;
  VirtualVolumePanel panVirVol = null;
  VirtualViewSumPanel panVirSum = null;

  //根据设备ID，在所有的设备中查找出对应的inband信息
  public DeviceInfo getInBandDeviceInfo( DeviceInfo info) {
    
    // Returns the first in-band entry with the same deviceID in the root agent's active controller
    // list. It returns null for null input, a missing root manager or no in-band match. Only
    // deviceID is compared, so an out-of-band device resolves to its in-band twin.
    if( info == null ) { 
      return null;
    }
    
    DeviceInfo rdi = null;
    
    List inBandDevices = null;
    
    int deviceID = info.deviceID;
    
    ServerManager manager = null;
    
    manager = (ServerManager)m_svrManagers.get( rootAgentIp );
    
    if (manager == null)  //尝试管理服务器已经断链而将其去掉的情况
		   return rdi;
    
    inBandDevices = manager.getAllActivedCtlrObj( top );
    
    for( int i = 0; i < inBandDevices.size(); i++) {
      
      DeviceInfo _info = (DeviceInfo) inBandDevices.get(i);
      
      if ( _info.deviceID == deviceID && _info.inband) {
        
        rdi = _info;
        
        break;
      }
    }
    
    return rdi;
  }
  
  /**
   * Depth-first walk below tn. For each media extent of pool on a device node, every slave that
   * owns a logical drive with the extent's LD id is appended to devices. A slave is skipped when
   * contains() finds it or an entry already has the same getDeviceUID(). The passed list is
   * mutated and also returned.
   */
  public ArrayList<DeviceInfo> getSlaveDevicesByPool(DefaultMutableTreeNode tn, SAS pool, ArrayList<DeviceInfo> slaves, ArrayList<DeviceInfo> devices) {
	  
	  if ( tn.getUserObject() instanceof DeviceInfo) {
		  
		  DeviceInfo info = (DeviceInfo) tn.getUserObject();
		  
		  List mes = info.getMEs();
		  
		  for( int k = 0; k< mes.size(); k++) {
			  
			  SASMediaExtent me = (SASMediaExtent) mes.get(k);
			  
			  if (me.getSASUid() == pool.getSASUid()) {
				 
				  int id = me.getLdLvId();
				  
					for ( int y=0; y < slaves.size(); y++) {
						
						DeviceInfo __info = (DeviceInfo) slaves.get(y);
						
						LogicalDrive ld = __info.getLdById(id);

						if ( ld != null ) {
							
							if ( !devices.contains(__info)) {
								
								ArrayList _devices = new ArrayList(devices);
								
								boolean isDeviceExists = false;
								
								for( int l = 0; l < _devices.size(); l++) {
									
									DeviceInfo _info = (DeviceInfo) _devices.get(l);
									
									if (__info.getDeviceUID() == _info.getDeviceUID()) {
									
										isDeviceExists = true;
										
										break;
									}
								}
								
								if (!isDeviceExists) {
									
									devices.add(__info);									
								}
							}
						}
					}										
			  }
		  }
	  } 
	  
	  if ( !tn.isLeaf() ) {
		  
		for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
	     	getSlaveDevicesByPool ( (DefaultMutableTreeNode) tn.getChildAt(i), pool, slaves, devices );
	    }
	  }
	  
	  return devices;	  
  }
  
  /**
   * Logical drives backing pool, one per logical drive id. If several devices report the same id,
   * the first device in tree order supplies the object. The result is empty when no device has an
   * extent in the pool.
   */
  public ArrayList<LogicalDrive> getLdsByPool( SAS pool ) {

	ArrayList<LogicalDrive> lds = new ArrayList<LogicalDrive>();
	  
    ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    
    DeviceInfo info;
    
    // The fresh list only seeds the walk, which fills and returns it.
    devices = getAllDeviceInfos( (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot(), devices); 
    
    ArrayList mes = new ArrayList();
    
    for ( int i = 0 ; i < devices.size(); i++) {
        	
    	mes.addAll(( (DeviceInfo) devices.get(i)).getMEsBySASId(pool.getSASUid()));
    	
    }
 
    for ( int j = 0; j < mes.size(); j++) {
    	
    	int ldLvId = ((SASMediaExtent) mes.get(j)).getLdLvId();
    	
    	for( int l = 0; l < devices.size(); l++) {
        	
    		info = (DeviceInfo) devices.get(l);
    		
    		ArrayList _lds = new ArrayList(info.getLDs());
    		    		
			for (int n = 0; n < _lds.size(); n++) {
			
				LogicalDrive ld = (LogicalDrive) _lds.get(n);
																				
				if (ld.getLogicalDriveID() == ldLvId ) {
						
					// contains() uses equality; the loop below also rejects a different object
					// with the same id, so ids stay unique.
					if (!lds.contains(ld) ){
						
						/** no logical drive with this id collected yet **/
						boolean exists = false;
						
	                    for( LogicalDrive ldc : lds) {
	                                                            	
	                    	if (ldc.getLogicalDriveID() == ldLvId ) {
	                    		
	                    		exists = true;
	                    		
	                    		break;
	                    	}
	                    }
	                    
	                    if (!exists) {
							
							lds.add(ld);
	                    }
					}
				}			
			}
		}	
    }
    
    return lds;
  }
  
  /**
   * Matching is by logical drive id only, so the first device in tree order with any drive of that
   * id wins; null when none has it.
   */
  public DeviceInfo getDeviceInfoByLD( LogicalDrive ld) {
	  
	  DeviceInfo rdi = null;
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getAllDeviceInfos( tn, new ArrayList<DeviceInfo>());
	  
	  for( DeviceInfo info : devices ) {
		  
		  for ( LogicalDrive _ld : (ArrayList<LogicalDrive>) info.getLDs() ) {
			  
			  if ( _ld.getLogicalDriveID() == ld.getLogicalDriveID()) {
				  
				  rdi = info;
				  
				  return rdi;
			  }
		  }
	  }
	  
	  return rdi;
  }
  
  /**
   * Disks are gathered per logical drive from the device getDeviceInfoByLD picks. A drive with no
   * owning device adds nothing, and disks are not deduplicated.
   */
  public ArrayList<Disk> getDisksByPool( SAS pool ) {
	  
	  ArrayList<Disk> disks = new ArrayList<Disk>();
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getAllDeviceInfos( tn, new ArrayList<DeviceInfo>());
	  
	  ArrayList<LogicalDrive> lds = getLdsByPool(pool);
	  
	  for ( int i = 0; i < lds.size(); i++) {
		  
		  LogicalDrive ld = (LogicalDrive) lds.get(i);
		  
		  DeviceInfo info = getDeviceInfoByLD(ld);
		  
		  if ( info != null ) {
			  
			  disks.addAll(info.getDisksByLdId(ld.getLogicalDriveID()));
		  }
	  }

	  return disks;
  }
  
  /**
   * Volumes of pool from every device holding the pool, deduplicated with contains(), in device
   * order.
   */
  public ArrayList<BAT> getVirVolsByPool(SAS pool) {
	  
	  ArrayList<BAT> _virVols = new ArrayList<BAT>();
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo> (getDevicesByPool( tn, pool, new ArrayList<DeviceInfo>()));
	  
	  for( DeviceInfo info: devices ) {
		  
		  List<BAT> virVols = info.getVirVols();    		    		
		  
		  for( BAT bat: virVols ) {
			  
			  if (bat.getSASUid() == pool.getSASUid()) {
				  
                  if (!_virVols.contains(bat)) {
					  
                	  _virVols.add(bat);
                  }
			  }
		  }
	  }
	  
	  return _virVols;
  }
  
  /**
   * The first device in the list that knows the pool supplies the size in MB; later devices are
   * not consulted, and 0 means none knew it. The volume getters below follow the same first-match
   * rule.
   */
  public int getPoolTotalSize( SAS pool, ArrayList devices ) {
	  
	  int TotalSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getPoolByPoolId(pool.getSASUid()) != null ) {
			  
			  TotalSize = (int) info.getPoolTotalSizeMB(pool.getSASUid());
			  
			  break;
		  }
	  }
	  
	  return TotalSize;
  }
  
  public int getPoolAvailableSize( SAS pool, ArrayList devices ) {
	  
	  int AvailSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getPoolByPoolId(pool.getSASUid()) != null ) {
			  
			  AvailSize = (int) info.getPoolAvailableSizeMB(pool.getSASUid());
			  
			  break;
		  }
	  }
	  
	  return AvailSize;
  }
  
  /**
   * Empty string when no device in the list holds the volume.
   */
  public String getVirVolName( BAT vir, ArrayList devices ) {
	  
	  String name = "";
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  name = info.getVirtualVolumeName(vir);
			  
			  break;
		  }
	  }
	  
	  return name;
  }
  
  public String getVirVolDesc( BAT vir, ArrayList devices ) {
	  
      String desc = "";
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  desc = info.getVirtualVolumeDescription(vir);
			  
			  break;
		  }
	  }
	  
	  return desc;
  }

  public int getVirVolTotalSize( BAT vir, ArrayList devices ) {
	  
	  int totalSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  totalSize = (int) info.getVirVolTotalSizeMB(vir.getBATUid());
			  
			  break;
		  }
	  }
	  
	  return totalSize;
  }
  
  public int getVirVolUsedSize( BAT vir, ArrayList devices ) {
	  
	  int usedSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  usedSize = (int) info.getVirVolUsedSizeMB(vir.getBATUid());
			  
			  break;
		  }
	  }
	  
	  return usedSize;
  }
  
  public int getVirVolAllocateSize( BAT vir, ArrayList devices ) {
	  
	  int allocateSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  allocateSize = (int) info.getVirVolAllocateSizeMB(vir.getBATUid());
			  
			  break;
		  }
	  }
	  
	  return allocateSize;
  }
  
  /**
   * Slots are 0 info, 1 warning, 2 critical, 3 old events, summed over the pool's devices. Two
   * devices with 2 and 3 warnings give evtCoun[1] = 5.
   */
  public int[] getEvtCntByPool( SAS pool ) {
	  
      int[] evtCoun = new int[4];
      
      DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
      
      ArrayList devices = getDevicesByPool( tn, pool, new ArrayList<DeviceInfo>() );
      
      for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
    	  
    	  DeviceInfo info = (DeviceInfo) devIter.next();
    	  
    	  evtCoun[0] += info.evt_info_count; 
    	  
    	  evtCoun[1] += info.evt_warn_count; 
    	  
    	  evtCoun[2] += info.evt_critical_count; 
    	  
    	  evtCoun[3] += info.evt_old_count; 
      }
	  
	  return evtCoun;
  }
  
  /**
   * Appends each device under tn whose volume list has virVol by equals(). Duplicates are skipped
   * by identity or by equal device UID; devices is mutated and returned.
   */
  public ArrayList<DeviceInfo> getDevicesByVirVol( DefaultMutableTreeNode tn, BAT virVol, ArrayList<DeviceInfo> devices ) {
	  
	  if ( tn.getUserObject() instanceof DeviceInfo ) {
		  
		  DeviceInfo info = (DeviceInfo) tn.getUserObject();
		  
		  if ( !devices.contains(info) ) {
			  
			  List<BAT> virVols = info.getVirVols();    		    		
			  
			  for( BAT bat : virVols ) {
				  
				  if (virVol.equals(bat)) {
					  
					  if ( !devices.contains(info) ) {
						  
						  ArrayList _devices = new ArrayList(devices);
						  
						  boolean isDeviceExists = false;
						  
						  for( int l = 0; l < _devices.size(); l++) {
							  
							  DeviceInfo _info = (DeviceInfo) _devices.get(l);
							  
							  if (info.getDeviceUID() == _info.getDeviceUID()) {
							  
								  isDeviceExists = true;
								  
								  break;
							  }
						  }
						  
						  if (!isDeviceExists) {
							
							  devices.add(info);								  
						  }
						  
					  }
				  }
			  }
		  }
	  }
	  
	  if ( !tn.isLeaf() ) {
		  
	      for ( int i = 0; i < tn.getChildCount(); i++) {  
		      
           	getDevicesByVirVol ( (DefaultMutableTreeNode) tn.getChildAt(i), virVol, devices );
		  }
      }
	  
	  return devices;
  }
  
  public ArrayList<SAS> getPoolsTotalHandled(DefaultMutableTreeNode tn, ArrayList<SAS> handledPools ) {
	  
	  if ( tn.getUserObject() instanceof DeviceInfo ) {
      
		  DeviceInfo deviceInfo = (DeviceInfo) tn.getUserObject();

	      // A disconnected device contributes no pools.
	      if(deviceInfo.status != DeviceInfo.STATUS_DISCONNECT) {
	    	  
	    	  List<SAS> pools = deviceInfo.getPools();
	    	  
	    	  for( SAS pool: pools ) {
	    		  
	    		  if ( !handledPools.contains(pool) ) {
	    			  
	    			  if (!handledPools.contains( pool )) {
							
					     handledPools.add(pool);					     
	    			     }
	    			  }
	    	  }
	      }
	  }
	  
	  if ( !tn.isLeaf() ) {
  
        for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
       	 getPoolsTotalHandled ( (DefaultMutableTreeNode) tn.getChildAt(i), handledPools );
        }
	  }
	  
	  return handledPools;
  }
  
  /**
   * Collects SAS user objects anywhere under tn, in tree order, without duplicates.
   */
  public ArrayList<SAS> getPoolsByRootNode(DefaultMutableTreeNode tn, ArrayList<SAS> handledPools ) {
	  
	  if ( tn.getUserObject() instanceof SAS ) {
      
		  SAS deviceInfo = (SAS) tn.getUserObject();
		  
	      if(!handledPools.contains(deviceInfo) && !handledPools.contains(deviceInfo) ) {
	    	  
	    	  handledPools.add(deviceInfo);
	      }
	  }
	  
	  if ( !tn.isLeaf() ) {
  
          for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
               getPoolsByRootNode ( (DefaultMutableTreeNode) tn.getChildAt(i), handledPools );
          }
	  }
	  
	  return handledPools;
  }
  
  /**
   * Collects BAT user objects anywhere under tn, in tree order, without duplicates.
   */
  public ArrayList<BAT> getVirtualVolumesByPoolNode(DefaultMutableTreeNode tn, ArrayList<BAT> handledVirVols ) {
	  
	  if ( tn.getUserObject() instanceof BAT ) {
      
		  BAT bat = (BAT) tn.getUserObject();
		  
	      if(!handledVirVols.contains(bat) && !handledVirVols.contains(bat) ) {
	    	  
	    	  handledVirVols.add(bat);
	      }
	  }
	  
	  if ( !tn.isLeaf() ) {
  
         for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
             getVirtualVolumesByPoolNode ( (DefaultMutableTreeNode) tn.getChildAt(i), handledVirVols );
         }
	  }
	  
	  return handledVirVols;
  }
  
  /**
   * Every BAT on any selected path counts, including ancestors of the selected node, so selecting
   * a child of a volume still returns that volume. The first object per getBATIdString key is
   * kept; the map is empty when nothing is selected.
   */
  public HashMap<String, BAT> getCurrentSelectedVirVolObject() {
	  
      HashMap<String, BAT> ret = new HashMap<String, BAT>();
	  
	  TreePath[] paths = treeVirVol.getSelectionPaths();
	 
	  for (int i = 0; paths != null && i < paths.length; i++) {
		  
			TreePath path = paths[i];
			
			
			Object[] nodes = path.getPath();

			for (int k = 0; nodes != null && k < nodes.length; k++) {
					
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[k];
				
				
				Object userObject = node.getUserObject();

	            if (userObject instanceof BAT) {
						  
					BAT virVol = (BAT) node.getUserObject();
	               					   
					//check has already exist in the HashMap before
					if( !ret.containsKey(virVol.getBATIdString())) {
						
						ret.put(virVol.getBATIdString(), virVol);  
						}					   					   					
				}
			}		
		}		
	  
	  return ret;
  }
  
  //判断虚拟卷是否已经完全map了
  public boolean isVirtualVolumeMapped( BAT vir ) {
	  
	  // The first device holding the volume decides; false when no device holds it.
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getDevicesByVirVol( tn, vir, new ArrayList<DeviceInfo>() );
	  
	  for( DeviceInfo info: devices) {
		
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null) {
			  
			  return info.isVirVolMapped(vir.getBATUid());
		  }  
	  }
	  
	  return false;
  }
  
  //依据虚拟卷计算得出告警情况
  public int[] getEvtCntByVirtualVolume( BAT vir  ) {
    
	  // Same four-slot layout as getEvtCntByPool, summed over the devices that list this volume.
	  int[] ret = new int[4];
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getDevicesByVirVol( tn, vir, new ArrayList<DeviceInfo>() );
	  	  
	  Iterator itDev;
	  	  
	  itDev = devices.iterator();
	
	  while( itDev.hasNext() ){
		  
		  DeviceInfo info = (DeviceInfo) itDev.next();
		  
          ret[0] += info.evt_info_count;
		  
		  ret[1] += info.evt_warn_count;
		  
		  ret[2] += info.evt_critical_count;
		  
		  ret[3] += info.evt_old_count;		  
	  }
	  
	  return ret;  
  }
  
  //mouse action
  void vTree_mousePressed(MouseEvent e, JTree myTree) {

	  DefaultMutableTreeNode node = null;

	  // null when the press is not on any row.
	  TreePath selectPath = myTree.getPathForLocation(e.getX(), e.getY());

	  if (selectPath == null) {

		  return; //has no selection nothing to do 
	  }

	//get selected node
	  node = (DefaultMutableTreeNode) selectPath.getLastPathComponent();
	  
	  String key = "";
	  
	  // Cleared on every press; only a device node enables it again, through the right-click
	  // branch or the summary panel.
	  jMenuHelpLicenseInfo.setEnabled(false);
	  
	  if (e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger()) //mouse right button is pushed down
	  {
		//show the popup menu..

		vMenuSANWatch.setEnabled(false);
        vMenuEonPath.setEnabled(false);
        vMenuLicenseInfo.setEnabled(false);	  
		// Popup items are reset before each show, so an agent node, or a device with deviceID -1,
		// gets the menu with every item disabled.
		TreePath[] selpaths = myTree.getSelectionPaths();

		// This reads the selection from before the click: with nothing selected or several rows
		// selected, right-click shows no menu.
		if (selpaths == null || selpaths.length > 1) {

			return;
		}

		// Replaces any existing selection with the clicked row.
		myTree.setSelectionPath(selectPath);//always only have one selected path

		if (node.getUserObject() instanceof DeviceInfo) {

			DeviceInfo deviceInfo = (DeviceInfo) node.getUserObject();
			
			// split() takes a regular expression, hence the escaped dot; the last segment is kept.
			String[] binaryStrs = deviceInfo.getBinaryAppendFileID().trim().split("\\.");
			
			String binay = binaryStrs[binaryStrs.length-1];
			if (deviceInfo.deviceID != -1 ) { //if device has be got the data and localy connected

				if (deviceInfo.inband) {	//device is in band

					vMenuSANWatch.setEnabled(true);

					vMenuLicenseInfo.setEnabled(true);
					
					jMenuHelpLicenseInfo.setEnabled(true);
					
					
					// only a device with an in-band counterpart gets EonPath
					if (getInBandDeviceInfo(deviceInfo) !=null)
						vMenuEonPath.setEnabled(true);

					
				} else { //out of band device

					vMenuSANWatch.setEnabled(true);

					vMenuLicenseInfo.setEnabled(true);
					
					jMenuHelpLicenseInfo.setEnabled(true);
					
					
					if (getInBandDeviceInfo(deviceInfo) !=null)
						vMenuEonPath.setEnabled(true);
				}
			}

			// Shown for every device node, including one with deviceID -1.
			vPopupNavMenu.show(myTree, e.getX(), e.getY());
		}
		else if (node.getUserObject() instanceof AgentInfo) {

           vPopupNavMenu.show(myTree, e.getX(), e.getY());
		}
		else if (node.getUserObject() instanceof GroupInfo) {

			return;

		}
        else if( node.getUserObject().equals( top.getUserObject() )){

			return;
		}
        else {

            return;         
     	}

	}

	else if (e.getButton() == MouseEvent.BUTTON1) //mouse left button is pushed down
	{
		// A left press switches the right-hand view to the pressed node.
		displayVirtualTreePathNodeViewPanel(selectPath);
	}

	if (selectPath != null && e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) //left mouse button double clicked
	{
	}

  }
  
  void displayVirtualTreePathNodeViewPanel(TreePath selectPath)
  { 
      
	  if (selectPath == null) {

		      return; //has no selected node  
	  }
	//get selected node
	  DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectPath.getLastPathComponent();

	  if (node.getUserObject() instanceof DeviceInfo) { //display summary panel
	     
		  
		DeviceInfo dev = (DeviceInfo) node.getUserObject();
		String[] binaryStrs = dev.getBinaryAppendFileID().trim().split("\\.");
		
		String binay = binaryStrs[binaryStrs.length-1];
		
		// A failing refresh is logged at debug level and the summary panel is still shown with its
		// earlier content.
		try{ 
			
		  m_summaryPanel.refreshPanel(dev);
		 
		}catch(Exception _e){
			
    		log.debug("",_e);
		}

		setServiceStatusButton(0, -1);
		jPanelView.removeAll();
        jPanelView.add(m_summaryPanel);
        jPanelView.revalidate();
        jPanelView.repaint();

        jButtonSANWatch.setEnabled(true);
        jButtonDBFlushAgent.setEnabled(false);
        jMenuFileDataProtectWizard.setEnabled(false);
        jMenuDataProtectWizard.setEnabled(false);
        butDataProtectWizard.setEnabled(false);
        jMenuFileSANWatch.setEnabled(true);
        jMenuFileDBFlushAgent.setEnabled(false);		
	
		// EonPath only for a device with an in-band counterpart
		 if(getInBandDeviceInfo(dev)!=null){
           jButtonEonpath.setEnabled(true);
           jMenuFileEonPath.setEnabled(true);
		}
		else{
           jButtonEonpath.setEnabled(false);
           jMenuFileEonPath.setEnabled(false);			
		}
        jMenuHelpLicenseInfo.setEnabled(true);
	  } 
	  else { //pool node / virtual volume node / summary node

        // Device-only actions are disabled before choosing a panel; an unrecognised node keeps
        // them disabled and leaves the view unchanged.
        jButtonSANWatch.setEnabled(false);
        jMenuFileSANWatch.setEnabled(false);
        jButtonEonpath.setEnabled(false);
        jMenuFileEonPath.setEnabled(false);
        
		if( node.getUserObject() instanceof SAS ){ 

	        panPool.refreshPanel();
			
	        jPanelView.removeAll();
	        jPanelView.add(panPool);
	        jPanelView.revalidate();
	        jPanelView.repaint();
		}
		else if( node.getUserObject() instanceof BAT ){ 

	        panVirVol.refreshPanel();
			
	        jPanelView.removeAll();
	        jPanelView.add(panVirVol);
	        jPanelView.revalidate();
	        jPanelView.repaint();
		}
		else if( (node.getUserObject() instanceof String) && ( node.getUserObject().equals("OnlinePools") ||  node.getUserObject().equals("OfflinePools") || node.getUserObject().equals("Subsystems") || node.getUserObject().equals("VirtualVolumes") ) ){ 

	        panVirSum.refreshPanel(node);

	        jPanelView.removeAll();
	        jPanelView.add(panVirSum);
	        jPanelView.revalidate();
	        jPanelView.repaint();			
		}
	    else{ 
	    	return ; 
		}
			  
      }
  }
  
  public void sortVirtualTreeNode( DefaultMutableTreeNode tn ) {
	  
       treeVirVolCollator.sortVirtualTreeNode( tn );
  }
  
  public void expandVirtualTreeToLast( DefaultMutableTreeNode tn ) {
	  
       // Both nodes are reported changed so their rows are redrawn before expanding.
       treeVirVolMod.nodeChanged( tn );
       
       treeVirVolMod.nodeChanged( tn.getParent() );
	   
	  // The path holds only the parent node, not its chain from the root.
	  expandVirtualTreeAll( treeVirVol, new TreePath( tn.getParent() ), true);
  }
  
	/** Expand or collapse a full JTree from this TreePath down.
    */
   public void expandVirtualTreeAll( JTree treePanel, TreePath parent, boolean expand )
   {
       // Traverse children
       TreeNode node = (TreeNode)parent.getLastPathComponent();
       // getChildCount() never returns a negative value, so this branch is always taken.
       if (node.getChildCount() >= 0)
       {
         for (Enumeration e=node.children(); e.hasMoreElements(); ) //foreach subnode
          {
          TreeNode n = (TreeNode)e.nextElement();
          TreePath path = parent.pathByAddingChild(n);
          // Recursion depth equals the depth of the subtree below parent.
          expandVirtualTreeAll(treePanel, path, expand); //recursive call
          }
        }
   
       // Expansion or collapse must be done bottom−up
       if (expand) 
         treePanel.expandPath(parent);
       else 
         treePanel.collapsePath(parent);
   }
  
}
