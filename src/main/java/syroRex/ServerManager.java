/*
 * Keeps one connection to a storage management server and mirrors what it reports into the frame's
 * Swing device tree and, when virtual volumes are supported, into a second tree of pools. The
 * class is itself a Properties table: reloadConfig replaces its entries with the server's
 * configuration text, and numbered keys such as AGENT_ADDR1, AGENT_ADDR2 are read in order until
 * the first missing number. The expected order is initialize to open the ConnectHandler, then
 * loginNpc, then eventRegistry, which reloads the configuration and builds the group skeleton
 * through scanAndAddRAConfigCtlr. Later, eventNotify and handleSvrCustomNotifyMsg find devices by
 * IP and device ID and move their nodes between the unknownCtlr, outbandCtlr and inband host
 * branches. Cleanup takes the manager offline, empties the tree and removes it from the frame's
 * manager map.
 */
package syroRex;

import com.infortrend.Jnpc.tool.INIHandler;
import com.infortrend.Jnpc.utl.FileConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import syroRex.data.AgentInfo;
import syroRex.data.BAT;
import syroRex.data.DefaultGroup;
import syroRex.data.DeviceInfo;
import syroRex.data.GroupInfo;
import syroRex.data.SAS;
import syroRex.data.sEvent;
import syroRex.dialog.DlgDiscoveryRange;
import syroRex.dialog.DlgMessage;

import org.apache.log4j.Logger;

import tool.Tool;

/**
 * Extends Properties so that configuration values are read with getProperty on the manager itself,
 * as checkPhoneHome and the AGENT_ADDR scans do.
 */
public class ServerManager extends Properties {

	static Logger log = Logger.getLogger("jnpc_c_log");
	/**
	 * Name of the INI section whose keys are the group names. Each group then has its own section,
	 * named after the group and keyed by agent IP, as scanAndAddRAConfigCtlr and getAgentGroup
	 * read it.
	 */
	public String GROUP_LIST_SECTION = null;

	public String os = "";

	private String m_UID;
	/**
	 * Owning frame; it supplies the trees, the panels, the dialogs and the localized message text
	 * that every UI step here uses.
	 */
	public Frame1 parent;
	FileConverter m_confConverter = new FileConverter();
	DlgMessage		m_dlgMsg			= null;
	/**
	 * Events per device, keyed by "ip,deviceId" (for example "<ip>,2"). Each value is an ArrayList
	 * of raw event rows in arrival order, filled by eventNotify and returned as is by
	 * getServerEvents.
	 */
	public HashMap m_ctrlEvtMap = new HashMap();


	/**
	 * Set by errorNotify just before the frame is asked to disconnect, so the reason can be read
	 * after the manager goes away.
	 */
	public int 	    errorCode = 0;
	ConnectHandler  m_conn = null;
	/**
	 * The frame's map of live managers keyed by UID: loginNpc adds this manager after a successful
	 * login and Cleanup removes it.
	 */
	HashMap 		m_rootSvrMap = null;
	ArrayList       m_ctrlers = null;
	/**
	 * Module number currently selected in the utility panel; checkPhoneHome switches it to 11
	 * before opening the notification settings.
	 */
	int 			m_nCurrentMod = 1;
	String 		    m_svrIp;
	EventPanel      m_evtPanel = null;
	JTree 			tree;
	DefaultTreeModel 		jtreeModel;
	/**
	 * Root of the device tree. It is shared with the frame, so every insert or removal here shows
	 * in the UI through jtreeModel.
	 */
	DefaultMutableTreeNode 	top;
	/**
	 * Parent for nodes that belong to no group: the "defaultGroup" node when the server supports
	 * INI settings, otherwise top itself. It is set by scanAndAddRAConfigCtlr and looked up again
	 * by sortTreeView.
	 */
	DefaultMutableTreeNode 	defGrpNode = null;
	/**
	 * Background registration thread started by eventRegistry while the server is scanning;
	 * Cleanup interrupts it.
	 */
	Thread autoDisThrd = null;
	/**
	 * True while that thread runs. Device notifications (pri 2) are ignored in the meantime,
	 * because the tree is rebuilt when the scan ends.
	 */
	boolean autoScan = false;
	INIHandler iniHandler = new INIHandler();
	/**
	 * Per device ID, the Properties carried by pri 4, code 1 notifications. A later message for
	 * the same ID replaces the earlier one, and Cleanup clears the map.
	 */
	public HashMap<Integer, Properties> improperConfig = new HashMap<Integer, Properties>();

	/**
	 * Makes no connection; it only takes the tree, its DefaultTreeModel and its
	 * DefaultMutableTreeNode root from the frame, so the frame's tree must already exist with
	 * those types.
	 */
	public ServerManager(String uid, String svrIp, Frame1 ptrParent, EventPanel evtPanel){
		super();
		try {
			// UTF-16 is a charset every Java platform must support, so the catch is not expected
			// to run. GROUP_LIST_SECTION is null only before this assignment.
			GROUP_LIST_SECTION = new String("=GroupListSection=".getBytes("UTF-16"), "UTF-16");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		m_UID       = uid;
		parent		= ptrParent;
		m_svrIp		= svrIp;
		m_rootSvrMap= parent.m_svrManagers;
		m_evtPanel  = evtPanel;
		m_dlgMsg	= new DlgMessage();
		tree 		= parent.getTreeObject();
		jtreeModel  = (DefaultTreeModel)tree.getModel();
		top 		= (DefaultMutableTreeNode)jtreeModel.getRoot();
	}

	public String getServerIp(){
		return m_svrIp;
	}

	public int getStatus() {
		return status;
	}


	/**
	 * Creates an empty list only when the key is absent, so events already stored survive and
	 * duplicate calls do nothing.
	 */
	public void addCtrlEvtList(String ip, int devId) {
		String key = ip + "," + Integer.toString(devId);
		synchronized(m_ctrlEvtMap){
			if(!m_ctrlEvtMap.containsKey(key)){

				m_ctrlEvtMap.put(key, new ArrayList());
			}
		}
	}

	public void removeCtrlEvtList(String ip, int devId) {
		String key = ip + "," + Integer.toString(devId);
		synchronized(m_ctrlEvtMap){
			if(m_ctrlEvtMap.containsKey(key)){

				m_ctrlEvtMap.remove(key);
			}
		}
	}

	/**
	 * Returns null when no handler exists. On a timeout the message is shown but the handler's
	 * result is still returned, so callers must cope with null or partial data.
	 */
	public  ArrayList getCtrlData(){
		if(this.m_conn == null) return null;
		ArrayList result = m_conn.getMonitorCtrlsData();
		if(m_conn.isTimeout()){

			parent.getMsgStringAndShow("msgGetCtrlDataTimeout");
		}
		return result;
	}


	/**
	 * Can be called more than once. Interrupting the discovery thread and clearing improperConfig
	 * happen on every call; everything after the status check happens only on the first call.
	 */
	public void Cleanup(int closeReason){

		improperConfig.clear();
		if(autoDisThrd != null){
			autoDisThrd.interrupt();
			autoDisThrd = null;
		}

		// A second call stops here, because the first call has already set status to
		// STATUS_OFFLINE.
		if(status == STATUS_OFFLINE) {
			log.debug("ServerManager has disconnected but receive the cleanup request again...");
			return;
		}

		status = STATUS_OFFLINE;
		parent.clearViewPanel();
		if(closeReason != STATUS_PARENT_CLOSE_REQUEST){
		}

		// Detaching from the frame's map and emptying the tree make the frame stop seeing this
		// server's devices.
		m_rootSvrMap.remove(m_UID);
		top.removeAllChildren();
		jtreeModel.reload(top);

		if(m_conn != null ) {
			m_conn.clearRlnListener();
		}

		// The socket is closed here, and the fields below are nulled, so the manager cannot be
		// reused after Cleanup and a new one must be built.
		try {
			m_conn.getSocket().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_conn = null;

		m_rootSvrMap = null;
		m_svrIp = null;
		m_UID = null;
		m_dlgMsg = null;
		iniHandler = null;
	}

	/**
	 * Records the code first so the frame can read errorCode while it handles the disconnect.
	 */
	public void errorNotify(int nErrorCode) {
		this.errorCode = nErrorCode;
		parent.DisconnectNpcServer(false);
	}

	String getUID(){
		return m_UID;
	}

	public ConnectHandler getConnectHandler() {
		return m_conn;
	}

	/**
	 * Stores the event under its "ip,id" key, creating the list on first use, and tells the event
	 * panel. It then walks the active devices and hands an sEvent to the first one whose IP and
	 * numeric ID match. It also passes the event to the summary panel's event pane when that pane
	 * shows the same device.
	 */
	void eventNotify(ArrayList evtData){
		String ip = (String)evtData.get(ConnectHandler.EVT_DATA_AGENT_IP);
		String id = (String)evtData.get(ConnectHandler.EVT_DATA_DEVICE_ID);
		String ctrlKey = ip + "," + id;

		if(m_ctrlEvtMap.containsKey(ctrlKey))
			((ArrayList)m_ctrlEvtMap.get(ctrlKey)).add(evtData);
		else {
			ArrayList newItem = new ArrayList();
			newItem.add(evtData);
			m_ctrlEvtMap.put(ctrlKey, newItem);
		}
		m_evtPanel.managerEventNotify(this);

		// The active list is rebuilt from the tree for each event, so devices under unknownCtlr or
		// still carrying ID -1 never receive events.
		List allActivedCtrl = getAllActivedCtlrObj(top);
		Iterator iter = allActivedCtrl.iterator();
		synchronized(iter){
			while(iter.hasNext())
			{
				DeviceInfo curCtrl = (DeviceInfo)iter.next();
				if(curCtrl.ip.compareTo(ip) == 0 &&
						curCtrl.deviceID == Integer.parseInt(id)){
					sEvent event =
							new sEvent((String)evtData.get(ConnectHandler.EVT_DATA_INDEX),
									(String)evtData.get(ConnectHandler.EVT_DATA_SEVERITY),
									(String)evtData.get(ConnectHandler.EVT_DATA_TYPE),
									(String)evtData.get(ConnectHandler.EVT_DATA_TIME),
									(String)evtData.get(ConnectHandler.EVT_DATA_STRING));

					curCtrl.notifyEvt(event);

					// The summary panel, its pane or the pane's device may not exist; any
					// exception here is swallowed so the delivery to the device still stands.
					try{
						if(parent.m_summaryPanel.evtPane.deviceInfo.ip.compareTo(
							ip) == 0 &&
							parent.m_summaryPanel.evtPane.deviceInfo.deviceID == Integer.parseInt(id))
						{
							parent.m_summaryPanel.evtPane.notifyEvt(event,
								parent.m_summaryPanel.evtPane.deviceInfo);
						}

					}catch (Exception ex){
						// summary panel not available
					}

					// Only the first matching device gets the event, even if the tree holds
					// duplicates.
					break;
				}
			}
		}

	}

	/**
	 * Returns the stored list itself, so the caller sees events added later. An unknown key gets a
	 * new empty list that is not stored in the map.
	 */
	public ArrayList getServerEvents(String controllerIP, String id) {
		String key = controllerIP + "," + id;
		ArrayList evtData = (ArrayList)m_ctrlEvtMap.get(key);
		if (evtData != null) {
			return evtData;
		}
		else {
			return new ArrayList();
		}
	}

	public int getCurrentSelectMod() {
		return m_nCurrentMod;
	}

	public void setCurrentSelectMod(int nMod) {
		m_nCurrentMod = nMod;
	}

	/**
	 * A null result is split two ways: a timeout only shows a message, while any other failure
	 * shows a socket error and calls Cleanup. A caller can therefore get null back with the
	 * manager already offline.
	 */
	public String getModuleVarValue(int nMod, String varName){
		if(m_conn == null) return null;
		String result = m_conn.getModVarValue(nMod, varName);
		if(result ==null) {
			if(m_conn.isTimeout()){

				parent.getMsgStringAndShow("msgGetModuleVarTimeout");
			} else {
				parent.getMsgStringAndShow("msgSvrMngSocketErr");
				Cleanup(STATUS_OFFLINE);
			}
		}
		return result;
	}

	/**
	 * The handler is kept even when the connection fails. The message template's #SvrIp# marker is
	 * replaced with the server address before it is shown.
	 */
	public boolean initialize(){
		m_conn = new ConnectHandler(this);
		if(!m_conn.connectSvr(m_svrIp)) {
			String errorString = parent.loadCustomTextMsg("msgSMConnectRootAgentFailed");

			if(errorString != null) {
				m_conn.m_dlgMsg.setMessageWithTime(errorString.replaceAll("#SvrIp#", m_svrIp));
			}

			return false;
		}

		return true;
	}

	/**
	 * Dispatches on the (pri, code) pair: (1,1) hides the discovery progress, (2,1) is a device
	 * alert, (2,2) a device list change, (2,3) a device info update, (3,2) and (3,3) show
	 * messages, and (4,1) stores per-device properties. Any other pair is ignored.
	 */
	public void handleSvrCustomNotifyMsg(int pri, int code, byte[] data) {
		if (pri == 1) {
			if(code == 1) {
				// auto discovery finished
				log.debug("@Enter handleSvrCustomNotifyMsg...auto discovery completed");
				// Hides the progress dialog that autoDiscovery and the eventRegistry thread show.
				parent.getProgressMessage().setVisible(false);
			}
		} else
		if (pri == 2) {
			if (code == 1) {
				// device alert
				if(this.isAutoScanning() == true) return;
				DeviceInfo curCtlr;
				int deviceIDofAlert = -1;
		        // An alert needs at least 8 bytes. Byte 1 is the minor code that picks how each
		        // info block stores the IP, and the 2-byte value at offset 6, read by Tool.getInt,
		        // is the record count.
		        if(data == null || data.length < 8) return;
		        byte errCode0 = data[0];
		        byte errCode0_Minor = data[1];
		        byte ubgErrCode0 = data[4];
		        log.debug("2 1 minor " + errCode0_Minor);
		        int clearNum = Tool.getInt(data, 6, 2);
		        // A count of zero covers every active device: each is passed setErrorStatus(true)
		        // and repositioned through updateTreeCtlrNode with -1, unless no node for its
		        // agent IP is left in the tree.
		        if(clearNum == 0){
		        	log.debug("Recv " + clearNum + " Devices clear err state...");

		        	List allActivedCtrl = getAllActivedCtlrObj(top);
					Iterator iter = allActivedCtrl.iterator();
					synchronized(iter){
						while(iter.hasNext())
						{
							curCtlr = (DeviceInfo)iter.next();
							curCtlr.setErrorStatus(true);
							if(isAgentConneted(curCtlr.ip) == false){
								log.debug("Custom notify 2 1 recv a dead agent notify!!!");
								continue;
							}

							log.debug("2 1 updateTreeCtlrNode " + curCtlr.ip + " " + curCtlr.deviceID + " " + curCtlr.inband);
							updateTreeCtlrNode(curCtlr, -1);

						}
					}

		        }else{
		        	// Each record is 8 bytes from offset 8: a 4-byte device ID, a 2-byte info
		        	// length and a 2-byte start offset of an info block elsewhere in data.
		        	for(int i = 0 ;i < clearNum;i++){
		        		// Record i ends before byte 16 + 8*i. For example, 20 bytes of data hold
		        		// record 0 (16 <= 20), but record 1 needs 24 bytes, so the loop stops
		        		// early whatever the stated count.
		        		if(16 + 8*i > data.length) break;
		        		deviceIDofAlert = Tool.getInt(data, 8 + 8*i, 4);
		        		int infoLen = Tool.getInt(data, 12 + 8*i, 2);
		            	int infoStart = Tool.getInt(data, 14 + 8*i, 2);
		            	String curIP = null;
		                byte err[] = null;
		            	// The info block is used only when its start and length are positive and
		            	// it fits inside data; otherwise err stays null and no IP is found.
		            	if(infoStart > 0 && infoLen>0 && infoLen <= data.length - infoStart)
		        		{
		                	err = Tool.getByte(data, infoStart, infoLen);

		                	if(err != null && err.length > 22){
			                // Byte 22 of the block is a path count (0..255). Minor 0 reads the IP
			                // from offset 4; minor 1 reads a length byte at 24 + 4*pathCount and
			                // the IP bytes from 26 + 4*pathCount. With pathCount 2, the length is
			                // at 32 and the IP starts at 34.
			                int pathCount = err[22] & 0xff;


			                if(errCode0_Minor == 0){

			                	curIP = Tool.getIPString(err, 4);
			                }
			                else if(errCode0_Minor == 1){

			                	int ipStart = 26 + 4*pathCount;
			                	if(ipStart <= err.length){
			                		int ipLen = Tool.getInt(err, 24+4*pathCount,1);
			                		if(ipLen >= 0 && ipLen <= err.length - ipStart)
			                			curIP = Application1.getIpString(Tool.getByte(err, ipStart, ipLen));
			                	}
			                }
		                	}
		        		}

		                // Records with no IP, and records whose IP and ID match no device, are
		                // skipped; the rest of the records are still processed.
		                if(curIP == null) {
		                	log.debug("Custom msg 2 1, but ip = null, it continued!!!");
		                	continue;

		                }
		                // Any exception in this block is swallowed for this record alone, so one
		                // bad record does not stop the ones after it.
		                try
		                {
		                	if((curCtlr = getCtlrTreeNode(top, curIP,deviceIDofAlert)) == null)
		                		continue;

		                	if(err != null){
		                		Tool.printHexBytes(err, "Error");
		                	} else {
		                		log.debug("err byte[] is null!!!");
		                	}
		                	if(err!=null)
		                		log.debug("Device " + curIP +" set err state!!!");
		                	else
		                		log.debug("Device " + curIP +" clear err state...");
		                	// initDevice refreshes the device's data; if it fails, the error is
		                	// logged and the device is still repositioned below.
		                	try{
		                		curCtlr.initDevice(); //recheck
		                	}catch(Exception ex){
		                		log.debug("", ex);
		                	}

		                    curCtlr.setErrorStatus(false);
		                	if(isAgentConneted(curCtlr.ip) == false){
		                		log.debug("Custom notify 2 1 (2)recv a dead agent notify!!!");
								continue;
							}
		                	log.debug("2 1(2) updateTreeCtlrNode " + curCtlr.ip + " " + curCtlr.deviceID + " " + curCtlr.inband);

		                	updateTreeCtlrNode(curCtlr, -1);
		                }
		                catch(Exception ex){


		                }

		        	}

		        }
		      } else if (code == 2) {
		    	  // device list change
		    	  if(this.isAutoScanning() == true) return;
		    	  try {
		    		  // Builds a DeviceInfo from the payload to learn its agent IP, device ID and
		    		  // inband flag. The whole step ends silently on any exception.
		    		  DeviceInfo newCtlr = new DeviceInfo(null, data);
		    		  newCtlr.initDevice();
		    		  log.debug("Device custom notify msg, agent IP " + newCtlr.ip + ", deviceID " + newCtlr.deviceID
		    				  + ", inaband:" + newCtlr.inband);
		    		  DeviceInfo curCtlr;
		    		  // An exact IP and ID match takes the new payload as its source, is
		    		  // reinitialized and is repositioned in place.
		    		  if((curCtlr = getCtlrTreeNode(top, newCtlr.ip, newCtlr.deviceID)) != null){
		    			  curCtlr.source = data;
		    			  curCtlr.initDevice();
		    			  updateTreeCtlrNode(curCtlr, -1);
		    			  return;
		    		  }
		    		  // Otherwise a node with the same IP and device ID -1 takes the data. Only
		    		  // this branch and the new inband branch below run the phone home check.
		    		  if((curCtlr = getCtlrTreeNode(top, newCtlr.ip, -1)) != null){
		    			  curCtlr.source = data;
		    			  curCtlr.initDevice();
		    			  updateTreeCtlrNode(curCtlr, -1);
		    			  if(Application1.PHONE_HOME_ENABLE) checkPhoneHome(curCtlr);
		    			  return;
		    		  }
		    		  // A device that is not yet in the tree is added only if some node already
		    		  // carries its agent IP, and only when it is inband (status -2 skips the
		    		  // removal step). A new outband device is not added here.
		    		  if(isAgentConneted(newCtlr.ip) == false){
		    			  log.debug("Custom notify 2 2 recv a dead agent notify!!!");
		    			  return;
		    		  }
		    		  if(newCtlr.inband){
		    			  updateTreeCtlrNode(newCtlr, -2);
		    			  if(Application1.PHONE_HOME_ENABLE) checkPhoneHome(newCtlr);
		    		  }
		    	  } catch (Exception e) {
		    		  return;
		    	  }
		      } else if (code == 3) {
		    	  // device info cache change
		    	  if(this.isAutoScanning() == true) return;
		    	  DeviceInfo curCtlr;
		        // An info update needs at least 24 bytes: a 4-byte device ID at offset 8 and the
		        // 4-byte IPv4 address at offset 20.
		        if(data == null || data.length < 24) return;
		        int deviceID = Tool.getInt(data, 8, 4);
		        String curIP = Application1.getIpString(Tool.getByte(data, 20 ,4));
		        curCtlr = getCtlrTreeNode(top, curIP,deviceID);
		        if(curCtlr != null){
					curCtlr.initComponentData(data);
					if(parent.isSupportVirtualVolume()) addPoolNodesByDeviceInfo(curCtlr);
				}
				// Second lookup ignores the IP and takes the first node with this device ID in
				// tree order; the node just updated is not updated again.
				DeviceInfo ipCtlr = curCtlr;
				// With a null IP, getCtlrTreeNode matches any address, so a node with this ID
				// under another IP is updated as well.
				curCtlr = getCtlrTreeNode(top, null, deviceID);
				if(curCtlr != null && curCtlr != ipCtlr){
					curCtlr.initComponentData(data);
					if(parent.isSupportVirtualVolume()) addPoolNodesByDeviceInfo(curCtlr);
				}
		      }
		} else if (pri == 3) {
			if (code == 2) {
				// The text is decoded with the platform default charset.
				JOptionPane.showMessageDialog(parent, new String(data));
			} else if (code == 3) {
				// the message text is used as the thread name
				final String msg = new String(data);
				// The dialogs run on their own thread, so this handler returns at once while the
				// modal prompt waits for the user. The name is split on commas and only the first
				// field picks the prompt; names not starting with svrCustomMsg end the thread at
				// once.
				Thread thrdTemp = new Thread(msg) {
					public void run() {
						String threadName = getName();
						String[] tempStrArrays = null;

						if (threadName.startsWith("svrCustomMsg")) {
							tempStrArrays = threadName.split("[,]");
						}
						else {
							return;
						}

						// No (index 1) disables module 3 on the server. Yes (0) or closing the
						// dialog (-1) leaves it enabled.
						if (tempStrArrays[0].equals("svrCustomMsg3_1")) {
							// Email settings
							String[] options = {
									parent.loadCustomTextMsg("dlgYes"),
									parent.loadCustomTextMsg("dlgNo")
								};

							int eraseOption = JOptionPane.showOptionDialog(parent,
								parent.loadCustomTextMsg("msgRemainEnableEmailWhenSmtpFailed"),
								parent.loadCustomTextMsg("titleEmailCheck"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,
								options,
								options[1]);

							if (eraseOption == 0) {
							}
							else if (eraseOption == 1) {
								getConnectHandler().setModStatus(3, false);
							}
						}
						else if (tempStrArrays[0].equals("svrCustomMsg11_1")) {
							// Phone home settings
							String[] options = {
									parent.loadCustomTextMsg("dlgYes"),
									parent.loadCustomTextMsg("dlgNo")
								};

							// The same choice for module 11: only No disables it.
							int eraseOption = JOptionPane.showOptionDialog(parent,
								parent.loadCustomTextMsg("msgRemainEnablePhoneHomeWhenSmtpFailed"),
								parent.loadCustomTextMsg("titlePhoneHomeCheck"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,
								options,
								options[1]);

							if (eraseOption == 0) {
							}
							else if (eraseOption == 1) {
								getConnectHandler().setModStatus(11, false);
							}
						}
					}
				};

				thrdTemp.start();
			}
		} else if (pri == 4) {
			if (code == 1) {
				// Payloads under 20 bytes are ignored. The device ID is the first 4 bytes, and
				// bytes 20 onward are loaded as Properties text, which
				// Properties.load(InputStream) reads as ISO 8859-1.
				if(data == null || data.length < 20) return;
				int deviceId = Tool.getInt(data, 0, 4);
				Properties p = new Properties();

				try {
					p.load(new ByteArrayInputStream(Arrays.copyOfRange(data, 20, data.length)));
				} catch (IOException e) {
					log.debug("Custom notify 4 2, deviceID " + deviceId, e);
					return;
				}

				improperConfig.put(deviceId, p);
			}
		}
	}

	/**
	 * Prompts at most once per session: it returns at once when the frame's skip flag is set, or
	 * when the saved setting ignorePhoneHomeAlert is "1" (which also sets the flag). It prompts
	 * only for an ESVA model device while module 11 is not the current one, and only when any of
	 * the six PHONEHOME_ properties is empty or missing.
	 */
	private void checkPhoneHome(final DeviceInfo curCtlr){
		if(parent.skipPhoneHomeAlert == true) return;
		String ignorePH = parent.appSettings.getProperty("ignorePhoneHomeAlert");
		if(ignorePH!= null && ignorePH.equals("1")) {parent.skipPhoneHomeAlert = true; return;}
		if(curCtlr.isESVAModel() &&
				parent.m_panel != null &&
				parent.m_panel.getCurrentModuleCode() != 11)

			if(this.getProperty("PHONEHOME_COMPANY", "").length() == 0 ||
					this.getProperty("PHONEHOME_CONTACT_PERSON", "").length() == 0 ||
					this.getProperty("PHONEHOME_CONTACT_PHONE", "").length() == 0 ||
					this.getProperty("PHONEHOME_SMTP_SERVER", "").length() == 0 ||
					this.getProperty("PHONEHOME_SMTP_PORT", "").length() == 0 ||
					this.getProperty("PHONEHOME_SENDER_MAIL_BOX", "").length() == 0 ) {
				//notice esva module
				int confirm = JOptionPane.
					showConfirmDialog(
					parent,
					parent.loadCustomTextMsg("msgESVAarrivalNotify"),
					parent.loadCustomTextMsg("titleESVAarrivalNotify"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
					// Yes selects module 11 and clicks the notification settings button. No asks a
					// second question, and a second No (1) saves ignorePhoneHomeAlert=1 so later
					// sessions skip the prompt too.
					if (confirm == 0) {
									setCurrentSelectMod(11);
									parent.jButtonConfigNotify.doClick();
					} else {
						confirm = JOptionPane.
							showConfirmDialog(
							parent,
							parent.loadCustomTextMsg("msgESVAarrivalSkipcnfirm"),
							parent.loadCustomTextMsg("titleESVAarrivalSkipcnfirm"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE);

						if(confirm == 1) parent.saveSettings("ignorePhoneHomeAlert", "1");

					}
					// The skip flag is set only when the prompt was actually shown.
					parent.skipPhoneHomeAlert = true;
			}

	}


	/**
	 * On confirmation the chosen range is written both to module 10 on the server and to the local
	 * AUTODISCOVERY_RANGE property, before module 10 is started. The progress dialog stays up,
	 * stoppable and indeterminate, until a pri 1, code 1 notification hides it. Returns false on
	 * cancel.
	 */
	public boolean autoDiscovery(){
		String ipRange = "";
		DlgDiscoveryRange dlgRang = new DlgDiscoveryRange(parent, ipRange, false);
		dlgRang.showDialog();
		ipRange = dlgRang.getIpRangeString();
		if(dlgRang.cancel == false){
			m_conn.setCreateModVarValue(10, "AUTODISCOVERY_RANGE", ipRange);
			this.setProperty("AUTODISCOVERY_RANGE", ipRange);

			m_conn.setModStatus(10, true);
			parent.getProgressMessage().setCanStop(true);
			parent.getProgressMessage().initValue(
					parent.loadCustomTextMsg("txtAutoDiscoveryProgressing"), 50);
			parent.getProgressMessage().setProgessIndeter(true);
			parent.getProgressMessage().setVisible(true);

			return true;
		} else {
			dlgRang.dispose();
		}

		return false;
	}

	public boolean isAutoScanning(){
		return this.autoScan;
	}

	/**
	 * Only a handler with ADMIN equal to 1 fetches the configuration; otherwise nothing changes
	 * and 0 is returned. On success the binary data goes through FileConverter to text and
	 * replaces every entry in this table.
	 */
	public synchronized int reloadConfig(){
		if(m_conn == null) return 0;

		if(m_conn.ADMIN == 1){
			byte[] npcCfgData = this.m_conn.getNpcConfig();
			if(npcCfgData == null){
				 if(m_conn.isTimeout()){

					 parent.getMsgStringAndShow("msgGetCfgDataTimeout");
	                }
	                else{

	                	parent.getMsgStringAndShow("msgGetCfgDataFailed");

	                }
				 return returnCodes.FAILED;
			} else {
				FileConverter converter =
				new FileConverter();
				try {
					converter.ReadBinByte(npcCfgData);
					ByteArrayInputStream sourcecfgfile =
							new ByteArrayInputStream(converter.getTextString().getBytes());
					// Closing a ByteArrayInputStream has no effect, so load can still read the
					// stream afterwards.
					sourcecfgfile.close();
					// Clearing first drops keys the server no longer has, such as the last
					// AGENT_ADDRn after a deletion.
					this.clear();
					this.load(sourcecfgfile);
				} catch (Exception e) {
					parent.getMsgStringAndShow("msgSmLoadCfgFailed");
					return returnCodes.FAILED;
				}

			}
		}

		return 0;
	}



	/**
	 * find key by agent address.
	 * @param addr current value of agent address
	 * @return key of variable.(for example: AGENT_ADDR1)
	 */
	public String getCtlrKeyByProperty(String addr){
		// Scans AGENT_ADDR1, AGENT_ADDR2 and so on, stopping at the first missing number. With
		// ADDR1, ADDR2 and ADDR4 present, ADDR4 is never reached and a lookup of its address
		// returns null.
		for(int i = 1;true;i++){
			String key = "AGENT_ADDR" + i;
			String curAddr = getProperty(key);
			if(curAddr == null) return null;
			if(curAddr.compareTo(addr) == 0) return key;
		}
	}


	/**
	 * Builds the skeleton only when top has no children. There is always a default parent with
	 * outbandCtlr and unknownCtlr children, plus, with INI support, one group node per
	 * GROUP_LIST_SECTION key, whose members become DeviceInfo placeholders under that group's
	 * unknownCtlr. It then adds each configured agent address that has no node yet.
	 */
	synchronized int scanAndAddRAConfigCtlr(){
		// build the group skeleton when the tree is empty

		if(this.top.isLeaf()){
			if(this.getConnectHandler().INI_SETTING_SUPPORT)
				defGrpNode = this.addNewTreeNode(top, new DefaultGroup("defaultGroup"));
			else defGrpNode = top;
			this.addNewTreeNode(defGrpNode, "outbandCtlr");
			this.addNewTreeNode(defGrpNode, "unknownCtlr");
			if(this.getConnectHandler().INI_SETTING_SUPPORT){
				GroupInfo newGrp = null;
				String grpName = null;
				// tmp is reused for each group's own section; the iterator over the group list was
				// taken before that, so reassigning tmp does not change which groups are visited.
				Map tmp = this.iniHandler.getProperties(GROUP_LIST_SECTION);
				if(tmp != null){
					Iterator grps = ((Set)tmp.keySet()).iterator();
					while(grps.hasNext()){
						grpName = (String)grps.next();
						newGrp = new GroupInfo(grpName);
						DefaultMutableTreeNode groupNode = this.addNewTreeNode(top, newGrp);
						this.addNewTreeNode(groupNode, "outbandCtlr");
						DefaultMutableTreeNode unknownCtlrNode = this.addNewTreeNode(groupNode, "unknownCtlr");

						tmp = this.iniHandler.getProperties(grpName);
						if(tmp != null){
							String ip = null;
							Iterator ips = ((Set)tmp.keySet()).iterator();
							DeviceInfo curCtlr = null;
							while(ips.hasNext()){
								curCtlr = null;
								ip = (String)ips.next();
								try {
									curCtlr = new DeviceInfo(ip, null);
									this.addNewTreeNode(unknownCtlrNode, curCtlr);
									log.debug("Group " + grpName + " member " + ip + " add to ctlr list");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

			}
		}

		int i;
		// Returns the number of consecutive AGENT_ADDR keys. With ADDR1 to ADDR3, the loop stops
		// at i = 4 and the decrement makes it 3. A result of 0 makes eventRegistry offer auto
		// discovery.
		for(i = 1;true;i++){
			String key = "AGENT_ADDR" + i;
			String curAddr = getProperty(key);
			if(curAddr == null) {i--;break;}
			log.debug("scanAndAddRAConfigCtlr get " + key + ", " + curAddr);
			// Addresses that already have a node (agent or device) anywhere in the tree are not
			// added twice.
			if(isAgentConneted(curAddr) == false){
				DeviceInfo newCtlr = null;
				try {
					newCtlr = new DeviceInfo(curAddr, null);

					addNewTreeNode(getTreeNode(defGrpNode, "unknownCtlr"),
							newCtlr);
					log.debug(key + " " + curAddr + " add to ctlr list");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// A full reload makes the UI show every insert made above.
		jtreeModel.reload();

		return i;
	}

	// here to decide whether connect to agent success
	int loginNpc(String sUser, String ucPass){
		// Any nonzero login status is a failure: the manager is cleaned up and the status is
		// returned to the caller.
		int result = 0;
		if((result = m_conn.loginSvr(sUser, ucPass)) != 0){

			Cleanup(ServerManager.STATUS_NORMAL);
			return result;
		}

		// Registered in the frame's map only after a successful login.
		m_rootSvrMap.put(m_UID, this);
		jtreeModel.reload();

		// In virtual volume mode, ensures the OnlinePools branch at index 0 and the OfflinePools
		// branch at index 1 under the virtual root. The same local variable holds each branch node
		// in turn.
		if(parent.isSupportVirtualVolume()) {
			DefaultTreeModel model = (DefaultTreeModel)parent.getVirTreeObject().getModel();
			DefaultMutableTreeNode vtreeRoot = (DefaultMutableTreeNode)model.getRoot();

			//OnlinePools
			DefaultMutableTreeNode offlinePoolsVt = this.getVirtualTreeNode(vtreeRoot, "OnlinePools");
			if(offlinePoolsVt == null) {
				offlinePoolsVt = new DefaultMutableTreeNode("OnlinePools");
				this.addNewVirtualTreeNode(vtreeRoot, offlinePoolsVt, 0);
			}

			//OfflinePools
			offlinePoolsVt = this.getVirtualTreeNode(vtreeRoot, "OfflinePools");
			if(offlinePoolsVt == null) {
				offlinePoolsVt = new DefaultMutableTreeNode("OfflinePools");
				this.addNewVirtualTreeNode(vtreeRoot, offlinePoolsVt, 1);
			}
			model.reload();
		}
		return result;
	}

	/**
	 * Returns 0 when the server sent an INI file, which replaces iniHandler; otherwise it returns
	 * the handler's last status and keeps the old iniHandler.
	 */
	synchronized int getIniFile(){
		int result = 0;
		byte[] title = null;
		if((title = this.m_conn.getIniFile()) == null){
			result = this.m_conn.getLastStatus();
		} else {
			this.iniHandler = new INIHandler(title);
		}

		return result;
	}

	/**
	 * The server is asked first; the local INI copy and the tree change only on OK, so they stay
	 * in step with the server.
	 */
	synchronized int createIniGroup(String name){
		int result = this.m_conn.createIniGroup(name);
		if(result == returnCodes.OK){
			this.iniHandler.setStringProperty(GROUP_LIST_SECTION, name, "", "");
			DefaultMutableTreeNode grpNode = this.addNewTreeNode(top, new GroupInfo(name));
			this.addNewTreeNode(grpNode, "outbandCtlr");
			this.addNewTreeNode(grpNode, "unknownCtlr");
		}

		return result;
	}

	/**
	 * Members are moved back to the default group before the group node is removed, because
	 * removeTreeNode also drops all children. The group's INI section and its entry in the group
	 * list go last.
	 */
	synchronized int delIniGroup(DefaultMutableTreeNode grpNode){
		int result;
		String grpName = ((GroupInfo)grpNode.getUserObject()).getName();
		result = this.m_conn.delIniGroup(grpName);
		if(result == returnCodes.OK){
			Iterator ctlrs = this.getAllCtlrNode(grpNode).iterator();
			while(ctlrs.hasNext()){
				this.removeNodeFromGroup(grpNode, (DefaultMutableTreeNode)ctlrs.next());
			}
			this.removeTreeNode(grpNode.getUserObject());
			this.iniHandler.removeSection(grpName);
			this.iniHandler.removeProperty(GROUP_LIST_SECTION, grpName);
		}

		return result;
	}

	/**
	 * The agent IP comes from an AgentInfo or DeviceInfo user object; any other node returns
	 * FAILED without contacting the server. On OK the IP is added to the group's section and the
	 * node moves to that group.
	 */
	synchronized int addAgent2IniGroup(String grpName, DefaultMutableTreeNode agentNode){
		String agtIp = null;
		if(agentNode.getUserObject() instanceof AgentInfo){
			agtIp = ((AgentInfo)agentNode.getUserObject()).getIP();
		} else if(agentNode.getUserObject() instanceof DeviceInfo){
			agtIp = ((DeviceInfo)agentNode.getUserObject()).ip;
		}

		if(agtIp == null) return returnCodes.FAILED;
		int result = this.m_conn.addAgentIniGroup(grpName, agtIp);
		if(result == returnCodes.OK){
			this.iniHandler.setStringProperty(grpName, agtIp, "", "");
			this.moveNode2Group(grpName, agentNode);
		}
		return result;
	}

	/**
	 * Updates only the server and the local INI copy; the tree is left as it is.
	 */
	synchronized int removeAgentIniGroup(String grpName, String item){
		int result = this.m_conn.removeAgentIniGroup(grpName, item);
		if(result == returnCodes.OK){
			this.iniHandler.removeProperty(grpName, item);
		}

		return result;
	}

	/**
	 * Like removeAgentIniGroup, but also moves the node back to the default group on OK.
	 */
	synchronized int ejectAgentFromIniGroup(DefaultMutableTreeNode grpNode, DefaultMutableTreeNode agentNode){
		String agtIp = null;
		if(agentNode.getUserObject() instanceof AgentInfo){
			agtIp = ((AgentInfo)agentNode.getUserObject()).getIP();
		} else if(agentNode.getUserObject() instanceof DeviceInfo){
			agtIp = ((DeviceInfo)agentNode.getUserObject()).ip;
		}

		if(agtIp == null) return returnCodes.FAILED;

		String grpName = ((GroupInfo)grpNode.getUserObject()).getName();

		int result = this.m_conn.removeAgentIniGroup(grpName, agtIp);
		if(result == returnCodes.OK){
			this.removeNodeFromGroup(grpNode, agentNode);
			this.iniHandler.removeProperty(grpName, agtIp);
		}

		return result;
	}

	/**
	 * The local INI copy changes only when the server accepts the value.
	 */
	int setIniProperty(String section, String key, String value){
		int result = this.m_conn.setIniProperty(section, key, value);
		if(result == returnCodes.OK){
			this.iniHandler.setStringProperty(section, key, value, "");
		}

		return result;
	}

	/**
	 * Returns 0 on success. FAILED and TIMEOUT show a message, and any nonzero status other than
	 * the scanning code calls Cleanup and is returned. While the server is scanning, a background
	 * thread retries the registration and 0 is returned at once.
	 */
	int eventRegistry(){
		int result = 0;
		if((result = this.m_conn.eventRegistry()) != 0) {
			if (result == returnCodes.FAILED) {
				parent.getMsgStringAndShow("msgRegEventNotifyFailed");
			} else if (result == returnCodes.TIMEOUT) {
				parent.getMsgStringAndShow("msgRegEventNotifyTimeout");
			} else if(result == returnCodes.AUTO_DISCOVERY_SCANNING) {
				autoScan = true;
				parent.setUiStatus(true);
				// The thread checks for an interrupt, sleeps 500 ms and retries the registration
				// at each 5000 ms mark. It stops on success, on FAILED or TIMEOUT, on an
				// interrupt, or at 60000 ms. Success on the third retry, for example, ends it
				// after 15 seconds.
				this.autoDisThrd = new Thread(new Runnable(){
					public void run() {
						if(parent.getProgressMessage().isVisible() == false){
							parent.getProgressMessage().setCanStop(true);
							parent.getProgressMessage().initValue(
									parent.loadCustomTextMsg("txtAutoDiscoveryProgressing"), 50);
							parent.getProgressMessage().setProgessIndeter(true);
							parent.getProgressMessage().setVisible(true);
						}

						try {

							long autoInterval = 0;
							long autoIntervalCount = 60 * 1000;

							int regResult = 0;
							// retry the registration every 5 seconds for up to one minute
							while(autoInterval < autoIntervalCount){
								Thread.currentThread();
								// Thread.interrupted catches an interrupt that arrives between
								// sleeps (and clears the flag); one during sleep arrives as
								// InterruptedException instead.
								if(Thread.interrupted()) {
									break;
								}

								Thread.sleep(500);
								autoInterval += 500;
								if((autoInterval % 5000) == 0){
									if((regResult = m_conn.eventRegistry()) == 0){

										break;
									} else {
										if (regResult == returnCodes.FAILED) {
											parent.getMsgStringAndShow("msgRegEventNotifyFailed");
											break;
										} else if (regResult == returnCodes.TIMEOUT) {
											parent.getMsgStringAndShow("msgRegEventNotifyTimeout");
											break;
										}
									}
								}
							}
							autoDisThrd = null;
							autoScan = false;
							// The tree is rebuilt only while the frame still holds a manager, so a
							// manager cleaned up during the wait does nothing more.
							if(parent.svrMgr != null){

								reloadConfig();
								parent.reloadUtlPanelModContent();
								scanAndAddRAConfigCtlr();
								parent.setUiStatus(true);
							}

						} catch (Exception e){
							// Config is reloaded on this path too, except after an interrupt
							// during sleep, and only while the frame still holds a manager.
							autoDisThrd = null;
							autoScan = false;
							if(!(e instanceof InterruptedException) && parent.svrMgr != null){
								reloadConfig();
								parent.reloadUtlPanelModContent();
								scanAndAddRAConfigCtlr();
							}
						}
					}
				});
				autoDisThrd.start();
				return 0;
			}

			if (result != 0) {
				Cleanup(ServerManager.STATUS_OFFLINE);
				return result;
			}
		}

		// With no configured agents, the user is offered auto discovery. Registration is repeated
		// only for servers at or above this version, compared part by part as numbers.
		if(autoScan == false){
			reloadConfig();
			if(this.scanAndAddRAConfigCtlr() == 0){
				if(autoDiscovery()){
					if(parent.compareVersion(m_conn.getNpcServerVersion(), "1.0.6.0") >= 0)
						result = this.eventRegistry();
				}
			}
		}
		return 0;
	}

	/**
	 * Map of group names from the local INI copy, or whatever iniHandler returns when that section
	 * is absent.
	 */
	public Map getGroups(){
		return this.iniHandler.getProperties(GROUP_LIST_SECTION);
	}


	/**
	 * Two managers are equal when their server IPs match. A non-ServerManager argument fails the
	 * cast, which is caught, so equals returns false.
	 */
	public boolean equals(Object obj) {
		ServerManager sm;
		try {
			sm = (ServerManager)obj;
		} catch (Exception e) {
			return false;
		}
		return sm.m_svrIp.compareTo(m_svrIp) == 0?true:false;
	}


	/**
	 * Returns the first group, in the map's iteration order, whose own section lists the agent as
	 * a key. Returns null if no group lists it or the group list is absent.
	 */
	public String getAgentGroup(String agt){
		Map groups = this.iniHandler.getProperties(GROUP_LIST_SECTION);
		String agtGrp = null;
		if(groups == null) return null;
		Iterator itr = groups.keySet().iterator();

		while(itr.hasNext()){
			agtGrp = (String)itr.next();
			if(this.iniHandler.getProperties(agtGrp) != null &&
				this.iniHandler.getProperties(agtGrp).containsKey(agt)){
				return agtGrp;
			}
		}

		return null;
	}

	/**
	 * Reports only whether some AgentInfo or DeviceInfo node in the tree carries this IP; no
	 * network check is made.
	 */
	boolean isAgentConneted(String agtIp){


		ArrayList allAgents = this.getExactNode(top, agtIp);

		if(allAgents.size() > 0) return true;
		else return false;
	}

	/**
	 * The collator sorts the root's children into a copy under the given rule, and they are moved
	 * back in that order. The default group node is found again by name afterwards, so defGrpNode
	 * refers to a node that is in the rebuilt tree.
	 */
	public synchronized void sortTreeView(int rule){
		parent.collator.sortRule = rule;
		DefaultMutableTreeNode topCopy = new DefaultMutableTreeNode(top.getUserObject());
		parent.collator.sortNodes(top, null,topCopy);

		top.removeAllChildren();

		DefaultMutableTreeNode curNode = null;
		int sortedChildCount = topCopy.getChildCount();
		for(int i = 0;i < sortedChildCount;i++){
			// adding a node moves it out of topCopy, so the next one is always at index 0
			curNode = (DefaultMutableTreeNode)topCopy.getChildAt(0);
			top.add(curNode);
		}
		jtreeModel.nodeStructureChanged(top);
		if(this.getConnectHandler().INI_SETTING_SUPPORT)
			defGrpNode = this.getGroupNode(top, "defaultGroup");
		expandAll(top);
	}


	/**
	 * Walks the tree depth-first and skips whole unknownCtlr branches. It collects each DeviceInfo
	 * whose IP passes the frame's verifyIp and whose device ID is not -1, and searches below
	 * device nodes too. A new list is built on every call.
	 */
	public synchronized List getAllActivedCtlrObj(DefaultMutableTreeNode top){
		List allCtls = Collections.synchronizedList(new ArrayList());
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = top.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject().equals("unknownCtlr")) continue;

			if(curNode.getUserObject() instanceof DeviceInfo){
				DeviceInfo ctlr =
					(DeviceInfo)curNode.getUserObject();
				/**
				 * There should not has inactive device
				 */
				if(parent.verifyIp(ctlr.ip) && ctlr.deviceID != -1) allCtls.add(ctlr);

			}
			if(!curNode.isLeaf()){
				allCtls.addAll(getAllActivedCtlrObj(curNode));
			}
		}

		return allCtls;
	}

	/**
	 * Same walk as getAllActivedCtlrObj, also requiring isISCSI.
	 */
	public synchronized List getAllActivedIScsiObj(DefaultMutableTreeNode top){
		List allCtls = Collections.synchronizedList(new ArrayList());
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = top.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject().equals("unknownCtlr")) continue;

			if(curNode.getUserObject() instanceof DeviceInfo){
				DeviceInfo ctlr =
					(DeviceInfo)curNode.getUserObject();
				/**
				 * There should not has inactive device
				 */
				if(parent.verifyIp(ctlr.ip) && ctlr.deviceID != -1 && ctlr.isISCSI()) allCtls.add(ctlr);

			}
			if(!curNode.isLeaf()){
				allCtls.addAll(getAllActivedIScsiObj(curNode));
			}
		}

		return allCtls;
	}

	/**
	 * Keeps one entry per device ID: inband wins over outband, and of two outband entries the
	 * earlier in tree order stays. Two inband entries are both kept. For example, A (outband, ID
	 * 5) then B (inband, ID 5): at i = 0, j = 1 removes A and leaves [B].
	 */
	public synchronized List getActivedCtlrObjByUid(DefaultMutableTreeNode top) {
		List active = getAllActivedCtlrObj(top);
		DeviceInfo curActiveCtlr = null;
		DeviceInfo compareCtlr = null;
		ArrayList removeList = null;

		removeList = new ArrayList(active);

		for (int i = 0; i < active.size(); i++) {
			curActiveCtlr = (DeviceInfo) active.get(i);
			if(removeList.contains(curActiveCtlr)){
			for (int j = 0; j < active.size(); j++) {
				compareCtlr = (DeviceInfo) active.get(j);
				if(removeList.contains(compareCtlr))
				if (i != j && curActiveCtlr.deviceID == compareCtlr.deviceID) {
					if ((curActiveCtlr.inband && !compareCtlr.inband) ||
							(!curActiveCtlr.inband && !compareCtlr.inband)) {
						removeList.remove(compareCtlr);
					}
					else if (!curActiveCtlr.inband && compareCtlr.inband) {
						removeList.remove(curActiveCtlr);
					}
				}
			}
			}
		}

		return removeList;
	}

	/**
	 * Get all ctlr in tree.
	 * TYPE: DefaultMutableTreeNode
	 * @return List
	 */
	public synchronized List getAllCtlrNode(DefaultMutableTreeNode top){
		List allCtls = Collections.synchronizedList(new ArrayList());
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = top.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject() instanceof AgentInfo) {
				allCtls.add(curNode);
				continue;
			}
			else if(curNode.getUserObject() instanceof DeviceInfo) allCtls.add(curNode);

			if(!curNode.isLeaf()){
				allCtls.addAll(getAllCtlrNode(curNode));
			}
		}

		return allCtls;
	}

	/**
	 * Get all inband host nodes in tree.
	 * TYPE: DefaultMutableTreeNode
	 * @return List
	 */
	public synchronized List getAllInbandNode(DefaultMutableTreeNode top){
		List allInband = Collections.synchronizedList(new ArrayList());
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = top.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject() instanceof AgentInfo) {
				allInband.add(curNode);
				continue;
			}

			if(!curNode.isLeaf()){
				allInband.addAll(getAllInbandNode(curNode));
			}
		}

		return allInband;
	}

	/**
	 * Recurses down to every leaf and expands the path to that leaf's parent, so every branch that
	 * ends in a leaf is shown open.
	 */
	private void expandAll(DefaultMutableTreeNode treeNode){
		if(treeNode.getChildCount() >= 0){
			Enumeration children = treeNode.children();
			while(children.hasMoreElements()){
				DefaultMutableTreeNode curNode =
					(DefaultMutableTreeNode)children.nextElement();
				if(curNode.getChildCount() > 0) expandAll(curNode);
				else expandToLast(curNode);
			}
		} else expandToLast(treeNode);
	}

	/**
	 * Expands up to the node's parent so the node itself is visible; the node must have a parent.
	 */
	private void expandToLast(DefaultMutableTreeNode node){
		this.parent.getTreeObject().expandPath(new TreePath(((DefaultMutableTreeNode)node.getParent()).getPath()));
	}

	/**
	 * Collects GroupInfo nodes only, depth-first, so the default group is not included.
	 */
	public synchronized ArrayList<DefaultMutableTreeNode> getGroupNodes(DefaultMutableTreeNode startNode){
		ArrayList groupNodes = new ArrayList();
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = startNode.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject() instanceof GroupInfo) {
				groupNodes.add(curNode);
			}
			if(!curNode.isLeaf()){
				ArrayList node = getGroupNodes(curNode);
				if(node != null)
					groupNodes.addAll(node);
			}
		}

		return groupNodes;
	}


	/**
	 * Resolves the agent's group name from the INI copy first, so an agent in no group returns
	 * null even if its node sits under some group. The deeper search uses getGroupNode, which also
	 * matches a DefaultGroup of that name.
	 */
	public synchronized DefaultMutableTreeNode getGroupNodeByAgent(DefaultMutableTreeNode startNode, String agt){
		String grp = null;
		if((grp = getAgentGroup(agt)) == null) return null;
		DefaultMutableTreeNode trueNode = null;
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = startNode.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject() instanceof GroupInfo &&
				((GroupInfo)curNode.getUserObject()).getName().equals(grp)) return curNode;
			if(!curNode.isLeaf()){
				trueNode = getGroupNode(curNode, grp);
				if(trueNode != null) return trueNode;
			}
		}

		return null;
	}


	/**
	 * Returns the first node, depth-first, whose GroupInfo or DefaultGroup name equals the given
	 * name.
	 */
	public synchronized DefaultMutableTreeNode getGroupNode(DefaultMutableTreeNode startNode, String name){
		DefaultMutableTreeNode trueNode = null;
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = startNode.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject() instanceof GroupInfo &&
				((GroupInfo)curNode.getUserObject()).getName().equals(name)) return curNode;
			if((curNode.getUserObject() instanceof DefaultGroup &&
					((DefaultGroup)curNode.getUserObject()).getName().equals(name))) return curNode;
			if(!curNode.isLeaf()){
				trueNode = getGroupNode(curNode, name);
				if(trueNode != null) return trueNode;
			}
		}

		return null;
	}



	/**
	 * Returns the first node, depth-first, whose user object equals item; a null startNode means
	 * top. Labels such as "unknownCtlr" occur under every group, which is why callers pass the
	 * group node as the start.
	 */
	public synchronized DefaultMutableTreeNode getTreeNode(DefaultMutableTreeNode startNode, Object item){
		if(startNode == null) startNode = top;
		DefaultMutableTreeNode trueNode = null;
		DefaultMutableTreeNode curNode = null;
		Enumeration nodes = startNode.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if(curNode.getUserObject().equals(item)) return curNode;
			if(!curNode.isLeaf()){
				trueNode = getTreeNode(curNode, item);
				if(trueNode != null) return trueNode;
			}
		}

		return null;
	}

	/**
	 * Returns the DeviceInfo, not its node. A null Ip matches any IP, and DeviceID -1 finds nodes
	 * that have no device ID yet.
	 */
	public synchronized DeviceInfo getCtlrTreeNode(DefaultMutableTreeNode startNode, String Ip,int DeviceID){

		if(startNode == null) startNode = top;
		DefaultMutableTreeNode curNode = null;
		DeviceInfo info = null;
		Enumeration nodes = startNode.children();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();

			if(curNode.getUserObject() instanceof DeviceInfo)
			{
				info = (DeviceInfo)curNode.getUserObject();

				// a null Ip matches any address
				if((Ip == null || info.ip.compareTo(Ip) == 0) && info.deviceID == DeviceID)
					return info;
			}

			if(!curNode.isLeaf()){
				info = getCtlrTreeNode(curNode,Ip,DeviceID);
				if(info != null) return info;
			}
		}



		return null;
	}


	/**
	 * The collator places the child among the parent's children in a sorted copy. The child is
	 * then removed from the tree and inserted at the index where its user object sits in that
	 * copy. If no child in the copy equals it, the node stays where it was.
	 */
	public synchronized void moveTreeNode(DefaultMutableTreeNode parent,
		DefaultMutableTreeNode child){
		DefaultMutableTreeNode topCopy = new DefaultMutableTreeNode(parent.getUserObject());
		this.parent.collator.sortNodes(parent, child,topCopy);

		int sortedChildCount = topCopy.getChildCount();
		for(int i = 0;i < sortedChildCount;i++){
			DefaultMutableTreeNode curNode = (DefaultMutableTreeNode)topCopy.getChildAt(i);
				if(curNode.getUserObject().equals(child.getUserObject())){
				jtreeModel.removeNodeFromParent(child);
				jtreeModel.insertNodeInto(child, parent, i);
				break;
			}
		}

		this.expandToLast(child);
	}

	/**
	 * Uses the same sorted-copy technique; the new node is inserted at the index where the copy
	 * holds an item equal to newItem.
	 */
	public synchronized DefaultMutableTreeNode addNewTreeNode(DefaultMutableTreeNode parent,
		Object newItem){
		DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(newItem);
		DefaultMutableTreeNode topCopy = new DefaultMutableTreeNode(parent.getUserObject());
		this.parent.collator.sortNodes(parent, curNode,topCopy);

		// insert at the position the sorted copy gives the new item
		for(int i = 0;i < topCopy.getChildCount();i++){
			DefaultMutableTreeNode changing = (DefaultMutableTreeNode)topCopy.getChildAt(i);
			if(changing.getUserObject().equals(newItem)){
				jtreeModel.insertNodeInto(curNode, parent, i);
				break;
			}
		}

		this.expandToLast(curNode);

		return curNode;
	}

	/**
	 * Skips sorting: -1 appends at the end, and any other value is used as the insert index, which
	 * must be within 0..childCount.
	 */
	public synchronized DefaultMutableTreeNode addNewTreeNode(DefaultMutableTreeNode parent,
			Object newItem, int actualParent){
			DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(newItem);
			if(actualParent == -1)
				jtreeModel.insertNodeInto(curNode, parent, parent.getChildCount());
			else
				jtreeModel.insertNodeInto(curNode, parent, actualParent);

			this.expandToLast(curNode);

			return curNode;
		}

	/**
	 * Adds a DeviceInfo built from the IP alone; if construction fails, the stack trace is printed
	 * and nothing is added.
	 */
	public synchronized void addNewTreeCtlrNode(DefaultMutableTreeNode parent, String ip){
		DeviceInfo newCtlr = null;
		try {
			newCtlr = new DeviceInfo(ip, null);

			addNewTreeNode(parent, newCtlr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Clears the node's children before removing it, so a removed group takes its members with it
	 * unless they were moved out first.
	 */
	public synchronized void removeTreeNode(Object item){
		DefaultMutableTreeNode curNode = null;
		if((curNode = getTreeNode(top, item)) != null){
			DefaultMutableTreeNode parenNode = (DefaultMutableTreeNode)curNode.getParent();
			curNode.removeAllChildren();
			jtreeModel.removeNodeFromParent(curNode);
			jtreeModel.nodeChanged(parenNode);
		}
	}

	/**
	 * When the device is the only child of an inband host node, the host node is removed and
	 * returned instead. updateTreeCtlrNode(String, int, int) uses the returned node's type to tell
	 * the two cases apart.
	 */
	public synchronized DefaultMutableTreeNode removeTreeCtlrNode(Object item){
		log.debug("removeTreeCtlrNode");
		DefaultMutableTreeNode curNode = null;
		if((curNode = getTreeNode(top, item)) == null) {log.debug("removeTreeCtlrNode getTreeNode err"); return null;}

		DefaultMutableTreeNode parenNode = (DefaultMutableTreeNode)curNode.getParent();
		// remove the inband host node too when this is its only device
		if(parenNode.getUserObject() instanceof AgentInfo &&
				parenNode.getChildCount() == 1)
			curNode = parenNode;
		parenNode = (DefaultMutableTreeNode)curNode.getParent();
		jtreeModel.removeNodeFromParent(curNode);
		jtreeModel.nodeChanged(parenNode);
		this.expandToLast(parenNode.getLastLeaf());

		// Virtual tree nodes for the device and its pools are removed through the frame's current
		// manager. A non-DeviceInfo item fails the cast, which is caught and logged.
		if(parent.isSupportVirtualVolume()) {
			try{
				parent.svrMgr.removePoolNodesByDeviceInfo((DeviceInfo) item);
				parent.svrMgr.removeDeviceNodes((DeviceInfo) item);
			}catch(Exception ex){
				log.debug("", ex);
			}
		}

		return curNode;
	}

	/**
	 * Collects AgentInfo and DeviceInfo nodes whose IP equals item. A matched AgentInfo is still
	 * searched below; a matched DeviceInfo is not.
	 */
	private synchronized ArrayList getExactNode(DefaultMutableTreeNode startNode, String item){
		Enumeration nodes = startNode.children();
		DefaultMutableTreeNode curNode = null;
		ArrayList nodeList = new ArrayList();
		while(nodes.hasMoreElements()){
			curNode = (DefaultMutableTreeNode)nodes.nextElement();
			if ((curNode.getUserObject() instanceof AgentInfo)
					&& ( (AgentInfo) curNode.getUserObject()).
					getIP().compareTo(item) == 0) {

				nodeList.add(curNode);

			}if ( (curNode.getUserObject() instanceof DeviceInfo)
					&& ( (DeviceInfo) curNode.getUserObject()).
					ip.compareTo(item) == 0) {

				nodeList.add(curNode);
			} else if (!curNode.isLeaf()) {
				ArrayList retNode = getExactNode(curNode, item);
				if (retNode != null)
					nodeList.addAll(retNode);
			}

		}

		return nodeList;
	}




	/**
	 * Nodes sitting directly under an inband host are left in place. A matched host node, however,
	 * is removed with all its children.
	 */
	public synchronized void removeMatchTreeCtlrNode(String ip){
		DefaultMutableTreeNode curNode = null;
		ArrayList nodeList = getExactNode(top, ip);
		for(int i = 0;i < nodeList.size();i++){

			curNode = (DefaultMutableTreeNode)nodeList.get(i);
			DefaultMutableTreeNode parenNode = (DefaultMutableTreeNode)curNode.getParent();
			if(parenNode != null){
				if(parenNode.getUserObject() instanceof AgentInfo){
				} else{
					jtreeModel.removeNodeFromParent(curNode);
					jtreeModel.nodeChanged(parenNode);
				}
			}

		}
	}

	/**
	 * Checks direct children only, comparing user objects with equals.
	 */
	public synchronized boolean hasChild(DefaultMutableTreeNode parent, Object item){
		boolean result = false;
		if(!parent.isLeaf()){
			Enumeration children = parent.children();
			while(children.hasMoreElements()){
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
				if(child.getUserObject().equals(item)) {result = true;break;}
			}
		}

		return result;
	}

	/**
	 * A disconnected device goes to the group's unknownCtlr, any other device to its outbandCtlr,
	 * and a host node directly under the group. An unknown group name leaves the node untouched.
	 */
	public synchronized void moveNode2Group(String grpName, DefaultMutableTreeNode child)
	{
		DefaultMutableTreeNode grpNode = getGroupNode(top, grpName);
		if(grpNode != null){
			DefaultMutableTreeNode targetParen = null;
			if(child.getUserObject() instanceof DeviceInfo){
				if(((DeviceInfo)child.getUserObject()).status
						== DeviceInfo.STATUS_DISCONNECT)
					targetParen = getTreeNode(grpNode, "unknownCtlr");
				else
					targetParen = getTreeNode(grpNode, "outbandCtlr");
			} else if(child.getUserObject() instanceof AgentInfo){
				targetParen = grpNode;
			}

			if(targetParen != null) moveTreeNode(targetParen, child);
		}
	}

	/**
	 * Uses the same placement rule as moveNode2Group, but targets the default group.
	 */
	public synchronized void removeNodeFromGroup(DefaultMutableTreeNode parent,
			DefaultMutableTreeNode child){
			DefaultMutableTreeNode targetParen = null;
			if(child.getUserObject() instanceof DeviceInfo){
				if(((DeviceInfo)child.getUserObject()).status
						== DeviceInfo.STATUS_DISCONNECT)
					targetParen = getTreeNode(defGrpNode, "unknownCtlr");
				else
					targetParen = getTreeNode(defGrpNode, "outbandCtlr");
			} else if(child.getUserObject() instanceof AgentInfo){
				targetParen = defGrpNode;
			}

			if(targetParen != null) moveTreeNode(targetParen, child);

		}

	/**
	 * Acts only on status 2. If the device is inband and only its own node was removed (its host
	 * still has other devices), it is purged and dropped. Otherwise it is purged and re-added
	 * under unknownCtlr of its group, or of the default group. Other status values only refresh
	 * the virtual tree.
	 */
	public synchronized void updateTreeCtlrNode(String ip, int dID, int status){
		try
		{
			DeviceInfo info = null;

			info = getCtlrTreeNode(top, ip, dID);
			if(info == null)
				return;

			switch(status){
				case 2: {
					DefaultMutableTreeNode oldAgtNode = this.removeTreeCtlrNode(info);
					if(oldAgtNode != null && info.inband && oldAgtNode.getUserObject() instanceof DeviceInfo){
						info.purge();
						return;
					}
					info.purge();
					//parent is the unknownCtlr node of the agent's group if it exists, else of the default group
					DefaultMutableTreeNode grpNode = null;
					DefaultMutableTreeNode unknownNode = null;
					if((grpNode = getGroupNodeByAgent(top, info.ip)) != null)
						unknownNode = getTreeNode(grpNode, "unknownCtlr");
					else
						unknownNode = getTreeNode(defGrpNode, "unknownCtlr");
					if(unknownNode != null)
						addNewTreeNode(unknownNode, info);

					break;
				}
			}

			if(parent.isSupportVirtualVolume()) {
				this.repaintVirtualTree();
			}
		}catch(Exception ex){
			log.debug("", ex);
		}

	}

	/**
	 * -1 infers the move from the current parent: under unknownCtlr and not disconnected gives 1,
	 * under outbandCtlr or a host and disconnected gives 2, and anything else makes no move. -2
	 * marks a device not yet in the tree and is treated as 1 without the removal step. 1 places
	 * the device as connected; 2 sends it to unknownCtlr.
	 */
	public synchronized void updateTreeCtlrNode(DeviceInfo info, int status){
		int orgStatus = status;
		log.debug("updateTreeCtlrNode(" + info.getIpString() +"," + status +")");
		try {
		if(status == -1){
			// decide the new state from the node's current parent
			DefaultMutableTreeNode infoNode = getTreeNode(top, info);
			// This local parent hides the frame field, so the frame is reached as this.parent in
			// this branch.
			DefaultMutableTreeNode parent =(DefaultMutableTreeNode)infoNode.getParent();
			if(parent.getUserObject().toString().compareTo("unknownCtlr") == 0){
				if(info.status !=DeviceInfo.STATUS_DISCONNECT){
					status = 1;
				}


			} else if(parent.getUserObject().toString().compareTo("outbandCtlr") == 0 ||
				parent.getUserObject() instanceof AgentInfo){
					if(info.status ==DeviceInfo.STATUS_DISCONNECT){
						status = 2;
					}
			}
			this.parent.m_summaryPanel.refreshPanel();
			if(this.parent.isSupportVirtualVolume()) {
				this.parent.getPoolPanel().refreshPanel();
				this.parent.getVirtualVolumePanel().refreshPanel();
			}

		}else if(status == -2) {
			status = 1;
			this.parent.m_summaryPanel.refreshPanel();
			if(parent.isSupportVirtualVolume()) {
				this.parent.getPoolPanel().refreshPanel();
				this.parent.getVirtualVolumePanel().refreshPanel();
			}
		}

		if(status == 1){
			if(info.inband){
				// Serves both as the key that getTreeNode compares against existing host nodes
				// and, when none matches, as the user object of a new host node in the agent's
				// group or the default group.
				AgentInfo agtInfo = new AgentInfo(parent,null, info.ip, "inbandHostNodeTitle");
				if(orgStatus != -2)this.removeTreeCtlrNode(info);
				DefaultMutableTreeNode parentNode = getTreeNode(top, agtInfo);

				if(parentNode == null){
					DefaultMutableTreeNode grpParen = null;
					if((grpParen = getGroupNodeByAgent(top, info.ip)) != null){
							parentNode =
								addNewTreeNode(grpParen, agtInfo);
					} else{
							parentNode =
								addNewTreeNode(defGrpNode, agtInfo);

					}

					addNewTreeNode(parentNode, info);
				}else{

					// An existing host node gets the device only if it does not already have an
					// equal child, so repeated notifications do not duplicate it.
					if(!this.hasChild(parentNode, info)){
						log.debug(info.ip + " device IP " + info.getIpString() + " has been existed....");

						addNewTreeNode(parentNode, info);
					}

				}
			} else{
				if(orgStatus != -2)this.removeTreeCtlrNode(info);
				DefaultMutableTreeNode grpParen = null;
				if((grpParen = getGroupNodeByAgent(top, info.ip)) != null){
						addNewTreeNode(getTreeNode(grpParen, "outbandCtlr"), info);

				} else{
						addNewTreeNode(getTreeNode(defGrpNode, "outbandCtlr"), info);

				}
			}
		} else if(status ==2){
			this.removeTreeCtlrNode(info);
			info.purge();
			DefaultMutableTreeNode tempNode = null;
			//parent is the unknownCtlr node of the agent's group if it exists, else of the default group
			if((tempNode = getGroupNodeByAgent(top, info.ip)) != null){
					tempNode = addNewTreeNode(getTreeNode(tempNode,"unknownCtlr"),
					info);
			}
			else{
					tempNode = addNewTreeNode(getTreeNode(defGrpNode,"unknownCtlr"),
					info);
			}

		}


		// A failed device only needs a repaint; the cast requires the tree's renderer to be an
		// AutoDiscoveryTreeCellRenderer, or the exception is logged.
		if(info.status == DeviceInfo.STATUS_FAIL){

			((AutoDiscoveryTreeCellRenderer)tree.getCellRenderer())
				.revalidate();
			log.debug("DeviceInfo.STATUS_FAIL repaint");
		}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("", e);
		}

	}


	public void repaintVirtualTree() {
		if(!parent.isSupportVirtualVolume()) return;
	}

	/**
	 * Checks the start node itself with equals, then searches its children depth-first. Devices
	 * are matched by display text, so two DeviceInfo objects with the same text find the same
	 * node.
	 */
	public synchronized DefaultMutableTreeNode getVirtualTreeNode(DefaultMutableTreeNode startNode, Object item) {
		if(startNode.getUserObject().equals(item)) return startNode;

		DefaultMutableTreeNode curNode = null;
		DefaultMutableTreeNode trueNode = null;
		Object curObj = null;
		DeviceInfo devCompare = null;
		DeviceInfo devObj = null;

		for(int i = 0; i < startNode.getChildCount(); i++) {
			curNode = (DefaultMutableTreeNode) startNode.getChildAt(i);
			curObj = curNode.getUserObject();
			// devices are matched by their display text
			if(curObj instanceof DeviceInfo && item instanceof DeviceInfo) {
				devCompare = (DeviceInfo)curObj;
				devObj = (DeviceInfo)item;
				if(devCompare.toString().equals(devObj.toString())) return curNode;
			}
			trueNode = getVirtualTreeNode(curNode, item);
			if(trueNode != null) return trueNode;
		}

		return null;
	}

	/**
	 * Inserts into the node directly, without model events, and then reloads the whole virtual
	 * model. Does nothing when virtual volumes are unsupported.
	 */
	public synchronized void addNewVirtualTreeNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode newNode, int posi) {
    	if(!this.parent.isSupportVirtualVolume()) return;
		parent.insert(newNode, posi);
		((DefaultTreeModel)this.parent.getVirTreeObject().getModel()).reload();
	}


	/**
	 * Brings the virtual tree in line with the device's pools: each named pool sits under the
	 * branch matching its online state, with a Subsystems child listing its devices and slave
	 * devices and a VirtualVolumes child listing its current volumes. Pool nodes that no device in
	 * the device tree handles are then removed. DS model devices are skipped.
	 */
	public synchronized void addPoolNodesByDeviceInfo(DeviceInfo dev){
		if(dev == null) return;
		if(dev.isDSModel()) return;
		ArrayList pools = dev.getPools();
		SAS poolChr = null;
		if(pools == null) return;


		boolean doesNeedReload = false;

		//Model of pool branch
		DefaultTreeModel model = (DefaultTreeModel)parent.getVirTreeObject().getModel();
		DefaultMutableTreeNode vtreeRoot = (DefaultMutableTreeNode)model.getRoot();

		for(int i=0; i < pools.size(); i++) {
			poolChr = (SAS) pools.get(i);

			// skip online storage characters that are not pools
			if(poolChr.isOnline() && !poolChr.isPool()) {
				System.out.println("SC ("+poolChr.getSASIdString()+") is NOT pool !");
				continue;
			}

			//Variable of the Pool node
			DefaultMutableTreeNode poolNode = null;
			DefaultMutableTreeNode subSystemsNode = null;
			DefaultMutableTreeNode vVolsNode = null;

			// onlinePoolsVt is the branch the pool belongs to, offlinePoolsVt the other one
			DefaultMutableTreeNode offlinePoolsVt = null;
			DefaultMutableTreeNode onlinePoolsVt = null;
			// onlinePoolsVt is the branch the pool should be in and offlinePoolsVt the other one;
			// for an offline pool the names are used the other way round.
			if( poolChr.isOnline()) {
				offlinePoolsVt = this.getVirtualTreeNode(vtreeRoot, "OfflinePools");
				onlinePoolsVt = this.getVirtualTreeNode(vtreeRoot, "OnlinePools");
			}
			else {
				offlinePoolsVt = this.getVirtualTreeNode(vtreeRoot, "OnlinePools");
				onlinePoolsVt = this.getVirtualTreeNode(vtreeRoot, "OfflinePools");
			}

			if (DeviceInfo.getPoolName(poolChr) != null) {
				poolNode = this.getVirtualTreeNode(vtreeRoot, poolChr);
				if(poolNode == null){
					poolNode = new DefaultMutableTreeNode(poolChr);
				}
				else{
					// An existing node takes the new SAS object, so the display shows the latest
					// pool data.
					poolNode.setUserObject(poolChr);
				}

				//Check the integrity of pool branch
				if(poolNode.getParent() != null && ((DefaultMutableTreeNode)poolNode.getParent()).equals(offlinePoolsVt)) {
					doesNeedReload = true;
					offlinePoolsVt.remove(poolNode);
				}
				// The node is appended to the end of the target branch when it is detached or sits
				// elsewhere.
				if(poolNode.getParent() == null || !((DefaultMutableTreeNode)poolNode.getParent()).equals(onlinePoolsVt)) {
					doesNeedReload = true;
					int iposi = onlinePoolsVt.getChildCount();
					this.addNewVirtualTreeNode(onlinePoolsVt, poolNode, iposi);
				}

				//Pool branch according to the pool item of DeviceInfo entity
				poolNode = this.getVirtualTreeNode(vtreeRoot, poolChr);
				if(poolNode == null) continue;

				//SubSystem node
				subSystemsNode = (DefaultMutableTreeNode)this.getVirtualTreeNode(poolNode, "Subsystems");
				if(subSystemsNode == null){
					doesNeedReload = true;

					subSystemsNode = new DefaultMutableTreeNode("Subsystems");
					this.addNewVirtualTreeNode(poolNode, subSystemsNode, 0);
				}

				//Append the child item of DeviceInfo entity to the SubSystems node
				DefaultTreeModel treeModel = (DefaultTreeModel) parent.getTreeObject().getModel();
				DefaultMutableTreeNode treeRoot= (DefaultMutableTreeNode) treeModel.getRoot();
				ArrayList dotreeChildrenBuffer = new ArrayList();
				ArrayList slots = this.parent.getDevicesByPool(treeRoot, poolChr, dotreeChildrenBuffer);
				for(Iterator it = slots.iterator(); it.hasNext(); ) {
					DeviceInfo curDev = (DeviceInfo)it.next();
					// Devices are matched by display text, so a device already listed is not added
					// twice.
					if(this.getVirtualTreeNode(subSystemsNode, curDev) == null) {
						doesNeedReload = true;
						this.addNewVirtualTreeNode(subSystemsNode, new DefaultMutableTreeNode(curDev),
								subSystemsNode.getChildCount());
					}
				}

				//Slave pool
				DefaultMutableTreeNode dotreeRoot = (DefaultMutableTreeNode) treeModel.getRoot();
				ArrayList dopoolChildrenBuffer = new ArrayList();
				dopoolChildrenBuffer = this.parent.getAllDeviceInfos(dotreeRoot, dopoolChildrenBuffer);

				ArrayList slave = new ArrayList();
				slave = this.parent.getSlaveDevicesByPool(dotreeRoot, poolChr, dopoolChildrenBuffer, slave);
				for(Iterator it = slave.iterator(); it.hasNext(); ) {
					DeviceInfo curDev = (DeviceInfo)it.next();
					if(this.getVirtualTreeNode(subSystemsNode, curDev) == null) {
						doesNeedReload = true;
						this.addNewVirtualTreeNode(subSystemsNode, new DefaultMutableTreeNode(curDev),
								subSystemsNode.getChildCount());
					}
				}

				//VirtualVolumes node
				vVolsNode = (DefaultMutableTreeNode)this.getVirtualTreeNode(poolNode, "VirtualVolumes");
				if(vVolsNode == null){
					doesNeedReload = true;
					vVolsNode = new DefaultMutableTreeNode("VirtualVolumes");
					this.addNewVirtualTreeNode(poolNode, vVolsNode, 1);
				}

				HashMap newVirVolsByPoolMap = dev.getVirVolsByPool(poolChr);
				for(Iterator it = newVirVolsByPoolMap.values().iterator(); it.hasNext(); ) {
					BAT curVV = (BAT)it.next();
					DefaultMutableTreeNode curVVNode = this.getVirtualTreeNode(vVolsNode, curVV);
					if(curVVNode == null) {
						doesNeedReload = true;
						this.addNewVirtualTreeNode(vVolsNode, new DefaultMutableTreeNode(curVV),
								vVolsNode.getChildCount());
					}
					else {
						// Existing volume nodes take the new BAT object so they show current data.
						curVVNode.setUserObject(curVV);
					}
				}

				// remove virtual volume nodes the pool no longer has
				ArrayList oriVVBuffer = new ArrayList();
				// Volume nodes still under the pool that are not among the device's current
				// volumes, compared with equals, are removed from the whole virtual tree.
				ArrayList oriVVols = this.parent.getVirtualVolumesByPoolNode(poolNode, oriVVBuffer);
				for(Iterator it = oriVVols.iterator(); it.hasNext(); ) {
					BAT curVV = (BAT)it.next();
					boolean isSameVV = false;
					for(Iterator vvIt = newVirVolsByPoolMap.values().iterator(); vvIt.hasNext(); ) {
						BAT tempBAT = (BAT)vvIt.next();
						if(tempBAT.equals(curVV)) {
							isSameVV = true;
							break;
						}
					}
					if(isSameVV == false) {
						this.removeVirtualVolumeNodes(curVV);
					}
				}
				parent.expandVirtualTreeToLast(poolNode);

			}
		}

		// remove pool nodes no longer handled by any device
		ArrayList virTreePools = new ArrayList();
		// Compares the pools shown in the virtual tree with those handled across the whole device
		// tree, and removes every shown pool that no device handles.
		virTreePools = this.parent.getPoolsByRootNode(vtreeRoot, virTreePools);

		DefaultTreeModel treeModel = (DefaultTreeModel) parent.getTreeObject().getModel();
		DefaultMutableTreeNode treeRoot= (DefaultMutableTreeNode) treeModel.getRoot();
		ArrayList handledPools = new ArrayList();
		handledPools = this.parent.getPoolsTotalHandled(treeRoot, handledPools);

		for(Iterator itVirPool = virTreePools.iterator(); itVirPool.hasNext(); ) {
			SAS curVPool = (SAS)itVirPool.next();
			boolean isContain = false;

			for(Iterator itTrePool = handledPools.iterator(); itTrePool.hasNext(); ) {
				SAS curTPool = (SAS)itTrePool.next();
				if(curTPool.equals(curVPool)) {
					isContain = true;
					break;
				}
			}
			if(isContain == false) this.removePoolNodes(curVPool);
		}

		// last one, reload the virtual model
	    if(doesNeedReload == true) model.reload();
	}

	/**
	 * Detaches each named pool node of the device from its branch and reloads once at the end;
	 * pools without a name are skipped. This local parent hides the frame field.
	 */
	public synchronized void removePoolNodesByDeviceInfo(DeviceInfo dev){
		if(dev == null) return;
		ArrayList pools = dev.getPools();
		SAS poolChr = null;
		if(pools == null) return;
		DefaultTreeModel model = (DefaultTreeModel)parent.getVirTreeObject().getModel();
		DefaultMutableTreeNode vtreeRoot = (DefaultMutableTreeNode)model.getRoot();
		for(int i=0; i < pools.size(); i++) {
			poolChr = (SAS)pools.get(i);
			if(DeviceInfo.getPoolName(poolChr) == null) continue;

			DefaultMutableTreeNode poolNode = getVirtualTreeNode(vtreeRoot, poolChr);
			if(poolNode == null) continue;
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)poolNode.getParent();
			if(parent == null) continue;
			parent.remove(poolNode);
		}
		model.reload();

	}

	public synchronized void removeDeviceNodes(DeviceInfo dev){
		if(dev == null) return;

		DefaultTreeModel model = (DefaultTreeModel)parent.getVirTreeObject().getModel();
		DefaultMutableTreeNode vtreeRoot = (DefaultMutableTreeNode)model.getRoot();
		DefaultMutableTreeNode curNode = null;
		// Loops until no match is left, because the same device can be listed under several pools'
		// Subsystems nodes.
		while((curNode = getVirtualTreeNode(vtreeRoot, dev)) != null) {
			curNode.removeFromParent();
		}

		model.reload();
	}

	public synchronized void removePoolNodes(SAS poolChr){
		if(poolChr == null) return;

		DefaultTreeModel model = (DefaultTreeModel)parent.getVirTreeObject().getModel();
		DefaultMutableTreeNode vtreeRoot = (DefaultMutableTreeNode)model.getRoot();
		DefaultMutableTreeNode curNode = null;
		while((curNode = getVirtualTreeNode(vtreeRoot, poolChr)) != null) {
			curNode.removeFromParent();
		}

		model.reload();
	}

	public synchronized void removeVirtualVolumeNodes(BAT virVol){
		if(virVol == null) return;

		DefaultTreeModel model = (DefaultTreeModel)parent.getVirTreeObject().getModel();
		DefaultMutableTreeNode vtreeRoot = (DefaultMutableTreeNode)model.getRoot();
		DefaultMutableTreeNode curNode = null;
		while((curNode = getVirtualTreeNode(vtreeRoot, virVol)) != null) {
			curNode.removeFromParent();
		}

		model.reload();
	}

	/**
	 * Removes the agent from the first INI section that lists it as a key, on the server and in
	 * the local copy; the tree is not changed.
	 */
	public synchronized void removeAgentFromGroup(String agt){
		String[] sections = iniHandler.getAllSectionNames();
		if(sections == null) return;

		Map curSec = null;
		for(int i=0; i < sections.length; i++){
			if((curSec = iniHandler.getProperties(sections[i])) != null &&
			  curSec.containsKey(agt)){
				removeAgentIniGroup(sections[i], agt);
				break;
			}
		}
	}

	// after a numbered variable is deleted, shift the following entries down by one
	private boolean sortRecipientProperties(String fullKey){
		int k = fullKey.indexOf("_");
		int snum = 0;
		String key = fullKey.substring(0, k);
		String value = fullKey.substring(k+1);
		if(!(value.regionMatches(0, "RECIPIENT", 0,  9)) &&
		  !(fullKey.regionMatches(0, "AGENT_ADDR", 0, 10)))
			return true;

		if(fullKey.regionMatches(0, "AGENT_ADDR", 0, 10))
			try{
				// For AGENT_ADDR the number follows the ten-character prefix; a non-numeric suffix
				// stops the renumbering and returns false.
				snum = Integer.parseInt(fullKey.substring(10));
				key = fullKey.substring(0, 10);
			}
			catch(NumberFormatException e){
				log.debug("Recipient " + fullKey + " number error, sortRecipientProperties() abort");
				return false;
			}
		else{
			try{
				snum = Integer.parseInt(value.substring(9));
				key += "_" + value.substring(0, 9);
			}
			catch(NumberFormatException e){
				log.debug("Recipient " + fullKey + " number error, sortRecipientProperties() abort");
				return false;
			}
		}
		if(fullKey.regionMatches(0, "AGENT_ADDR", 0, 10)){
			ArrayList id = new ArrayList();
			String orgProp = null;
			int num = 0;
			while((orgProp = getProperty(key + String.valueOf(num+1))) != null) {
				id.add(orgProp);
				num++;
			}

			// A deleted number beyond the local list returns false without changes.
			if(id.size() < snum) return false;
			int sstart = snum-1;
			int count = snum;
			for(int i=sstart;i<id.size();i++){
				remove(key + String.valueOf(i+1));
				if(i!=sstart)
					setProperty(key + String.valueOf(count++), (String)id.get(i));
			}
			id.clear();
			id = null;
			log.debug("Delete variable: " + fullKey);

			return true;
		}

		// Recipient entries are rewritten as "recipient,severity". For example "b" becomes "b,0"
		// when it shifts down, and a severity that is not a number stops the renumbering with
		// false.
		ArrayList id = new ArrayList();
		ArrayList s = new ArrayList();
		String orgProp = null;
		int num = 0;
		Integer sv = null;
		while((orgProp = getProperty(key + String.valueOf(num+1))) != null) {
			// entries are "recipient,severity"; a missing severity counts as 0
			if((k = orgProp.lastIndexOf(",")) == -1) {
				s.add(new Integer("0"));
				id.add(orgProp);
			}
			else{
				String sp = orgProp.substring(k+1);

				if(sp.length() == 0) s.add(new Integer("0"));
				else{
					try{
						sv = new Integer(sp);
						s.add(sv);
					}
					catch(NumberFormatException e){
						log.debug(fullKey.substring(0, fullKey.indexOf("_")) + ": recipient" + num + " severity type error");
						return false;
					}
				}
				id.add(orgProp.substring(0, k));
			}

			num++;
		}
		if(id.size() < snum) return false;
		int sstart = snum-1;
		int count = snum;
		for(int i=sstart;i<id.size();i++){
			remove(key + String.valueOf(i+1));
			if(i!=sstart){
				String temp = "";
				temp = (String)id.get(i);
				temp += "," + s.get(i);
				setProperty(key + String.valueOf(count++), temp);
			}
		}
		id.clear();
		s.clear();
		id = null;
		s = null;

		return true;
	}

	/**
	 * The server deletes the variable first; the local entries are renumbered only on OK, and the
	 * renumbering's own result is not checked.
	 */
	public int delModVarValue(int nMod, String varName){
		int result = m_conn.delModVarValue(nMod, varName);
		if(result == returnCodes.OK){
			sortRecipientProperties(varName);
		}

		return result;
	}


	/**
	 * The same values serve as the manager's status and as Cleanup reasons.
	 */
	static int STATUS_PARENT_CLOSE_REQUEST = 1;
	static int STATUS_NORMAL = 0;
	static int STATUS_OFFLINE = -1;
	/**
	 * Starts at STATUS_NORMAL. Cleanup sets STATUS_OFFLINE, which makes later Cleanup calls return
	 * early.
	 */
	private int status = ServerManager.STATUS_NORMAL;

}
