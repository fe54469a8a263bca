/*
 * Runs a modal, multi-step Swing dialog that lets the user pick a recoverable partition on a
 * Device, choose how to recover it, review a summary and then carry out the recovery. initValues
 * reads the device's logical drives and their BAS and SMP objects into parallel per-row lists, and
 * the source-volume step shows those lists in three tables. Next copies the chosen row into static
 * setters on DataServWizard, and the later steps and startRecovery read those values back through
 * its getters. curStep records which panel is on screen and preStep which branch was taken; the
 * Back and Next handlers switch on both. Slow steps run through tool.SwingWorker while
 * DataServWizard.loadingDialog is shown, or run directly when no such dialog exists.
 */
package syroRex;

import Unicode.UnicodeProperties;

import autoraidclass.Device;
import autoraidclass.data.Channel;
import autoraidclass.data.DataManager;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.lunObject;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.SMP;
import autoraidclass.dataService.SMS;
import autoraidclass.dataService.dataServiceCode;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import syroRex.utl.ToolLib;

/**
 * Holds the panels, buttons and row lists for the whole wizard. initValues is called only from the
 * constructor and appends to TargetIDInfo and TypeInfo, so fresh device data needs a new instance.
 */
public class DataServRecoveryWizard extends JDialog implements SetTextCall  {
	JPanel basePanel = new JPanel();
	JPanel contentPanel = new JPanel();
	JPanel buttonPanel = new JPanel();

	JButton backBtn = new JButton();
	JButton nextBtn = new JButton();
	JButton cancelBtn = new JButton();
	JButton finishBtn = new JButton();
	
	
	String caption = "";
	Dimension btnSize = new Dimension(90, 22);
	Dimension contentSize = new Dimension(500, 300);
	/**
	 * Every read, mapping, switch and rollback goes through this device. initValues dereferences
	 * it with no null check, so the constructor needs a non-null Device.
	 */
	Device Dev = null;
	
	/**
	 * These three text tables are read by loadCustomTextMsg in the order custom, then default,
	 * then English.
	 */
	UnicodeProperties customTxt;	
	UnicodeProperties enTxt;
	UnicodeProperties defaultTxt;
	
	/**
	 * Each panel method sets this at its end: 10 for the source volume, 21 for the snapshot image,
	 * 22 for the recovery options and 30 for the summary. The Back and Next handlers switch on it.
	 */
	int curStep = 10; //Current Wizard Step
	/**
	 * Next sets this to the step being left. Back from the summary (30) uses it to reopen the
	 * options panel when it is 22, and the snapshot panel otherwise.
	 */
	int preStep = 10; //Previous Wizard Step
	JDialog preDialog = null;
	
	JRadioButton backupBtn = new JRadioButton();	    
	JRadioButton recoveryBtn = new JRadioButton();
	
	JLabel welLab = new JLabel();
	
	/**
	 * These three lists are replaced wholesale in initValues with the data manager's lists.
	 * getBAS, getSMP and isLDLocal search them linearly.
	 */
	ArrayList LDs = new ArrayList(); // Store all created LDs
	ArrayList SMPs = new ArrayList(); // Store all created SMPs
	ArrayList BASs = new ArrayList(); // Store all created BASs
	/**
	 * Both lists get one entry per table row, filled by the first pass of initValues. Entry i
	 * belongs with LDInfo[i], backupInfo[i] and the target arrays only because both passes walk
	 * the drives, partitions and conditions in the same order.
	 */
	ArrayList<String> TargetIDInfo = new ArrayList<String>(); // Target ID corresponds to the union list of LDInfo, backupInfo and targetInfo 
	ArrayList<String> TypeInfo = new ArrayList<String>(); // Type of backup/ recovery
	
	/**
	 * One list per row: the backup name, the type ("Snapshot" or "Full Backup"), the created time
	 * and the source mapped flag as "Yes"/"No". getLeftInfo and refreshData read indices 0 to 3.
	 */
	ArrayList backupInfo[] = null;
	/**
	 * One list per row: the row index, the LD id as a hex string, the partition index, item 1 and
	 * item 2 of the partition data (shown as size and partition name), and the LD name at index 4.
	 */
	ArrayList LDInfo[] = null;
	/**
	 * One list per row, whose layout depends on the type. A snapshot row holds the container id,
	 * set id, image count and last created time. A full-backup row holds the location, LD name,
	 * hex LD id, partition, size, created time, status and mapped flag.
	 */
	ArrayList targetInfo[] = null;
	/**
	 * Holds the label for each entry of targetInfo at the same index, so both lists for a row
	 * always have equal length. getRightInfo and refreshData pair them row by row.
	 */
	ArrayList targetInfoPrefix[] = null;
	
	
	JLabel chooseLab = new JLabel();
	Dimension LDListSize = new Dimension(620, 150);
	Dimension LeftInfoSize = new Dimension(300, 150);
	Dimension RightInfoSize = new Dimension(300, 150);
	/**
	 * This table's selected row picks the index into every per-row array: for the two info tables,
	 * for refreshData and for the Next handler at step 10.
	 */
	JTable LDList = null;
	JTable BackupInfoList = null;
	DefaultTableModel leftTableModel = null; 
	JTable TargetInfoList = null;
	DefaultTableModel rightTableModel = null;

	JRadioButton mapTargetToHostBtn = null;
	JRadioButton switchRoleBtn = null;
	JRadioButton reserveSyncBtn = null;
	JRadioButton mapImageAsSnapshotBtn = null;
	JRadioButton snapshotRollbackBtn = null;
	
	JLabel noteLab = new JLabel();
	JList ImageList = null;
	/**
	 * One slot per active image of the chosen BAS. Each filled slot holds the image id as a hex
	 * string, the name and the create time. The Next handler at step 21 parses slot [selected
	 * index].get(0) as hex.
	 */
	ArrayList[] imageInfo = null;
	Dimension ImageListSize = new Dimension(400, 150);
	
	Dimension summaryTableSize = new Dimension(300, 300);
	DefaultTableModel summaryTableModel = null;
	JLabel summaryLab = null;
	JPanel  summayrPanel = null;

	
	/**
	 * Lays out the content and button panels first, then loads the device data and builds the
	 * first step. paintMe packs the dialog at the end.
	 */
	public DataServRecoveryWizard(JFrame owner, Device Dev, UnicodeProperties custTxt, UnicodeProperties enTxt, UnicodeProperties defTxt) {
		super(owner, "", true);
		
		this.setTitle(caption);
		
		this.getContentPane().add(basePanel);
		this.Dev = Dev;
		
		customTxt = custTxt;
		this.enTxt = enTxt;
		defaultTxt = defTxt;


		basePanel.setLayout(new VerticalFlowLayout());		
		basePanel.add(getCententPanel(), null);
		basePanel.add(getButtonPanel(), null);

		
		// The loading dialog's background is reset before it is shown over the load.
		if(DataServWizard.loadingDialog != null)
			DataServWizard.loadingDialog.resetBackground();
		
		// The worker sets the wait cursor, loads the data and builds the first panel. Any
		// exception is dropped, and the loading dialog is hidden both in finally and after it.
		tool.SwingWorker worker = new tool.SwingWorker()
		{
			public Object construct()
			{								 
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		  		try {
		  			// initValues must run before setSrcVolumePanel, because the panel reads LDInfo
		  			// and the other arrays that initValues sizes and fills.
		  			initValues();
		  		    setSrcVolumePanel();
		  		}
		  		catch (Exception ex)  {
	  			}
		  		finally {
		  			if(DataServWizard.loadingDialog.isVisible())
						DataServWizard.loadingDialog.setVisible(false);
		  		}
			
		  		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  		DataServWizard.loadingDialog.setVisible(false);
		  		return this;
			}
		};
			
		// With a loading dialog, the work is handed to the worker and the dialog is shown
		// meanwhile. Without one, the same two calls run directly on the caller's thread.
		if(DataServWizard.loadingDialog != null) {
			worker.start();
			DataServWizard.loadingDialog.setVisible(true);
		}
		else {
			initValues();
		    setSrcVolumePanel();
		}
		

		paintMe();
	}	
	
	/**
	 * Looks the key up in the custom table, falling back to the default table's value. If both
	 * lack it, the English table is used with "" as its fallback. So a key missing only from the
	 * custom table returns the default table's text.
	 */
	public String loadCustomTextMsg(String key){
		String text=null;
		
		text = customTxt.getProperty(key,defaultTxt.getProperty(key));
		if (text == null)
		{	
			text = enTxt.getProperty(key,"");			
		}
	
		return text;
	}

	
	void setPreviousDialog(JDialog d){
		preDialog = d;
	}
	
	/**
	 * Does nothing when no previous dialog was registered through setPreviousDialog. Otherwise it
	 * closes this wizard and shows that dialog again.
	 */
	void backToPreDialog(){
		
		if(preDialog == null)
			return;
			
		this.dispose();
		preDialog.setVisible(true);
	}

	/**
	 * Init Values/Data
	 */
	void initValues(){
		// Each failing lookup is caught here and printed, so a partly built LDInfo stays as far as
		// it got.
		try{

		// Cache all LDs/SMPs/BASs
		
			try {
			// Each device refresh is wrapped on its own, so a failure in one still lets the others
			// run before the data manager lists are read.
			Dev.initAllLogicalDrives();
			} catch (Exception e) {
		    	e.printStackTrace();
		    }		
		
			
			try {
			Dev.initAllSMSAndSMP();
			} catch (Exception e) {
		    	e.printStackTrace();
		    }    
		    
		    
			try {
			Dev.initAllSASAndBASAndBAT();
			} catch (Exception e) {
		    	e.printStackTrace();
		    }    
		    
			
		    try {
			Dev.initAllHostLuns();
			} catch (Exception e) {
		    	e.printStackTrace();
		    } 		    
		    

		    // The lookups below cast these lists' entries to SMP, BAS and LogicalDrive
		    // respectively.
		    SMPs = Dev.dataManager.getEIObjects(32);
		    BASs = Dev.dataManager.getEIObjects(22);
		    LDs = Dev.dataManager.getEIObjects(12);


		    // First pass: it only counts the qualifying rows and records their target id and type,
		    // so the per-row arrays can be sized exactly. For each LD, all snapshot rows come
		    // before all full-backup rows.
		    int totalListCount = 0;
		    for (int i = 0; i < LDs.size(); i++){
		    	LogicalDrive LD = (LogicalDrive)LDs.get(i);
				
				for (int pNum = 0; pNum < LD.getPartitionCount(); pNum++){
					StringBuffer TargetID = new StringBuffer();
					StringBuffer Type = new StringBuffer();
					
					BAS bs = getBAS(LD.getId(), pNum);
					if(bs == null)
						continue;
					// A partition yields a snapshot row when its BAS has an active BAT uid above
					// zero and is not the BAS of an async volume pair.
					if(bs.getCurrentlyActiveBATUid() > 0 && !bs.isBASForVolPairAsync()){
						TargetID.append(bs.getBASIdString());
						TargetIDInfo.add(TargetID.toString());						
						Type.append("Snapshot");
						TypeInfo.add(Type.toString());
						totalListCount ++;
					}
				}
						
				for (int pNum = 0; pNum < LD.getPartitionCount(); pNum++){
					StringBuffer TargetID = new StringBuffer();
					StringBuffer Type = new StringBuffer();
					
					SMP smp = getSMP(LD.getId(), pNum);
					if(smp == null)
						continue;
					// A partition yields a full-backup row when its SMP's source SMS has no source
					// BAT, the volume is split and sync is complete. The second pass repeats this
					// test exactly.
					if(smp.getSrcSMS().getSrcBAT() == null && smp.isVolSplit() && smp.syncComplete()){						
						TargetID.append(smp.getDestSMSLdLvUidString());
						TargetIDInfo.add(TargetID.toString());						
						Type.append("Full Backup");
						TypeInfo.add(Type.toString());
						totalListCount ++;
					}	
				}
			} // Done. Get all relative LD-ID.
			// Example: one LD with partition 0 having a qualifying BAS and partition 1 a
			// qualifying SMP gives a count of 2. Row 0 is then Snapshot and row 1 is Full Backup.
			LDInfo = new ArrayList[totalListCount];
			backupInfo = new ArrayList[totalListCount];
			targetInfo = new ArrayList[totalListCount];
			targetInfoPrefix = new ArrayList[totalListCount];
			
			int innerCount = 0;	
	    	// An empty string, used only to turn the appended values into strings.
	    	String sb = "";
			for(int i = 0; i < LDs.size(); i++){
				LogicalDrive LD = (LogicalDrive)LDs.get(i);

				for(int j=0; j<LD.getPartitionCount(); j++){
					StringBuffer ImageNum = new StringBuffer();
					BAS bs = getBAS(LD.getId(), j);
					if(bs == null)
						continue;
					if(bs.getCurrentlyActiveBATUid() > 0 && !bs.isBASForVolPairAsync()){
						LDInfo[innerCount] = new ArrayList();
						backupInfo[innerCount] = new ArrayList();
						targetInfo[innerCount] = new ArrayList();
						targetInfoPrefix[innerCount] = new ArrayList();
						
						// Left Side - Source 	- partition information			
						LDInfo[innerCount].add(String.valueOf(innerCount));
						LDInfo[innerCount].add(LD.getIdString());
						LDInfo[innerCount].add(String.valueOf(j));
						// getPartitionData is called once for each item. Item 1 is later shown as
						// the size and item 2 as the partition name.
						LDInfo[innerCount].add(Dev.getPartitionData(LD.getId(), j).get(1));
						LDInfo[innerCount].add(LD.getLogicalDriveName());
						LDInfo[innerCount].add(Dev.getPartitionData(LD.getId(), j).get(2));
						
						// Middle - backup/recovery
						backupInfo[innerCount].add(sb + bs.getName());
						backupInfo[innerCount].add(sb + "Snapshot");
						// The BAT time counts seconds after Device.BASETIME. Adding BASETIME and
						// multiplying by 1000 gives the milliseconds java.util.Date takes; for
						// example, a sum of 90 seconds becomes 90000 ms.
						if (bs.getCurrentlyActiveBATUid() > 0)
							backupInfo[innerCount].add(sb + Dev.DATE_FMT.format(new Date(1000L*(Device.BASETIME + Dev.getBATObject(bs.getCurrentlyActiveBATUid()).getActActualTime()))));
						else
							backupInfo[innerCount].add(sb + " Not Create Yet");
						backupInfo[innerCount].add(sb + ((LD.isMapped(j))? "Yes":"No"));
						
						// Prints the row lists to standard output as they are built.
						System.out.println(backupInfo[innerCount]);
												
						// Right Side - Target - Snapshot						
						targetInfoPrefix[innerCount].add("Container ID");
						targetInfo[innerCount].add(bs.getSASIdString());
						targetInfoPrefix[innerCount].add("Set ID");
						targetInfo[innerCount].add(bs.getBASIdString());
						targetInfoPrefix[innerCount].add("Image Count");
						targetInfo[innerCount].add(String.valueOf(bs.getActivedBATCount()));
						targetInfoPrefix[innerCount].add("Last Created");
						if (bs.getCurrentlyActiveBATUid() > 0)
							targetInfo[innerCount].add(Dev.DATE_FMT.format(new Date(1000L*(Device.BASETIME + Dev.getBATObject(bs.getCurrentlyActiveBATUid()).getActActualTime()))));
						else
							targetInfo[innerCount].add(sb + " Not Create Yet");
						
						System.out.println(LDInfo[innerCount]);
						System.out.println(backupInfo[innerCount]);
						System.out.println(targetInfoPrefix[innerCount]);
						System.out.println(targetInfo[innerCount]);
						
						innerCount ++;
					}
				}
					
				for(int j=0; j<LD.getPartitionCount(); j++){
					StringBuffer ImageNum = new StringBuffer();
					SMP smp = getSMP(LD.getId(), j);
					if(smp == null)
						continue;
					// Second pass for full backups, in the same order as the counting pass, so
					// innerCount keeps matching the TargetIDInfo and TypeInfo index.
					if(smp.getSrcSMS().getSrcBAT() == null && smp.isVolSplit() && smp.syncComplete()){	
						int type=0;
						// A destination partition index of -1 sets type 1, and then the target's
						// partition column shows the partition tag instead of the index.
						if(smp.getDestSMSLDLVPartIdx()==-1)
							type = 1;
						
						LDInfo[innerCount] = new ArrayList();
						backupInfo[innerCount] = new ArrayList();
						targetInfo[innerCount] = new ArrayList();
						targetInfoPrefix[innerCount] = new ArrayList();
						
						// Left Side - Source 	- partition information		
						
						LDInfo[innerCount].add(String.valueOf(innerCount));
						LDInfo[innerCount].add(LD.getIdString());
						LDInfo[innerCount].add(String.valueOf(j));
						LDInfo[innerCount].add(Dev.getPartitionData(LD.getId(), j).get(1));
						LDInfo[innerCount].add(LD.getLogicalDriveName());
						LDInfo[innerCount].add(Dev.getPartitionData(LD.getId(), j).get(2));
						
						// Middle - backup/recovery
						backupInfo[innerCount].add(sb + smp.getName());
						backupInfo[innerCount].add(sb + "Full Backup");
						backupInfo[innerCount].add(sb + Dev.DATE_FMT.format(new Date(1000L*(Device.BASETIME + smp.getCreateTime()))));
						backupInfo[innerCount].add(sb + ((smp.isSrcMapped())? "Yes" : "No"));						
						
						
						// Right Side - Target - Image						
						targetInfoPrefix[innerCount].add("Location");
						// The target counts as local only when its LD uid is one of the LDs cached
						// from this device.
						targetInfo[innerCount].add(((isLDLocal(smp.getDestSMSLdLvUid()))? "Local" : "Remote"));
						targetInfoPrefix[innerCount].add("LD Name");						
						targetInfo[innerCount].add(LD.getLogicalDriveName());
						targetInfoPrefix[innerCount].add("LD ID");
						targetInfo[innerCount].add(smp.getDestSMSLdLvUidString());
						targetInfoPrefix[innerCount].add("Partition");						
						if(type==0)
							targetInfo[innerCount].add(String.valueOf(smp.getDestSMSLDLVPartIdx()));
						else
							targetInfo[innerCount].add(String.valueOf(smp.getDestSMSLDLVPartTag()));
						targetInfoPrefix[innerCount].add("Size");
						// The size is looked up with the destination partition tag, whichever
						// column type was used above.
						targetInfo[innerCount].add(Dev.getPartitionData(smp.getDestSMSLdLvUid(), smp.getDestSMSLDLVPartTag()).get(1));
						targetInfoPrefix[innerCount].add("Last Created");
						targetInfo[innerCount].add(Dev.DATE_FMT.format(new Date(1000L*(Device.BASETIME + smp.getCreateTime()))));
						targetInfoPrefix[innerCount].add("Status");
						targetInfo[innerCount].add(smp.getDestSMS().getStatusString());
						targetInfoPrefix[innerCount].add("Mapped");
						targetInfo[innerCount].add((smp.getDestSMS().isSrcMapped())? "Yes" : "No");	
						
						
						System.out.println(LDInfo[innerCount]);
						System.out.println(backupInfo[innerCount]);
						System.out.println(targetInfoPrefix[innerCount]);
						System.out.println(targetInfo[innerCount]);
						
						innerCount ++;
					}
				}
			} // Done. Get all relative Backup Info. 		
		}catch(Exception e){
			// Any failure here is printed and swallowed. Rows not reached stay null in the per-row
			// arrays.
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds step 10 from the cached arrays. It is used both on first show and when Back returns
	 * here from step 21 or 22.
	 */
	void setSrcVolumePanel(){
		contentPanel.removeAll();
		setTitle("Specify the volume for recovery");

		// With no recoverable rows the Next button is hidden, so the user can only go back or
		// cancel.
		if (LDInfo == null || LDInfo.length == 0)
			setButtons(true, false, true, false);
		else
			setButtons(true, true, true, false);
		
		JPanel volumePanel = new JPanel();
		JPanel ldPanel = new JPanel();
		JPanel infoPanel = new JPanel();
		JPanel leftPanel = new JPanel();
		JPanel rightPanel = new JPanel();
		
		chooseLab.setText("Choose the Source Volume for Recovery");
          
		ldPanel.setBorder(BorderFactory.createTitledBorder("Available and Recoverable LD List"));
		leftPanel.setBorder(BorderFactory.createTitledBorder("Backup Information"));
		rightPanel.setBorder(BorderFactory.createTitledBorder("Target Information"));
		
		
		volumePanel.setLayout(new VerticalFlowLayout());
		volumePanel.add(chooseLab, null);
		volumePanel.add(ldPanel, null);
		volumePanel.add(infoPanel, null);
		
		JScrollPane t1Spane = new JScrollPane();
		t1Spane.setMaximumSize(LDListSize);
		t1Spane.setPreferredSize(LDListSize);
		// getLDList must run before getLeftInfo and getRightInfo, because it selects row 0 and
		// both of those read LDList's selection.
		t1Spane.setViewportView(getLDList());
		ldPanel.add(t1Spane, null);

		infoPanel.setLayout(new FlowLayout());

		infoPanel.add(leftPanel, null);		
		infoPanel.add(rightPanel, null);
		
		JScrollPane t2Spane = new JScrollPane();
		t2Spane.setMaximumSize(LeftInfoSize);		
		t2Spane.setPreferredSize(LeftInfoSize);
		t2Spane.setViewportView(getLeftInfo());
		leftPanel.add(t2Spane, null);
		
		JScrollPane t3Spane = new JScrollPane();
		t3Spane.setMaximumSize(RightInfoSize);
		t3Spane.setPreferredSize(RightInfoSize);		
		t3Spane.setViewportView(getRightInfo());
		rightPanel.add(t3Spane, null);

		
		contentPanel.add(volumePanel);
		paintMe();
		// curStep is set last, after the panel is built and packed.
		curStep = 10;
	} 	
						
	/**
	 * Builds a fresh table with the Source, Target ID and Type columns. Each call replaces LDList,
	 * so the other methods always read the table currently on screen.
	 */
	private JTable getLDList(){
		DefaultTableModel tableModel = new DefaultTableModel();
		LDList = new JTable(tableModel);
					
		Vector colum = new Vector();
		colum.add("Source");
		colum.add("Target ID");
		colum.add("Type");	
		
		
		tableModel.setColumnIdentifiers(colum);
		
		// With no rows, the table is returned without a click listener, so refreshData can never
		// be called on an empty table.
		if (LDInfo == null || LDInfo.length == 0)
			return LDList;
		
		LDList.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Only a mouse click refreshes the two info tables. A selection changed by
					// keyboard does not trigger refreshData.
					refreshData();
				}

				public void mouseEntered(MouseEvent e)
				{					
				}

				public void mouseExited(MouseEvent e)
				{					
				}

				public void mousePressed(MouseEvent e)
				{					
				}

				public void mouseReleased(MouseEvent e)
				{					
				}
			});
	
		Vector LDrow;
		StringBuffer sb = null;
		
		for(int i=0; i<LDInfo.length; i++){			
			LDrow = new Vector();
			
			sb = new StringBuffer();
			// The source cell reads like "LD #0, ID: <hex id>, Part: 1, Size: <size>", built from
			// LDInfo indices 0 to 3.
			sb.append("LD #"+LDInfo[i].get(0));
			sb.append(", ID: "+LDInfo[i].get(1));
			sb.append(", Part: "+LDInfo[i].get(2));
			sb.append(", Size: "+LDInfo[i].get(3));
			LDrow.add(sb.toString());			
			LDrow.add(TargetIDInfo.get(i));
			LDrow.add(TypeInfo.get(i));
			
			tableModel.addRow(LDrow);
		}
			
		// The first row is preselected, so the info tables and Next have a valid index as soon as
		// any row exists.
		if(LDList.getModel().getRowCount() > 0)
			LDList.changeSelection(0, 0, true, false);
		
		return LDList;		
	}
	
	/**
	 * Builds the read-only backup table for the current selection as Name/Value pairs. The model
	 * is kept in leftTableModel so refreshData can refill it later.
	 */
	private JTable getLeftInfo(){		
		leftTableModel = new DefaultTableModel();
		
		int SelectID = LDList.getSelectedRow();
		
		BackupInfoList = new JTable(leftTableModel);
		BackupInfoList.setEnabled(false);
					
		Vector leftColume = new Vector();
		leftColume.add("Name");
		leftColume.add("Value");	
		
		leftTableModel.setColumnIdentifiers(leftColume);
		
		
		// With no selection or no data, only the column headers are shown.
		if ((SelectID==-1) || backupInfo[SelectID] == null || backupInfo[SelectID].size() == 0)
			return BackupInfoList;

		Vector BIrow;
		
		BIrow = new Vector();
		BIrow.add("Backup Name");
		BIrow.add(backupInfo[SelectID].get(0));
		leftTableModel.addRow(BIrow);
		
		BIrow = new Vector();
		BIrow.add("Backup Type");
		BIrow.add(backupInfo[SelectID].get(1));
		leftTableModel.addRow(BIrow);
		
		BIrow = new Vector();
		BIrow.add("Created Time");
		BIrow.add(backupInfo[SelectID].get(2));
		leftTableModel.addRow(BIrow);
		
		BIrow = new Vector();
		BIrow.add("Srouce Volume Mapped");
		BIrow.add(backupInfo[SelectID].get(3));
		leftTableModel.addRow(BIrow);

		
		return BackupInfoList;		
	}
	
	/**
	 * Builds the read-only target table by pairing each prefix label with its value. It shows four
	 * rows for a snapshot and eight for a full backup.
	 */
	private JTable getRightInfo(){		
		rightTableModel = new DefaultTableModel();
		
		int SelectID = LDList.getSelectedRow();	
				
		TargetInfoList = new JTable(rightTableModel);
		TargetInfoList.setEnabled(false);
					
		Vector rightColume = new Vector();
		rightColume.add("Name");
		rightColume.add("Value");	
		
		rightTableModel.setColumnIdentifiers(rightColume);		
		
		if ((SelectID==-1) || targetInfo[SelectID] == null || targetInfo[SelectID].size() == 0)
			return TargetInfoList;

		Vector TIrow;
				
		for(int i=0; i<targetInfoPrefix[SelectID].size(); i++){
			TIrow = new Vector();
			TIrow.add(targetInfoPrefix[SelectID].get(i));
			TIrow.add(targetInfo[SelectID].get(i));
			
			rightTableModel.addRow(TIrow);
		}
		return TargetInfoList;		
	}

	/**
	 * Refills both info tables in place for the newly selected row. This needs the models that
	 * getLeftInfo and getRightInfo stored.
	 */
	void refreshData(){
		int BIselectedRow = LDList.getSelectedRow();	
		Vector BIrow;
		Vector TIrow;
		
		
		// Remove row and insert new row into left table model (backup information)
		int leftNum = leftTableModel.getRowCount();
		int rightNum = rightTableModel.getRowCount();
		// Removing index 0 once per original row count empties the model whatever its size.
		for(int i=0; i<leftNum; i++){
			leftTableModel.removeRow(0);
		}
		
		BIrow = new Vector();
		BIrow.add("Backup Name");
		BIrow.add(backupInfo[BIselectedRow].get(0));
		leftTableModel.addRow(BIrow);			
		BIrow = new Vector();
		BIrow.add("Backup Type");
		BIrow.add(backupInfo[BIselectedRow].get(1));
		leftTableModel.addRow(BIrow);
		BIrow = new Vector();
		BIrow.add("Created Time");
		BIrow.add(backupInfo[BIselectedRow].get(2));
		leftTableModel.addRow(BIrow);
		BIrow = new Vector();
		BIrow.add("Srouce Volume Mapped");
		BIrow.add(backupInfo[BIselectedRow].get(3));
		leftTableModel.addRow(BIrow);
		
		
		// Remove row and insert new row into right table model (target information)
		for(int i=0; i<rightNum; i++){
			rightTableModel.removeRow(0);
		}
				
		for(int i=0; i<targetInfoPrefix[BIselectedRow].size(); i++){
			TIrow = new Vector();
			TIrow.add(targetInfoPrefix[BIselectedRow].get(i));
			TIrow.add(targetInfo[BIselectedRow].get(i));
			
			rightTableModel.addRow(TIrow);
		}
	}	
	
	/**
	 * Step 22, reached only for full-backup rows. It offers three mutually exclusive recovery
	 * options for the SMP stored by step 10.
	 */
	void setRecoveryOptionPanel(){
		contentPanel.removeAll();
		setTitle("Specify the recovery options");
		setButtons(true, true, true, false);
		
		JPanel recoveryTypePanel = new JPanel();	
		JPanel typePanel = new JPanel();
		
		mapTargetToHostBtn = new JRadioButton();
		switchRoleBtn = new JRadioButton();
		reserveSyncBtn = new JRadioButton();
		
		mapTargetToHostBtn.setSelected(true);
		// For a volume copy, only mapping the target to a host stays enabled.
		if(DataServWizard.getRecoverySelectedSMP().isVolumeCopy()){
			switchRoleBtn.setEnabled(false);
			reserveSyncBtn.setEnabled(false);
		}else{
			switchRoleBtn.setEnabled(true);
			reserveSyncBtn.setEnabled(true);
		}
		// targetInfo index 0 is the location. For a remote target, mapping to a host is disabled
		// and switching roles is preselected.
		if(((String)DataServWizard.getRecoveryTargetInfo().get(0)).equalsIgnoreCase("Remote")){
			mapTargetToHostBtn.setEnabled(false);
			mapTargetToHostBtn.setSelected(false);
			switchRoleBtn.setSelected(true);
			
			// A remote volume copy leaves no enabled option, so Next is hidden.
			if(DataServWizard.getRecoverySelectedSMP().isVolumeCopy()){
				setButtons(true, false, true, false);
			}else
				setButtons(true, true, true, false);
		}else{
			mapTargetToHostBtn.setEnabled(true);
		}
		
	    ButtonGroup group = new ButtonGroup();
	    group.add(mapTargetToHostBtn);	    
	    group.add(switchRoleBtn);
	    group.add(reserveSyncBtn);
	    
	    typePanel.setBorder(BorderFactory.createTitledBorder("Specify the available backup type"));
	    
	    typePanel.setLayout(new VerticalFlowLayout());
	    typePanel.add(mapTargetToHostBtn, null);
	    typePanel.add(switchRoleBtn, null);
	    typePanel.add(reserveSyncBtn, null);
	    
	    mapTargetToHostBtn.setText("<html>Map target volume to host for " + "restore files" + "</html>");
	    switchRoleBtn.setText("<html>" +"Switch source volume with target volume" + "</html>");
	    reserveSyncBtn.setText("<html>" +"Reserve synchronizing source volume with target" + "</html>");
        
        recoveryTypePanel.add(typePanel, null);
        
        contentPanel.add(recoveryTypePanel);
		paintMe();
		curStep = 22;
	}
	
	/**
	 * Step 21 lists the active images of the BAS behind the chosen source partition, and offers
	 * mapping an image or rolling it back.
	 */
	void setTakeSnapshotPanel(){
		contentPanel.removeAll();
		setTitle("Snapshot Recovery");
		setButtons(true, true, true, false);
		
		JPanel TakeSnapshotPanel = new JPanel();
		JPanel imagePanel = new JPanel();
		JPanel advPanel = new JPanel();
		mapImageAsSnapshotBtn = new JRadioButton();
		snapshotRollbackBtn = new JRadioButton();

		mapImageAsSnapshotBtn.setSelected(true);
		
		TakeSnapshotPanel.setLayout(new VerticalFlowLayout());
		TakeSnapshotPanel.add(noteLab, null);
		TakeSnapshotPanel.add(imagePanel, null);
		TakeSnapshotPanel.add(advPanel, null);
		
		ArrayList selectedTar = DataServWizard.getRecoveryLDInfo();
		// LDInfo index 1 holds the LD id as hex and index 2 the partition index, so an id of "1A"
		// becomes 26.
		BAS selectedBAS = getBAS(Integer.valueOf((String)selectedTar.get(1), 16), Integer.valueOf((String)selectedTar.get(2)));
			
		// When no BAS matches, the method returns with the content panel already cleared and
		// curStep left unchanged.
		if (selectedBAS == null)
			return;
		
		
		StringBuffer sb = null;
		// Retrieve active/valid image-information from selectedBAS
		if((selectedBAS.getActivedBATCount()) != 0){
			// One slot per active image, filled in order from the validly active entries of
			// getBelongBAT. Slots left over at the end stay empty lists and are not listed.
			imageInfo = new ArrayList[selectedBAS.getActivedBATCount()];
			ArrayList belongBAT  = selectedBAS.getBelongBAT();
			for(int k=0; k<selectedBAS.getActivedBATCount(); k++)
				imageInfo[k] = new ArrayList();
			int n = 0;
			for(int k=0; k<belongBAT.size() && n<imageInfo.length; k++){
				BAT currBat = (BAT)belongBAT.get(k);
				if(currBat.isValidActive()){
					imageInfo[n].add(currBat.getBATIdString());
					imageInfo[n].add(currBat.getName());
					imageInfo[n].add(currBat.getCreateTimeString());
					n++;
				}
			}
		}		
		
		// Begin put elements
        ArrayList temp = new ArrayList();
        
		// Only filled slots are listed, and filled slots always form a prefix of imageInfo, so
		// list index k matches imageInfo[k].
		for(int p=0; p<imageInfo.length; p++){
			if(imageInfo[p].size() > 0)
				temp.add("ID: " + imageInfo[p].get(0) + ", Name: " + imageInfo[p].get(1) + ", Create Time: " + imageInfo[p].get(2));
		}
        ImageList = new JList(temp.toArray());

        noteLab.setText("<HTML>Choose a Snapshot Image</HTML>");
		imagePanel.setBorder(BorderFactory.createTitledBorder("Snapshot Image List"));
        JScrollPane JItemSpane = new JScrollPane();
        JItemSpane.setMaximumSize(ImageListSize);
        JItemSpane.setPreferredSize(ImageListSize);
        JItemSpane.setViewportView(ImageList);
        imagePanel.add(JItemSpane, null);
        
        advPanel.setBorder(BorderFactory.createTitledBorder("Options"));
		advPanel.setLayout(new VerticalFlowLayout());		
		mapImageAsSnapshotBtn.setText("<html>" +"Map image as a Snapshot Volume for restore files" + "</html>");	    
	    snapshotRollbackBtn.setText("<html>" +"Whole source volume recovery (Snapshot Rollback)" + "</html>");
		advPanel.add(mapImageAsSnapshotBtn, null);
      	advPanel.add(snapshotRollbackBtn, null);
      	
      	ButtonGroup group = new ButtonGroup();
      	group.add(mapImageAsSnapshotBtn);
      	group.add(snapshotRollbackBtn);
      	
      	// The first image is preselected only under this condition.
      	if (ImageList.getComponentCount() > 0)
      	{
      		ImageList.setSelectedIndex(0);
      	}
    	        
		
		contentPanel.add(TakeSnapshotPanel);
		paintMe();
		curStep = 21;
	}	
	
	
	/**
	 * Builds the read-only summary from the values stored through DataServWizard. Blank rows
	 * separate the source, target and host LUN sections.
	 */
	private JTable getSummaryInfo(){		
		summaryTableModel = new DefaultTableModel();
		BackupInfoList = new JTable(summaryTableModel);
		BackupInfoList.setEnabled(false);
		BackupInfoList.setMinimumSize(summaryTableSize);
		BackupInfoList.setPreferredSize(summaryTableSize);
					
		Vector colume = new Vector();
		colume.add("Item");
		colume.add("Value");	
		
		summaryTableModel.setColumnIdentifiers(colume);		
				
		Vector BIrow;		
		
		// These lists have the LDInfo and targetInfo layouts of the chosen row, so index 4 of
		// leftInfo is the LD name.
		ArrayList leftInfo = DataServWizard.getRecoveryLDInfo();
		ArrayList rightInfo = DataServWizard.getRecoveryTargetInfo();
		String recovetype = DataServWizard.getRecoveryType();
		
		BIrow = new Vector();
		BIrow.add("Source Volume");
		BIrow.add("");
		summaryTableModel.addRow(BIrow);
		
		BIrow = new Vector();
		BIrow.add("LD ID");
		BIrow.add(leftInfo.get(1));
		summaryTableModel.addRow(BIrow);

		BIrow = new Vector();
		BIrow.add("LD Name");
		BIrow.add(leftInfo.get(4));
		summaryTableModel.addRow(BIrow);
		
		BIrow = new Vector();
		BIrow.add("Partition Index");
		BIrow.add(leftInfo.get(2));
		summaryTableModel.addRow(BIrow);

		BIrow = new Vector();
		BIrow.add("Partition Name");
		BIrow.add(leftInfo.get(5));
		summaryTableModel.addRow(BIrow);

		BIrow = new Vector();
		BIrow.add("Partition Size");
		BIrow.add(leftInfo.get(3));
		summaryTableModel.addRow(BIrow);
		
		BIrow = new Vector();
		BIrow.add("");
		BIrow.add("");
		summaryTableModel.addRow(BIrow);
		
		BIrow = new Vector();
		BIrow.add("Target Volume");
		BIrow.add("");
		summaryTableModel.addRow(BIrow);		

		// The snapshot branch reads the container and set ids from target indices 0 and 1. The
		// other branch reads the location, LD id, partition and size from indices 0, 2, 3 and 4.
		if(recovetype.equalsIgnoreCase("snapshot")){
			BIrow = new Vector();
			BIrow.add("Container ID");
			BIrow.add(rightInfo.get(0));
			summaryTableModel.addRow(BIrow);

			BIrow = new Vector();
			BIrow.add("Set ID");
			BIrow.add(rightInfo.get(1));
			summaryTableModel.addRow(BIrow);

			BIrow = new Vector();
			BIrow.add("Image ID");
			BIrow.add(DataServWizard.getRecoveryImageID());
			summaryTableModel.addRow(BIrow);

			BIrow = new Vector();
			BIrow.add("Option");
			// Any map image type other than "mapAsSnapshot" is shown as a rollback.
			if(DataServWizard.getRecoveryMapImageType().equalsIgnoreCase("mapAsSnapshot"))
				BIrow.add("Map Snapshot Image");	
			else
				BIrow.add("Snapshot Rollback");			
			summaryTableModel.addRow(BIrow);
		}else{
			BIrow = new Vector();
			BIrow.add("Location");
			BIrow.add(rightInfo.get(0));
			summaryTableModel.addRow(BIrow);

			BIrow = new Vector();
			BIrow.add("LD/LV ID");
			BIrow.add(rightInfo.get(2));
			summaryTableModel.addRow(BIrow);

			BIrow = new Vector();
			BIrow.add("Partition Index");
			BIrow.add(rightInfo.get(3));
			summaryTableModel.addRow(BIrow);
			
			BIrow = new Vector();
			BIrow.add("Partition Size");
			BIrow.add(rightInfo.get(4));
			summaryTableModel.addRow(BIrow);
			
			BIrow = new Vector();
			BIrow.add("Option");
			// Any map target type that is neither "mapToHost" nor "switchRole" is shown as Reserve
			// Sync.
			if(DataServWizard.getRecoveryMapTargetType().equalsIgnoreCase("mapToHost"))
				BIrow.add("Map Target Volume to Host");	
			else if(DataServWizard.getRecoveryMapTargetType().equalsIgnoreCase("switchRole"))
				BIrow.add("Switch Source and Target");
			else
				BIrow.add("Reserve Sync");		
			summaryTableModel.addRow(BIrow);
		}

		BIrow = new Vector();
		BIrow.add("");
		BIrow.add("");
		summaryTableModel.addRow(BIrow);
		
		// Host LUN rows appear only when a mapping will be made, either target to host for a full
		// backup or image as snapshot for a snapshot. The P/S type in item 0 is not shown.
		if(recovetype.equalsIgnoreCase("snapshot") ? DataServWizard.getRecoveryMapImageType().equalsIgnoreCase("mapAsSnapshot") : DataServWizard.getRecoveryMapTargetType().equalsIgnoreCase("mapToHost")){			
			BIrow = new Vector();
			BIrow.add("Host LUN Mapping");
			BIrow.add("");
			summaryTableModel.addRow(BIrow);

			BIrow = new Vector();
			BIrow.add("ID");		
			ArrayList hostLUNInfo = DataServWizard.getRecoveryMapInfo();
			BIrow.add("CH: " + hostLUNInfo.get(1) + ", SCSI: " + hostLUNInfo.get(2) + ", LUN:" + hostLUNInfo.get(3));
			summaryTableModel.addRow(BIrow);
		}
		
		return BackupInfoList;		
	}
	
	/**
	 * Step 30 shows the summary table. Only Back, Cancel and OK are visible here.
	 */
	void setSummaryPanel(){
		summaryLab = new JLabel();
		contentPanel.removeAll();
		setTitle("Summary");
		setButtons(true, false, true, true);
		
		JPanel summaryPanel = new JPanel();	
		summayrPanel = new JPanel();
		
		
		summaryLab.setText("Recovery Summary");
	          
		summaryPanel.setLayout(new VerticalFlowLayout());
		// chooseLab is the same label object as on step 10 and keeps the text set there.
		summaryPanel.add(chooseLab, null);
		summaryPanel.add(getSummaryInfo(), null);
		
		contentPanel.add(summaryPanel);
		paintMe();
		curStep = 30;
	} 	
	
	
	/**
	 * The four flags set the visibility of Back, Next, Cancel and OK, in that order.
	 */
	void setButtons(boolean b, boolean n, boolean c, boolean f){
		backBtn.setVisible(b);
		nextBtn.setVisible(n);
		cancelBtn.setVisible(c);
		finishBtn.setVisible(f);
	}

	
	/**
	 * contentPanel is created once and emptied by each step method, so the dialog keeps one
	 * content area across all steps.
	 */
	JPanel getCententPanel(){
		contentPanel.setMinimumSize(contentSize);
		return contentPanel;
	}

	
	/**
	 * Sets up the four buttons and attaches the handlers that drive navigation through curStep and
	 * preStep. The constructor calls it once.
	 */
	JPanel getButtonPanel(){
		
		backBtn.setText("< Back");
		nextBtn.setText("Next >");
		cancelBtn.setText("Cancel");
		finishBtn.setText("OK");
		
		backBtn.setMinimumSize(btnSize);
		backBtn.setPreferredSize(btnSize);
		nextBtn.setMinimumSize(btnSize);
		nextBtn.setPreferredSize(btnSize);
		cancelBtn.setMinimumSize(btnSize);
		cancelBtn.setPreferredSize(btnSize);
		finishBtn.setMinimumSize(btnSize);
		finishBtn.setPreferredSize(btnSize);
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		buttonPanel.add(backBtn, null);
		buttonPanel.add(nextBtn, null);
		buttonPanel.add(finishBtn, null);
		buttonPanel.add(cancelBtn, null);


		
		// Cancel closes the wizard from any step without showing the previous dialog.
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				dispose();
			}
		});
		
		// Steps 21 and 22 both return to the source list. From the summary, preStep decides which
		// option step to reopen.
		backBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				switch (curStep) {
					case 10:
						backToPreDialog();
						break;	
					case 21:
						setSrcVolumePanel();
						break;
					case 22:						
						setSrcVolumePanel();
						break;
					case 30:
						
						if(preStep == 22){
							setRecoveryOptionPanel();
						}else{
							setTakeSnapshotPanel();
						}
						break;
				}
			}
		});
		
		// Each case stores the choices of the current step in DataServWizard before building the
		// next panel. The later panels and startRecovery read only those stored values.
		nextBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				switch (curStep) {
					case 10:	
						preStep = 10;
						// The selected row indexes all the per-row arrays.
						int TargetID = LDList.getSelectedRow();
						DataServWizard.setRecoveryLDInfo(LDInfo[TargetID]);
						// The target id text is parsed as hex, so "1F" is stored as 31.
						DataServWizard.setRecoveryTargetID(Long.valueOf(TargetIDInfo.get(TargetID), 16));
						DataServWizard.setRecoveryType(TypeInfo.get(TargetID));
						DataServWizard.setRecoveryBackupInfo(backupInfo[TargetID]);
						DataServWizard.setRecoveryTargetPrefixInfo(targetInfoPrefix[TargetID]);
						DataServWizard.setRecoveryTargetInfo(targetInfo[TargetID]);
						
						long TargetLDUID = Long.valueOf((String)LDInfo[TargetID].get(1), 16);
						int PartIdx = Integer.valueOf((String)LDInfo[TargetID].get(2));
						// The SMP is looked up for every row type; for a snapshot row it may be
						// null. Step 22 and startRecovery rely on it being set for full backups.
						DataServWizard.setRecoverySelectedSMP(getSMP((int)TargetLDUID, PartIdx));
						
						if(DataServWizard.loadingDialog != null)
							DataServWizard.loadingDialog.resetBackground();
						
						tool.SwingWorker worker = new tool.SwingWorker()
						{
							public Object construct()
							{								 
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							  		try {
							  			if(DataServWizard.getRecoveryType().equalsIgnoreCase("Snapshot"))
							  				setTakeSnapshotPanel();
							  			else
							  				setRecoveryOptionPanel();
							  		}
							  		catch (Exception ex)  {
						  			}
							  		finally {
							  			if(DataServWizard.loadingDialog.isVisible())
											DataServWizard.loadingDialog.setVisible(false);
							  		}
								
							  		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							  		DataServWizard.loadingDialog.setVisible(false);
							  		return this;
							}
						};
								
						if(DataServWizard.loadingDialog != null) {							
							worker.start();
							DataServWizard.loadingDialog.setVisible(true);			
						}
						else{
							if(DataServWizard.getRecoveryType().equalsIgnoreCase("Snapshot"))
								setTakeSnapshotPanel();						
			  				else
			  					setRecoveryOptionPanel();	
						}				
						
						break;
					case 21:
						// The image id at slot 0 is parsed as hex from the slot at the list's
						// selected index.
						DataServWizard.setRecoveryImageID(Long.valueOf((String)imageInfo[ImageList.getSelectedIndex()].get(0), 16));
						if(mapImageAsSnapshotBtn.isSelected())
							DataServWizard.setRecoveryMapImageType("mapAsSnapshot");
						else
							DataServWizard.setRecoveryMapImageType("rollback");
	
						// The first free host LUN is stored only when one was found. Otherwise any
						// earlier stored value stays in place.
						if (getAvailableLunInfo() != null && getAvailableLunInfo().size() != 0)
						{
							DataServWizard.setRecoveryMapInfo(getAvailableLunInfo());
						}
						preStep = 21;
						
						if(DataServWizard.loadingDialog != null)
							DataServWizard.loadingDialog.resetBackground();
						
						worker = new tool.SwingWorker()
						{
							public Object construct()
							{								 
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							  		try {
							  			setSummaryPanel();
							  		}
							  		catch (Exception ex)  {
						  			}
							  		finally {
							  			if(DataServWizard.loadingDialog.isVisible())
											DataServWizard.loadingDialog.setVisible(false);
							  		}
								
							  		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							  		DataServWizard.loadingDialog.setVisible(false);
							  		return this;
							}
						};
						
						if(DataServWizard.loadingDialog != null) {							
							worker.start();
							DataServWizard.loadingDialog.setVisible(true);		
						}
						else
							setSummaryPanel();						
						
						break;
					// The chosen radio button becomes "mapToHost", "switchRole" or "reserveSync";
					// the last is chosen when neither of the first two is selected.
					case 22:
						if(mapTargetToHostBtn.isSelected())
							DataServWizard.setRecoveryMapTargetType("mapToHost");
						else if(switchRoleBtn.isSelected())						
							DataServWizard.setRecoveryMapTargetType("switchRole");						
						else							
							DataServWizard.setRecoveryMapTargetType("reserveSync");
	
						if (getAvailableLunInfo() != null && getAvailableLunInfo().size() != 0)
						{
							DataServWizard.setRecoveryMapInfo(getAvailableLunInfo());
						}
						preStep = 22;
						if(DataServWizard.loadingDialog != null)
							DataServWizard.loadingDialog.resetBackground();
						
						worker = new tool.SwingWorker()
						{
							public Object construct()
							{								 
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							  		try {
							  			setSummaryPanel();
							  		}
							  		catch (Exception ex)  {
							  			ex.printStackTrace();
						  			}
							  		finally {
							  			if(DataServWizard.loadingDialog.isVisible())
											DataServWizard.loadingDialog.setVisible(false);
							  		}
								
							  		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							  		DataServWizard.loadingDialog.setVisible(false);
							  		return this;
							}
						};
						
						if(DataServWizard.loadingDialog != null){							
							worker.start();
							DataServWizard.loadingDialog.setVisible(true);
						}
						else
							setSummaryPanel();	
						
						break;						
				}
			}
		});
		
		// OK runs startRecovery. With a loading dialog, the worker then asks whether to start
		// another backup or recovery: yes returns to the previous dialog and no closes the wizard.
		finishBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				
				if(DataServWizard.loadingDialog != null)
					DataServWizard.loadingDialog.resetBackground();
				
				tool.SwingWorker worker = new tool.SwingWorker()
				{
					public Object construct()
					{								 
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					  		try {
					  			startRecovery();
					  		}
					  		catch (Exception ex)  {	  			
				  			}
					  		finally {
					  			if(DataServWizard.loadingDialog.isVisible())
									DataServWizard.loadingDialog.setVisible(false);
					  		}
						
					  		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					  		DataServWizard.loadingDialog.setVisible(false);					  		
					  		// This prompt is shown even after startRecovery fails, because the
					  		// worker drops its exception.
					  		int isContinue = JOptionPane.showConfirmDialog(null, "Starting next Backup/Recoery?", "Operation Sucessed", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					  		
					  		if(isContinue == JOptionPane.YES_OPTION){
					  			backToPreDialog();
					  		}else{
					  			dispose();
					  		}					  		
					  		return this;
					}
				};
				
				if(DataServWizard.loadingDialog != null) {
					worker.start();
					DataServWizard.loadingDialog.setVisible(true);
				}else{
					// Without a loading dialog, only the recovery runs: failures are dropped and
					// no follow-up prompt appears.
					try{
						startRecovery();
					}catch(Exception e){
					}
				}
			}
		});
		
		return buttonPanel;
	}
	
	
	
	/**
	 * Packs the dialog to its current content and centres it on the screen. It is called after
	 * every panel change.
	 */
	void paintMe(){
		this.pack();

		setLocationRelativeTo(null);
	}
	
	/**
	 * Carries out the stored choice: mapping or rolling back a snapshot image, or mapping,
	 * switching or re-syncing a full backup. Any exception, including one from the helpers, shows
	 * "Recovery Failed" and is thrown again as a bare Exception. Early returns after an
	 * information message throw nothing.
	 */
	void startRecovery() throws Exception{
		
		try{
			// Channel, SCSI ID and LUN are parsed from indices 1 to 3 of the stored host LUN list
			// before the branch, so every branch needs that list to be set.
			int DemoCHNum = 0;
			int DemoChId = 0;
			int DemoLunNum = 0;
				
				// Retrieve Host Lun mapping Information to be mapped for Taget/Image
				DemoCHNum = Integer.valueOf((String)DataServWizard.getRecoveryMapInfo().get(1));
				DemoChId = Integer.valueOf((String)DataServWizard.getRecoveryMapInfo().get(2));
				DemoLunNum = Integer.valueOf((String)DataServWizard.getRecoveryMapInfo().get(3));
				
				// Unlike the panels, this test is case-sensitive against the "Snapshot" type
				// string set in initValues.
				if(DataServWizard.getRecoveryType().equals("Snapshot")){
					BAT selectedImage;
					long currImageUid = DataServWizard.getRecoveryImageID();
				
					// Map the image or roll it back
					if(DataServWizard.getRecoveryMapImageType().equalsIgnoreCase("mapAsSnapshot")){
						// If An Image has been already mapped, return here
						selectedImage = Dev.getBATObject(currImageUid);
						// An image that is already mapped is reported and left unchanged.
						if(selectedImage.isMapped()){
							JOptionPane.showMessageDialog(null, "The selected image already been mapped.", "Information", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						mapImage(currImageUid, DemoCHNum, DemoChId, DemoLunNum);
					}else{
						rollbackImage(currImageUid);						
					}				
				}else{
					// Target index 2 holds the LD id as hex and index 3 the partition for
					// full-backup rows.
					ArrayList selectedTar = DataServWizard.getRecoveryTargetInfo();
					long TargetLDUID = Long.valueOf((String)selectedTar.get(2), 16);
					int PartIdx = Integer.valueOf((String)selectedTar.get(3));
					SMP targetSMP = DataServWizard.getRecoverySelectedSMP();
			
					// Map target to host and recover files.			
					if(DataServWizard.getRecoveryMapTargetType().equalsIgnoreCase("mapToHost")){
						// A destination that is already mapped is reported and nothing is mapped.
						if(targetSMP.isDestSMSMapped()){
							JOptionPane.showMessageDialog(null, "The selected taget already been mapped.", "Information", JOptionPane.INFORMATION_MESSAGE);
							return;
						}				
						mapLD((int)TargetLDUID, PartIdx, DemoCHNum, DemoChId, DemoLunNum);
					}else if(DataServWizard.getRecoveryMapTargetType().equalsIgnoreCase("switchRole")){
						// Switching is refused when the source is mapped.
						if(targetSMP.isSrcMapped()){
							JOptionPane.showMessageDialog(null, "The source already been mapped. Can not switch to target", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						if(targetSMP!=null){
							// A canDoOp result of 14 leads to a size-mismatch confirmation, and
							// declining returns without switching.
							if(targetSMP.canDoOp("switch")==14 && JOptionPane.showConfirmDialog(null, "The size of srouce volume and target volume are different,\nAre you sure to switch source and target?", "Warning", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
								return;
							changeRole(DataServWizard.getRecoverySelectedSMP());
						}
					}else{
						// Reserve sync repeats the switch checks, switches the roles, then
						// re-syncs the same SMP.
						if(targetSMP.isSrcMapped()){
							JOptionPane.showMessageDialog(null, "The source already been mapped. Can not switch to target", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						if(targetSMP==null)
							return;
						else{
							if(targetSMP.canDoOp("switch")==14 && JOptionPane.showConfirmDialog(null, "The size of srouce volume and target volume are different,\nAre you sure to switch source and target?", "Warning", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
								return;
							changeRole(DataServWizard.getRecoverySelectedSMP());
							try{
								// A failed re-sync shows its own message, and then the outer catch
								// also shows "Recovery Failed".
								targetSMP.reSync();
							}catch(Exception e){								
								JOptionPane.showMessageDialog(null, "Fail to re-Sync.", "Error", JOptionPane.ERROR_MESSAGE);
								throw new Exception();
							}
						}
					}
				}
		}catch(Exception e){
			// The original exception is replaced, so callers only learn that the recovery failed.
			JOptionPane.showMessageDialog(null, "Recovery Failed", "Error", JOptionPane.ERROR_MESSAGE);
			throw new Exception();
		}
	}
	
	// Map Logical Drive
	void mapLD(int VolID, int PartIdx, int chID, int scsiID, int lunNum) throws Exception{
		// map trget
		try{
			// Maps the LD partition to the given channel, SCSI ID and LUN. Any failure is rethrown
			// as a bare Exception.
			Dev.setHostLun(chID, scsiID, lunNum, -1, -1, VolID, PartIdx);
		}catch(Exception e){
			throw new Exception();
		}
	}
	
	// Map Image(BAT)
	void mapImage(long BATID, int CHNum, int chID, int lunNum) throws Exception{
		// map trget
		try{			
			// Adds a snapshot LUN filter for the image on the given channel, SCSI ID and LUN,
			// using fixed filter arguments.
			Dev.addSnapshotLunFilter(CHNum, chID, lunNum, 0, 0, BATID, "FFFFFFFFFFFFFFFF", "0000000000000000", "*", 0);
		}catch(Exception e){
			throw new Exception();
		}
	}
	
	// Unmap LD/BAT
	boolean unmap(int CHNum, int chID, int lunNum){
		// Reports the outcome as a boolean instead of throwing.
		try{			
			Dev.deleteHostLun(CHNum, chID, lunNum);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	// Switch Source/Target Role
	void changeRole(SMP targetSMP) throws Exception{		
		// Any canDoOp result other than 0 or 14 aborts the switch. 14 is accepted here because
		// startRecovery has already confirmed it.
		try{
				int flag = targetSMP.canDoOp("switch");
				if(flag!=0&&flag!=14)
					throw new Exception();
				// When either side is mapped, the user must agree to unmap both sides. Declining
				// throws, so startRecovery reports a failure.
				if((targetSMP.getSrcSMS().isSrcMapped() || targetSMP.getDestSMS().isSrcMapped()) && JOptionPane.showConfirmDialog(null, "Are you sure to unmap both source and target?", "Warning", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					throw new Exception();
				if(targetSMP.getSrcSMS().isSrcMapped())
					targetSMP.getSrcSMS().setSrcUnmap();
				if(targetSMP.getDestSMS().isSrcMapped())
					targetSMP.getDestSMS().setSrcUnmap();
				// The switch runs only after both sides are unmapped.
				targetSMP.switchSrcTarget();
			}catch(Exception e){
			throw new Exception();
		}
	}
	
	
	/**
	 * Rolls the source partition back to the chosen image. It deletes the image through
	 * deleteAllBATs, waits for that, pairs an SMS for the image with an SMS for the source through
	 * a new SMP, then polls until the pair reports a split time.
	 */
	void rollbackImage(long targetBATID) throws Exception{
		try{
			
			BAT targetBAT = Dev.getBATObject(targetBATID);
			// The call takes the image's SAS, BAS and BAT uids. The object is then refreshed in a
			// loop that polls every 500 ms.
			Dev.deleteAllBATs(targetBAT.getSASUid(), targetBAT.getBASUid(), targetBAT.getBATUid());

			// Wait while the image deletion is still pending
			Dev.refreshEIObjectData(targetBAT);
			while (targetBAT.getStatus() == 3)
			{
				Thread.sleep(500);
				Dev.refreshEIObjectData(targetBAT);
			}
			
			SMS tarsms = null;
			SMS srcsms = null;
			// An existing SMS is reused for the image and for the source partition. A new one is
			// created only when ToolLib reports none.
			if(!ToolLib.isSMS(Dev, targetBATID))
				tarsms = Dev.createAndGetSMS(targetBAT.getSASUid(), targetBAT.getBATUid(), 0, 0, 0);
			else
				tarsms = Dev.getSMSByBATUid(targetBATID);				
			if(!ToolLib.isSMS(Dev, targetBAT.getOwnBAS().getLdLvId(), targetBAT.getOwnBAS().getPartitionIndex()))
				srcsms = Dev.createAndGetSMS(targetBAT.getSASUid(), targetBAT.getOwnBAS().getLdLvId(), targetBAT.getOwnBAS().getPartitionIndex(), 0, 0, 0);
			else
				srcsms = Dev.getSMSObject(targetBAT.getOwnBAS().getLdLvId(), targetBAT.getOwnBAS().getPartitionIndex());
			SMP targetsmp = null;
			// createAndGetSMP takes the image side's SMS uid first and the source side's second.
			// The new SMP is polled every 500 ms until its create time is no longer -1.
			targetsmp = Dev.createAndGetSMP(tarsms.getSMSUid(), srcsms.getSMSUid());
			while(targetsmp.getCreateTime() == -1){
				try {
					Thread.sleep(500);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				targetsmp.device.updateSMP(targetsmp, false);
			}
	
			// The priority, name and op are set only after the SMP reports a create time.
			targetsmp.setPriority(3);
			targetsmp.setName("RollBack");
			targetsmp.setOp(2);
			// The destination label joins the source SMS uid, split time, LD id and partition
			// index with colons, using the values the SMP holds at this moment.
			targetsmp.getDestSMS().setLabel(dataServiceCode.preDefinedObjAttribute[0], targetsmp.getSrcSMS().getSMSUid() + ":" + targetsmp.getSplitTime() + ":" + targetsmp.getSrcSMS().getLdLvId() + ":" + targetsmp.getSrcSMS().getPartitionIndex());
			// The SMP is polled every second until its split time is non-zero. There is no
			// timeout, so this method blocks until the device reports a split.
			do{
				try {
					Thread.currentThread().sleep(1000);
					System.out.println("updating.");
				} catch (Exception e) {
				}
				targetsmp.device.updateSMP(targetsmp);		
			}while(targetsmp.getSplitTime() == 0);
		}catch(Exception e){
			throw new Exception();
		}
		
	}
	
	/**
	 * Returns the first cached BAS for this LD and partition index, or null when none matches.
	 */
	BAS getBAS(int LdID, int partIdx){
		BAS currBAS;
		
		for(int i=0; i<BASs.size(); i++){
			currBAS = (BAS)BASs.get(i);
			
			if(currBAS.getLdLvId() == LdID && currBAS.getPartitionIndex() == partIdx)
	    		return currBAS;
		}
		return null;
	}
	
	/**
	 * Matches on the source LD uid, then on the partition index. When the stored index is -1, it
	 * matches on the partition tag instead, so a tagged SMP is found through the same call.
	 */
	SMP getSMP(int LdUID, int partIdx){
		SMP currSMP;
		
		for(int i=0; i<SMPs.size(); i++){
			currSMP = (SMP)SMPs.get(i);
			
			if(currSMP.getSrcSMSLdLvUid() == LdUID){
				if(currSMP.getSrcSMSLDLVPartIdx() == partIdx)
					return currSMP;
				else if(currSMP.getSrcSMSLDLVPartIdx() == -1 && currSMP.getSrcSMSLDLVPartTag() == partIdx)
					return currSMP;
			}
		}
		return null;
	}
	
	/**
	 * Checks the uid against the LDs cached by initValues only, so it reflects the device state at
	 * the time the wizard opened.
	 */
	boolean isLDLocal(int currLdUid){
		LogicalDrive currLD;
		
		for(int i=0; i<LDs.size(); i++){
			currLD = (LogicalDrive)LDs.get(i);
			if(currLD.getId() == currLdUid)
	    		return true;
		}
		return false;
	}
	
   /**
    * Get the first available host LUN.
    * @return mapping type ("P" or "S"), channel, SCSI ID and LUN number, or an empty list if none is free
    */
   private ArrayList getAvailableLunInfo()
   {
	   // Searches the channels in order, the primary IDs before the secondary IDs of each channel,
	   // and LUNs from 0 up to the channel's maximum. The first combination not in the LUN map is
	   // returned.
	   Channel[] channels = Dev.getHostChannel();
	   // A LUN counts as taken only when its entry matches the primary/secondary kind, the
	   // physical channel, the SCSI ID and the LUN number.
	   ArrayList lunMapList = Dev.dataManager.getEIObjects(DataManager.HOST_LUN_MAP);
	   int scsiID = 0;
	   int lunNum = 0;
	   boolean isLNExist = false;
	   int ci = 0; 
	   int si = 0;
	   int li = 0;
	   
	   ArrayList hostLUNInfo = new ArrayList();
	   
	   for(ci=0; ci<channels.length; ci++)
		{
		   Channel ch  = channels[ci];
		   int[] primaryId = ch.getHostIdList(true);
		   int[] secondaryId = ch.getHostIdList(false);
   
		   // Example: with a primary ID of 112 on physical channel 0 and LUN 0 already mapped
		   // there, LUN 1 is free and the result is ["P", "0", "112", "1"].
		   for(si=0; si<   primaryId.length; si++)
		   {
			   for(li=0; li<ch.getMaxSupportLun(); li++)
			   {
				   	isLNExist = false;
				   	lunNum = li;
				   	scsiID = primaryId[si];
				   	
					// Check if it's already in active LUN map
				   	for(int j=0; j<lunMapList.size(); j++)
				   	{
				   		lunObject lun = (lunObject)lunMapList.get(j);
	            			  
				   		// Only primary entries on this channel are compared against primary IDs.
				   		if(lun.isPrimary() == true && ch.getPhysicalChannelNumber() == lun.getChannelNum())
				   		{
				   			// Check if that scsi id, lun num existed
				   			if(scsiID == lun.getScsiID() && lunNum == lun.getLunNum())
				   			{
				   				isLNExist = true;break;
				   			}
				   		}
				   	} // end inner j
				   	if(isLNExist) // If the Lun Num has been occupied, choose another Lun Num
				   		continue;				   
				   	// We have a unoccupied Lun Num, ScsiID
				   	hostLUNInfo.add("P");
				   	hostLUNInfo.add(String.valueOf(ch.getPhysicalChannelNumber()));
				   	hostLUNInfo.add(String.valueOf(primaryId[si]));
				   	hostLUNInfo.add(String.valueOf(li));
				   	return hostLUNInfo;
				} // end inner li
		   }//end inner si
		   
		   // No available primary Lun, Should try to find secondary
		   for(si=0; si< secondaryId.length; si++)
		   {
			   // The secondary IDs of a channel are tried only after all of its primary ID and LUN
			   // pairs are taken, and before the next channel's primary IDs. Entries found here
			   // are tagged "S".
			   for(li=0; li<ch.getMaxSupportLun(); li++)
			   {
				   isLNExist = false;
				   scsiID = secondaryId[si];
				   lunNum = li;
				   
				   // Check if it's already in active LUN map
				   for(int j=0; j<lunMapList.size(); j++)
				   {
					   lunObject lun = (lunObject)lunMapList.get(j);
					   
					   if(lun.isPrimary() == false)
					   {
						   if(ch.getPhysicalChannelNumber() == lun.getChannelNum())
							{
							   if(scsiID == lun.getScsiID() && lunNum == lun.getLunNum())
							   {
								   isLNExist = true;break;
								}
							}
					   }
				   } // end inner j
				   
				   if(isLNExist) // If the Lun Num has been occupied, choose another Lun Num
				   {
					   continue;
				   }
				   // We have a unoccupied Lun Num, ScsiID
				   hostLUNInfo.add("S");
				   hostLUNInfo.add(String.valueOf(ch.getPhysicalChannelNumber()));
				   hostLUNInfo.add(String.valueOf(secondaryId[si]));
				   hostLUNInfo.add(String.valueOf(li));
				   return hostLUNInfo;
				} // end inner li
		   }//end inner si
	   } // end outer ci
	   
	   // Reached only when every channel is full. The list is then empty, which the Next handlers
	   // take as nothing to store.
	   return hostLUNInfo;
   } 
	
	/**
	 * Fulfils the SetTextCall interface with an empty body.
	 */
	@Override
	public void setText() {
	}
}
