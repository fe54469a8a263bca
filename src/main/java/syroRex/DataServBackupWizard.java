/*
 * Runs a modal, multi-page dialog that collects a backup of one logical-drive partition and then
 * creates it on the device. The backup is either a snapshot set in a Snapshot Container or a full
 * Volume Copy/Mirror to a local or remote partition. Each set...Panel method clears contentPanel,
 * shows the buttons that page allows and records its page code in curStep last. The Back and Next
 * listeners dispatch on that code. Choices pass between pages, and into the Finish actions,
 * through DataServWizard's static accessors, which also restore earlier selections when a page is
 * rebuilt. Finish runs takeActionBackupSnapshot or takeAction, which poll the device until new
 * objects settle and register schedules with the data server.
 */
package syroRex;

import Unicode.UnicodeProperties;

import autoraidclass.Device;
import autoraidclass.EIException;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.RemoteMediaExtent;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.BackupSchedule;
import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SASMediaExtent;
import autoraidclass.dataService.SMP;
import autoraidclass.dataService.SMS;
import autoraidclass.dataService.dataServiceCode;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import ndmp.data.AuthData;
import ndmp.data.Rule;
import ndmp.data.Schedule;

import peltarel.data.DataServer;

import syroRex.data.DateChooserDialog;
import syroRex.dialog.PartitionPanel;
import syroRex.utl.RaidToolLib;
import syroRex.utl.ToolLib;

import ntool.SnapshotScheduleDialog;
import ntool.VolumePairScheduleDialog;

import tool.Tool;

/**
 * Page codes kept in curStep: 10 source volume, 20 backup type, 31 Snapshot Container, 32 target
 * volume, 41 snapshot settings, 42 full backup settings, 50 summary. setText reloads only the
 * window title.
 */
public class DataServBackupWizard
    extends JDialog implements SetTextCall {
  /**
   * Refers to this dialog from inside anonymous listeners, where "this" would be the listener. It
   * owns the date and schedule dialogs opened from the settings pages.
   */
  JDialog Handle = this;

  /**
   * Kept so each setSchedule variant can read the data server login from the frame's confSetting.
   * Those methods cast it to Frame1, so the frame passed in must be one.
   */
  JFrame parent = null;

  JPanel basePanel = new JPanel();
  JPanel contentPanel = new JPanel();

  JPanel buttonPanel = new JPanel();
  JButton backBtn = new JButton();
  JButton nextBtn = new JButton();
  JButton cancelBtn = new JButton();
  JButton finishBtn = new JButton();

  Dimension btnSize = new Dimension(90, 22);
  Dimension contentSize = new Dimension(400, 300);

  /**
   * Device that lists the source drives and on which containers, SMS, SMP, BAS and BAT objects are
   * created. A local target also comes from this device.
   */
  Device Dev = null;
  /**
   * Three text tables that loadCustomTextMsg consults in a fixed fallback order.
   */
  UnicodeProperties customTxt, enTxt, defaultTxt;

  /**
   * Read by the Back and Next dispatchers to decide what to validate and which page to build. It
   * is 0 only until the constructor builds the first page.
   */
  int curStep = 0;
  /**
   * Set to 41 or 42 by the Next handler, so Back from the summary (50) rebuilds either the
   * snapshot page or the full backup settings page.
   */
  int preStep = 0; //remember the step before entering the last step
  /**
   * Dialog shown again on Back from the first page, or after a successful run when the user asks
   * for another. When it is null, backToPreDialog does nothing.
   */
  JDialog preDialog = null;

  JRadioButton backupBtn = new JRadioButton();
  JRadioButton recoveryBtn = new JRadioButton();
  JLabel welLab = new JLabel();

  //src
  JList srcLDList = null;
  JLabel chooseLab = new JLabel();
  Dimension LDSize = new Dimension(400, 80);
  /**
   * Source drives shown on step 10, limited to drives not assigned remote. Index i matches row "LD
   * #i" in srcLDInfo and srcLDList, so a list index picks the drive directly.
   */
  ArrayList<LogicalDrive> avSrcLDs = null;
  /**
   * Target drives shown on step 32, taken from Dev or from remoteDev and filtered the same way as
   * the sources. Its indexes match targetLDList rows.
   */
  ArrayList<LogicalDrive> avTargetLDs = null;
  ArrayList<String> srcLDInfo = null;
  ArrayList<String> targetLDInfo = null;

  /**
   * Size handed to both partition panels when they are built.
   */
  int PartitionSizeWidth = 400, PartitionSizeHeight = 60;
  /**
   * Partition view of the selected source drive. Step 10, the mirror warnings in step 42, and
   * takeAction all read it, so it must have been built on step 10 first.
   */
  PartitionPanel srcPartitions = null;

  //target
  JList targetLDList = null;
  /**
   * Partition view of the selected target drive. Step 32, step 42 and takeAction read it after the
   * target page has been built.
   */
  PartitionPanel targetPartitions = null;
  /**
   * Device whose drives fill the target page: Dev itself for a local target, otherwise one opened
   * by IP address. Step 32 hands it to DataServWizard for a remote target.
   */
  Device remoteDev = null;

  //Backup type
  JRadioButton snapshotBtn = null;
  /**
   * Full backup choice, in one button group with snapshotBtn. When it is chosen, the location
   * radios become active.
   */
  JRadioButton Btn = null;
  JRadioButton localBtn = null;
  /**
   * Remote location choice. When it is selected, IPAddrText is enabled and its text is stored as
   * the target location.
   */
  JRadioButton IPAddrBtn = null;
  JTextField IPAddrText = null;
  Dimension IPTextSize = new Dimension(120, 20);

  //Volume Copy/Mirror
  JRadioButton copyBtn = null;
  JRadioButton mirrorBtn = null;
  JRadioButton startImmediateBtn = null;
  JRadioButton startScheduleBtn = null;
  JButton scheduleVCButton = null; //Volume Copy Schedule Button.
  JButton scheduleVMButton = null; //Volume Mirror Schedule Button.
  /**
   * Read-only display of the Volume Copy start time. Only the date chooser fills it with a new
   * value.
   */
  JTextField schTime = null;
  JCheckBox initSync = null;
  JCheckBox periodicSync = null;
  JCheckBox keepSyncPoint = null;
  JLabel jobNameLab = null;
  JLabel priorityLab = null;
  JTextField jobNameText = null;
  JComboBox priorityCombo = null;
  /**
   * Start time for a scheduled Volume Copy. It is reset to now whenever the settings page is built
   * and replaced by a time confirmed in the chooser.
   */
  Date scheduleTime = null;

  /**
   * Also filled by the snapshot schedule dialog. Steps 41 and 42 refuse to continue while it is
   * empty and a schedule is required.
   */
  ArrayList ruleArray = new ArrayList(); //for volume mirror scedule setting
  /**
   * Prune rule read back from a schedule dialog, or null. When it is non-null, it becomes an extra
   * DELBAT schedule in the schedule calls.
   */
  Rule pruneRule = null;

  //choose SC
  JList SCList = null;
  JLabel chooseSCLab = null;
  /**
   * Containers listed on step 31. A list index picks the container's uid for DataServWizard.
   */
  ArrayList<SAS> avSCs = null;

  //setTakeSnapshotPanel
  JRadioButton manualTakeBtn = null;
  JRadioButton noFirstTakeBtn = null;
  JRadioButton scheduleTakeBtn = null;
  JButton snapshotScheduleBtn = null;
  JLabel noteLab = null;
  Dimension TextSize = new Dimension(120, 20);

  //Summary
  JLabel summaryLab = null;
  /**
   * Set by createBAT to the created BAT, and back to null when creation fails.
   */
  BAT globalBAT;

  /**
   * Builds the dialog frame of content and button panels, then opens the source page. The button
   * panel must exist first because every page calls setButtons.
   */
  public DataServBackupWizard(JFrame parent, Device device,
                              UnicodeProperties customTxt,
                              UnicodeProperties enTxt,
                              UnicodeProperties defaultTxt) {
    // Modal dialog with an empty title, which the line below replaces with the localized wizard
    // title.
    super(parent, "", true);

    this.parent = parent;
    this.Dev = device;
    this.customTxt = customTxt;
    this.enTxt = enTxt;
    this.defaultTxt = defaultTxt;
    setTitle(loadCustomTextMsg("BackupWizardDialogTitle"));

    getContentPane().add(basePanel);
    basePanel.setLayout(new VerticalFlowLayout());
    basePanel.add(getContentPanel(), null);
    basePanel.add(getButtonPanel(), null);

    setSrcVolumePanel();

    paintMe();

  }

  /**
   * Resolves a key through three tables in order. It takes customTxt's value, falling back to
   * defaultTxt's value for the same key. Only when both lack the key does it use enTxt, with "" as
   * the last fallback. A key present only in enTxt therefore yields the enTxt text.
   */
  public String loadCustomTextMsg(String key) {
    String str = null;
    if ( (str = customTxt.getProperty(key, defaultTxt.getProperty(key))) == null) {
      str = enTxt.getProperty(key, "");
    }

    return str;
  }

  void setPreviousDialog(JDialog preDialog) {
    this.preDialog = preDialog;
  }

  /**
   * Closes this wizard and shows the dialog registered through setPreviousDialog, if any.
   */
  void backToPreDialog() {
    if (preDialog == null) {
      return;
    }
    // Disposes this wizard before showing the earlier one, so the two never show at once.
    dispose();
    preDialog.setVisible(true);
  }

  /**
   * Builds step 10. It lists the device's drives that are not assigned remote, builds a partition
   * panel for the selected drive, and restores the earlier source drive and partition from
   * DataServWizard. The Next handler then validates the chosen partition.
   */
  void setSrcVolumePanel() {
    // The objects fetched with code 12 are cast to LogicalDrive below.
    avSrcLDs = Dev.dataManager.getEIObjects(12);
    // Copies the fetched entries aside, then refills avSrcLDs with only the drives not assigned
    // remote, keeping their order.
    ArrayList tmp = new ArrayList();
    tmp.addAll(avSrcLDs);
    avSrcLDs.clear();
    for (int i = 0; i < tmp.size(); i++) {
      LogicalDrive LD = (LogicalDrive) tmp.get(i);
      if (!LD.isAssignedRemote()) {
        avSrcLDs.add(LD);
      }
    }
    srcLDInfo = new ArrayList<String> ();
    StringBuffer LDInfoStr = new StringBuffer();
    LogicalDrive LD = null;
    // Builds one row per drive. For example, the third drive with RAID level code 6 and size 1024
    // reads "LD #2, ID: " plus its id string, then ", RAID 5, Size: 1024MB". Level codes outside 0
    // to 7 print UNKNOW.
    for (int i = 0; i < avSrcLDs.size(); i++) {
      LD = avSrcLDs.get(i);
      // Empties the shared buffer so each row starts fresh.
      LDInfoStr.setLength(0);
      LDInfoStr.append("LD #" + i + ", ID: ");
      LDInfoStr.append(LD.getIdString());
      LDInfoStr.append(", ");
      switch (LD.getRaidLevel()) {
        case 0:
          LDInfoStr.append("Single Drive, ");
          break;
        case 1:
          LDInfoStr.append("NRAID, ");
          break;
        case 2:
          LDInfoStr.append("RAID 0, ");
          break;
        case 3:
          LDInfoStr.append("RAID 1, ");
          break;
        case 4:
          LDInfoStr.append("RAID 3, ");
          break;
        case 5:
          LDInfoStr.append("RAID 4, ");
          break;
        case 6:
          LDInfoStr.append("RAID 5, ");
          break;
        case 7:
          LDInfoStr.append("RAID 6, ");
          break;
        default:
          LDInfoStr.append("UNKNOW, ");
          break;
      }
      LDInfoStr.append("Size: ");
      LDInfoStr.append(LD.getSize());
      LDInfoStr.append("MB");
      srcLDInfo.add(LDInfoStr.toString());
    }

    srcLDList = new JList(srcLDInfo.toArray());

    contentPanel.removeAll();
    setTitle(loadCustomTextMsg("BackupWizardDialogChoosePaneTitle"));
    // With no drive to offer, Next is hidden, leaving only Back and Cancel, so the step 10 handler
    // cannot run on an empty list.
    if (srcLDInfo == null || srcLDInfo.size() == 0) {
      setButtons(true, false, true, false);
    }
    else {
      setButtons(true, true, true, false);
    }
    JPanel chooseSrc = new JPanel();
    JPanel ldPane = new JPanel();

    chooseLab.setText(loadCustomTextMsg("BackupWizardDialogChooseSource"));

    ldPane.setBorder(BorderFactory.createTitledBorder(loadCustomTextMsg("BackupWizardDialogLDList")));

    JScrollPane ldScrollPanel = new JScrollPane();

    ldScrollPanel.setMaximumSize(LDSize);
    ldScrollPanel.setPreferredSize(LDSize);

    ldScrollPanel.setViewportView(srcLDList);

    // Each change of selection retargets the partition panel to the newly chosen drive.
    srcLDList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        paintSrcPartition();
      }
    });

    ldPane.add(ldScrollPanel, null);

    chooseSrc.setLayout(new VerticalFlowLayout());
    chooseSrc.add(chooseLab, null);
    chooseSrc.add(ldPane, null);

    // Stops before any partition panel is built, so srcPartitions keeps whatever value it had
    // before (null on the first visit). curStep is still set to 10 so Back works.
    if (avSrcLDs.size() == 0) {
      contentPanel.add(chooseSrc);
      paintMe();
      curStep = 10;
      return;
    }

    //add partition panel
    srcPartitions = new PartitionPanel(Dev, avSrcLDs.get(0), PartitionSizeWidth,
                                       PartitionSizeHeight);

    // Restores the earlier source by drive id. If several rows carry the same id, the last one
    // stays selected.
    for (int i = 0; i < avSrcLDs.size(); i++) {
      if (avSrcLDs.get(i).getId() == DataServWizard.getSrcLDLVID()) {
        srcLDList.setSelectedIndex(i);
      }
    }
    // Falls back to the first row when no id was stored (0) or the stored drive is no longer
    // listed.
    if (DataServWizard.getSrcLDLVID() == 0 || srcLDList.getSelectedIndex() == -1) {
      srcLDList.setSelectedIndex(0);
    }

    chooseSrc.add(srcPartitions, null);

    contentPanel.add(chooseSrc);
    paintMe();

    //select partition
    paintSrcPartition();
    // Applies the stored partition index only after the panel shows the restored drive, so the
    // index refers to that drive's partitions.
    srcPartitions.setSelectedIndex(DataServWizard.getSrcPartIdx());

    // Set last, so Back and Next treat the dialog as being on the source page only once the page
    // is complete.
    curStep = 10;
  }

  /**
   * Does nothing when the list has no selection (-1). Otherwise it points the panel at the chosen
   * drive, redraws it and packs the dialog to the panel's new size.
   */
  void paintSrcPartition() {
    int idx = srcLDList.getSelectedIndex();
    if (idx == -1) {
      return;
    }

    srcPartitions.setLDLV(avSrcLDs.get(idx));
    srcPartitions.revalidate();
    srcPartitions.repaint();
    this.pack();
  }

  /**
   * Same as paintSrcPartition, for the target list and panel.
   */
  void paintTargetPartition() {
    int idx = targetLDList.getSelectedIndex();
    if (idx == -1) {
      return;
    }

    targetPartitions.setLDLV(avTargetLDs.get(idx));
    targetPartitions.revalidate();
    targetPartitions.repaint();
    this.pack();
  }

  /**
   * Builds step 32 from the drives of the stored target location. It throws a plain Exception when
   * the location is neither "Local system" (case ignored) nor an address that ToolLib.isIPValid
   * accepts with either flag value. Loading the remote device's data can also throw.
   */
  void setTargetVolumePanel() throws Exception {

    if (!DataServWizard.getTargetLocation().equalsIgnoreCase("Local system")) {
      String ip = DataServWizard.getTargetLocation();
      if (ToolLib.isIPValid(ip, false) || ToolLib.isIPValid(ip, true)) {
        // Opens the remote device with the address as both of its first two arguments and loads
        // all of its data. This can take a while, so step 20 runs it inside a SwingWorker for
        // remote targets.
        remoteDev = RaidToolLib.getDevice(ip, ip, "", 0, "");
        remoteDev.initAllData();
        avTargetLDs = remoteDev.dataManager.getEIObjects(12);
      }
      else {
        throw new Exception();
      }
    }
    else {
      avTargetLDs = Dev.dataManager.getEIObjects(12);
      // For a local target, the target panel and later checks use Dev itself.
      remoteDev=Dev;
    }
    // Same in-place filtering as the source page: drives assigned remote are dropped.
    ArrayList tmp = new ArrayList();
    tmp.addAll(avTargetLDs);
    avTargetLDs.clear();
    for (int i = 0; i < tmp.size(); i++) {
      LogicalDrive LD = (LogicalDrive) tmp.get(i);
      if (!LD.isAssignedRemote()) {
        avTargetLDs.add(LD);
      }
    }
    // With no LD on the device that is not assigned remote, the panel and curStep stay unchanged,
    // so the wizard stays on the backup type page.
    if (avTargetLDs.size() == 0) {
      JOptionPane.showMessageDialog(null,
                                    "No Logical Drives on this controller",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Row text follows the same format and level codes as the source list.
    targetLDInfo = new ArrayList<String> ();
    StringBuffer LDInfoStr = new StringBuffer();
    LogicalDrive LD = null;
    for (int i = 0; i < avTargetLDs.size(); i++) {
      LD = avTargetLDs.get(i);
      LDInfoStr.setLength(0);
      LDInfoStr.append("LD #" + i + ", ID: ");
      LDInfoStr.append(LD.getIdString());
      LDInfoStr.append(", ");
      switch (LD.getRaidLevel()) {
        case 0:
          LDInfoStr.append("Single Drive, ");
          break;
        case 1:
          LDInfoStr.append("NRAID, ");
          break;
        case 2:
          LDInfoStr.append("RAID 0, ");
          break;
        case 3:
          LDInfoStr.append("RAID 1, ");
          break;
        case 4:
          LDInfoStr.append("RAID 3, ");
          break;
        case 5:
          LDInfoStr.append("RAID 4, ");
          break;
        case 6:
          LDInfoStr.append("RAID 5, ");
          break;
        case 7:
          LDInfoStr.append("RAID 6, ");
          break;
        default:
          LDInfoStr.append("UNKNOW, ");
          break;
      }
      LDInfoStr.append("Size: ");
      LDInfoStr.append(LD.getSize());
      LDInfoStr.append("MB");
      targetLDInfo.add(LDInfoStr.toString());
    }
    contentPanel.removeAll();
    // From here on the page is replaced, so an early return above leaves the previous page and
    // curStep intact.
    setTitle("Specify the bakup target volume");
    setButtons(true, true, true, false);

    JPanel chooseTarget = new JPanel();
    JPanel ldPane = new JPanel();

    chooseLab.setText("Choose the target volume");

    ldPane.setBorder(BorderFactory.createTitledBorder("LD List"));
    targetLDList = new JList(targetLDInfo.toArray());
    JScrollPane ldScrollPanel = new JScrollPane();
    ldScrollPanel.setMaximumSize(LDSize);
    ldScrollPanel.setPreferredSize(LDSize);

    ldScrollPanel.setViewportView(targetLDList);

    targetLDList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        paintTargetPartition();
      }
    });

    ldPane.add(ldScrollPanel, null);

    chooseTarget.setLayout(new VerticalFlowLayout());
    chooseTarget.add(chooseLab, null);
    chooseTarget.add(ldPane, null);

    //add partition panel
    targetPartitions = new PartitionPanel(remoteDev, avTargetLDs.get(0),
                                          PartitionSizeWidth,
                                          PartitionSizeHeight);

    chooseTarget.add(targetPartitions, null);

    //restore setting
    for (int i = 0; i < avTargetLDs.size(); i++) {
      if (avTargetLDs.get(i).getId() == DataServWizard.getTargetLDLVID()) {
        targetLDList.setSelectedIndex(i);
      }
    }
    // Falls back to the first row when no target id was stored or the stored drive is gone.
    if (DataServWizard.getTargetLDLVID() == 0 ||
        targetLDList.getSelectedIndex() == -1) {
      targetLDList.setSelectedIndex(0);
    }

    contentPanel.add(chooseTarget);
    paintMe();

    //select partition
    paintTargetPartition();
    // Restores the stored partition index once the panel shows the selected drive.
    targetPartitions.setSelectedIndex(DataServWizard.getTargetPartIdx());

    curStep = 32;
  }

  /**
   * Builds step 20: the snapshot or full backup choice and, for full backup only, a local or IP
   * location. All controls are new objects on each visit, so earlier listeners stay on discarded
   * buttons and do no harm.
   */
  void setBackupTypePanel() {
    snapshotBtn = new JRadioButton();
    Btn = new JRadioButton();
    snapshotBtn.setVerticalTextPosition(JRadioButton.TOP);
    Btn.setVerticalTextPosition(JRadioButton.TOP);
    localBtn = new JRadioButton();
    IPAddrBtn = new JRadioButton();
    IPAddrText = new JTextField();

    contentPanel.removeAll();
    setTitle("Select the Backup type");
    setButtons(true, true, true, false);

    JPanel choseBakTypePanel = new JPanel();
    JPanel backupTypePanel = new JPanel();
    JPanel radioBtnPanel = new JPanel();
    JPanel container = new JPanel();
    container.setLayout(new VerticalFlowLayout());
    container.add(radioBtnPanel);

    choseBakTypePanel.setLayout(new VerticalFlowLayout());
    choseBakTypePanel.add(backupTypePanel, null);
    backupTypePanel.setBorder(BorderFactory.createTitledBorder("Specify the available backup type"));
    backupTypePanel.setLayout(new VerticalFlowLayout());

    //Add listener.
    snapshotBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (snapshotBtn.isSelected()) {
          localBtn.setEnabled(false);
          IPAddrBtn.setEnabled(false);
          IPAddrText.setEnabled(false);
        }
      }
    });

    // Choosing full backup re-enables both location radios. The IP field is enabled only while the
    // IP radio is the selected one.
    Btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (Btn.isSelected()) {
          localBtn.setEnabled(true);
          IPAddrBtn.setEnabled(true);
          if (localBtn.isSelected()) {
            IPAddrText.setEnabled(false);
          }
          else {
            IPAddrText.setEnabled(true);
          }
        }
      }
    });

    // Local target needs no address, so the IP field is disabled.
    localBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (localBtn.isSelected()) {
          IPAddrText.setEnabled(false);
        }
      }
    });

    IPAddrBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (IPAddrBtn.isSelected()) {
          IPAddrText.setEnabled(true);
        }
      }
    });

    snapshotBtn.setText(
        "<html>Snapshot<BR>Use a standalone repository (Snapshot Container) to keep updated<BR>data fro source volume by timemark for differential backup<BR></html>");
    Btn.setText(
        "<html>Full Backup<BR>Prepare another volume for fully source volume clone<BR></html>");
    backupTypePanel.add(snapshotBtn, null);
    backupTypePanel.add(Btn, null);
    backupTypePanel.add(container, null);

    choseBakTypePanel.add(backupTypePanel, null);

    //target type
    radioBtnPanel.setBorder(BorderFactory.createTitledBorder("Specify the location of target volume"));
    radioBtnPanel.setLayout(new VerticalFlowLayout());
    localBtn.setText("<html>Local Array<BR></html>");
    IPAddrBtn.setText(
        "<html>Another Subsystem IP<BR></html>");
    IPAddrText.setMinimumSize(IPTextSize);
    IPAddrText.setPreferredSize(IPTextSize);

    JPanel firstLine = new JPanel();
    JPanel secondLine = new JPanel();
    firstLine.setLayout(new FlowLayout(FlowLayout.LEFT));
    firstLine.add(localBtn);

    secondLine.setLayout(new FlowLayout(FlowLayout.LEFT));
    secondLine.add(IPAddrBtn, null);
    secondLine.add(IPAddrText, null);

    radioBtnPanel.add(firstLine, null);
    radioBtnPanel.add(secondLine, null);

    // Two independent groups: one picks the backup type, the other picks the target location.
    ButtonGroup typeGroup = new ButtonGroup();
    typeGroup.add(snapshotBtn);
    typeGroup.add(Btn);

    ButtonGroup localOrFCIP = new ButtonGroup();
    localOrFCIP.add(localBtn);
    localOrFCIP.add(IPAddrBtn);

    contentPanel.add(choseBakTypePanel);
    // Any stored type other than "Snapshot" (case ignored) selects full backup. Step 20 stores
    // "snapshot" in lower case, which this check still matches.
    if (DataServWizard.getBackupType().equalsIgnoreCase("Snapshot")) {
      snapshotBtn.setSelected(true);
      Btn.setSelected(false);
    }
    else {
      snapshotBtn.setSelected(false);
      Btn.setSelected(true);
    }

    // Restores the location by prefix, case sensitive. "Local system" selects the local radio; any
    // other text is taken as an address and shown in the field.
    if (DataServWizard.getTargetLocation().startsWith("Local")) {
      localBtn.setSelected(true);
      IPAddrBtn.setSelected(false);
      IPAddrText.setText("");
    }
    else {
      localBtn.setSelected(false);
      IPAddrBtn.setSelected(true);
      IPAddrText.setText(DataServWizard.getTargetLocation());
    }

    // Sets the initial enabling to match what the listeners above would produce for the restored
    // selection.
    if (snapshotBtn.isSelected()) {
      localBtn.setEnabled(false);
      IPAddrBtn.setEnabled(false);
      IPAddrText.setEnabled(false);
    }
    else {
      localBtn.setEnabled(true);
      IPAddrBtn.setEnabled(true);
      if (localBtn.isSelected()) {
        IPAddrText.setEnabled(false);
      }
      else {
        IPAddrText.setEnabled(true);
      }
    }

    paintMe();
    // Step code for the backup type page, set once the page is built.
    curStep = 20;
  }

  /**
   * Builds step 42. It offers a Volume Copy, once or at a chosen time, or a Volume Mirror with
   * sync and schedule options, restoring values from DataServWizard. Scheduled start and both
   * schedule buttons end up disabled whenever DataServWizard.isInband() is false.
   */
  void setSettingPanel() { //for Full backup
    copyBtn = new JRadioButton();
    mirrorBtn = new JRadioButton();
    copyBtn.setVerticalTextPosition(JRadioButton.TOP);
    mirrorBtn.setVerticalTextPosition(JRadioButton.TOP);
    startImmediateBtn = new JRadioButton();
    startScheduleBtn = new JRadioButton();
    scheduleVCButton = new JButton();
    scheduleVMButton = new JButton();
    // Both button texts are replaced later on this page by "Choose Date" and "Schedule".
    scheduleVCButton.setText("createVCVM_button_schedule");
    scheduleVCButton.setPreferredSize(new Dimension(150, 22));
    scheduleVMButton.setText("createVCVM_button_schedule");
    scheduleVMButton.setPreferredSize(new Dimension(150, 22));

    // Resets the copy start time to now on every visit; only a date confirmed in the chooser
    // changes it.
    scheduleTime = Calendar.getInstance().getTime();
    scheduleVCButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser blocks until closed; a time chosen with OK is then shown and kept for step 42.
        DateChooserDialog chooser = new DateChooserDialog(Handle, null);
        chooser.setVisible(true);
        if (chooser.isCanceled())
          return;
        // The pattern has a leading and a trailing space and separates year, month, day and
        // hour:minute with spaces.
        SimpleDateFormat format = new SimpleDateFormat(" yyyy MM dd HH:mm ");
        schTime.setText(format.format(chooser.getTime()));
        scheduleTime = chooser.getTime();
      }
    });

    scheduleVMButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Passes a fresh rules list to the dialog; the rules are read back afterwards through
        // getScheduleRules.
        ArrayList rules = new ArrayList();
        VolumePairScheduleDialog d = new VolumePairScheduleDialog(Handle,
            DataServWizard.getBackupJobName(), rules,
            Dev.maxSnapshotCountPerVolume());

        // Seeds the dialog with earlier schedules only when at least one exists.
        if (DataServWizard.getSchedules() != null &&
            DataServWizard.getSchedules().length != 0) {
          d.setValue(DataServWizard.getSchedules());
        }
        d.setPrune(DataServWizard.getPruneSetting());
        // Pruning is offered only when both periodic sync and keep sync point are ticked.
        if (periodicSync.isSelected() && keepSyncPoint.isSelected()) {
          d.setPruneFunctionEnabled(true);
        }
        else {
          d.setPruneFunctionEnabled(false);
        }

        d.setVisible(true);

        // Rules, job name and prune rule are taken from the dialog whether or not it was
        // cancelled. Only the stored schedules and prune setting wait for isCancel to be false.
        ruleArray = d.getScheduleRules();
        DataServWizard.setBackupJobName(d.getScheduleName());
        // Keeps the job name field in step with the schedule name, because step 42 stores the
        // field's text as the job name.
        jobNameText.setText(d.getScheduleName());
        if (!d.isCancel()) {
          DataServWizard.setSchedules(d.getSchedules());
          DataServWizard.setPruneSetting(d.getPruneSetting());
        }
        if (d.isPruneFunctionEnabled()) {
          pruneRule = d.getPruneRule();
        }
        else {
          pruneRule = null;
        }
      }
    });

    schTime = new JTextField();
    schTime.setEditable(false);
    schTime.setBackground(Color.white);
    initSync = new JCheckBox();
    periodicSync = new JCheckBox();
    keepSyncPoint = new JCheckBox();
    jobNameLab = new JLabel();
    priorityLab = new JLabel();
    jobNameText = new JTextField();
    priorityCombo = new JComboBox();

    contentPanel.removeAll();
    setTitle("Specify the Full Backup settings");
    setButtons(true, true, true, false);

    JPanel setVolCopy = new JPanel();
    JPanel choseBakTypePanel = new JPanel();
    JLabel availOptLab = new JLabel();
    JPanel optns = new JPanel();
    JPanel attrib = new JPanel();
    setVolCopy.setLayout(new VerticalFlowLayout());
    setVolCopy.add(choseBakTypePanel, null);

    priorityCombo.addItem("Low");
    priorityCombo.addItem("Normal");
    priorityCombo.addItem("High");

    JPanel jobNamePriPanel = new JPanel();
    JPanel priPanel = new JPanel();
    jobNamePriPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    priPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    jobNamePriPanel.add(jobNameLab, null);
    jobNamePriPanel.add(jobNameText, null);

    jobNameLab.setText("Backup job name: ");
    priorityLab.setText("Operation priority: ");
    jobNameText.setMinimumSize(IPTextSize);
    jobNameText.setPreferredSize(IPTextSize);

    priPanel.add(priorityLab, null);
    priPanel.add(priorityCombo, null);

    setVolCopy.add(jobNamePriPanel, null);
    setVolCopy.add(priPanel, null);

    JPanel copyStartPanel = new JPanel();
    JPanel mirrorSetPanel = new JPanel();
    copyStartPanel.setBorder(BorderFactory.createTitledBorder("Copy start time"));
    mirrorSetPanel.setBorder(BorderFactory.createTitledBorder("Options"));

    copyStartPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    copyStartPanel.add(startImmediateBtn, null);
    copyStartPanel.add(startScheduleBtn, null);
    copyStartPanel.add(schTime, null);
    copyStartPanel.add(scheduleVCButton, null);

    mirrorSetPanel.setLayout(new VerticalFlowLayout());
    mirrorSetPanel.add(initSync, null);
    mirrorSetPanel.add(periodicSync, null);

    JPanel schedule_vm = new JPanel();
    schedule_vm.setLayout(new FlowLayout(FlowLayout.LEFT));
    schedule_vm.add(scheduleVMButton, null);

    mirrorSetPanel.add(schedule_vm, null);

    mirrorSetPanel.add(keepSyncPoint, null);
    choseBakTypePanel.setBorder(BorderFactory.createTitledBorder(
        "Specify the available backup type"));
    choseBakTypePanel.setLayout(new VerticalFlowLayout());

    copyBtn.setText(
        "<html>Copy Once (Volume Copy)</html>");
    mirrorBtn.setText(
        "<html>Copy and keep data snchronized with source (Volume Mirror)</html>");

    //Add listener
    copyBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (copyBtn.isSelected()) {
          if (!DataServWizard.isInband()) {
            startImmediateBtn.setEnabled(true);
            startScheduleBtn.setEnabled(false);
          }
          else {
            startImmediateBtn.setEnabled(true);
            startScheduleBtn.setEnabled(true);
          }
          if (startImmediateBtn.isSelected()) {
            schTime.setEnabled(false);
            scheduleVCButton.setEnabled(false);
          }
          else {
            schTime.setEnabled(true);
            scheduleVCButton.setEnabled(true);
          }
          initSync.setEnabled(false);
          periodicSync.setEnabled(false);
          keepSyncPoint.setEnabled(false);
          scheduleVMButton.setEnabled(false);
        }
      }
    });

    // Choosing mirror disables the copy start controls and enables the two sync boxes.
    // keepSyncPoint is left as it was, so its state still depends on periodicSync's last toggle.
    mirrorBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (mirrorBtn.isSelected()) {
          startImmediateBtn.setEnabled(false);
          startScheduleBtn.setEnabled(false);
          schTime.setEnabled(false);
          scheduleVCButton.setEnabled(false);
          if (!DataServWizard.isInband()) {
            scheduleVMButton.setEnabled(false);
          }
          else {
            scheduleVMButton.setEnabled(true);
          }
          initSync.setEnabled(true);
          periodicSync.setEnabled(true);
        }
      }
    });

    startImmediateBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (startImmediateBtn.isSelected()) {
          schTime.setEnabled(false);
          scheduleVCButton.setEnabled(false);
        }
      }
    });

    startScheduleBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (startScheduleBtn.isSelected()) {
          schTime.setEnabled(true);
          scheduleVCButton.setEnabled(true);
        }
      }
    });

    // keepSyncPoint can only be changed while periodic sync is ticked.
    periodicSync.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        if (periodicSync.isSelected()) {
          keepSyncPoint.setEnabled(true);
        }
        else {
          keepSyncPoint.setEnabled(false);
        }
      }
    });

    startImmediateBtn.setText("<html>Immediately</html>");
    startScheduleBtn.setText("<html>Start at</html>");
    scheduleVCButton.setText("Choose Date");
    scheduleVMButton.setText("Schedule");
    initSync.setText("<html>Enable copy on initial sync</html>");
    periodicSync.setText("<html>Periodic sync source and target volume (Asynchronous)</html>");
    keepSyncPoint.setText("<html>Keep each sync point in target (Target Snapshot)</html>");
    availOptLab.setText("<html>Note: Schedule related options would be only available while array was<BR>configured via data host agent</html>");

    choseBakTypePanel.add(copyBtn, null);
    choseBakTypePanel.add(copyStartPanel, null);
    choseBakTypePanel.add(mirrorBtn, null);
    choseBakTypePanel.add(mirrorSetPanel, null);
    choseBakTypePanel.add(availOptLab, null);

    schTime.setMinimumSize(IPTextSize);
    schTime.setPreferredSize(IPTextSize);

    ButtonGroup typeGroup = new ButtonGroup();
    typeGroup.add(copyBtn);
    typeGroup.add(mirrorBtn);

    ButtonGroup immediatelyBtn = new ButtonGroup();
    immediatelyBtn.add(startImmediateBtn);
    immediatelyBtn.add(startScheduleBtn);

    contentPanel.add(setVolCopy);

    // Exactly one start radio is selected, taken from the stored immediate flag.
    startImmediateBtn.setSelected(DataServWizard.isImmediatelyTake());
    startScheduleBtn.setSelected(!DataServWizard.isImmediatelyTake());

    // Only a stored setting equal to "VolumeCopy" (case ignored) selects copy. Step 42 stores
    // "volumeCopy" or "VolumeMirror", and both round-trip through this check.
    if (DataServWizard.getBackupSetting().equalsIgnoreCase("VolumeCopy")) {
      copyBtn.setSelected(true);
      mirrorBtn.setSelected(false);
    }
    else {
      copyBtn.setSelected(false);
      mirrorBtn.setSelected(true);
    }

    schTime.setText(DataServWizard.getStartTimeString());
    initSync.setSelected(DataServWizard.isInitSync());
    periodicSync.setSelected(DataServWizard.isPeriodicSync());
    keepSyncPoint.setSelected(DataServWizard.isKeepSyncPoint()); //snapshot

    jobNameText.setText(DataServWizard.getBackupJobName());
    // Index 0, 1 and 2 map to Low, Normal and High, in the order the items were added. Step 42
    // stores the index back.
    priorityCombo.setSelectedIndex(DataServWizard.getBackupSettingPriorty());

    // Sets the initial enabling for the restored choice, like the copy and mirror listeners do.
    if (copyBtn.isSelected()) {
      startImmediateBtn.setEnabled(true);
      startScheduleBtn.setEnabled(true);
      scheduleVCButton.setEnabled(true);
      if (startImmediateBtn.isSelected()) {
        schTime.setEnabled(false);
        scheduleVCButton.setEnabled(false);
      }
      else {
        schTime.setEnabled(true);
        scheduleVCButton.setEnabled(true);
      }
      initSync.setEnabled(false);
      periodicSync.setEnabled(false);
      keepSyncPoint.setEnabled(false);
      scheduleVMButton.setEnabled(false);
    }
    else {
      startImmediateBtn.setEnabled(false);
      startScheduleBtn.setEnabled(false);
      scheduleVCButton.setEnabled(false);
      initSync.setEnabled(true);
      if (periodicSync.isSelected()) {
        keepSyncPoint.setEnabled(true);
      }
      scheduleVMButton.setEnabled(true);
    }

    // Keep sync point is shown only for a remote target.
    if (!DataServWizard.getTargetLocation().equalsIgnoreCase(
        "Local system")) {
      keepSyncPoint.setVisible(true);
    }
    else {
      keepSyncPoint.setVisible(false);
    }

    // Runs after the enabling above, so when not in band it overrides it and keeps every schedule
    // control off.
    if (!DataServWizard.isInband()) {
      startScheduleBtn.setEnabled(false);
      scheduleVCButton.setEnabled(false);
      scheduleVMButton.setEnabled(false);
      schTime.setEnabled(false);
    }

    paintMe();
    curStep = 42;
  }

  /**
   * Builds step 31, listing the device's containers with free and total size and restoring the
   * earlier choice. Step 20 checks that at least one container exists before calling it.
   */
  void setChooseSCPanel() {
    avSCs = Dev.dataManager.getEIObjects(20);
    ArrayList SCInfo = new ArrayList();
    StringBuffer SCInfoStr = new StringBuffer();
    SAS sas = null;
    long poolSize;
    for (int i = 0; i < avSCs.size(); i++) {
      sas = avSCs.get(i);
      SCInfoStr.setLength(0);
      SCInfoStr.append("ID: ");
      SCInfoStr.append(sas.getSASIdString());
      SCInfoStr.append(", Available Size: ");
      poolSize = sas.getPoolSize();
      // Free size is pool size minus used size. For example, a pool of 2048 with 512 used reads
      // "Available Size: 1536MB, Total Size: 2048MB".
      SCInfoStr.append((poolSize - sas.getPoolUsedSize()) + "MB");
      SCInfoStr.append(", Total Size: ");
      SCInfoStr.append(poolSize + "MB");
      SCInfo.add(SCInfoStr.toString());
    }

    SCList = new JList(SCInfo.toArray());

    chooseSCLab = new JLabel();

    contentPanel.removeAll();
    setTitle("Specify the container for snapshot");
    setButtons(true, true, true, false);

    JPanel choseSCPanel = new JPanel();
    JPanel chooseSCList = new JPanel();

    chooseSCLab.setText("Choose the Snapshot Container");
    chooseSCList.setBorder(BorderFactory.createTitledBorder(
        "Snapshot Container List"));

    SCList.setMinimumSize(LDSize);
    SCList.setPreferredSize(LDSize);

    chooseSCList.add(SCList, null);

    choseSCPanel.setLayout(new VerticalFlowLayout());
    choseSCPanel.add(chooseSCLab, null);
    choseSCPanel.add(chooseSCList, null);

    // Restores the earlier container by uid; with several matches, the last one stays selected.
    for (int i = 0; i < avSCs.size(); i++) {
      if (avSCs.get(i).getSASUid() == DataServWizard.getSCID()) {
        SCList.setSelectedIndex(i);
      }
    }
    // Falls back to the first container when no uid was stored (0) or the stored container is
    // gone.
    if (DataServWizard.getSCID() == 0 || SCList.getSelectedIndex() == -1) {
      SCList.setSelectedIndex(0);
    }

    contentPanel.add(choseSCPanel);
    paintMe();

    // Step code for the container page.
    curStep = 31;
  }

  /**
   * Builds step 41, the choice of a first snapshot taken now, no first snapshot, or a schedule.
   * The radios are not restored; every visit starts on manual take with the schedule button
   * disabled. Stored schedules are instead fed back into the schedule dialog.
   */
  void setTakeSnapshotPanel() {
    manualTakeBtn = new JRadioButton();
    scheduleTakeBtn = new JRadioButton();
    noFirstTakeBtn = new JRadioButton();
    noteLab = new JLabel();

    contentPanel.removeAll();
    setTitle("Specify the Snapshot settings");
    setButtons(true, true, true, false);

    JButton scheduleBtn = new JButton("Schedule");
    // Kept in a field so the radio listeners can enable or disable it.
    snapshotScheduleBtn = scheduleBtn;
    JPanel firstLinePanel = new JPanel();
    JPanel secondLinePanel = new JPanel();
    JPanel thirdLinePanel = new JPanel();
    firstLinePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    secondLinePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    thirdLinePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    firstLinePanel.add(manualTakeBtn);
    secondLinePanel.add(noFirstTakeBtn);
    thirdLinePanel.add(scheduleTakeBtn, null);
    thirdLinePanel.add(scheduleBtn, null);

    scheduleBtn.setMinimumSize(btnSize);
    scheduleBtn.setPreferredSize(btnSize);

    JPanel choseSnapshotPanel = new JPanel();
    JPanel sanpshotTypePanel = new JPanel();
    choseSnapshotPanel.setLayout(new VerticalFlowLayout());
    choseSnapshotPanel.add(sanpshotTypePanel, null);
    choseSnapshotPanel.add(noteLab, null);
    noteLab.setText("<HTML>Note: Schedule option would be only available while array was configured via<BR>data host agent</HTML>");

    sanpshotTypePanel.setBorder(BorderFactory.createTitledBorder(
        "Snapshot type"));
    sanpshotTypePanel.setLayout(new VerticalFlowLayout());
    manualTakeBtn.setText("<html>Manual take snapshot immedidately</html>");
    noFirstTakeBtn.setText("<html>Do not take the first time snapshot</html>");
    scheduleTakeBtn.setText(
        "<html>Create a snapshot schedule for periodic and automatic backup</html>");
    sanpshotTypePanel.add(firstLinePanel, null);
    sanpshotTypePanel.add(secondLinePanel, null);
    sanpshotTypePanel.add(thirdLinePanel, null);

    ButtonGroup typeGroup = new ButtonGroup();
    typeGroup.add(manualTakeBtn);
    typeGroup.add(noFirstTakeBtn);
    typeGroup.add(scheduleTakeBtn);

    contentPanel.add(choseSnapshotPanel);

    // Only the schedule radio enables the schedule button; the other two radios disable it.
    manualTakeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        snapshotScheduleBtn.setEnabled(false);
      }
    });

    noFirstTakeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        snapshotScheduleBtn.setEnabled(false);
      }
    });

    scheduleTakeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        snapshotScheduleBtn.setEnabled(true);
      }
    });

    scheduleBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        ArrayList rules = new ArrayList();
        // The default schedule name uses the device's BAS count; for example, a count of 3 gives
        // "Snapshot Backup 3".
        SnapshotScheduleDialog d = new SnapshotScheduleDialog(Handle,
            "Snapshot Backup " + Dev.getBASCount(), rules,
            Dev.maxSnapshotCountPerVolume());

        if (DataServWizard.getSchedules() != null &&
            DataServWizard.getSchedules().length != 0) {
          d.setValue(DataServWizard.getSchedules());
        }
        d.setPrune(DataServWizard.getPruneSetting());
        d.setVisible(true);

        // Rules and prune rule are taken even if the dialog was cancelled. Schedules, prune
        // setting and job name are stored only when it was confirmed.
        ruleArray = d.getScheduleRules();
        pruneRule = d.getPruneRule();
        if (!d.isCancel()) {
          DataServWizard.setSchedules(d.getSchedules());
          DataServWizard.setPruneSetting(d.getPruneSetting());
          DataServWizard.setBackupJobName(d.getScheduleName());
        }
      }
    });

    manualTakeBtn.setSelected(true); //select [ manualTakeBtn ]
    scheduleBtn.setEnabled(false);
    // Out of band, the schedule radio cannot be chosen at all.
    if (!DataServWizard.isInband()) {
      scheduleTakeBtn.setEnabled(false);
    }

    paintMe();
    curStep = 41;
  }

  /**
   * Builds step 50, a read-only two-column table of the stored choices. Only Back, Cancel and
   * Finish are shown, so Finish is the only way forward.
   */
  void setSummaryPanel() {
    summaryLab = new JLabel();

    contentPanel.removeAll();
    setTitle("Summary");
    setButtons(true, false, true, true);
    JPanel summaryPanel = new JPanel();
    summaryLab.setText("<HTML>Summary</HTML>");

    DefaultTableModel tableModel = new DefaultTableModel();
    JTable summaryTable = new JTable(tableModel);
    summaryTable.setEnabled(false);
    Vector columnName = new Vector();
    columnName.add("Name");
    columnName.add("Property");
    tableModel.setColumnIdentifiers(columnName);

    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(summaryTable);

    ArrayList nameArray = new ArrayList();
    ArrayList valueArray = new ArrayList();

    Vector rowData = null;
    nameArray.add("Backup Type");
    valueArray.add(DataServWizard.getBackupType());
    // Rows with empty name and value serve as spacers between groups.
    nameArray.add("");
    valueArray.add("");
    nameArray.add("Source Volume");
    valueArray.add("");
    nameArray.add("LD/LV ID");
    valueArray.add(String.valueOf(DataServWizard.getSrcLDLVID()));
    nameArray.add("Partition");
    valueArray.add(String.valueOf(DataServWizard.getSrcPartIdx()));
    nameArray.add("Size");
    valueArray.add(String.valueOf(DataServWizard.getSrcSize()));
    nameArray.add("");
    valueArray.add("");
    nameArray.add("Target Volume");
    valueArray.add("");

    // A snapshot lists its container; a full backup lists location, drive, partition and size of
    // the target.
    if (DataServWizard.getBackupType().equalsIgnoreCase("Snapshot")) {
      nameArray.add("Snapshot Container ID");
      valueArray.add(String.valueOf(DataServWizard.getSCID()));
    }
    else {
      nameArray.add("Location");
      valueArray.add(DataServWizard.getTargetLocation());
      nameArray.add("LD/LV ID");
      valueArray.add(String.valueOf(DataServWizard.getTargetLDLVID()));
      nameArray.add("Partition");
      valueArray.add(String.valueOf(DataServWizard.getTargetPartIdx()));
      nameArray.add("Size");
      valueArray.add(String.valueOf(DataServWizard.getTargetSize()));
    }
    nameArray.add("");
    valueArray.add("");

    // Schedule rows appear only when a schedule was chosen on step 41, or a mirror on step 42.
    if (DataServWizard.isScheduleChecked()) {
      nameArray.add("Schedule");
      valueArray.add("");
      nameArray.add("Schedule Name");
      valueArray.add(DataServWizard.getBackupJobName());
    }

    // The name and value lists are filled in step, so index i gives one table row.
    for (int i = 0; i < nameArray.size(); i++) {
      rowData = new Vector();
      rowData.add(nameArray.get(i));
      rowData.add(valueArray.get(i));
      tableModel.addRow(rowData);
    }

    summaryPanel.setLayout(new VerticalFlowLayout());
    summaryPanel.add(summaryLab, null);
    summaryPanel.add(scrollPane, null);

    contentPanel.add(summaryPanel);

    paintMe();
    curStep = 50;
  }

  /**
   * Shows or hides each wizard button; the buttons are never disabled, only hidden.
   */
  void setButtons(boolean bBack, boolean bNext, boolean bCancel, boolean bFinish) {
    backBtn.setVisible(bBack);
    nextBtn.setVisible(bNext);
    cancelBtn.setVisible(bCancel);
    finishBtn.setVisible(bFinish);
  }

  /**
   * Minimum size keeps the content area from collapsing when a page is small.
   */
  JPanel getContentPanel() {
    contentPanel.setMinimumSize(contentSize);

    return contentPanel;
  }

  /**
   * Builds the button bar once, from the constructor. The Back and Next listeners read curStep on
   * each click, so they stay valid as pages change.
   */
  JPanel getButtonPanel() {
    backBtn.setText(loadCustomTextMsg("DataServiceWizardBackButton"));
    nextBtn.setText(loadCustomTextMsg("DataServiceWizardNextButton"));
    cancelBtn.setText(loadCustomTextMsg("DataServiceWizardCancelButton"));
    finishBtn.setText(loadCustomTextMsg("DataServiceWizardFinishButton"));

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

    // Finish is placed before Cancel, so on the summary page the right-aligned row reads Back,
    // Finish, Cancel.
    buttonPanel.add(finishBtn, null);
    buttonPanel.add(cancelBtn, null);

    cancelBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });

    // Each page code maps to the page before it. Back from step 10 leaves the wizard for the
    // previous dialog.
    backBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        switch (curStep) {
          case 10:
            backToPreDialog();
            break;
          case 20:
            setSrcVolumePanel();
            break;
          case 30:
          case 31:
          case 32:
            setBackupTypePanel();
            break;
          case 41:
            setChooseSCPanel();
            break;
          // If the remote device cannot be reached again, the exception is dropped and the
          // settings page stays, because setTargetVolumePanel throws before it clears the panel.
          case 42:
            try {
              setTargetVolumePanel();
            }
            catch (Exception ex) {
            }
            break;
          // preStep decides which settings page comes back. The snapshot page returns with its
          // default radio, not the earlier choice.
          case 50:
            if (preStep == 42) {
              setSettingPanel();
              break;
            }
            else {
              setTakeSnapshotPanel();
              if (scheduleTakeBtn.isSelected()) {
              }
              break;
            }
          default:
            break;
        }
      }
    });

    // Next only forwards to setSetAndAction, which validates and advances based on curStep.
    nextBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setSetAndAction();
      }
    });

    // With a loading dialog, the chosen action runs in a tool.SwingWorker while that dialog is
    // shown. Without one, it runs directly in the listener. A failure on the direct path reaches
    // the outer catch below.
    finishBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          if (DataServWizard.loadingDialog != null) {
            DataServWizard.loadingDialog.resetBackground();
          }
          tool.SwingWorker worker = new tool.SwingWorker() {
            // Runs the action off the listener. On success, it hides the loading dialog and offers
            // another run: Yes returns to the previous dialog, No closes the wizard.
            public Object construct() {
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              try {
                // Matches the "snapshot" value stored by step 20 because case is ignored. Any
                // other type takes the full backup path.
                if (DataServWizard.getBackupType().equalsIgnoreCase(
                    "Snapshot")) {
                  takeActionBackupSnapshot();
                }
                else {
                  takeAction();
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DataServWizard.loadingDialog.setVisible(false);
                int i = JOptionPane.showConfirmDialog(null,
                    "Starting next Backup/Recoery?",
                    "Operation Sucessed",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
                if (i == JOptionPane.YES_OPTION) {
                  backToPreDialog();
                }
                else {
                  dispose();
                }
              }
              catch (Exception ex) {
                // On any failure in the action, hides the loading dialog, shows one error and
                // closes the wizard.
                if (DataServWizard.loadingDialog.isVisible()) {
                  DataServWizard.loadingDialog.setVisible(false);
                }
                JOptionPane.showMessageDialog(null,
                                              "Backup Failed", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                dispose();
              }
              finally {
                if (DataServWizard.loadingDialog.isVisible()) {
                  DataServWizard.loadingDialog.setVisible(false);
                }
              }
              return this;
            }
          };
          // Starts the worker before showing the loading dialog; the worker hides that dialog when
          // it finishes or fails.
          if (DataServWizard.loadingDialog != null) {
            worker.start();
            DataServWizard.loadingDialog.setVisible(true);
          }
          else {
            if (DataServWizard.getBackupType().equalsIgnoreCase("Snapshot")) {
              takeActionBackupSnapshot();
            }
            else {
              takeAction();
            }
          }
        }
        catch (Exception ex) {
          // Handles failures of the direct path and of the setup above it by showing an error and
          // closing the wizard.
          JOptionPane.showMessageDialog(DataServBackupWizard.this.Handle,
                                        "Backup Failed",
                                        "Error",
                                        JOptionPane.ERROR_MESSAGE);
          dispose();
        }
      }
    });
    return buttonPanel;
  }

  /**
   * Resizes the dialog to its current content and centres it on the screen, since the location is
   * set relative to null.
   */
  void paintMe() {
    pack();
    setLocationRelativeTo(null);
  }

  /**
   * Handles Next: it validates the current page, stores its choices in DataServWizard and builds
   * the following page. A failed check shows an error and returns, leaving the page and curStep
   * unchanged.
   */
  void setSetAndAction() {
    switch (curStep) {
      case 10:
        // The source partition must not be a container, a snapshot set, or the target of a volume
        // pair.
        if (srcPartitions.isSelectedPartitionSAS()) {
          JOptionPane.showMessageDialog(null,
                                        "Can not use Snapshot Container as a Source Volume",
                                        "Error",
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (srcPartitions.isSelectedPartitionBAS()) {
          JOptionPane.showMessageDialog(null,
                                        "Can not use Snapshot Set as a Source Volume",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (srcPartitions.isSelectedPartitionTargetSMS()) {
          JOptionPane.showMessageDialog(null,
                                        "Selected parition is a the target volume of a volume pair",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Drive id, partition index and size are stored here and read later by step 32, step 42,
        // the summary and both Finish actions.
        DataServWizard.setSrcLDLVID(srcPartitions.getLDLVID());
        DataServWizard.setSrcPartIdx(srcPartitions.getSelectedIndex());
        DataServWizard.setSrcSize(srcPartitions.getSelectedPartitionSize());
        //Select snapshot type.
        setBackupTypePanel();
        break;

      case 20:

        if (snapshotBtn.isSelected()) { //Select snapshot container
          // Stored in lower case; every later comparison of the type ignores case.
          DataServWizard.setBackupType("snapshot");
          // A device with no container cannot continue, because the container page expects at
          // least one row.
          if (Dev.dataManager.getEIObjects(20).size() == 0) {
            JOptionPane.showMessageDialog(null, "NO SC",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return;
          }
          setChooseSCPanel();
        }
        else {
          // A full backup stores an empty type here; step 42 later replaces it with the copy or
          // mirror type.
          DataServWizard.setBackupType("");
          if (localBtn.isSelected()) {
            DataServWizard.setTargetLocation("Local system");
          }
          else {
            // The address text is stored as typed; setTargetVolumePanel checks it and throws when
            // it is not valid.
            DataServWizard.setTargetLocation(IPAddrText.getText());
          }

          if (DataServWizard.loadingDialog != null) {
            DataServWizard.loadingDialog.resetBackground();
          }
          // Wraps the slow target load so a remote device can be queried while the loading dialog
          // is up. A failure is reported as "Unable to get Logical Drive Information".
          tool.SwingWorker worker = new tool.SwingWorker() {
            public Object construct() {
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              try {
                setTargetVolumePanel();
              }
              catch (Exception ex) {
                if (DataServWizard.loadingDialog.isVisible()) {
                  DataServWizard.loadingDialog.setVisible(false);
                }
                JOptionPane.showMessageDialog(null,
                                              "Unable to get Logical Drive Information",
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
              }
              finally {
                if (DataServWizard.loadingDialog.isVisible()) {
                  DataServWizard.loadingDialog.setVisible(false);
                }
              }
              setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
              DataServWizard.loadingDialog.setVisible(false);
              return this;
            }
          };
          // A local target, or the absence of a loading dialog, loads on the current thread. Any
          // error is reported there and leaves step 20 on screen.
          if (DataServWizard.loadingDialog != null && !localBtn.isSelected()) { //remote logical drive
            worker.start();
            DataServWizard.loadingDialog.setVisible(true);
          }
          else {
            try {
              setTargetVolumePanel();
            }
            catch (Exception ex) {
              JOptionPane.showMessageDialog(null,
                                            "Unable to get Logical Drive Information",
                                            "Error",
                                            JOptionPane.ERROR_MESSAGE);
              return;
            }
          }
        }
        break;

      case 31:
        // Stores the uid of the container in the selected row, which indexes avSCs.
        DataServWizard.setSCID(avSCs.get(SCList.getSelectedIndex()).getSASUid());
        setTakeSnapshotPanel();
        break;

      case 32:
        // The target partition must not be a container, a snapshot set, mapped, or either side of
        // a volume pair. The first two messages reuse the source wording.
        if (targetPartitions.isSelectedPartitionSAS()) {
          JOptionPane.showMessageDialog(null,
                                        "Can not use Snapshot Container as a Source Volume",
                                        "Error",JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (targetPartitions.isSelectedPartitionBAS()) {
          JOptionPane.showMessageDialog(null,
                                        "Can not use Snapshot Set as a Source Volume",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (targetPartitions.isSelectedPartitionMapped()) {
          JOptionPane.showMessageDialog(null,
                                        "Selected partition was mapped",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (targetPartitions.isSelectedPartitionSrcSMS()) {
          JOptionPane.showMessageDialog(null,
                                        "Selected parition is a the source volume of a volume pair",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (targetPartitions.isSelectedPartitionTargetSMS()) {
          JOptionPane.showMessageDialog(null,
                                        "Selected parition is a the target volume of a volume pair",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // The target must be at least as large as the source. For example, a 2000 MB source on a
        // 1500 MB partition is refused, while equal sizes pass.
        if (DataServWizard.getSrcSize() > targetPartitions.getSelectedPartitionSize()) {
          JOptionPane.showMessageDialog(null,
                                        "The size of source partition is larger than Target partition.",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // Refuses the same drive and partition as both source and target; another partition of the
        // same drive is allowed.
        if (DataServWizard.getSrcLDLVID() == targetPartitions.getLDLVID() &&
            DataServWizard.getSrcPartIdx() ==
            targetPartitions.getSelectedIndex()) {
          JOptionPane.showMessageDialog(null,
                                        "Target and Source are the same.",
                                        "Error",JOptionPane.ERROR_MESSAGE);
          return;
        }
        // A remote target drive must have exactly two partitions. Its device is then handed to
        // DataServWizard, where takeAction uses it to map the drive to this controller.
        if (!DataServWizard.getTargetLocation().equalsIgnoreCase(
            "Local system")) {
          if (targetPartitions.getPartitionCount() != 2) {
            JOptionPane.showMessageDialog(null,
                "There are more/less than two partition of the selected LD.",
                "Error", JOptionPane.ERROR_MESSAGE);
            return;
          }
          DataServWizard.setTargetDevice(remoteDev);
        }

        DataServWizard.setTargetLDLVID(targetPartitions.getLDLVID());
        DataServWizard.setTargetPartIdx(targetPartitions.getSelectedIndex());
        DataServWizard.setTargetSize(targetPartitions.
                                     getSelectedPartitionSize());

        setSettingPanel();
        break;

      case 41: //SnapshotType
        // Remembered so Back from the summary returns to the snapshot page.
        preStep = 41;

        if (manualTakeBtn.isSelected()) { //manul take(without auto-delete)
          DataServWizard.setImmediatelyTake(true);
          DataServWizard.setImmediatelyTakeNoSI(false);
          DataServWizard.setScheduleChecked(false);
        }
        else if (noFirstTakeBtn.isSelected()) {
          DataServWizard.setImmediatelyTake(false);
          DataServWizard.setImmediatelyTakeNoSI(true);
          DataServWizard.setScheduleChecked(false);
        }
        else {
          // A scheduled snapshot needs at least one rule from the schedule dialog before the
          // summary is shown.
          DataServWizard.setScheduleChecked(true);
          DataServWizard.setImmediatelyTake(false);
          DataServWizard.setImmediatelyTakeNoSI(false);
          if (ruleArray.size() == 0) {
            JOptionPane.showMessageDialog(null,
                "Please choose a date for schedule",
                "Error", JOptionPane.ERROR_MESSAGE);
            return;
          }
          DataServWizard.setScheduleRuleList(ruleArray);

          DataServWizard.setPruneRule(pruneRule);
        }

        setSummaryPanel();

        break;

      case 42:
        // Remembered so Back from the summary returns to the full backup settings.
        preStep = 42;

        // In band, a mirror needs schedule rules. Out of band, a mirror may continue with none,
        // and backupUsingVM then takes its no-schedule branch.
        if ( (!copyBtn.isSelected() && ruleArray.size() == 0) &&
            DataServWizard.isInband()) {
          JOptionPane.showMessageDialog(null, "Please choose a date for schedule",
                                        "Error",
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }

        if (!copyBtn.isSelected()) {
          // Only warns, and still continues, when partition 0 of the source drive is smaller than
          // partition 1; for example, 512 against 10000 triggers it.
          if (periodicSync.isSelected() &&
              srcPartitions.getPartitionSize(0) <
              srcPartitions.getPartitionSize(1)) {
            JOptionPane.showMessageDialog(null,
                                          "<html>The reserved repository (container) of source volume <BR>may not enough for asynchronous volume mirror.</html>",
                                          "Warning",
                                          JOptionPane.WARNING_MESSAGE);
          }

          // Same size comparison on the target drive, made only when keep sync point is ticked.
          if (keepSyncPoint.isSelected() &&
              targetPartitions.getPartitionSize(0) <
              targetPartitions.getPartitionSize(1)) {
            JOptionPane.showMessageDialog(null,
                                          "<html>The reserved repository (container) of target volume <BR>may not enough for target snapshot</html>.",
                                          "Warning",
                                          JOptionPane.WARNING_MESSAGE);
          }
        }

        // The same copy or mirror text goes to both type and setting. takeAction compares it
        // ignoring case, so "volumeCopy" matches "VolumeCopy".
        DataServWizard.setBackupType(copyBtn.isSelected() ? "volumeCopy" :
                                     "VolumeMirror");
        DataServWizard.setBackupSetting(copyBtn.isSelected() ? "volumeCopy" :
                                        "VolumeMirror");
        DataServWizard.setBackupJobName(jobNameText.getText());
        DataServWizard.setBackupSettingPriorty(priorityCombo.getSelectedIndex());

        DataServWizard.setInitSync(initSync.isSelected());
        DataServWizard.setPeriodicSync(periodicSync.isSelected());
        DataServWizard.setKeepSyncPoint(keepSyncPoint.isSelected());

        // A copy either starts immediately or gets a single rule at scheduleTime. A copy never
        // marks a schedule in the summary.
        if (copyBtn.isSelected()) {
          if (startImmediateBtn.isSelected()) {
            DataServWizard.setImmediatelyTake(true);
          }
          else {
            DataServWizard.setImmediatelyTake(false);
            DataServWizard.setStartTime(scheduleTime);
            // The rule carries the job name, zero values and the start time in milliseconds.
            Rule rule = new Rule(DataServWizard.getBackupJobName(), 0, 0, 0, 0L, 0L,
                                 scheduleTime.getTime());
            ArrayList<Rule> ruleList = new ArrayList<Rule> ();
            ruleList.add(rule);
            DataServWizard.setScheduleRuleList(ruleList);
          }
          DataServWizard.setScheduleChecked(false);
        }
        else {
          // A mirror always marks the schedule as chosen and stores the dialog's rules and prune
          // rule, even when the rules are empty out of band.
          DataServWizard.setScheduleRuleList(ruleArray);

          DataServWizard.setPruneRule(pruneRule);
          DataServWizard.setScheduleChecked(true);
        }
        setSummaryPanel();

        break;

      default:
        break;
    }

  }

  /**
   * Creates a pair from the two SMS uids, then polls the device every 500 ms for as long as the
   * pair's creation time reads -1. Afterwards it sets priority, name and comment on the returned
   * pair.
   */
  SMP createAndGetSMP(SMS srcSMS, SMS destSMS, int impactLevel, String name,
                      String comments) throws Exception, EIException {
    SMP smp;

    smp = Dev.createAndGetSMP(srcSMS.getSMSUid(), destSMS.getSMSUid());

    while (smp.getCreateTime() == -1) {
      try {
        Thread.sleep(500);
      }
      catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      smp.device.updateSMP(smp, false);
    }
    smp.setPriority(impactLevel);
    smp.setName(name);
    smp.setComment(comments);
    return smp;
  }

  /**
   * Asynchronous variant: the five set and BAT id strings are passed in this fixed order, together
   * with the pool name "Pool 1". The pair is then polled and configured like the simple variant.
   */
  SMP createAndGetSMP(SMS srcSMS, SMS destSMS, int impactLevel, String name,
                      String comments, String srcBAS, String srcBAT,
                      String destBAS, String destBAT, String destBATBAS) throws Exception,
      EIException {
    SMP smp;

    String[] s = new String[5];
    s[0] = srcBAS;
    s[1] = srcBAT;
    s[2] = destBAS;
    s[3] = destBAT;
    s[4] = destBATBAS;
    smp = Dev.createAndGetSMPForAsync(srcSMS.getSMSUid(), destSMS.getSMSUid(), s,
                                      "Pool 1");
    while (smp.getCreateTime() == -1) {
      try {
        Thread.sleep(500);
      }
      catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      smp.device.updateSMP(smp, false);
    }
    smp.setPriority(impactLevel);
    smp.setName(name);
    smp.setComment(comments);
    return smp;
  }

  /**
   * An immediate copy sets operation code 2 on the pair. A scheduled copy registers a VOLUMECOPY
   * schedule when rules exist. The destination SMS is labelled in both cases.
   */
  void backupUsingVC(SMP smp) throws Exception {
    if (DataServWizard.isImmediatelyTake()) {
      smp.setOp(2);
    }
    else {
      if (DataServWizard.getScheduleRuleList().size() > 0) {
        setSchedule(Dev, smp, "VOLUMECOPY", DataServWizard.getScheduleRuleList());
      }
    }

    // The label joins source SMS uid, split time, source drive id and partition index with colons;
    // for example, 7, 0, 3 and 1 give "7:0:3:1".
    smp.getDestSMS().setLabel(dataServiceCode.preDefinedObjAttribute[0],
                              smp.getSrcSMS().getSMSUid() + ":" +
                              smp.getSplitTime() + ":" +
                              smp.getSrcSMS().getLdLvId() + ":" +
                              smp.getSrcSMS().getPartitionIndex());

  }

  /**
   * Chooses the pair's operation code and schedule type from the periodic sync, keep sync point
   * and initial sync choices and from isInband. takeAction passes isRemoteLD as that argument.
   * destBASUid is the target set made for keep sync point, or 0.
   */
  void backupUsingVM(SMP smp, long destBASUid, boolean isInband) throws Exception {
    String baclupType = "";

    if (DataServWizard.getScheduleRuleList().size() > 0) {
      // Periodic with rules, for example with isInband true, keep sync point and initial sync: the
      // type is STARTASYNCSNAP and the operation code is 4. Without initial sync the code is 8 on
      // either path.
      if (DataServWizard.isPeriodicSync()) {
        if (isInband) {
          if (DataServWizard.isKeepSyncPoint()) {
            baclupType = "STARTASYNCSNAP";
          }
          else {
            baclupType = "STARTASYNC";
          }
          if (DataServWizard.isInitSync()) {
            smp.setOp(4);
          }
          else {
            smp.setOp(8);
          }
        }
        else {
          if (DataServWizard.isInitSync()) {
            smp.setOp(7);
          }
          else {
            smp.setOp(8);
          }
          baclupType = "STARTSYNC+THENSPLIT";
        }
      }
      else {
        // Without periodic sync, sync starts now using the initial sync flag, and STARTSYNC is
        // scheduled.
        smp.startSync(DataServWizard.isInitSync());
        baclupType = "STARTSYNC";
      }
      if (baclupType.equalsIgnoreCase("STARTASYNCSNAP")) {
        // -1 and destBASUid fill the two BAT id slots of the four-part AuthData, and the prune
        // rule is added as DELBAT.
        setSchedule(Dev, smp, -1, destBASUid, baclupType,
                    DataServWizard.getScheduleRuleList(),
                    DataServWizard.getPruneRule());
      }
      else if (baclupType.equalsIgnoreCase("STARTSYNC+THENSPLIT")) {
        // STARTSYNC and THENSPLIT become two schedules that share one group id.
        String[] si = new String[2];
        si[0] = "STARTSYNC";
        si[1] = "THENSPLIT";
        setSchedule(Dev, smp, si, DataServWizard.getScheduleRuleList());
      }
      else {
        setSchedule(Dev, smp, baclupType, DataServWizard.getScheduleRuleList());
      }
    }
    else {
      // Without rules, only the start operation is set. The codes follow the same choices as the
      // scheduled branch.
      if (DataServWizard.isPeriodicSync()) {
        if (isInband) {
          if (DataServWizard.isInitSync()) {
            smp.setOp(4);
          }
          else {
            smp.setOp(8);
          }
        }
        else {
          if (DataServWizard.isInitSync()) {
            smp.setOp(7);
          }
          else {
            smp.setOp(8);
          }
        }
      }
      else {
        // Without periodic sync or initial sync, nothing is started; the pair only gets its label.
        if (DataServWizard.isInitSync()) {
          smp.startSync(DataServWizard.isInitSync());
        }
      }
    }

    smp.getDestSMS().setLabel(dataServiceCode.preDefinedObjAttribute[0],
                              smp.getSrcSMS().getSMSUid() + ":" +
                              smp.getSplitTime() + ":" +
                              smp.getSrcSMS().getLdLvId() + ":" +
                              smp.getSrcSMS().getPartitionIndex());
  }

  /**
   * Full backup on Finish. For a remote target it maps the drive to this controller and waits for
   * it. It then finds or creates a container and reuses or creates the source and target SMS, then
   * creates the pair and starts copy or mirror. Each failure shows a message and throws a plain
   * Exception to the Finish handler.
   */
  void takeAction() throws Exception {
    int srcLDLVID, destLDLVID;
    int srcPartIDX, destPartIDX;
    SMS srcSMS, destSMS;
    boolean isSrcContainer = false;
    boolean isTargetContainer = false;
    long srcContainer, targetContainer;
    boolean isRemoteLD = false;

    srcContainer = targetContainer = 0;
    srcLDLVID = DataServWizard.getSrcLDLVID();
    srcPartIDX = DataServWizard.getSrcPartIdx();

    destLDLVID = DataServWizard.getTargetLDLVID();
    destPartIDX = DataServWizard.getTargetPartIdx();

    if (!DataServWizard.getTargetLocation().equalsIgnoreCase("Local system")) {
      String controllerName = Dev.getAgent().getIP();
      long controllerID = Dev.getUID();
      // An iSCSI controller is identified by its host channel address, any other by its agent
      // address; both also pass the device uid cut to int.
      if (Dev.isISCSI()) {
        DataServWizard.getTargetDevice().setAssignLDToISCSIController(destLDLVID,
            Dev.getHostChlIpAddress(), (int) controllerID);
      }
      else {
        DataServWizard.getTargetDevice().setAssignLDToController(destLDLVID,
            controllerName, (int) controllerID);
      }
      ArrayList v = null;
      int mappedLDCount = 0;
      // Re-reads remote extents up to 15 times, 2 s apart. A round counts once when any extent has
      // the target drive id, and two counted rounds are needed. For example, matches in rounds 1
      // and 2 end the wait after the second round.
      for (int i = 15; i > 0; i--) {     //retry 15 times
        Dev.initRemoteMediaExtents();
        v = Dev.dataManager.getEIObjects(41);
        for (int j = 0; j < v.size(); j++) {
          if ( ( (RemoteMediaExtent) v.get(j)).getLogicalVolumeID() ==
              destLDLVID) { //logical volume id
            mappedLDCount++;
            break;
          }
        }
        if (mappedLDCount >= 2) {
          break;
        }
        try {
          Thread.sleep(2000);
        }
        catch (Exception ex) {
        }
      }
      // Fewer than two counted rounds within the 15 tries is treated as a failed mapping.
      if (mappedLDCount < 2) {
        JOptionPane.showMessageDialog(null, "Map remote LD failed.", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        throw new Exception();
      }
      else {
        isRemoteLD = true;
        System.err.println("God!!!! I found the LD, I'm so exciting.");
      }

    }

    Dev.forceLock("",0);

    // A container at partition 0 marks the drive as holding one.
    if (srcPartitions.getPartitionIsSAS(0)) {
      isSrcContainer = true;
    }

    if (targetPartitions.getPartitionIsSAS(0)) {
      isTargetContainer = true;
    }

    // A mirror requires a container on the source drive; the target's own container is used when
    // it has one.
    if (DataServWizard.getBackupType().equalsIgnoreCase("VolumeMirror")) {
      if (!isSrcContainer) {
        JOptionPane.showMessageDialog(null,
                                      "No Container in Source Volume", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        throw new Exception();
      }
      srcContainer = getSASID(srcLDLVID, 0, true);
      if (isTargetContainer) {
        targetContainer = getSASID(destLDLVID, 0, true);
      }
    }
    else { //volume copy
      // A copy prefers the target's container and otherwise uses the source's.
      if (isTargetContainer) {
        targetContainer = getSASID(destLDLVID, 0, true);
      }
      else if (isSrcContainer) {
        targetContainer = getSASID(srcLDLVID, 0, true);
      }
    }
    // When no container was found, one is created on the target drive, which must then have a
    // single partition.
    if (targetContainer == 0) {
      if (targetPartitions.getPartitionCount() != 1) {
        JOptionPane.showMessageDialog(null, "No Availible Container", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        throw new Exception();
      }

      long srcSize = DataServWizard.getSrcSize();
      long containerSize = DataServWizard.getTargetSize();

      // The target must exceed the source by more than 512. For example, a source of 1000 needs a
      // target of at least 1513.
      if (containerSize <= (srcSize + 512)) {
        JOptionPane.showMessageDialog(null,
                                      "Unable to create Container for Target LD",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        throw new Exception();
      }

      try {
        // Reserves 512 on the target drive and creates a container there. It then re-reads up to
        // 10 times, 1 s apart, until partition 0 is a container and the drive shows two
        // partitions; the data partition becomes index 1.
        ToolLib.createReservedSpace(Dev, (LogicalDrive) targetPartitions.getLDLV(), 512);
        if (ToolLib.createSC(Dev, 0, targetPartitions.getLDLVID(), 0, 0, 0, 512)) {
          try {
            int trying = 10;
            while (true) {
              Dev.initAllSASs();
              targetPartitions.updatePartitionInfo();
              if (targetPartitions.getPartitionIsSAS(0) &&
                  targetPartitions.getPartitionCount() == 2) {
                destPartIDX = 1;
                DataServWizard.setTargetPartIdx(1);
                break;
              }
              // Gives up after the tenth failed check.
              if (--trying <= 0) {
                throw new Exception();
              }
              Thread.sleep(1000);
            }
          }
          catch (Exception ex) {
            throw new Exception();
          }
        }
        else {
          JOptionPane.showMessageDialog(null,
                                        "Error occurs while creating Container",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          throw new Exception();
        }
      }
      catch (Exception ex) {
        // Every failure inside the try above ends here, so a failed container creation shows its
        // own message and then this one too.
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null,
                                      "Error occurs while create reserved space",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        throw new Exception();
      }
      // Reads the new container's uid from partition 0 of the target drive, waiting for it to come
      // online.
      targetContainer = getSASID(destLDLVID, 0, true);
    }

    // A copy builds its source SMS on the same container as the target.
    if (DataServWizard.getBackupType().equalsIgnoreCase("VolumeCopy")) {
      srcContainer = targetContainer;
    }

    System.out.println("we should got container here. Type = " +
                       DataServWizard.getBackupType());
    System.out.println("srcContainer=" + isSrcContainer + " targetContainer=" +
                       isTargetContainer);
    System.out.println("srcCon=" + srcContainer + " targetContainer=" +
                       targetContainer);

    // Priority index from the settings page: 0 Low, 1 Normal, 2 High.
    int priority = DataServWizard.getBackupSettingPriorty();
    SMP smp;
    srcSMS = destSMS = null;

    try {
      // Reuses an existing SMS on the source partition. Otherwise it creates one and polls every
      // 250 ms while its create/delete state reads 0.
      if (!ToolLib.isSMS(Dev, srcLDLVID, srcPartIDX)) {
        srcSMS = Dev.createAndGetSMS(srcContainer, srcLDLVID, srcPartIDX, 0, 0, 0);
        while (srcSMS.getCreateDeletState() == 0) {
          try {
            Thread.sleep(250);
          }
          catch (InterruptedException ex1) {
            ex1.printStackTrace();
          }
          srcSMS.device.refreshEIObjectData(srcSMS);
        }
      }
      else {
        srcSMS = ToolLib.getSMS(Dev, srcLDLVID, srcPartIDX);
      }

      if (!ToolLib.isSMS(Dev, destLDLVID, destPartIDX)) {
        // A remote target SMS is created from the remote media extent, a local one like the
        // source.
        if (isRemoteLD) {
          destSMS = Dev.createAndGetSMSfromRemoteMe(targetContainer, destLDLVID, destPartIDX, 0, 0, 0);
        }
        else {
          destSMS = Dev.createAndGetSMS(targetContainer, destLDLVID, destPartIDX, 0, 0, 0);
        }
        while (destSMS.getCreateDeletState() == 0) {
          try {
            Thread.sleep(250);
          }
          catch (InterruptedException ex1) {
            ex1.printStackTrace();
          }
          destSMS.device.refreshEIObjectData(destSMS);
        }
      }
      else {
        destSMS = ToolLib.getSMS(Dev, destLDLVID, destPartIDX);
      }

      if (DataServWizard.getBackupType().equalsIgnoreCase("VolumeCopy")) {
        smp = createAndGetSMP(srcSMS, destSMS, priority,
                              DataServWizard.getBackupJobName(), "");
        backupUsingVC(smp);
      }
      else {
        // Id strings stay "0" unless a remote mirror sets them below.
        String srcBASID = "0";
        String srcBATID = "0";
        String destBASID = "0";
        String destBATID = "0";
        String destBATBASID = "0";
        long destBASUid = 0;

        if (isRemoteLD) {
          BAS srcBAS, destBAS, destBATBAS;
          BAT srcBAT, destBAT;
          srcBAS = destBAS = destBATBAS = null;
          srcBAT = destBAT = null;
          // With periodic sync, a set and a BAT are created on each side, and their id strings go
          // to the asynchronous pair.
          if (DataServWizard.isPeriodicSync()) {
            srcBAS = Dev.createAndGetBASForAsync(srcSMS, 9,
                                                 Dev.getMaxBATPerBAS(), false, false);
            destBAS = Dev.createAndGetBASForAsync(destSMS, 9,
                                                  Dev.getMaxBATPerBAS(), false, false);
            srcBASID = srcBAS.getBASIdString();
            destBASID = destBAS.getBASIdString();
            System.out.println("srcbasid:" + srcBASID + " targetbasid:" + destBASID);
            srcBAT = Dev.createAndGetBATForAsync(srcSMS, srcBAS, false);
            srcBATID = srcBAT.getBATIdString();
            destBAT = Dev.createAndGetBATForAsync(destSMS, destBAS, true);
            destBATID = destBAT.getBATIdString();
            System.out.println("srcbaTid:" + srcBATID + " targetbaTid:" + destBATID);
          }
          // With keep sync point, an extra set on the target is created. Its uid is passed to
          // backupUsingVM for the STARTASYNCSNAP schedule.
          if (DataServWizard.isKeepSyncPoint()) {
            destBATBAS = Dev.createAndGetBASForAsyncTakeSI(destSMS, 9,
                                                           Dev.getMaxBATPerBAS(), true);
            destBATBASID = destBATBAS.getBASIdString();
            destBASUid = destBATBAS.getBASUid();
            System.out.println(" targetbasForBATid:" + destBASUid);
          }
        }

        smp = createAndGetSMP(srcSMS, destSMS, priority,
                              DataServWizard.getBackupJobName(), "",
                              srcBASID, srcBATID, destBASID, destBATID,
                              destBATBASID);
        backupUsingVM(smp, destBASUid, isRemoteLD);
      }

    }
    catch (Exception ex) {
      // Also catches the unchecked exceptions that setSchedule throws from backupUsingVC and
      // backupUsingVM, then replaces every cause with a plain Exception after the message.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null,
                                    "Error occurs while trying to create Volume Copy/Mirror",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      throw new Exception();
    }
    return;
  }

  //this method will check the ld/lv whether it has container
  long getSASID(int ldlvID, int partitionTag, boolean isWaitOnLine) {
    long result = 0;
    ArrayList v; //sasArray
    SAS sas;
    SASMediaExtent sme;

    try {
      // A refresh failure is only printed; the search then runs over whatever objects are already
      // loaded.
      Dev.initAllSASs();
      Dev.initAllMediaExtentId();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    v = Dev.dataManager.getEIObjects(20);
    for (int i = 0; i < v.size(); i++) {
      sas = (SAS) v.get(i);
      for (int j = 0; j < sas.getBelongMediaExtent().size(); j++) {
        sme = (SASMediaExtent) sas.getBelongMediaExtent().get(j);
        System.out.println("meid=" + sme.getMediaExtentUid() + " meidid=" +
                           sme.getLogicalMediaID() +
                           " ldlvid=" + ldlvID);
        if (sme.getLdLvId() == ldlvID &&
            sme.getPartitionTag() == partitionTag) {
          if (isWaitOnLine) {
            int trying = 6;
            while (true) {
              System.out.println("1st is sas online=" + sas.isOnline() +
                                 " trying=" + trying);
              if (sas.isOnline()) {
                return sas.getSASUid();
              }
              else {
                try {
                  Thread.sleep(10000);
                  sas.device.refreshEIObjectData(sas);
                  --trying;
                }
                catch (Exception ex) {
                  return 0;
                }
              }
              if (sas.isOnline()) {
                return sas.getSASUid();
              }
              if (trying < 0) {
                return 0;
              }
            }
          }
          else {
            return sas.getSASUid();
          }
        }
      }
    }

    if (v == null) {
      return 0;
    }

    // Second pass, reached only when no member extent matched. Unlike the first pass, it waits for
    // the container to come online regardless of isWaitOnLine.
    for (int i = 0; i < v.size(); i++) {
      sas = (SAS) v.get(i);
      if (sas.containsPartition(ldlvID, partitionTag)) {
        int trying = 6;
        while (true) {
          System.out.println("2nd is sas online=" + sas.isOnline() +
                             " trying=" + trying);
          if (sas.isOnline()) {
            return sas.getSASUid();
          }
          else {
            try {
              Thread.sleep(10000);
              sas.device.refreshEIObjectData(sas);
              --trying;
            }
            catch (Exception ex) {
              return 0;
            }
          }
          if (sas.isOnline()) {
            return sas.getSASUid();
          }
          if (trying < 0) {
            return 0;
          }
        }
      }
    }
    return result;
  }

  //it will immediately return a SAS ID
  long getSASID(int ldlvID, int partitionTag) {
    return getSASID(ldlvID, partitionTag, false);
  }

  /**
   * Snapshot backup on Finish: creates the set on the chosen container and applies the prune call.
   * The rest follows the step 41 choice: take and activate a first BAT, do nothing more, or
   * register CREATEBAT schedules with an optional DELBAT.
   */
  void takeActionBackupSnapshot() throws Exception {
    BAS bas = createBAS();

    if (DataServWizard.isImmediatelyTake()) { //set no delte SI
      setBASPruneRule(bas, 1, 128L);
      if (!createBAT(bas.getBASUid())) {
        // A failed first BAT aborts with a plain Exception, which the Finish handler reports.
        throw new Exception();
      }
      else {
        if (setBATActive(bas.getBASUid(), 0)) {
        }
        else {
          throw new Exception();
        }
      }
    }
    else if (DataServWizard.isImmediatelyNoSITake()) {
      // No first snapshot: the set is created and given its prune call, nothing else.
      setBASPruneRule(bas, 1, 128L);
    }
    else {
      // Scheduled: the schedules carry the set's uid, so later BATs are created by the data
      // server.
      setBASPruneRule(bas, 1, 128L);
      setScheduleCreateBAT(Dev, bas.getBASUid(),
                           DataServWizard.getScheduleRuleList(),
                           DataServWizard.getPruneRule());
    }
  }

  /**
   * Returns at once for a parameter of 0. Otherwise it replaces the set's backups with one empty
   * BackupSchedule and sends the set to the device. setPruneOnly is applied only for type 0, so
   * with the type 1 used here the schedule stays as createEmpty made it.
   */
  void setBASPruneRule(BAS bas, int pruneType, long pruneParameter) throws
      Exception {
    if (pruneParameter == 0) {
      return;
    }

    BackupSchedule backup = null;
    backup = BackupSchedule.createEmpty();

    if (pruneType == 0) { //by date
      backup.setPruneOnly((int) pruneParameter, pruneType); //注意这里pruneParameter的转换
    }
    ArrayList tmp = new ArrayList();
    tmp.add(backup);

    // Clears first, so the set ends up with exactly this one backup entry.
    bas.backups.clear();
    bas.backups.addAll(tmp);

    Dev.setBackupSchedule(bas);

    return;
  }

  /**
   * Creates the set on the stored container and source partition with the values 9 and 128. It
   * polls every 500 ms while the create/delete state reads 0 and returns null when creation or
   * polling throws.
   */
  BAS createBAS() throws Exception {
    long srcContainer;
    int srcLDLVID;
    int srcPartIDX;
    int basType, imgNum;
    BAS bas = null;

    srcContainer = DataServWizard.getSCID();
    srcLDLVID = DataServWizard.getSrcLDLVID();
    srcPartIDX = DataServWizard.getSrcPartIdx();
    basType = 9;
    imgNum = 128;

    int tmp;
    try {
      bas = Dev.createAndGetBAS(srcContainer, srcLDLVID, srcPartIDX, basType,
                                imgNum);
      tmp = 0;
      while (bas.getCreatDeletState() == 0) {
        tmp = bas.getCompletePercentage();
        try {
          Thread.sleep(500);
        }
        catch (InterruptedException ex1) {
          ex1.printStackTrace();
        }
        bas.device.refreshEIObjectData(bas);
      }
      return bas;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      bas = null;
    }
    return bas;
  }

  //create BAT
  boolean createBAT(long basID) {
    try {
      globalBAT = null;
      globalBAT = Dev.createAndGetBAT(basID, 0);
      int tmp = 0;
      while (globalBAT.getStatus() == 1) {
        tmp = globalBAT.getCompletePercentage();
        try {
          Thread.sleep(500);
        }
        catch (InterruptedException ex1) {
          ex1.printStackTrace();
        }
        globalBAT.device.refreshEIObjectData(globalBAT);
      }
      return true;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      globalBAT = null;
      return false;
    }
  }

  //Active the BAT
  boolean setBATActive(long basID, int batActiveStatus) {
    try {
      long container = DataServWizard.getSCID();
      Dev.setBASActive(container, basID, 0, batActiveStatus);
    }
    catch (Exception ex1) { //error when setbatactive
      return false;
    }
    return true;
  }

  /**
   * Sends one schedule of the given type to the data server at the agent's address. AuthData pairs
   * the device uid with "sourceSMSUid+SMPUid", for example "5+12". The login comes from the parent
   * frame's settings. Any error is logged and rethrown unchecked.
   */
  public void setSchedule(Device Dev, SMP smp, String destinationType,
                          ArrayList scheduleRule) {
    try {
      AuthData authData =
          new AuthData(String.valueOf(smp.device.uid),
                       String.valueOf(smp.getSrcSMSUid()) + "+" +
                       String.valueOf(smp.getSMPUid()));

      ArrayList scheduleList = new ArrayList();
      // The current time in milliseconds is the group id that ties schedules added in one call
      // together.
      long groupID = new java.util.Date().getTime();

      Schedule schedule = new Schedule(scheduleRule, "", "", "", destinationType,
                                       null, null, authData, false);

      schedule.group = groupID;

      scheduleList.add(schedule);
      DataServer dataServer = new DataServer(Dev.getAgent().getIP());
      dataServer.connect(7);
      UnicodeProperties conf = ((Frame1) parent).confSetting;
      dataServer.NDMP_CONNECT_CLIENT_AUTH(1, conf.getProperty("dataServerUser"),
                                          conf.getProperty("dataServerPassword"));
      dataServer.IFT_SCHEDULE_ADD(scheduleList);
    }
    catch (Exception ex1) {
      Tool.printDebugMsg(ex1);
      throw new RuntimeException(ex1);
    }
  }

  /**
   * Array variant: builds one schedule per type, all sharing the same rules, AuthData and group
   * id, and sends them in one call.
   */
  public void setSchedule(Device Dev, SMP smp, String[] destinationType,
                          ArrayList scheduleRule) {
    try {
      AuthData authData =
          new AuthData(String.valueOf(smp.device.uid),
                       String.valueOf(smp.getSrcSMSUid()) + "+" +
                       String.valueOf(smp.getSMPUid()));

      ArrayList scheduleList = new ArrayList();
      long groupID = new java.util.Date().getTime();

      Schedule schedule;
      for (int i = 0; i < destinationType.length; i++) {
        schedule = new Schedule(scheduleRule, "", "", "", destinationType[i],
                                null, null, authData, false);
        schedule.group = groupID;
        scheduleList.add(schedule);
      }
      DataServer dataServer = new DataServer(Dev.getAgent().getIP());
      dataServer.connect(7);
      UnicodeProperties conf = ((Frame1) parent).confSetting;
      dataServer.NDMP_CONNECT_CLIENT_AUTH(1, conf.getProperty("dataServerUser"),
                                          conf.getProperty("dataServerPassword"));
      dataServer.IFT_SCHEDULE_ADD(scheduleList);
    }
    catch (Exception ex1) {
      Tool.printDebugMsg(ex1);
      throw new RuntimeException(ex1);
    }
  }

  /**
   * The AuthData string has four parts; for example, SMS 5, pair 12, -1 and 40 give "5+12+-1+40".
   * A non-null prune rule adds a DELBAT schedule in the same group.
   */
  public void setSchedule(Device Dev, SMP smp, long srcBATID, long destBATID,
                          String destinationType, ArrayList scheduleRule,
                          Rule pruneRule) {
    try {
      AuthData authData =
          new AuthData(String.valueOf(smp.device.uid),
                       String.valueOf(smp.getSrcSMSUid()) + "+" +
                       String.valueOf(smp.getSMPUid()) + "+" +
                       String.valueOf(srcBATID) + "+" +
                       String.valueOf(destBATID));

      ArrayList scheduleList = new ArrayList();
      long groupID = new java.util.Date().getTime();

      Schedule schedule = new Schedule(scheduleRule, "", "", "", destinationType,
                                       null, null, authData, false);

      schedule.group = groupID;
      scheduleList.add(schedule);
      if (pruneRule != null) {
        ArrayList pruneRuleList = new ArrayList();
        pruneRuleList.add(pruneRule);
        Schedule schedule1 = new Schedule(pruneRuleList, "", "", "", "DELBAT",
                                          null,
                                          null, authData, false);
        schedule1.group = groupID;
        scheduleList.add(schedule1);
      }

      DataServer dataServer = new DataServer(Dev.getAgent().getIP());
      dataServer.connect(7);
      UnicodeProperties conf = ((Frame1) parent).confSetting;
      dataServer.NDMP_CONNECT_CLIENT_AUTH(1, conf.getProperty("dataServerUser"),
                                          conf.getProperty("dataServerPassword"));
      dataServer.IFT_SCHEDULE_ADD(scheduleList);
    }
    catch (Exception ex1) {
      Tool.printDebugMsg(ex1);
      throw new RuntimeException(ex1);
    }
  }

  /**
   * Schedules CREATEBAT on the set, with AuthData of device uid and set uid. A non-null prune rule
   * adds a DELBAT schedule in the same group. Any error is logged, printed and rethrown unchecked.
   */
  public void setScheduleCreateBAT(Device Dev, long basID,
                                   ArrayList scheduleRule, Rule pruneRule) {
    try {
      AuthData authData = new AuthData(String.valueOf(Dev.uid),
                                       String.valueOf(basID));

      ArrayList scheduleList = new ArrayList();
      long groupID = new java.util.Date().getTime();

      Schedule schedule = new Schedule(scheduleRule, "", "", "", "CREATEBAT",
                                       null, null, authData, false);
      schedule.group = groupID;
      scheduleList.add(schedule);
      if (pruneRule != null) {
        ArrayList pruneRuleList = new ArrayList();
        pruneRuleList.add(pruneRule);
        Schedule schedule1 = new Schedule(pruneRuleList, "", "", "", "DELBAT",
                                          null,
                                          null, authData, false);
        schedule1.group = groupID;
        scheduleList.add(schedule1);
      }

      DataServer dataServer = new DataServer(Dev.getAgent().getIP());
      dataServer.connect(7);
      UnicodeProperties conf = ((Frame1) parent).confSetting;
      dataServer.NDMP_CONNECT_CLIENT_AUTH(1, conf.getProperty("dataServerUser"),
                                          conf.getProperty("dataServerPassword"));
      dataServer.IFT_SCHEDULE_ADD(scheduleList);
    }
    catch (Exception ex1) {
      Tool.printDebugMsg(ex1);
      ex1.printStackTrace();
      throw new RuntimeException(ex1);
    }
  }

  /**
   * Resets only the window title to the wizard's main title, replacing any page title currently
   * shown.
   */
  public void setText() {
    setTitle(loadCustomTextMsg("BackupWizardDialogTitle"));
  }

}
