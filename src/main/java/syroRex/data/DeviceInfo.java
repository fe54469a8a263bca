/*
 * Holds one storage device's state, decoded from binary reply buffers. The constructor wraps a
 * header buffer through EIObject. initDevice decodes the device summary (address, flag bits, names
 * and a table of typed status records) into infoComponent, an error count and status.
 * initComponentData decodes detailed record lists into the per-type collections: channels, disks,
 * logical drives and volumes, LUN mappings and filters, enclosure units, pools, virtual volumes
 * and their attribute maps. Order matters: a type 224 record holding page 0 sets the firmware
 * flags that choose parsers for later 202, 203 and 222 records, type 219 partition records attach
 * to drives and volumes already loaded, and type 238 records need the units loaded by type 217.
 */
package syroRex.data;

import autoraidclass.Agent;
import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.SAFTE.Slot;
import autoraidclass.data.Channel;
import autoraidclass.data.Disk;
import autoraidclass.data.EIObject;
import autoraidclass.data.IscsiIQN;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalDrive342;
import autoraidclass.data.LogicalDrive347;
import autoraidclass.data.LogicalVolume;
import autoraidclass.data.LogicalVolume347;
import autoraidclass.data.LogicalVolume349;
import autoraidclass.data.PAGE00;
import autoraidclass.data.PAGE110;
import autoraidclass.data.PAGE52;
import autoraidclass.data.lunObject;
import autoraidclass.data.wwnObject;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.ExtendedHostInfo;
import autoraidclass.dataService.MediaExtentId;
import autoraidclass.dataService.SASMediaExtent;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import syroRex.Application1;
import syroRex.regObserver;

import org.apache.log4j.Logger;

import tool.Tool;



/**
 * Field reads by name go through the EIObject layout loaded by the constructor. Offset reads index
 * directly into the inherited source buffer, which purge drops.
 */
public class DeviceInfo extends EIObject{
	
	/**
	 * Shared logger, used here only for debug output about the agent IP.
	 */
	static Logger log = Logger.getLogger( "jnpc_c_log");
	public    String              ip;
	public    int                 port = 0;
	/**
	 * Both stay -1 until initDevice runs and return to -1 on purge; toString shows only the bare
	 * ip while deviceID is -1.
	 */
	public    int                 deviceID = -1;
	public    int                 uid = -1;
	public    boolean             useSSL;
	/**
	 * Set from bit 0x04 of the flags byte in initDevice and returned by isPrimaryAtSlotA.
	 */
	public    boolean             priAtSlotA = true;
	/**
	 * Turned on by the first parsed type 201 channel whose isNetHost is true, and cleared only by
	 * purge, so later channel lists cannot turn it off.
	 */
	boolean iSCSI=	false;
	public String modelName = null;
	public String ctlrName = null;
	public boolean inband = false;
	static public int STATUS_OK = 0;
	static public int STATUS_FAIL = 1;
	static public int STATUS_DISCONNECT = -1;
	/**
	 * Starts disconnected; initDevice and setErrorStatus replace it with STATUS_OK or STATUS_FAIL
	 * from errCnt.
	 */
	public int status = STATUS_DISCONNECT;
	/**
	 * Maps an Integer component type to the nine-slot int array decoded for it by initDevice; it
	 * is cleared at the start of each initDevice.
	 */
	HashMap infoComponent = new HashMap();
	/**
	 * Holds sEvent objects appended by notifyEvt and pruned by clearEvt; the counters below track
	 * unread events by severity.
	 */
	public ArrayList evts = new ArrayList();
	public int evt_old_count = 0;
	public int evt_info_count = 0;
	public int evt_warn_count = 0;
	public int evt_critical_count = 0;

	/**
	 * Rebuilt from type 223 component records; getIpString joins the ip text of each entry.
	 */
	private List IPEntrys = Collections.synchronizedList(new ArrayList());
	/**
	 * Counts component records reporting a problem during the last initDevice; it is reset there
	 * and by reInitErrCnt.
	 */
	int errCnt = 0;
	/**
	 * Filled from component type 221 and returned by both getFwVer and getBinaryAppendFileID; it
	 * stays empty until that record arrives.
	 */
	private        String              BinaryAppendFileID = new String();
	
	/**
	 * Set only to true by chkEIVersion and never reset, so once a newer page 0 version is seen
	 * these stay on for the life of the object.
	 */
	boolean support347FW = false;
	boolean support348FW = false;
	boolean support349FW = false;
	boolean support351FW = false;
	boolean support361FW = false;
	boolean support364FW = false;
	boolean support371FW = false;
	boolean support377FW = false;
	boolean support381FW = false;
	boolean support383FW = false;


	/**
	 * Filled by initComponentData; the getters hand out these live lists, so callers see later
	 * appends and clears.
	 */
	ArrayList disks = new ArrayList();
	ArrayList channels = new ArrayList();
	ArrayList channel_geminis = new ArrayList();
	ArrayList lds = new ArrayList();
	ArrayList lvs = new ArrayList();
	ArrayList luns = new ArrayList();
	ArrayList filters = new ArrayList();
	ArrayList SAFTEUnits = new ArrayList(); 
	/**
	 * Two-level map from an enclosure unit descriptor to a map of device descriptor to
	 * SAFTEDevice, maintained by addSAFTEDevice.
	 */
	HashMap SAFTEDevices = new HashMap();  

	ArrayList wwns = new ArrayList();
	ArrayList iqns = new ArrayList();

		private ArrayList<SAS> SCs = new ArrayList<SAS>();
		private ArrayList<SASMediaExtent> MEs = new ArrayList<SASMediaExtent>();
		private ArrayList<BAS> SSs = new ArrayList<BAS>();
		private ArrayList<BAT> SIs = new ArrayList<BAT>();
		
		private ArrayList<SAS> POOLs = new ArrayList<SAS>();
		/**
		 * Maps a Long pool uid to a HashMap of Integer attribute type to Long value, built from
		 * type 235 records.
		 */
		private HashMap POOL_attrs = new HashMap();
		
		private ArrayList<BAT> VirVols = new ArrayList<BAT>();
		/**
		 * Maps a Long virtual volume uid to a HashMap of Integer attribute type to a Long or
		 * String value, built from type 236 records.
		 */
		private HashMap VirVol_attrs = new HashMap();
		
		private ArrayList<BAT> VirSnaps = new ArrayList<BAT>();
		
		/**
		 * Each entry pairs a MediaExtentId with the host info record that follows it in a type 234
		 * reply.
		 */
		private ArrayList<ExtendedHostInfo> MediaExtentHostInfos = new ArrayList<ExtendedHostInfo>();		


	/**
	 * Created on the first matching type 224 record, then reused with their source replaced by
	 * each later one.
	 */
	PAGE00 page00 = null;
	PAGE110 page110 = null;
	PAGE52 page52 = null;

	/**
	 * Observers registered here are called with deviceID at the end of every initDevice.
	 */
	private   HashSet  regObsers = new HashSet();
	
	/**
	 * Parses the header through EIObject with the value 200 and the layout file name, and with no
	 * Agent. The given address is normalised through Application1 before it is stored in ip.
	 */
	public DeviceInfo (String gIP, byte[] data) throws AgentException, IOException, ConnectException, EIException {
		super(data, 200,"DeviceInfo.def", (Agent) null);
		ip = Application1.covert2StanrdIp(gIP);
	}
	
	/**
	 * Resets identity, status, the iSCSI flag and the IP list, and drops the source buffer;
	 * component lists and maps are left as they were until the next full-data reply clears them.
	 */
	public synchronized void purge(){
		deviceID = -1;
		uid = -1;
		status = STATUS_DISCONNECT;
		inband = false;
		iSCSI = false;
		IPEntrys.clear();
		source = null;
	}
	
	/**
	 * These header fields are read by name from the layout loaded in the constructor.
	 */
	public int  getMajorVer() { return getIntValue("ProtocolMajorVersion"); }
	public int  getMinorVer() { return getIntValue("ProtocolMinorVersion"); }
	public int  getDataType() { return getIntValue("DataType"); }
	public int  getDeviceUID() { return getIntValue("DeviceUID"); }
	public int  getDataLength() { return getIntValue("DeviceDataLength"); }
	public int  getDataOffset() { return getIntValue("DeviceDataOffset"); }
	/**
	 * Returns the text from component 221, or an empty string before that record has been parsed.
	 */
	public String  getFwVer() { return BinaryAppendFileID; }
	public ArrayList getChannels() { return channels; }
	public ArrayList getRChannels() { return channel_geminis; }
	public ArrayList getDisks(){ return disks; }
    public ArrayList getLDs(){ return lds; }
	public ArrayList getLVs(){ return lvs; }

	public ArrayList getLuns(){ return luns; }
	public ArrayList getFilters(){ return filters; }
	public ArrayList getWwns(){ return wwns; }
	public ArrayList getIqns(){ return iqns; }
	public ArrayList getSeftes(){ return SAFTEUnits; } 
	
		public ArrayList getMEs() { return MEs;	}
		/**
		 * Scans a copy of MEs and returns a new list, empty when no extent carries the given SAS
		 * uid.
		 */
		public ArrayList<SASMediaExtent> getMEsBySASId(long sasId) {
			ArrayList<SASMediaExtent> retVal = new ArrayList<SASMediaExtent>();
			ArrayList<SASMediaExtent> mes = new ArrayList<SASMediaExtent>(MEs);
			for(int i = 0 ; i < mes.size() ; i++) {
				SASMediaExtent me = mes.get(i);
				if(me.getSASUid() == sasId)	retVal.add(me);
			}
			return retVal;
		}

		public ArrayList getSSs() { return SSs; }
		
		public ArrayList getPools() { return POOLs; }
		/**
		 * Linear search for the first pool whose SAS uid matches, returning null when none does.
		 */
		public SAS getPoolByPoolId(long poolId) {
			Iterator<SAS> e = POOLs.iterator();
			while(e.hasNext()) {
				SAS p = e.next();
				if(p.getSASUid() == poolId) return p;
			}
			return null;
		}
		/**
		 * Returns null when no type 235 record has been seen for this pool uid, because keys are
		 * Long objects built from the uid.
		 */
		public HashMap getPoolAttributes(long poolId) {
			if(POOL_attrs != null)	return (HashMap)POOL_attrs.get(new Long(poolId));
			else return null;
		}
		
		public Object getPoolAttributeValue(long poolId,Object key) {
			HashMap hm = getPoolAttributes(poolId);
			Object obj = null;
			if(hm != null)	obj = hm.get(key);
			return obj;
		}

		/**
		 * Attribute 1 is stored from type 235 records; a missing pool or attribute yields 0 rather
		 * than null.
		 */
		public long getPoolTotalSizeMB(long poolId) {
			Long v = (Long)getPoolAttributeValue(poolId,new Integer(1));
			if(v != null)	return v.longValue();
			return 0;
		}

		/**
		 * Reads attribute 2, the second Long kept by type 235 records, and gives 0 when it is
		 * absent.
		 */
		public long getPoolAvailableSizeMB(long poolId) {
			Long v = (Long)getPoolAttributeValue(poolId,new Integer(2));
			if(v != null)	return v.longValue();
			return 0;
		}

		
		/**
		 * Linear search over VirVols by BAT uid; null when no match.
		 */
		public BAT getVirVolByVolId(long volId) {
			Iterator<BAT> e = VirVols.iterator();
			while(e.hasNext()) {
				BAT v = e.next();
				if(v.getBATUid() == volId)	return v;
			}
			return null;
		}
		
		public HashMap getVirVolAttributes(long volId) {
			if(VirVol_attrs != null)	return (HashMap)VirVol_attrs.get(new Long(volId));
			else return null;
		}
		
		public Object getVirVolAttributeValue(long volId,Object key) {
			HashMap hm = getVirVolAttributes(volId);
			Object obj = null;
			if(hm != null)	obj = hm.get(key);
			return obj;
		}
		
		/**
		 * Attributes 1, 2 and 5 hold Long values from type 236 records; each getter returns 0 when
		 * the volume or attribute is missing.
		 */
		public long getVirVolTotalSizeMB(long volId) {
			Long v = (Long)getVirVolAttributeValue(volId,new Integer(1));
			if(v != null) return v.longValue();
			return 0;
		}

		public long getVirVolUsedSizeMB(long volId) {
			Long v = (Long)getVirVolAttributeValue(volId,new Integer(2));
			if(v != null)	return v.longValue();
			return 0;
		}
		
		public long getVirVolAllocateSizeMB(long volId) {
			Long v = (Long)getVirVolAttributeValue(volId,new Integer(5));
			if(v != null)	return v.longValue();
			return 0;
		}

		
		/**
		 * True when the given pool's uid matches a pool in this device's own list; a null pool
		 * gives false.
		 */
		public boolean isMasterOfPool(SAS pool) {
			if(pool != null && getPoolByPoolId(pool.getSASUid()) != null) return true;
			return false;
		}
		
		public ArrayList getVirVols() { return VirVols; }
		
		public ArrayList getMediaExtentHostInfos() { return MediaExtentHostInfos; }
		

		public PAGE00 getPage00() { return page00; }
		public PAGE110 getPage110() { return page110; }
		public PAGE52 getPage52() { return page52; }
		public boolean isFw347Supported() {return support347FW;}
		public boolean isFw348Supported() {return support348FW;}
		public boolean isFw349Supported() {return support349FW;}
		/**
		 * Needs both page 110 and page 52 to be loaded; the result is true only when page 110
		 * reports slot-based resource assignment support and page 52 does not assign by controller
		 * role.
		 */
		public boolean isAssignByLocation() {
			boolean assignByLocation = false;
			if ( page110 != null && page110.isSupportSlotBasesResourceAssignment() && page52 != null && !page52.isAssignByCtlrRole() )
			{
				assignByLocation = true;
			}
			return assignByLocation;
		}
		
		/**
		 * Parses the version text as a float and compares it with each threshold, so the flags are
		 * cumulative. For example "03.21" gives 3.21, which sets support351FW, support347FW,
		 * support348FW, support349FW, support361FW and support371FW, but not the three above. A
		 * non-numeric string makes Float.parseFloat throw NumberFormatException out through
		 * initComponentData.
		 */
		private void chkEIVersion(String ver)
		{
			String EI_231 = "02.31";
			String EI_232 = "02.32";
			String EI_233 = "02.33";
			String EI_301 = "03.01";
			String EI_321 = "03.21";
			String EI_341 = "03.41";
			String EI_351 = "03.51";
			String EI_361 = "03.61";
			float ver_value = Float.parseFloat(ver);
			float EI_231_value = Float.parseFloat(EI_231);
			float EI_232_value = Float.parseFloat(EI_232);
			float EI_233_value = Float.parseFloat(EI_233);
			float EI_301_value = Float.parseFloat(EI_301);
			float EI_321_value = Float.parseFloat(EI_321);
			float EI_341_value = Float.parseFloat(EI_341);
			float EI_351_value = Float.parseFloat(EI_351);
			float EI_361_value = Float.parseFloat(EI_361);
			

			if( ver_value >= EI_231_value ) { support351FW = true; support347FW = true;}
			if( ver_value >= EI_232_value ) support348FW = true;
			if( ver_value >= EI_233_value ) support349FW = true;
			if( ver_value >= EI_301_value ) support361FW = true;
			if( ver_value >= EI_321_value ) support371FW = true;
			if( ver_value >= EI_341_value ) support377FW = true;
			if( ver_value >= EI_351_value ) support381FW = true;
			if( ver_value >= EI_361_value ) support383FW = true;
		}

		/**
		 * Compares the version as text, which matches numeric order only while both strings share
		 * the zero-padded NN.NN form; for example "02.33" is above "02.32" at the fourth
		 * character. Without page 0 loaded the result is false.
		 */
		public boolean isEnclosureSpareSupported() {
			String EI_232 = "02.32";
			boolean ret = false;
			if(getPage00() != null &&
					(getPage00().getEISpecVersion()).compareToIgnoreCase(EI_232) >= 0) ret = true;
			return ret;
		}
		
	/**
	 * Decodes the device data block that starts at DeviceDataOffset. The block holds deviceID (4
	 * bytes) at +0, an IP at +4, the port (2 bytes) at +8, a flags byte at +12, model and
	 * controller name length/offset pairs at +14 and +18, then a record count at +22 and a record
	 * size at +23. Fixed-size component records follow from +24.
	 */
	public synchronized void initDevice() throws AgentException, EIException, IOException, ConnectException{
		
		int len;
		
		errCnt = 0;
		len = getDataOffset();
		// Both values are read and then discarded.
		getDataLength();
		getDataType();
		
		// Cleared first so a component type missing from this reply does not keep its value from
		// the previous call.
		infoComponent.clear();
		
		uid = getDeviceUID();
		deviceID = getIntValue(len + 0, 4);

		// The address decoded from the block replaces the one given to the constructor; a type 223
		// record with IP version 1 may replace it again below.
		ip = Tool.getIPString(source, len + 4);
		if(ip.length() == 0) log.debug( "initDevice ip length is zero " +ip);
		
		port= getIntValue(len + 8, 2);
		// Flag bits: 0x01 sets useSSL, 0x02 sets inband and 0x04 sets priAtSlotA; for example a
		// byte of 0x05 gives SSL on, out-of-band and primary at slot A.
		useSSL = (( getIntValue(len + 12, 1) & 0x0001 ) != 0 );
		inband = (( getIntValue(len + 12, 1) & 0x0002 ) != 0 );
		priAtSlotA = (( getIntValue(len + 12, 1) & 0x0004 ) != 0 );
		// getStringValue takes the offset first and the length second, so seq0 comes before len0
		// in the call; a failed read leaves an empty name instead of aborting the parse.
		int len0 = getIntValue(len + 14,2);
		int seq0 = getIntValue(len + 16,2);

		try{
			modelName = getStringValue(seq0, len0);
		}catch(Exception e){
			e.printStackTrace();
			modelName = "";
		}

		int len1 = getIntValue(len + 18,2);
		int seq1 = getIntValue(len + 20,2);
		
		try{
			ctlrName = getStringValue(seq1, len1);
		}catch(Exception e){
			e.printStackTrace();
			ctlrName = "";
		}

		int componentsCnt = getIntValue(len + 22, 1);
		int componentsSize = getIntValue(len + 23, 1);
		// Record i starts at len + 24 + i * componentsSize, with its type in the first byte and
		// its payload from the third byte, which explains the +26 offsets. For example, with a
		// size of 64 the third record's type is at len + 152 and its payload at len + 154.
		for(int i = 0; i < componentsCnt;i++){
			int type2 = getIntValue(len + 24 + (i*componentsSize), 1);
			// Every type gets a nine-slot array, even types the switch does not decode, so
			// getComponentStatus callers can index 0 to 8.
			int[] args = new int[9];
			for(int j = 0; j < 9; j++)
					args[j] = 0;
			switch(type2){
				case 201:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 1);
					break;
					
				case 202:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] = getIntValue(len + 28 + (i*componentsSize), 2);
					args[2] = getIntValue(len + 30 + (i*componentsSize), 2);
					args[3] = getIntValue(len + 32 + (i*componentsSize), 2);
					args[4] = getIntValue(len + 34 + (i*componentsSize), 2);

					// For this and several other types, a nonzero second value counts as one error
					// per record, however large the value is.
					if(args[1] > 0 )
						errCnt++;

					break;
				case 203:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] = getIntValue(len + 28 + (i*componentsSize), 2);
					if(args[1] > 0 )
						errCnt++;
					break;
				case 204:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] =  getIntValue(len + 28 + (i*componentsSize), 2);
					if(args[1] > 0 )
						errCnt++; 
					break;
				case 205:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] = getIntValue(len + 28 + (i*componentsSize), 2);
					if(args[1] > 0 )
						errCnt++; 
					break;
					
				case 206:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] = getIntValue(len + 28 + (i*componentsSize), 2);
					if(args[1] > 0 )
						errCnt++; 
					break;
					
				case 207:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] =  getIntValue(len + 28 + (i*componentsSize), 2);
					if(args[1] > 0 )
						errCnt++; 
					break;
					
				case 208:
					// Bit 0x01 of the payload byte goes to args[0] and bit 0x02 to args[1];
					// redundantEnabled and redundantFailed read these slots.
					args[0] = getIntValue(len + 26 + (i*componentsSize), 1)  & 0x0001;
					args[1] = (getIntValue(len + 26 + (i*componentsSize), 1) & 0x0002) >> 1;
					// A byte of 0x03 adds one error here, and the check after the loop adds one
					// more from the same two bits.
					if( (args[0] > 0) && (args[1] > 0) )
						errCnt++; 
					
					break;
				case 209:
					args[0] = 0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4));
					break;
				case 210:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] = getIntValue(len + 28 + (i*componentsSize), 2);
					if(args[1] > 0 )
						errCnt++; 
					break;
				case 211:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] = getIntValue(len + 28 + (i*componentsSize), 2);
					break;
				case 213:
					args[0] =  0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4));
					break;
				case 215:
					args[0] = 0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4));
					break;
				case 216:
					args[0] = 0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4));
					break;
				case 217:
					args[0] = 0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4));
					break;
				case 218:
					
					// Each of the low eight bits of the 4-byte word becomes a 0 or 1 in args[0] to
					// args[7]. For example a word of 0x80 sets only args[7], which makes isDSModel
					// true and isESVAModel false.
					args[0] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x01) == 0x01 ? 1 : 0;
					args[1] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x02) == 0x02 ? 1 : 0;
					args[2] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x04) == 0x04 ? 1 : 0;
					args[3] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x08) == 0x08 ? 1 : 0;
					args[4] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x10) == 0x10 ? 1 : 0;
					args[5] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x20) == 0x20 ? 1 : 0;
					args[6] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x40) == 0x40 ? 1 : 0;
					args[7] = (0+((0xFFFFFFFF)&getIntValue(len + 26 + (i*componentsSize), 4)) & 0x80) == 0x80 ? 1 : 0;
					// The 2-byte value at payload offset 62 goes to args[8], read by
					// getLicenseScaleOutCount; 65535 is stored as -1.
					if(getIntValue(len + 88 + (i*componentsSize), 2) == 65535)
						args[8] = -1;
					else
						args[8] = getIntValue(len + 88 + (i*componentsSize), 2);
					break;
				case 219:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] =  getIntValue(len + 28 + (i*componentsSize), 2);
					break;
				case 220:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] =  getIntValue(len + 28 + (i*componentsSize), 2);
					break;
				case 221:
					// A one-byte length is followed by that many bytes, turned into text with the
					// platform charset; args for this type stays all zero.
					int iLen = getIntValue(len + 26 + (i*componentsSize), 1);
					BinaryAppendFileID = new String(getByteValue(len + 27 + (i*componentsSize), iLen));
					break;
					
				case 222:
					args[0] = getIntValue(len + 26 + (i*componentsSize), 2);
					args[1] = getIntValue(len + 28 + (i*componentsSize), 2);

					if(args[1] > 0 )
						errCnt++;
					break;
					
				case 223:
					// The priority and IP version bytes choose the layout; the list is rebuilt
					// only when priority is 0, and other combinations leave IPEntrys as it was.
					int priority = getIntValue(len + 26 + (i*componentsSize), 1);
					int ipv = getIntValue(len + 27 + (i*componentsSize), 1);
					if(priority == 0 && ipv == 0){
				
						// The low two bits of the mode byte are kept, and a single 4-byte address
						// at payload offset 4 becomes the only entry.
						int dhcp = 	getIntValue(len + 28 + (i*componentsSize), 1)& 0x03;
						IpEntry ipe = new IpEntry(dhcp, getByteValue(len + 30 + (i*componentsSize), 4)); 
						IPEntrys.clear();
						IPEntrys.add(ipe);

					} else if( priority == 0 && ipv == 1){
						
						// The entry count is read as a signed short, so a count of 0 or a negative
						// value leaves the list empty and getIpString returns "Not Set".
						int count = (short)getIntValue(len + 28 + (i*componentsSize), 2);
						byte[] addr4 = new byte[4];
						byte[] addr6 = new byte[16];
						// This layout is read little-endian straight from the whole source buffer,
						// positioned at this record's payload.
						ByteBuffer bf = ByteBuffer.wrap(source);
						bf.order(ByteOrder.LITTLE_ENDIAN);
						bf.position(len + 32 + (i*componentsSize));
						int ll = bf.getShort();
						// A length that is negative or past the end of the buffer abandons the
						// record before the list is cleared; the break leaves only the switch, so
						// the zeroed args are still stored.
						if(ll < 0 || ll > bf.remaining())
							break;
						byte[] ip = new byte[ll];
						bf.get(ip);
						
						// Address entries start 24 bytes into the payload, after the agent IP
						// field.
						bf.position(len + 50 + (i*componentsSize));
						
						this.ip = Application1.getIpString(ip);
						log.debug( "Agent IP set " +  this.ip);
						byte dhcp;
						IPEntrys.clear();
						// Each entry is one mode byte, one type byte and two skipped bytes, then
						// 16 address bytes when the type is 0x10 or 4 bytes otherwise. The scratch
						// arrays are reused because IpEntry copies its input.
						for(int j = 0 ; j < count ; j++){
							try{
								dhcp = bf.get();
								byte type = bf.get();
								bf.getShort();
								byte[] temp;
								if(type == 0x10)
									temp = addr6;
								else
									temp = addr4;
								
								
								bf.get(temp);
								IpEntry ipe;
								ipe = new IpEntry(dhcp, temp);
								
								IPEntrys.add(ipe);
								
							}catch(java.lang.Exception e){
								// Running out of buffer ends the entry list, and the entries read
								// so far are kept.
								break;
							}
							
						}
				
					}
					break;
			}
			// A later record of the same type replaces an earlier one in the map.
			infoComponent.put(new Integer(type2), args);
		}
			
		// Reads the type 208 slots just stored, so it relies on the loop having finished.
		if ( redundantEnabled() == true && redundantFailed() == true )
			errCnt++;
		
		// Observers are called before status is updated below, so an observer reading status still
		// sees the value from the previous call.
		if( regObsers.size() >= 0){
			Iterator iterator = regObsers.iterator();
			while(iterator.hasNext()){
				regObserver observer = (regObserver)iterator.next();
				observer.updateNotify(deviceID);
			}
		}
		status  = ( getErrorCount() > 0 ) ? STATUS_FAIL : STATUS_OK;
	}
	
	/**
	 * With updateCnt true the count is zeroed first, so the status always becomes STATUS_OK;
	 * otherwise it reflects the count from the last initDevice.
	 */
	public void setErrorStatus(boolean updateCnt){
		if ( updateCnt )
			reInitErrCnt();
		status  = ( errCnt > 0 ) ? STATUS_FAIL : STATUS_OK;
		System.out.println("Dev Status " + ip + ", " + status);
	}
	
	public void reInitErrCnt(){
		errCnt = 0;
	}
	
	public int getErrorCount(){
		return errCnt;
	}

	/**
	 * Kept in a HashSet, so registering an observer already present by equals has no effect.
	 */
	public void register( regObserver  component){
		regObsers.add(component);
	}
	
	/**
	 * Severities 1, 2 and 3 raise the info, warning and critical counters; an event of any other
	 * severity is stored but not counted.
	 */
	public synchronized void notifyEvt(sEvent event){
		switch ( event.severity )
		{
		case 0x01 :
			evt_info_count++;
			break;
		case 0x02 :
			evt_warn_count++;
			break;
		case 0x03 :
			evt_critical_count++;
			break;
		}

		evts.add(event);
	}
	
	/**
	 * An index of 0 clears everything; otherwise events whose index is below the given one are
	 * removed. For example, with events 5, 6 and 7 and an index of 6, only 5 is removed. The
	 * counters are left unchanged.
	 */
	public synchronized void clearEvt(long index){
		if ( index == 0 )
			evts.clear();
		else
		{
			Iterator it = evts.iterator();
			while( it.hasNext() )
			{
				sEvent se = (sEvent)it.next();
				if ( se.index >= index ) continue;
				it.remove();
			}
		}
	}
	
	/**
	 * Marks every stored event as read, records how many there are and zeroes the unread counters
	 * that notifyEvt raises.
	 */
	public synchronized void setReadedEvts(){
		Iterator it = evts.iterator();
		while( it.hasNext() ){
			((sEvent)it.next()).readed=true;
		}
		evt_old_count = evts.size();
		evt_info_count = 0;
		evt_warn_count = 0;
		evt_critical_count = 0;
	}
	
	public HashMap getComponentInfo(){
		return infoComponent;
	}
	
	/**
	 * These getters return args[0] of one component type, or 0 when initDevice has not stored that
	 * type.
	 */
	public int getEnclosureCnt(){
		int[] args = (int[])infoComponent.get(217);
		return args != null ? args[0] : 0;
	}

	public int getHostChannelCnt(){
		int[] args = (int[])infoComponent.get(201);
		return args != null ? args[0] : 0;
	}
	/**
	 * Slot 0 of type 208 holds bit 0x01 of its byte; this method and redundantFailed return false
	 * when no 208 record was parsed.
	 */
	public boolean redundantEnabled(){
		int[] args = (int[])infoComponent.get(208);
		return args != null ? args[0] == 1 : false;
	}
	
	public boolean redundantFailed(){
		int[] args = (int[])infoComponent.get(208);
		return args != null ? args[1] == 1 : false;
	}

	public int getNewEventIndex(){
		int[] args = (int[])infoComponent.get(209);
		return args != null ? args[0] : 0;
	}
	
	public int getFirstEventIndex(){
		int[] args = (int[])infoComponent.get(213);
		return args != null ? args[0] : 0;
	}

	public int getUsedSize(){
		int[] args = (int[])infoComponent.get(216);
		return args != null ? args[0] : 0;
	}
	
	public int getTotalCapacity(){
		int[] args = (int[])infoComponent.get(215);
		return args != null ? args[0] : 0;
	}
	public String getBinaryAppendFileID(){
		return BinaryAppendFileID;
	}

	/**
	 * A missing type yields a fresh zeroed nine-slot array; a present one is the live array held
	 * in infoComponent.
	 */
	public int[] getComponentStatus( int type ){
		return (((int[])infoComponent.get(type)) == null ? new int[9] : ((int[])infoComponent.get(type)));
	}
	
	/**
	 * Joins the entry texts with commas and trims the last one; for example, two entries give
	 * "a,b". An empty list gives "Not Set".
	 */
	public synchronized String getIpString(){
		String ips= "";
		
		if (IPEntrys.size() == 0) return "Not Set";
		
		for(int i=0 ; i < IPEntrys.size() ; i++){
			IpEntry e= (IpEntry)IPEntrys.get(i);
			ips = ips + e.ip + ",";
		}
		
		if( ips.length() > 0 )
			ips= ips.substring(0, ips.length() -1);
		return ips;
	}
	
	/**
	 * Returns the ip field, which initDevice or a version 1 type 223 record may have replaced
	 * since construction.
	 */
	public String getInbandIPString(){
		return ip;
	}

	/**
	 * Copies the address bytes on creation and formats them once through Application1; equality
	 * compares only that formatted text.
	 */
	class IpEntry {
		public IpEntry(int mode, byte[] a) {
			super();
			this.mode = mode;
			addr = new byte[a.length];
			System.arraycopy(a, 0, addr, 0, addr.length);
			
			this.ip =Application1.getIpString(addr);
					
		}
		
		public boolean equals(Object obj) {
			IpEntry e = (IpEntry)obj;
			return this.ip.compareTo(e.ip) == 0;
		}
		
		byte[] addr = null;
		int mode;
		String ip;
	}

	public  String toString(){
		return toString(false);
	}
	
	/**
	 * Returns the bare ip until initDevice has set deviceID. Otherwise it fills the HTML template:
	 * for example, a master device with an empty controller name yields "(M) " plus the model, a
	 * line break and the joined IP list.
	 */
	public  String toString(boolean isMaster){
		String str = "<html><font size=3 color=black>#MASTER##MODEL##NAME#<br>IP: #IP#</font></html>";
		if(deviceID == -1) {
			return ip;
		}
		return str.replace("#MODEL#", modelName)
		          .replace("#NAME#", ctlrName.length() == 0?"":" "+ctlrName)
		          .replace("#IP#", getIpString())
		          .replace("#MASTER#", isMaster?"(M) ":""); 
	}
	
	public  String toString_WHITE(){
		return toString_WHITE(false);
	}
	
	/**
	 * Same as toString(boolean) apart from the white font colour.
	 */
	public  String toString_WHITE(boolean isMaster){
		String str = "<html><font size=3 color=white>#MASTER##MODEL##NAME#<br>IP: #IP#</font></html>";
		if(deviceID == -1) {
			return ip;
		}
		return 
		   str.replace("#MODEL#", modelName)
		      .replace("#NAME#", ctlrName.length() == 0?"":" "+ctlrName)
		      .replace("#IP#", getIpString())
		      .replace("#MASTER#", isMaster?"(M) ":"");
	}
	
	/**
	 * Two devices are equal when both ip and deviceID match; an argument that is not a DeviceInfo
	 * fails the cast and gives false.
	 */
	public boolean equals(Object obj) {
		DeviceInfo in = null;
		try {
			in = (DeviceInfo)obj;
		}catch(Exception e) {
			return false;
		}
		return in.ip.compareTo(this.ip) == 0 && in.deviceID == this.deviceID;
	}
	
	/**
	 * Compares ip only, so the same address with a different deviceID still counts as a match.
	 */
	public boolean equals2(Object obj) {
		DeviceInfo in = null;
		try {
			in = (DeviceInfo)obj;
		}catch(Exception e) {
			return false;
		}
		return in.ip.compareTo(this.ip) == 0;
	}
	
    @Override
    public int hashCode() {
    	return (this.ip + this.deviceID).hashCode();
    }

	/**
	 * Reads the request type from byte 4, the page flags from byte 28 and the record count from
	 * bytes 30 to 31. The parameter is this reply's buffer and hides the inherited source used by
	 * initDevice. When bit 0x04 of the page byte is clear the reply is full data and the target
	 * collection is emptied first; when it is set, records are appended to what earlier replies
	 * left.
	 */
	public void initComponentData(byte[] source){
		int rqType =  Tool.getInt(source,  4, 1);
	    int pageNum =Tool.getInt( source, 28, 1);
	    boolean isFullData = (pageNum & 0x04) == 0;
	    int componentCnt = Tool.getInt(source,  30, 2);

	    // records start at offset 44, each a 2-byte length followed by its data
	    int addrOffset = 44;
	    Object o = null;
	    if(isFullData) {
			// Types 219 and 224 have no clear case: partition tables are replaced per drive or
			// volume, and pages are replaced in place.
			switch(rqType) {
				case 201:
					channels.clear();
					break;
				case 202:
					disks.clear();
					break;
				case 203:
					lds.clear();
					break;
				case 211:
					luns.clear();
					filters.clear();
					break;
				case 217:
					SAFTEUnits.clear();
					break;
				case 222:
					lvs.clear();
					break;
				case 225:
					wwns.clear();
					break;
				case 226:
					iqns.clear();
					break;
				case 227:
					SCs.clear();
					break;
				case 228:
					MEs.clear();
					break;
				case 229:
					SSs.clear();
					break;
				case 230:
					SIs.clear();
					break;
				case 231:
					POOLs.clear();
					break;
				case 232:
					VirVols.clear();
					break;
				case 233:
					VirSnaps.clear();
					break;
				case 234:
					MediaExtentHostInfos.clear();
					break;
				case 235:
					POOL_attrs.clear();
					break;
				case 236:
					VirVol_attrs.clear();
					break;
				case 237:
					channel_geminis.clear();
					break;
				case 238:
					SAFTEDevices.clear();
					break;
				default:
					break;
	
			}
        }
	    int addrLen2 = 0;
	    for (int i = 0;i < componentCnt;i++) {
					// Stops at the first record whose length prefix or body would run past the
					// buffer, keeping the records already added.
					if(addrOffset < 0 || addrOffset + 2 > source.length)
						break;
					addrLen2 = Tool.getInt(source, addrOffset, 2);
					if(addrLen2 < 0 || addrLen2 > source.length - addrOffset - 2)
						break;
					byte[] temp = new byte[addrLen2];
					System.arraycopy(source, addrOffset+2, temp, 0, addrLen2);
				    addrOffset += 2+addrLen2;
					switch(rqType) {
							case 201:
								Channel channel_ = new Channel(temp, null);
								if (!iSCSI) iSCSI = channel_.isNetHost(); 
								channels.add(channel_);
							break;
						case 202:
								// The disk parser depends on support381FW, so page 0 must already
								// have been processed. When the disk reports an alternate path
								// list, its first two bytes become the alternate channel that
								// getDriveBySlotInfo also matches.
								Disk disk_ = new Disk(temp, null, support381FW);
								int offset_ = disk_.getIntValue("AlternatePathListOffset");				
								
								int len_ = disk_.getIntValue("AlternatePathListLength");
								if(offset_ > 0 && len_ > 0) {
									int altChannel = Tool.getInt(temp, offset_,2);
									((Disk)disk_).setAltPhyChannelNum(altChannel);
								}
								disks.add(disk_);
								break;
						case 203:
	
								// A NullPointerException from the drive constructor drops that
								// record without logging; support347FW picks which layout parses
								// it.
								try {
									LogicalDrive ld_ = null;
									if (support347FW)
										ld_ = new LogicalDrive347(temp, null);
									else
										ld_ = new LogicalDrive342(temp, null);
									lds.add(ld_);
								}catch (NullPointerException ne) {
								}
								break;
							case 211:
								
								// Layout: target id (2 bytes), channel, target, flags at 4, filter
								// event at 5, an 8-byte identifier at 6, lun at 14, two 16-byte
								// nicknames at 18 and 34, and a description length at 50 with the
								// text from 52.
								int _targetID		= Tool.getInt( temp, 0, 2 );
								int _channelNumber	= Tool.getInt( temp, 2, 1 );
								int _targetNumber	= Tool.getInt( temp, 3, 1 );
								
								int rawFlags  	 	= Tool.getInt( temp, 4, 1 );
								long rawLunIdentifier  = Tool.getLong( temp, 6, 8 );
								int rawLun 			= Tool.getInt( temp, 14, 2 );
								String nicknameA	= new String(Tool.getByte(temp, 18, 16));
								String nicknameB	= new String(Tool.getByte(temp, 34, 16));
								int length			= Tool.getInt( temp, 50, 2 );
								StringBuffer description = null;
								if(length > 0)
									description		= new StringBuffer(new String(Tool.getByte(temp, 52, length)));
								else
									description		= new StringBuffer();
								
								// With flag bit 0x01 clear, the record is a plain LUN mapping. It
								// is rebuilt as a 20-byte buffer holding the low 4 bytes of the
								// identifier at offset 12 and the lun byte at 16.
								if ( ( rawFlags & 0x01 ) == 0 )
								{
									byte lunData[] = new byte[20];
									Tool.setValue(lunData, rawLunIdentifier, 12, 4);
									Tool.setValue(lunData, rawLun, 16, 1);
									lunObject lun_ = new lunObject(lunData, _targetID, _channelNumber, _targetNumber, null);									
									luns.add(lun_);				
								}	
								else 
								{
									int lunFilterEvent	= Tool.getInt( temp, 5, 1 );
									filterObject filter_ = null;
									// Flag bit 0x08 decides whether the identifier goes to
									// filterObject in the second argument, cast to int, or in the
									// fourth as the full long.
									if ( ( rawFlags & 0x08 ) == 0x00 )
										filter_ = new filterObject(null, (int)rawLunIdentifier, rawLun, 0, _targetID, _channelNumber, _targetNumber, rawFlags, nicknameA, nicknameB, description, 0, lunFilterEvent, null);
    							else
    								filter_ = new filterObject(null, 0, rawLun, rawLunIdentifier, _targetID, _channelNumber, _targetNumber, rawFlags, nicknameA, nicknameB, description, 0, lunFilterEvent, null);
								
									filters.add(filter_);
								}
							break;
							case 217:
								// The 4-byte descriptor at offset 12 is what type 238 records
								// later use to find this unit.
								int descr = Tool.getInt(temp, 12, 4);
								SAFTEUnit safteUnit = new SAFTEUnit(null, temp, descr);
								SAFTEUnits.add(safteUnit);
							break;
						case 219:
								// partition table of the logical drive or volume with this id
								int ldNum = Tool.getInt(temp, 0, 4);
								// Bytes 0 to 3 hold the drive or volume id and bytes 8 to 9 the
								// entry count. Entries start at 10, each with a 4-byte size,
								// single bytes at +4 and +5, and a 2-byte name length at +8
								// followed by the name.
								int partOffset = 10;
								for(int ldCnt = 0; lds != null && ldCnt < lds.size(); ldCnt++) {
									LogicalDrive ldObj = (LogicalDrive)lds.get(ldCnt);
									if(ldObj.getId() != ldNum)
										continue;
									int partCnt = Tool.getInt(temp, 8, 2);
									long partStart = 0;
									ldObj.partitionData = new long[partCnt][4];
									ldObj.partitionName = new String[partCnt];
									for(int p = 0; p < partCnt; p++) {
										// When an entry header would run past the record, the
										// remaining rows stay zero and their names stay null.
										if(partOffset + 10 > temp.length)
											break;
										// Column 0 is the running sum of earlier sizes, so sizes
										// 100 and 50 give starts of 0 and 100. Column 3 is the
										// byte that getPartitionUnusedCount tests against 0x70.
										ldObj.partitionData[p][0] = partStart;
										ldObj.partitionData[p][1] = Tool.getLong(temp, partOffset, 4);
										ldObj.partitionData[p][2] = Tool.getLong(temp, partOffset + 4, 1);
										ldObj.partitionData[p][3] = Tool.getLong(temp, partOffset + 5, 1);
										partStart += ldObj.partitionData[p][1];
										int partNameLen = Tool.getInt(temp, partOffset + 8, 2);
										// An out-of-range name length stores an empty name, but
										// partOffset still advances by that length.
										if(partNameLen > 0 && partNameLen <= temp.length - partOffset - 10)
											ldObj.partitionName[p] = new String(Tool.getByte(temp, partOffset + 10, partNameLen));
										else
											ldObj.partitionName[p] = new String();
										partOffset += 10 + partNameLen;
									}
									break;
								}
								// The volume list is searched after the drive list, with
								// partOffset carried over from the drive search.
								for(int lvCnt = 0; lvs != null && lvCnt < lvs.size(); lvCnt++) {
									LogicalVolume lvObj = (LogicalVolume)lvs.get(lvCnt);
									if(lvObj.getId() != ldNum)
										continue;
									int partCnt = Tool.getInt(temp, 8, 2);
									long partStart = 0;
									lvObj.partitionData = new long[partCnt][4];
									lvObj.partitionName = new String[partCnt];
									for(int p = 0; p < partCnt; p++) {
										if(partOffset + 10 > temp.length)
											break;
										lvObj.partitionData[p][0] = partStart;
										lvObj.partitionData[p][1] = Tool.getLong(temp, partOffset, 4);
										lvObj.partitionData[p][2] = Tool.getLong(temp, partOffset + 4, 1);
										lvObj.partitionData[p][3] = Tool.getLong(temp, partOffset + 5, 1);
										partStart += lvObj.partitionData[p][1];
										int partNameLen = Tool.getInt(temp, partOffset + 8, 2);
										// Unlike the drive case, an out-of-range name length here
										// leaves that name slot null.
										if(partNameLen > 0 && partNameLen <= temp.length - partOffset - 10)
											lvObj.partitionName[p] = new String(Tool.getByte(temp, partOffset + 10, partNameLen));
										partOffset += 10 + partNameLen;
									}
									break;
								}
							break;
						case 222:
	
								try {
									LogicalVolume lv_ = null;
									// support349FW, set from page 0, picks which volume layout
									// parses the record; a NullPointerException drops it silently.
									if (support349FW)
										lv_ = new LogicalVolume349(temp, null);
									else
										lv_ = new LogicalVolume347(temp, null);
									lvs.add(lv_);
								}catch (NullPointerException ne) {
								}
								break;
						case 224:
							// The first two bytes select the page, and the rest is the page body.
							// Group 0 index 0 is page 0, which also updates the firmware flags;
							// 1/0x0a is page 110 and 5/2 is page 52. Other pages are ignored.
							int pageGroup = Tool.getInt(temp, 0, 1);
							int pageIndex = Tool.getInt(temp, 1, 1);
							int pageLen = temp.length - 2;
							
							if(pageGroup == 0 && pageIndex == 0) {
								if(page00 == null) page00 = new PAGE00();
								page00.source = Tool.getByte(temp, 2, pageLen);
								chkEIVersion(page00.getEISpecVersion());
							}else if(pageGroup == 1 && pageIndex == 0x0a) {
								if(page110 == null) page110 = new PAGE110();
								page110.source = Tool.getByte(temp, 2, pageLen);
							}else if(pageGroup == 0x05 && pageIndex == 0x02) {
								if(page52 == null) page52 = new PAGE52();
								page52.source = Tool.getByte(temp, 2, pageLen);
							}
							
							break;
						case 225:
							// Layout: a 16-byte WWN text, a 2-byte name length at 16, the name,
							// then every remaining byte as the value; the record index i is passed
							// to wwnObject.
							String temp_wwnS = new String(Tool.getByte(temp, 0, 16));
							int wwnNameLen = Tool.getInt(temp, 16, 2);
							StringBuffer temp_name = new StringBuffer();
							if(wwnNameLen > 0)
								temp_name.append(new String(Tool.getByte(temp, 18, wwnNameLen)));
	
							int sVal2 = 18 + wwnNameLen;
							int eVal2 = temp.length - sVal2;
							byte wwnVal[] = Tool.getByte(temp, sVal2, eVal2);
							wwnObject wwnObj = new wwnObject(wwnVal, temp_wwnS, temp_name, i, null);
							wwns.add(wwnObj);
							break;
						case 226:
							IscsiIQN iqn = new IscsiIQN(temp, null, 0);
							iqns.add(iqn);
							break;
								
	
							case 227:
								try {
									// For types 227 to 230, a constructor failure is printed and
									// that record is skipped, while the rest of the reply is still
									// parsed.
									SAS sc = new SAS(temp);
									SCs.add(sc);
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 228:
								try {
									SASMediaExtent me = new SASMediaExtent(temp,null);
									MEs.add(me);
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 229:
								try {
									BAS ss = new BAS(temp);
									SSs.add(ss);
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 230:
								try {
									BAT si = new BAT(temp);
									SIs.add(si);
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 231:
								try {
									// length-prefixed fields: pool data, name, comment, virtual attribute
									int len1 = Tool.getInt(temp, 0, 2);
									// Each length sits right after the previous field. For
									// example, with len1 = 40 and len2 = 5, len2 is at 42, the
									// name at 44 to 48 and len3 at 49; a zero length leaves that
									// setter uncalled.
									int len2 = Tool.getInt(temp, 2 + len1, 2);
									int len3 = Tool.getInt(temp, 4 + len1 + len2, 2);
									int len4 = Tool.getInt(temp, 6 + len1 + len2 + len3, 2);
									SAS pool = new SAS(Tool.getByte(temp, 2, len1));
									if(len2 > 0) {
										pool.setNameWhatEver(new String(Tool.getByte(temp, 4 + len1, len2)));
									}
									if(len3 > 0) {
										pool.setCommentWhatEver(new String(Tool.getByte(temp, 6 + len1 + len2, len3)));
									}
									if(len4  > 0) {
										pool.setVirtualAttributeWhatEver(new String(Tool.getByte(temp, 8 + len1 + len2 + len3, len4)));
									}
									
									POOLs.add(pool);
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 232:
								try {
									// Same four-length layout as pools, plus a fifth length that
									// is read and discarded; only the volume data, name and
									// comment are applied.
									int len1 = Tool.getInt(temp, 0, 2);
									int len2 = Tool.getInt(temp, 2 + len1, 2);
									int len3 = Tool.getInt(temp, 4 + len1 + len2, 2);
									int len4 = Tool.getInt(temp, 6 + len1 + len2 + len3, 2);
									Tool.getInt(temp, 8 + len1 + len2 + len3 + len4, 2);
									
									BAT virVol = new BAT(Tool.getByte(temp, 2, len1));
									if(len2 > 0) {
										virVol.setNameWhatEver(new String(Tool.getByte(temp, 4 + len1, len2)));
									}
									if(len3 > 0) {
										virVol.setCommentWhatEver(new String(Tool.getByte(temp, 6 + len1 + len2, len3)));
									}
									
									VirVols.add(virVol);
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 233:
								try {
									int len1 = Tool.getInt(temp, 0, 2);
									int len2 = Tool.getInt(temp, 2 + len1, 2);
									int len3 = Tool.getInt(temp, 4 + len1 + len2, 2);
									int len4 = Tool.getInt(temp, 6 + len1 + len2 + len3, 2);
									Tool.getInt(temp, 8 + len1 + len2 + len3 + len4, 2);

									BAT virVol = new BAT(Tool.getByte(temp, 2, len1));
									if(len2 > 0) {
										virVol.setNameWhatEver(new String(Tool.getByte(temp, 4 + len1, len2)));
									}
									if(len3 > 0) {
										virVol.setCommentWhatEver(new String(Tool.getByte(temp, 6 + len1 + len2, len3)));
									}
									
									VirSnaps.add(virVol);
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 234:
								try {
									// Records of this type come in pairs: this id record, then its
									// host info record, which is consumed here by advancing i. The
									// partner read skips the bounds checks of the main loop, so a
									// bad length throws and is caught here, and an id with no
									// partner is dropped.
									MediaExtentId meId = new MediaExtentId(temp,null);
									// the next record holds the host info for this media extent
									if(++i < componentCnt) {
										addrLen2 = Tool.getInt(source, addrOffset, 2);
										byte[] temp2 = new byte[addrLen2];
										System.arraycopy(source, addrOffset+2, temp2, 0, addrLen2);
										addrOffset += 2+addrLen2;
										
										ExtendedHostInfo metmp2 = new ExtendedHostInfo(temp2,null,meId);
										MediaExtentHostInfos.add(metmp2);
									}
								} catch(Exception e) {
									e.printStackTrace();
								}
								break;
							case 235:
								try {
									// Byte 0 is the attribute type, bytes 2 to 9 the pool uid and,
									// for types 1 and 2, bytes 12 to 19 the value. For example,
									// type 2, uid 7 and value 1024 make getPoolAvailableSizeMB(7)
									// return 1024. Any other type only removes that key.
									int t = Tool.getInt(temp, 0, 1);
									Integer iAttrType = new Integer(t);
									Long lid = new Long(Tool.getLong(temp, 2, 8));
									Long lv = null;
									HashMap hm = null;
									if(POOL_attrs.containsKey(lid))
										hm = (HashMap)POOL_attrs.get(lid);
									else hm = new HashMap();
									hm.remove(iAttrType);
									
									switch(t) {
										case 1:
										case 2:
											lv = new Long(Tool.getLong(temp, 12, 8));
											break;
										default:
											break;
									}
	
									if(lv != null) hm.put(iAttrType, lv);
									
									POOL_attrs.put(lid, hm);
								} catch(Exception e) {
									e.printStackTrace();
								}
								
								break;
							case 236:
								try {
									// Same header as pool attributes, plus a string length at 10.
									// Types 1, 2, 5 and 6 store a long from 12 (total, used,
									// allocated size and snapshot count getters), and types 3 and
									// 4 store text read by the name and description getters.
									int t = Tool.getInt(temp, 0, 1);
									Integer iAttrType = new Integer(t);
									Long lid = new Long(Tool.getLong(temp, 2, 8));
									int strlen = Tool.getInt(temp, 10, 2);
									Object o1 = null;
									HashMap hm = null;
									if(VirVol_attrs.containsKey(lid))
										hm = (HashMap)VirVol_attrs.get(lid);
									else hm = new HashMap();
									hm.remove(iAttrType);
	
									switch(t) {
										case 1:
										case 2:
										case 5:
										case 6:
											o1 = new Long(Tool.getLong(temp, 12, 8));
											break;
										case 3:
										case 4:
											o1 = new String(Tool.getByte(temp, 12, strlen));
											break;
										default:break;
									}
	
									if(o1 != null) hm.put(iAttrType, o1);
									
									VirVol_attrs.put(lid, hm);
								} catch(Exception e) {
									e.printStackTrace();
								}
								
								break;
							case 237:
								// Kept apart from channels; getChannelGemini pairs them by
								// physical channel number and drive-host mode.
								Channel gemini = new Channel(temp, null);
								channel_geminis.add(gemini);
								break;
							case 238:
								// The first two bytes name the owning unit descriptor and bytes 14
								// to 17 the device descriptor. When no type 217 record with that
								// unit descriptor has been loaded, the unit is null and
								// addSAFTEDevice discards the device.
								SAFTEUnit safteUnitObj = getSAFTEUnitByDescriptor(Tool.getInt(temp, 0, 2));
								int descrp = Tool.getInt(temp, 14, 4);
								SAFTEDevice safteDeviceObj = new SAFTEDevice(null, Tool.getByte(temp, 2, temp.length - 2), descrp, safteUnitObj).getDevice();
								safteDeviceObj.parseFields();
								addSAFTEDevice(safteUnitObj, safteDeviceObj);
								break;
							default:
								break;
					}
					
	    	}
	    		
	}
	
	/**
	 * Uses the pool's SAS id text whenever its name is null or empty.
	 */
	public static String getPoolName(SAS pool) {
		String retVal = "";
		if(pool.getName() == null || pool.getName().equals("")) retVal = pool.getSASIdString();
		else retVal = pool.getName();
		return retVal;
	}
	
	public static String getPoolDescription(SAS pool) {
		String retVal = "";
		if(pool.getComment() == null || pool.getComment().equals("")) retVal = "";
		else retVal = pool.getComment();
		return retVal;
	}
	
	/**
	 * Reads text attribute 3 from the type 236 records for this volume's BAT uid; an empty string
	 * is returned when it is missing.
	 */
	public String getVirtualVolumeName(BAT virVol) {
		Integer iAttrType = new Integer(3);
		String retVal = (String)this.getVirVolAttributeValue(virVol.getBATUid(), iAttrType);
		if(retVal == null) retVal = "";
		return retVal;
	}
	
	public String getVirtualVolumeDescription(BAT virVol) {
		Integer iAttrType = new Integer(4);
		String retVal = (String)this.getVirVolAttributeValue(virVol.getBATUid(), iAttrType);
		if(retVal == null) retVal = "";
		return retVal;
	}
	
	/**
	 * Every key and value is this device's own IP list text, so the result holds at most one
	 * entry: present when any media extent carries the pool's uid.
	 */
	public HashMap<String, String> getSubsystemsByPool(SAS pool) {
		HashMap<String, String> retV = new HashMap<String, String>();
		long poolUId = pool.getSASUid();
		
		Iterator<SASMediaExtent> tmpMeList = this.MEs.iterator();
		while (tmpMeList.hasNext()) {
			SASMediaExtent me = tmpMeList.next();
			if (me.getSASUid() == poolUId) {
				if (!retV.containsKey(this.getIpString())) {
					retV.put(this.getIpString(), this.getIpString());
				}
			}
		}
		return retV;
	}
	
	/**
	 * Scans a copy of the volume list and keys matches by BAT id text; when two volumes share that
	 * text, the first one found is kept.
	 */
	public HashMap<String, BAT> getVirVolsByPool(SAS pool) {
		HashMap<String, BAT> retV = new HashMap<String, BAT>();
		long poolUId = pool.getSASUid();
		
		ArrayList<BAT> thisVirVols = new ArrayList<BAT>(this.getVirVols());
		Iterator<BAT> thisVirVols2 = thisVirVols.iterator();
		while (thisVirVols2.hasNext()) {
			BAT bat = thisVirVols2.next();
			if (bat.getSASUid() == pool.getSASUid()) {
				if (!retV.containsKey(bat.getBATIdString())) {
					retV.put(bat.getBATIdString(), bat);
				}
			}
		}
		
		return retV;
	}
	
	/**
	 * Matches on getLogicalDriveID, whereas type 219 partition records are matched on getId.
	 */
	public LogicalDrive getLdById(int ldNumber) {
		Iterator<LogicalDrive> logicalDrive = this.lds.iterator();
		while(logicalDrive.hasNext()) {
			LogicalDrive ld = logicalDrive.next();
			if(ld.getLogicalDriveID() == ldNumber) return ld;
		}
		return null;
	}	
	
	public ArrayList<Disk> getDisksByLdId(int ldNumber) {
		ArrayList<Disk> retv = new ArrayList<Disk>();
		Iterator<Disk> diskDrive = this.disks.iterator();
		while(diskDrive.hasNext()) {
			Disk disk = diskDrive.next();
			if(disk.getLogicalDriveID() == ldNumber) {
				if(!retv.contains(disk)) retv.add(disk);
			}
		}
		return retv;
	}
	
	/**
	 * Returns null rather than an empty list when no host info matches, so callers must check for
	 * null.
	 */
	public ArrayList<ExtendedHostInfo> getMediaExtentHostInfosByLdLvId(int ldLvId) {
		ArrayList<ExtendedHostInfo> hostInfos = null;
		Iterator<ExtendedHostInfo> iterator = this.MediaExtentHostInfos.iterator();
		while(iterator.hasNext()) {
			ExtendedHostInfo o = iterator.next();
			if(o.getLdLvId() == ldLvId) {
				if(hostInfos == null) hostInfos = new ArrayList<ExtendedHostInfo>();
				if(!hostInfos.contains(o)) hostInfos.add(o);
			}
			
		}
		return hostInfos;
	}
	
	/**
	 * True when any filter's snapshot volume id equals the given uid.
	 */
	public boolean isVirVolMapped(long volUId) {
		for(int i = 0 ; i < this.filters.size() ; i++) {
			filterObject filter = (filterObject)this.filters.get(i);
			if(filter.getSnapshotLVolId() == volUId) return true;
		} 
		return false;
	}
	
	/**
	 * Compares attribute 1 with attribute 5; when both are missing, both read as 0, so the result
	 * is false.
	 */
	public boolean isVirVolThinProvision(long volUId) {
		if(this.getVirVolTotalSizeMB(volUId) != this.getVirVolAllocateSizeMB(volUId)) return true;
		return false;
	}
	
	public long getVirVolSnapshotCount(long volUId) {
		Integer iAttrType = new Integer(6);
		Long v = (Long)this.getVirVolAttributeValue(volUId, iAttrType);
		if(v != null) return v.longValue();
		return 0;
	}
	
	
	public boolean isISCSI() {
		return iSCSI;
	}
	
	/**
	 * Both model checks read bits of type 218; without that record the zeroed array makes them
	 * false.
	 */
	public boolean isESVAModel() {
		if(getComponentStatus(218)[6] == 1) return true;
		return false;
	}
	
	public boolean isDSModel() {
		if(getComponentStatus(218)[7] == 1) return true;
		return false;
	}
	
	public int getLicenseScaleOutCount() {
		return getComponentStatus(218)[8];
	}
	
	/**
	 * A DS model counts loaded pools; any other model reads args[0] of component type 222.
	 */
	public int getLvCount() {
		if(this.isDSModel()) {
			return this.getPools().size();
		}
		return this.getComponentStatus(222)[0];
	}
	
	public int getPartitionCount() {		
		if(this.isDSModel()) {
			return this.getVirVols().size(); 
		}
		return this.getComponentStatus(219)[0];
	}
	
	/**
	 * For a DS model, counts virtual volumes not named by any filter's positive snapshot id; for
	 * example, volumes 1, 2 and 3 with one filter on 2 give 2. Otherwise it counts partitions
	 * whose column 3 has none of the 0x70 bits set, so 0x10 is in use and 0x8F is unused.
	 */
	public int getPartitionUnusedCount() {
		if(this.isDSModel()) {
			ArrayList<BAT> virVols = new ArrayList<BAT>(this.getVirVols());
			HashMap unusedByUid = new HashMap();
			int i = 0;
			for(i = 0 ; i < virVols.size() ; i++) {
				BAT bat = virVols.get(i);
				unusedByUid.put(new Long(bat.getBATUid()) , bat);
			}

			ArrayList filter = this.getFilters();
			for(i = 0 ; i < filter.size() ; i++) {
				filterObject f = (filterObject)filter.get(i);
				long batUId = f.getSnapshotLVolId();
				if(batUId > 0) {
					unusedByUid.remove(new Long(batUId));
				}
			}
			return unusedByUid.size();
		} else {
			int ret = 0;
			Iterator<LogicalDrive> ldList = this.getLDs().iterator();
			while(ldList.hasNext()) {
				LogicalDrive ld = ldList.next();
				if(ld.partitionData != null) {					
					for(int i = 0 ; i < ld.partitionData.length ; i++) {
						if((ld.partitionData[i][3] & 0x70) <= 0) ret++; 
					}
				}
			}
			Iterator<LogicalVolume> lvList = this.getLVs().iterator();
			while(lvList.hasNext()) {
				LogicalVolume lv = lvList.next();
				if(lv.partitionData != null) {					
					for(int i = 0 ; i < lv.partitionData.length ; i++) {
						if((lv.partitionData[i][3] & 0x70) <= 0) ret++; 
					}
				}
			}
			return ret;
		}
	}
	
	/**
	 * Scans a copy of the list and returns the first entry matching both physical channel number
	 * and drive-host mode, or null.
	 */
	public Channel getChannelGemini(Channel channel) {
		Channel gemini = null;
		ArrayList geminiChannels = new ArrayList(channel_geminis);
		for(int i = 0 ; i < geminiChannels.size() ; i++) {
			Channel _ch = (Channel)geminiChannels.get(i);
			if(channel.getPhysicalChannelNumber() == _ch.getPhysicalChannelNumber())
				if(channel.getDriveHostMode() == _ch.getDriveHostMode()) {
				gemini = _ch; break;
			}
		}
		return gemini;
	}
	

	public boolean isPrimaryAtSlotA() {
		return this.priAtSlotA;
	}
	
	/**
	 * Returns the first loaded unit with the given descriptor, or null, which makes addSAFTEDevice
	 * discard the device.
	 */
	private SAFTEUnit getSAFTEUnitByDescriptor(int descriptor) {
		SAFTEUnit unitObj = null;
		for(int i = 0; i < SAFTEUnits.size(); i++) {
			SAFTEUnit tmpObj = (SAFTEUnit)SAFTEUnits.get(i);
			if(tmpObj.descriptor == descriptor) {
				unitObj = tmpObj;
				break;
			}
		}
		return unitObj;
	}
	
	/**
	 * A device with a descriptor already present under the unit replaces the old entry, and the
	 * unit's inner map is created on first use.
	 */
	private void addSAFTEDevice(SAFTEUnit safteUnitObj, SAFTEDevice safteDeviceObj) {
		if(safteDeviceObj == null || safteUnitObj == null) return;
		Integer ikey = new Integer(safteUnitObj.descriptor);
		HashMap hm = (HashMap)SAFTEDevices.get(ikey);
		if(hm == null) {
			hm = new HashMap();
			SAFTEDevices.put(ikey, hm);
		}
		Integer dKey = new Integer(safteDeviceObj.descriptor);
		if(((SAFTEDevice)hm.get(dKey)) != null)	hm.remove(dKey);
		hm.put(dKey, safteDeviceObj);
	}
	
	/**
	 * Counts the unit's devices whose typeCode is 17, the same code getDriveBySlotInfo and
	 * getGoodDrivesBySafteUnit require; a null unit or one with no devices gives 0.
	 */
	public int getSlotCountBySAFTEUnit(SAFTEUnit unitObj) {
		int cnt = 0;
		if(unitObj != null) {
			Integer ikey = new Integer(unitObj.descriptor);
			HashMap hm2 = (HashMap)SAFTEDevices.get(ikey);
			if(hm2 != null) {
				ArrayList vals = new ArrayList(hm2.values());
				for(int i = 0 ; i < vals.size() ; i++) {
					if(((SAFTEDevice)vals.get(i)).typeCode == 17) {
						cnt++;
					}
				}
			}
		}
		return cnt;
	}
	
	public Disk getSESByDeviceID(int deviceID) {
		for(int i = 0; i < disks.size(); i++) {
			Disk pd = (Disk)disks.get(i);
			if(pd.getScsiID() == deviceID) return pd;
		}
		return null;
	}
	
	/**
	 * A disk matches when the slot's channel equals either its physical or its alternate channel
	 * and the slot's device id equals its SCSI id.
	 */
	private Disk getDriveBySlotInfo(Slot slot) {
		if(slot.typeCode != 17)
			return null;
		int pd_cnt = disks.size();
		for(int j = 0; j < pd_cnt; j++)
		{
			Disk pd = (Disk)disks.get(j);
			if((slot.channelNum == pd.getPhysicalChannelNumber() || slot.channelNum == pd.getAltPhyChannelNum()) && slot.deviceID == pd.getScsiID()) {
				return pd;
			}
		}
		return null;
	}
	
	/**
	 * Looks up the unit's devices by its int descriptor, autoboxed to the Integer key
	 * addSAFTEDevice uses. Matched disks whose drive status is below 0x3F are returned; an unknown
	 * unit gives an empty list.
	 */
	public ArrayList<Disk> getGoodDrivesBySafteUnit(SAFTEUnit unitObj) {
		ArrayList<Disk> goodDrives = new ArrayList<Disk>();
		HashMap hm = (HashMap)SAFTEDevices.get(unitObj.descriptor);
		if(hm == null) return goodDrives;
		Iterator se = hm.keySet().iterator();
		while(se.hasNext()) {
			Object sdt = se.next();
			SAFTEDevice slot = (SAFTEDevice)hm.get(sdt);
			
			if(slot.typeCode != 17)	continue;
			
			Disk pdObj = getDriveBySlotInfo((Slot)slot);
			if(pdObj != null) {
				if(pdObj.getDriveStatus() < 0x3F) goodDrives.add(pdObj);
			}
		}
		return goodDrives;
	}
}
