/*
 * Static helpers that read a Device's DataManager object lists and Schedule fields to answer
 * classification questions, build partition summaries, pick free drives and disks, create snapshot
 * containers and check IP strings. Most lookups fetch a list from dev.dataManager by a numeric or
 * named code, cast each entry and return on the first match, so results depend on the order of
 * that list. Partition summaries come from getAllPartitionInfoOfLDLV, which refreshes host LUN
 * data first and then calls getPartitionInfo once per partition. The date format, its time zone
 * and the logger are static state shared by every caller.
 */
package syroRex.utl;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalVolume;
import autoraidclass.data.filterObject;
import autoraidclass.data.lunObject;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SMP;
import autoraidclass.dataService.SMS;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import ndmp.data.Schedule;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ToolLib {
	/**
	 * Shared by every call of getSMPCreateTime, which sets its time zone just before formatting;
	 * the English locale keeps day and month names the same on any system.
	 */
	static SimpleDateFormat DATE_FMT = new java.text.SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
	/**
	 * GMT+0 zone applied to DATE_FMT, so controller timestamps are printed without any local
	 * offset.
	 */
	static TimeZone Ctlr_TIME_ZONE = TimeZone.getTimeZone("GMT+0");
	
	public static Logger log = Logger.getLogger( "virtual_log" );
    static {
    	// Loads log4j settings from virtual_log.properties once, when the class loads; any
    	// exception is swallowed, so a missing file never stops the class from loading.
    	try{
    		PropertyConfigurator.configure( "virtual_log.properties" );
    	}catch(Exception ex){
    		
    	}
    }
    
	/**
	 * Accepts a string only when it resolves as an address, contains no '%' and, if dotted, has
	 * exactly four dot-separated parts. For null, Integer.valueOf throws and is caught, and the
	 * later null check returns false.
	 */
	public static boolean vaildIp(String ip){
		Integer b = null;
		try {
			// A string that parses as a plain integer is rejected here, so a bare number never
			// counts as an address.
			b = Integer.valueOf(ip);
			return false;
		} catch (Exception e) {
		}
		try {
			// A lookup failure throws and falls through to return false.
			InetAddress a = InetAddress.getByName(ip);
			if (ip == null || ip.length() == 0 || ip.indexOf('%') != -1)
				return false;
			if (ip.indexOf('.') != -1) {
				String[] el = ip.split("[.]");
				if (el.length != 4)
					return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 返回当前计划是否是卷拷贝
	 * 
	 * @param sccod
	 * @return
	 */
	public static boolean isVolumeCopySche(Schedule sccod) {
		// bu_type must be non-null, because equals is called on it.
		if (sccod.bu_type.equals("VOLUMECOPY"))
			return true;
		return false;
	}

	/**
	 * 返回当前计划是否是卷镜像
	 * 
	 * @param sccod
	 * @return
	 */
	public static boolean isVolumeMirrorSche(Schedule sccod) {
		// Six bu_type values count as mirror schedules; the four START values are also accepted by
		// isVMMainSche below.
		if (sccod.bu_type.equals("STARTSYNC")
				|| sccod.bu_type.equals("STARTSPLIT")
				|| sccod.bu_type.equals("THENSYNC")
				|| sccod.bu_type.equals("THENSPLIT")
				|| sccod.bu_type.equals("STARTASYNC")
				|| sccod.bu_type.equals("STARTASYNCSNAP"))
			return true;
		return false;
	}

	/**
	 * 是否是镜像的主动计划
	 * 
	 * @param sccod
	 * @return
	 */
	public static boolean isVMMainSche(Schedule sccod) {
		// THENSYNC and THENSPLIT are mirror schedules but not main ones, so they return false here
		// while isVolumeMirrorSche returns true.
		if (sccod.bu_type.equals("STARTSYNC")
				|| sccod.bu_type.equals("STARTSPLIT")
				|| sccod.bu_type.equals("STARTASYNC")
				|| sccod.bu_type.equals("STARTASYNCSNAP"))
			return true;
		return false;
	}

	/**
	 * 获取设备中当前SAS的快照卷asu.
	 * 
	 * @param dev
	 * @return
	 */
	public static BAS getBAS(Device dev, long batUid) {
		return dev.getBASByBATUid(batUid);
	}

	/**
	 * 获取设备中当前SMP的快照卷asu.
	 * 
	 * @param dev
	 * @return
	 */
	public static SMS getSMS(Device dev, long batUid) {
		return dev.getSMSByBATUid(batUid);
	}

	/**
	 * 将计划或卷拷贝中的优先级码值转换为名称
	 * 
	 * @param cb
	 * @return
	 */
	public static String getVCVMPriority(int cb) {
		String pri = "Normal";
		// Maps code 0 to 1 (Low), 1 to 3 (Normal) and 2 to 5 (High). Any other code, such as 3 or
		// -1, hits default and keeps the initial "Normal".
		switch (cb * 2 + 1) {
		case 1:
			pri = "Low";
			break;
		case 3:
			pri = "Normal";
			break;
		case 5:
			pri = "High";
			break;
		default:
			break;
		}
		return pri;
	}

	/**
	 * 判断ldlv是否是BAS的数据源卷
	 * 
	 * @param ldlvUid
	 * @return true or false
	 */
	public static boolean isBAS(Device dev, long ldlvUid) {
		// Each entry of list 22 is cast to BAS; the first whose affiliated media id equals ldlvUid
		// gives true, and an empty list gives false.
		ArrayList basData = dev.dataManager
				.getEIObjects(22);
		for (int i = 0; i < basData.size(); i++) {
			BAS tmp = (BAS) basData.get(i);
			if (tmp.getAffLogicalMediaId() == ldlvUid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断ldlv是否是SMS的数据源卷
	 * 
	 * @param ldlvUid
	 * @return true or false
	 */
	public static boolean isSMS(Device dev, long ldlvUid) {
		// Same scan as isBAS, but over list 31 cast to SMS.
		ArrayList mtsData = dev.dataManager
				.getEIObjects(31);
		for (int i = 0; i < mtsData.size(); i++) {
			SMS tmp = (SMS) mtsData.get(i);
			if (tmp.getAffLogicalMediaId() == ldlvUid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断ldlv是否是SMP的数据源卷
	 * 
	 * @param ldlvUid
	 * @return true or false
	 */
	public static boolean isSrcSMS(Device dev, long ldlvUid) {
		ArrayList mtsData = dev.dataManager
				.getEIObjects(31);
		for (int i = 0; i < mtsData.size(); i++) {
			SMS sms = (SMS) mtsData.get(i);
			if (sms.getAffLogicalMediaId() == ldlvUid) {
				// Returns false at the first matching SMS that has no SMP, without looking at
				// later entries.
				if(sms.getSMP() ==null){ // SMS without an SMP
					return false;
				}
				// True only when this SMS is the SMP's source; otherwise the scan goes on to later
				// entries.
				if (sms.getSMP().getSrcSMSUid() == sms.getSMSUid())
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断ldlv是否是SMP的目标卷
	 * 
	 * @param ldlvUid
	 * @return true or false
	 */
	public static boolean isTargetSMS(Device dev, long ldlvUid) {
		ArrayList mtsData = dev.dataManager
				.getEIObjects(31);
		for (int i = 0; i < mtsData.size(); i++) {
			SMS sms = (SMS) mtsData.get(i);
			if (sms.getAffLogicalMediaId() == ldlvUid) {
				if(sms.getSMP() ==null){ // SMS without an SMP
					return false;
				}
				// True only when this SMS is the SMP's destination; other matches let the scan
				// continue.
				if (sms.getSMP().getDstSMSUid() == sms.getSMSUid())
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断ldlv是否有SMS
	 * 
	 * @param ldlvUid 需要判断的ldlvUID
	 * @return true or false
	 */
	public static boolean isSMS(Device dev, long ldlvUid, int partitionNumber) {
		// Matches ldlvUid against the source side first and checks the destination side only when
		// the source uid differs. The partition index is compared when it is not -1; otherwise the
		// partition tag is compared. Example: with index -1 and tag 3, partitionNumber 3 gives
		// true.
		ArrayList mapData = dev.dataManager
				.getEIObjects(32);
		for (int i = 0; i < mapData.size(); i++) {
			SMP smp = (SMP) mapData.get(i);
			if (smp.getSrcSMSLdLvUid() == ldlvUid) {
				if ((smp.getSrcSMSLDLVPartIdx() != -1)
						&& (smp.getSrcSMSLDLVPartIdx() == partitionNumber))
					return true;
				if ((smp.getSrcSMSLDLVPartIdx() == -1)
						&& (smp.getSrcSMSLDLVPartTag() == partitionNumber))
					return true;
			} else if (smp.getDestSMSLdLvUid() == ldlvUid) {
				if ((smp.getDestSMSLDLVPartIdx() != -1)
						&& (smp.getDestSMSLDLVPartIdx() == partitionNumber))
					return true;
				if ((smp.getDestSMSLDLVPartIdx() == -1)
						&& (smp.getDestSMSLDLVPartTag() == partitionNumber))
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断ldlv是否是SMP的数据源卷,通过ldlv的UID判断
	 * 
	 * @param ldlvUid
	 * @return true or false
	 */
	public static boolean isSrcSMS(Device dev, long ldlvUid, int partitionNumber) {
		// Source-side half of the three-argument isSMS, using the same index-or-tag rule.
		ArrayList mapData = dev.dataManager
				.getEIObjects(32);
		for (int i = 0; i < mapData.size(); i++) {
			SMP smp = (SMP) mapData.get(i);
			if (smp.getSrcSMSLdLvUid() == ldlvUid) {
				if ((smp.getSrcSMSLDLVPartIdx() != -1)
						&& (smp.getSrcSMSLDLVPartIdx() == partitionNumber))
					return true;
				if ((smp.getSrcSMSLDLVPartIdx() == -1)
						&& (smp.getSrcSMSLDLVPartTag() == partitionNumber))
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断ldlv是否是SMP的目标卷,通过ldlv的UID判断
	 * 
	 * @param ldlvUid
	 * @return true or false
	 */
	public static boolean isTargetSMS(Device dev, long ldlvUid,
			int partitionNumber) {
		// Destination-side half of the three-argument isSMS, using the same index-or-tag rule.
		ArrayList mapData = dev.dataManager
				.getEIObjects(32);
		for (int i = 0; i < mapData.size(); i++) {
			SMP smp = (SMP) mapData.get(i);
			if (smp.getDestSMSLdLvUid() == ldlvUid) {
				if ((smp.getDestSMSLDLVPartIdx() != -1)
						&& (smp.getDestSMSLDLVPartIdx() == partitionNumber))
					return true;
				if ((smp.getDestSMSLDLVPartIdx() == -1)
						&& (smp.getDestSMSLDLVPartTag() == partitionNumber))
					return true;
			}
		}
		return false;
	}

	/**
	 * 取得从控制器中该lun上已经映射的SAS快照的个数
	 * 
	 * @param dev -- 控制器信息
	 * @return
	 */
	public static int getSnapshotFilterCount(Device dev) {
		int cnt = 0;
		ArrayList filtertList = dev.dataManager.getEIObjects(DataManager.LUN_FILTER);
		for (filterObject fo : (ArrayList<filterObject>) filtertList) {
			// Counts only filters whose snapshot volume id is not -1.
			if (-1 != fo.getSnapshotLVolId()) cnt++;
		}
		
		
		return cnt;
	}
	
	/**
	 * 输入通道, ID, lun号并判断是否在系统中
	 * @param dev --控制器信息
	 * @param cha --通道
	 * @param id --id
	 * @param lun --lun
	 * @return -1:表示不存在该映射信息, 其它数值 :表示对应的map信息的lun号
	 */
	public static int checkMapInput(Device dev, int cha, int id, int lun) {
		int ret = -1;
		ArrayList hostLunList = dev.dataManager.getEIObjects(DataManager.HOST_LUN_MAP);
		// The first entry matching all three of channel, SCSI id and LUN ends the loop. Example:
		// cha 0, id 1 and lun 2 with a match returns 2, the same value as the input lun.
		for( lunObject lobj: (ArrayList<lunObject>) hostLunList) {
			if((lobj.getChannelNum() == cha) && (lobj.getScsiID()==id) && (lobj.getLunNum() == lun)) {
				ret = lobj.getLunNum();
				break;
			}
		}
		return ret;
	}

	/**
	 * 输入通道, ID, lun号并判断是否在filter中
	 * @param dev --控制器信息
	 * @param cha --通道
	 * @param id --id
	 * @param lun --lun
	 * @return true:存在该filter信息, false:不存在该filter信息
	 */
	public static boolean checkMapInputFilter(Device dev, int cha, int id, int lun) {
		boolean ret = false;
		ArrayList filterList = dev.dataManager.getEIObjects(DataManager.LUN_FILTER);
		for( filterObject fobj: (ArrayList<filterObject>) filterList) {
			
			// Stops at the first filter that matches channel, SCSI id and LUN.
			if((fobj.getChannelNum() == cha) && (fobj.getScsiID()==id) && (fobj.getLunNum() == lun)) {
				ret = true;
				break;
			}
			
		}
		return ret;
	}

	
	
	/**
	 * 判断分区isMapped(数据在map实例中)
	 * 
	 * @param dev
	 * @param eiId eiID
	 * @param partition 分区号
	 * @return true:已经mapped to false: not mapped
	 */
	public static boolean isMapped(Device dev, long eiId, int partition) {
		return dev.IsLdLvMapped(eiId, partition);
	}
	
	/**
	 * 判断当前选择的分区中是否是SAS卷
	 * 
	 * @param dev 当前选中的控制器对象
	 * @param eiIdx eiIdx --对应脚本中的 ei的索引
	 * @param partitionIdx 分区号
	 * @return true:是SAS卷, false: 不是SAS卷
	 */
	public static boolean isPartitionSAS(Device dev, int eiIdx, int partitionIdx) {
		return dev.isSASPartition(eiIdx, partitionIdx);
	}

	/**
	 * 判断当前所选的分区是否为BAS的源卷
	 * @param dev 当前选择的控制器对象
	 * @param eiIdx 对应脚本中的 ei的索引号
	 * @param partitionIdx 分区对应的Index, 从0开始
	 * @return true: 是BAS源卷, false: 不是BAS源卷
	 */
	public static boolean isPartitionBAS(Device dev, int eiIdx, int partitionIdx) {
		return dev.isBASSourcePartition(eiIdx, partitionIdx);
	}
	
	/**
	 * 返回当前选定的分区信息
	 * @param dev --控制器信息
	 * @param ldlv  LD或LV
	 * @param partitionIdx 分区的索引, 从0开始
	 * @return 分区信息的数组
	 */
	public static ArrayList getPartitionInfo(Device dev, Object ldlv, int partitionIdx) {
		// Any ldlv that is not a LogicalDrive is cast to LogicalVolume, so other types throw
		// ClassCastException. partitionIdx must be valid for both the partition list and
		// partitionName, or an index exception is thrown.
		ArrayList alist = new ArrayList();
		
		Vector partitionData;
		
		String tagName = "";
		int eiIdx;
		if(ldlv instanceof LogicalDrive) {
			partitionData = (Vector)((LogicalDrive)ldlv).getPartitionList().get(partitionIdx);
			tagName = ((LogicalDrive)ldlv).partitionName[partitionIdx];
			
			eiIdx = ((LogicalDrive)ldlv).getId();
		}
		else {
			partitionData = (Vector)((LogicalVolume)ldlv).getPartitionList().get(partitionIdx);
			tagName = ((LogicalVolume)ldlv).partitionName[partitionIdx];
			eiIdx = ((LogicalVolume)ldlv).getId();
			
		}
		
		// Stored partition vectors hold start cylinder at 0, sector count at 1 and start sector at
		// 2, each a Long. The output row reorders them as start sector, start cylinder, count.
		long startSec = (Long)partitionData.get(2);
		long startCylinder = (Long)partitionData.get(0);
		long sectorCount = (Long)partitionData.get(1);
		
		// The int from getId is passed as the eiId that isMapped expects.
		boolean isMapFlag = isMapped(dev, eiIdx, partitionIdx);
		boolean isSASFlag = isPartitionSAS(dev, eiIdx, partitionIdx);
		boolean isBASFlag = isPartitionBAS(dev, eiIdx, partitionIdx);
		
		// Builds the seven-element row documented on getAllPartitionInfoOfLDLV: three numeric
		// strings, the tag name, then three Boolean flags.
		alist.add(String.valueOf(startSec));
		alist.add(String.valueOf(startCylinder));
		alist.add(String.valueOf(sectorCount));
		alist.add(tagName);
		alist.add(Boolean.valueOf(isMapFlag));
		alist.add(Boolean.valueOf(isSASFlag));
		alist.add(Boolean.valueOf(isBASFlag));
		return alist;
	}

	/**
	 * get ldlv分区信息汇总
	 * 
	 * @param ldlv - LD或LV对象
	 * @return ArrayList包括对应LDLV分区的个数的子ArrayList对象, 对应的位置数据如下：
	 * 0 - 开始扇区
	 * 1 - 开始柱面
	 * 2 - 扇区的数量
	 * 3 - 分区名称
	 * 4 - 是否已经mapped(true/false)
	 * 5 - 是否SAS卷(true/false)
	 * 6 - 是否BAS卷(true/false)
	 */
	public static ArrayList<ArrayList>  getAllPartitionInfoOfLDLV(Device dev, Object ldlv) {
		// 在获取分区信息前，需要获取映射信息
		try{
			// Refreshes host LUN data so the mapped flags are current; a failure is ignored, so
			// the rows may reflect older mapping data.
			dev.initAllHostLuns();
		}catch( Exception e){
		}
		ArrayList<ArrayList> arrayList = new ArrayList<ArrayList>();
		int cnt;
		if(ldlv instanceof LogicalDrive) {
			cnt = ((LogicalDrive)ldlv).getPartitionCount();
		}
		else {
			cnt = ((LogicalVolume)ldlv).getPartitionCount();
		}
		
		// One row per partition index from 0 to cnt-1; a count of 0 gives an empty list.
		for(int ii =0;ii < cnt; ii ++) {
			ArrayList partitionData = getPartitionInfo(dev, ldlv, ii);
			arrayList.add(partitionData);
		}
		return arrayList;
	}

	
	/**
	 * 获取选择的LDLV Size信息
	 * 
	 * @param ldlv
	 * @return size 大小信息
	 */
	public static long getLDLVSize(Object ldlv) {
		long size = 0;
		if(ldlv instanceof LogicalDrive) {
			size = ((LogicalDrive)ldlv).getSize();
		}
		else {
			size = ((LogicalVolume)ldlv).getSize();
		}
		
		return size;
	}

	/**
	 * 创建reserved space
	 * @param dev
	 * @param ld
	 * @param rserveSize
	 * @throws EIException 
	 * @throws AgentException 
	 */
	public static void createReservedSpace(Device dev, LogicalDrive ld, int rserveSize) throws AgentException, EIException{
		// Rebuilds the drive as two partitions, each stored as (start, length), with the length
		// taken from element 1 of the first existing partition. Example: size 1000 and rserveSize
		// 100 give [0,100] and [100,900]. Exceptions from setPartition reach the caller.
		ArrayList partitionList = ld.getPartitionList();
		ArrayList partition = new ArrayList();
		Vector ldPartition = new Vector();
		Vector firstPartition = (Vector) partitionList.get(0);
		long size = (Long) firstPartition.get(1);

		ldPartition.add(new Long(0));
		ldPartition.add(new Long(rserveSize));
		partition.add(ldPartition);
		
		ldPartition = new Vector();
		ldPartition.add(new Long(rserveSize));
		ldPartition.add(new Long(size-rserveSize));
		partition.add(ldPartition);
		
		int id = ld.getLogicalDriveID();
		dev.setPartition(id, partition);
	}
	/**
	 * 创建SC
	 * 
	 * @param dev
	 * @param ldlvDataUid
	 * @param ldlvLogUid
	 * @param scType
	 * @param scUid
	 * @param intialSnapShotSize
	 * @param snapPoolSize
	 * @return
	 */
	public static boolean createSC(Device dev, long ldlvDataUid, long ldlvLogUid, int scType,
			long scUid, long intialSnapShotSize, long snapPoolSize) {
		try {
			// Creates the SAS, then polls every 500 ms, refreshing it through updateSAS while its
			// create/delete state is 0. The loop ends only when the state changes or a call
			// throws. Any exception, including an interrupted sleep, turns into false.
			SAS sas = dev.createAndGetSAS(ldlvDataUid, ldlvLogUid, scType,
					scUid, intialSnapShotSize, snapPoolSize);

			while (sas.getCreateDeleteState() == 0)
			{
				Thread.sleep(500);
				sas.device.updateSAS(sas, false);
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取指定ei索引和分区上的SAS对象
	 * 
	 * @param eiIdx
	 * @param partition
	 * @return
	 */
	public static SAS getSAS(Device dev, int eiIdx, int partition) {
		return dev.getSASObject(eiIdx, partition);
	}
	
	/**
	 * 返回系统中可以用来创建SC/SMS的LD对象
	 * 
	 * @param dev 当前操作的控制器信息
	 * @return LD对象, null: 系统中不存在LD对象
	 */
	public static LogicalDrive getAvailableLD(Device dev) {
		LogicalDrive ld = null;
		
		ArrayList lds = dev.dataManager
		.getEIObjects(12);
		for (Iterator it = lds.iterator(); it.hasNext();) {
			ld = (LogicalDrive) it.next();
			// Only drives with exactly one partition are considered; the first one that is
			// unmapped and has no BAS, SAS or SMS partition is returned.
			if(ld.partitionData.length != 1) continue;
			if((!ld.isMapped()) && (!ld.isPartitionBAS()) 
					&& (!ld.isPartitionSAS()) && (!ld.isPartitionSMS())) {
				return ld;
			}
		}
		
		// If no drive qualifies, or the list is empty, null is returned.
		return null;
	}

	/**
	 * 获取可以用来创建SC/SMS的LD对象
	 * 
	 * @param dev 当前操作的控制器信息
	 * @return LD对象集合
	 */
	public static ArrayList<LogicalDrive> getAvailableLDs(Device dev) {
		ArrayList alist = new ArrayList();
		Disk disk = null;
		
		ArrayList ls = dev.dataManager
		.getEIObjects(12);
		for (Iterator it = ls.iterator(); it.hasNext();) {
			LogicalDrive tmp = (LogicalDrive) it.next();
			// Same filter as getAvailableLD, but it collects every qualifying drive in DataManager
			// order instead of stopping at the first.
			if(tmp.partitionData.length != 1) continue;
			if((!tmp.isMapped()) && (!tmp.isPartitionBAS()) 
					&& (!tmp.isPartitionSAS()) && (!tmp.isPartitionSMS())) {
				alist.add(tmp);
			}
		}		
		return alist;
	}

	/**
	 * 获取采用搜索方式可以使用的磁盘
	 * 
	 * @param dev 当前操作的控制器信息
	 * @return 磁盘对象集合
	 */
	public static ArrayList<Disk> getDisks(Device dev) {
		ArrayList alist = new ArrayList();
		Disk disk = null;
		
		ArrayList disks = dev.dataManager
		.getEIObjects(11);
		for (Iterator it = disks.iterator(); it.hasNext();) {
			Disk tmp = (Disk) it.next();
			// Keeps disks that are good, are not SES devices and have logical drive id 0.
			if(!tmp.isGood()) continue;
			if(tmp.isSESDevice()) continue;
			if(tmp.getLogicalDriveID() != 0) continue;
			alist.add(tmp);
		}		
		return alist;
	}
	
	/**
	 * Get SMP create time
	 * 
	 * @param smp
	 * @return SMP create time
	 * */
	public static String getSMPCreateTime(SMP smp) {
		// A create time of 0 gives an empty string instead of a formatted date.
		if (smp.getCreateTime() == 0) {
			return "";
		}
		DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);
		// Adds Device.BASETIME seconds and converts to milliseconds with a long multiply. Example:
		// a sum of 86400 seconds formats as "Fri, Jan 02 00:00:00 1970" in GMT.
		return DATE_FMT
				.format(new Date((smp.getCreateTime() + Device.BASETIME) * 1000L));
	}

	/**
	 * 获取当前SC的目标SMS
	 * 
	 * @param eiIdx
	 * @param partition
	 * @return
	 */
	public static SMS getSMS(Device dev, int eiIdx, int partition) {
		return dev.getSMSObject(eiIdx, partition);
	}
	
	/**
	 * get dev info
	 * 
	 * @return dev info
	 */
	public static String getDeviceInfo(Device dev)
	{
		// Joins model name, agent ip and device uid with ", ".
		return (new StringBuilder()).append(dev.getModelName()).append(", ").append(dev.getAgent().ip).append(", ").append(dev.uid).toString();
	}
	
	
	public static int getEIRaidLevel(String str) {
		// str must be non-null. RAID5 maps to 6, skipping 5, and any unknown name returns 1, the
		// same value as NON-RAID.
		if(str.equals("NON-RAID")) {
			return 1;
		}
		else if (str.equals("RAID0")) {
			return 2;
		}
		else if (str.equals("RAID1")) {
			return 3;
		}
		else if (str.equals("RAID3")) {
			return 4;
		}
		else if (str.equals("RAID5")) {
			return 6;
		}
		else if (str.equals("RAID6")) {
			return 7;
			}
		
		return 1;
		}
	/**
	 * Same checks as vaildIp, plus chkv6 to control whether IPv6 is allowed. An integer-parsable
	 * string returns false because the lookup runs only inside the catch, leaving flag false.
	 */
	public static boolean isIPValid(String ipAddr, boolean chkv6) {
		boolean flag = false;
		InetAddress ad;

		try {
			Integer.valueOf(ipAddr);

		} catch (Exception ne) {

			try {
				ad = InetAddress.getByName(ipAddr);

				if(ipAddr == null || ipAddr.length() == 0 
						|| ipAddr.indexOf('%') != -1) 
					return flag;
				
                if(ipAddr.indexOf('.') != -1) {
                	String [] sv = ipAddr.split("[.]");
                	if(sv.length != 4) return flag;
                }

				if(!chkv6) {
					// Without chkv6, any address longer than 4 bytes is rejected. Example: "::1"
					// resolves to 16 bytes and gives false, but with chkv6 true it gives true.
					if (ad.getAddress().length > 4)
						return flag;
				}

				flag = true;

			} catch (Exception e) {

			}
		}
		return flag;

	}
}
