/*
 * Builds the modal first page of a data service wizard, where the user picks backup or recovery
 * for a device and then moves on to a separate backup or recovery dialog. The widgets belong to
 * each instance, but every wizard setting lives in static fields with static getters and setters,
 * so values persist across dialogs and across repeated openings of the wizard. The constructor
 * must assemble the panels, then reset state and build the choice panel in setWelcomePanel, then
 * load localized text, then pack. setText depends on chosPan, which exists only after
 * setWelcomePanel has run.
 */
package syroRex;

import Unicode.UnicodeProperties;

import autoraidclass.Device;
import autoraidclass.dataService.SMP;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import ndmp.data.Rule;
import ndmp.data.Schedule;

import syroRex.dialog.LoadingDialog;

public class DataServWizard extends JDialog implements SetTextCall
{
    JFrame parent;
    /**
     * Kept so the anonymous listeners can refer to the dialog itself, which they hide, dispose or
     * hand on as the previous dialog.
     */
    JDialog Handle = this;
    JPanel basePanel = new JPanel();
    JPanel contentPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JButton backBtn = new JButton();
    JButton nextBtn = new JButton();
    JButton cancelBtn = new JButton();
    JButton finishBtn = new JButton();
    /**
     * Every button gets this as both its minimum and preferred size, so pack gives all four the
     * same width and height.
     */
    Dimension btnSize = new Dimension(90, 22);
    Dimension contentSize = new Dimension(400, 300);
    Device Dev = null;
    /**
     * Static, so a constructor that assigns it overwrites the value seen by all instances; the
     * same holds for isInband and every static field below.
     */
    static LoadingDialog loadingDialog = null;
    static boolean isInband = false;

    /**
     * Three text tables that loadCustomTextMsg consults in order; the three-argument constructor
     * leaves all three null.
     */
    UnicodeProperties customTxt, enTxt, defaultTxt;
    JRadioButton backupBtn = new JRadioButton();
    JRadioButton recoveryBtn = new JRadioButton();
    JLabel backupBtnLabel = new JLabel();
    JLabel recoveryBtnLabel = new JLabel();
    JLabel welLab = new JLabel();

    /**
     * Default strings that setWelcomePanel writes back into the static state.
     */
    String txtSnapshot = "Snapshot";
    String txtLocalSys = "Local System";
    String txtVolume_Copy = "Volume Copy";
    String txtVolumeCopy = "VolumeCopy";

    JPanel cont;
    JPanel chosPan;
    /**
     * Kept across openings and not reset by setWelcomePanel, so the choice made last time is
     * preselected; it is compared ignoring case, so the lowercase values set by Next match
     * "Backup".
     */
    static String type = "Backup"; //backup || recovery
    static String backupType = "Snapshot";
    static int srcLDLVID = 0;
    static int targetLDLVID = 0;
    static int srcPartIdx = 0;
    static int targetPartIdx = 0;
    static long srcSize = 0;
    static long targetSize = 0;
    static long SSID = 0;
    static long SCID = 0;
    static String targetLocation = "Local System";
    static Device targetDevice = null;
    static boolean immediatelyTake = true;
    static boolean immediatelyNoSITake = false;
    static Date StartOn = null;
    static String HostLUNMappingID = "";

    /**
     * Backup options; setWelcomePanel overwrites most of these with its own defaults, so these
     * initializers matter mainly before the first wizard is built.
     */
    static String backupSetting = "VolumeCopy";
    static boolean enableInitSync = true;
    static boolean enablePeriodicSync = false;
    static boolean eanbleKeepSyncPoint = false;
    static String backupJobName = "FullBackup";
    static int backupSettingPriority = 1;
    static ArrayList scheduleRuleList = new ArrayList();
    static Schedule[] scheulde = null;
    static Rule pruneRule = null;
    static ArrayList pruneSetting = new ArrayList();
    static boolean usingSchedule = false;

    /**
     * Recovery choices; setWelcomePanel resets none of these, so values from an earlier recovery
     * run stay until a setter replaces them.
     */
    static SMP selectedSMP = null;
    static String recoverySrcLDName = "";
    static int recoverySrcLDPart = 0;
    static int recoverySrcLDSize = 0;
    static ArrayList recoveryLDInfo = null;
    static long recoveryTargetID = 0;
    static String recoveryType = "";
    static ArrayList recoveryBackupInfo = null;
    static ArrayList recoveryTargetInfo = null;
    static ArrayList recoveryTargetPrefixInfo = null;
    static ArrayList recoveryMapInfo = null;
    static String recoveryMapTargetType = "replaceSrcMapping";
    static long recoveryImageID = 0;
    static String recoveryMapImageType = "mapAsSnapshot";


    /**
     * Leaves customTxt, enTxt and defaultTxt null and does not set loadingDialog; the
     * seven-argument constructor below supplies them.
     */
    public DataServWizard(JFrame parent, Device device, boolean isInband)
    {
        super(parent, "", true);
        this.parent = parent;
        this.Dev = device;
        this.isInband = isInband;
        this.getContentPane().add(basePanel);
        basePanel.setLayout(new VerticalFlowLayout());
        basePanel.add(getCententPanel(), null);
        basePanel.add(getButtonPanel(), null);

        setWelcomePanel();
        setText();
        paintMe();
    }
	public DataServWizard (JFrame parent, Device device, boolean isInband, LoadingDialog loadingDialog, UnicodeProperties customTxt, UnicodeProperties enTxt, UnicodeProperties defaultTxt)
	{

		// Same assembly order as the shorter constructor, but the text tables are stored first,
		// and they must be, because setText at the end reads them through loadCustomTextMsg.
		super(parent,"",true);
		this.parent = parent;
        this.Dev = device;
		this.isInband = isInband;
		this.loadingDialog = loadingDialog;
		this.customTxt = customTxt;
		this.enTxt = enTxt;
		this.defaultTxt = defaultTxt;
		this.getContentPane().add(basePanel);
		basePanel.setLayout(new VerticalFlowLayout());
		basePanel.add(getCententPanel(), null);
		basePanel.add(getButtonPanel(), null);

		setWelcomePanel();
        setText();
        paintMe();
	}

    /**
     * Resolves a display string for key by asking customTxt first, passing defaultTxt's value for
     * the key as the fallback argument. Only when that result is null does it ask enTxt, with the
     * empty string as the final fallback. For example, when customTxt has no value and
     * defaultTxt's lookup is null, a key present in enTxt yields the enTxt value, and a key absent
     * there too yields "".
     */
    public String loadCustomTextMsg(String key){
		UnicodeProperties customTxt = this.customTxt;
		UnicodeProperties enTxt = this.enTxt;
		UnicodeProperties defaultTxt = this.defaultTxt;
		String value=null;
		String s  = customTxt.getProperty(key,defaultTxt.getProperty(key));
		if (s == null){
			value = enTxt.getProperty(key, "");
		}else{
			value = s;
		}
		return value;
	}

    /**
     * Resets the static wizard state to its starting values on every construction, because static
     * fields otherwise carry over from a previous run, then builds the welcome content with the
     * backup and recovery choice.
     */
    void setWelcomePanel()
    {
        backupType = txtSnapshot;
        srcLDLVID = 0;
        targetLDLVID = 0;
        srcPartIdx = 0;
        targetPartIdx = 0;
        srcSize = 0;
        targetSize = 0;
        SSID = 0;
        SCID = 0;
        targetLocation = txtLocalSys;
        targetDevice = Dev;
        immediatelyTake = true;
        immediatelyNoSITake = true;
        // The start time defaults to the moment the wizard opens; getStartTimeString needs this
        // value to be non-null.
        StartOn = Calendar.getInstance().getTime();
        HostLUNMappingID = "";
        backupSetting = txtVolumeCopy;
        enableInitSync = true;
        enablePeriodicSync = false;
        eanbleKeepSyncPoint = false;
        // The job name becomes "Full Backup " plus the device's SMP count, for example "Full
        // Backup 3" for a count of 3; with no device the previous name is kept.
        if(Dev != null)
            backupJobName = "Full Backup " + Dev.getSMPCount();
        backupSettingPriority = 1;
        pruneSetting.add("1");
        pruneSetting.add("128");

        // The welcome page shows only Next and Cancel, with no Back or Finish.
        setButtons(false, true, true, false);

        cont = new JPanel();
        chosPan = new JPanel();
        cont.setLayout(new VerticalFlowLayout());
        cont.add(welLab, null);
        cont.add(chosPan, null);

        chosPan.setLayout(new VerticalFlowLayout());
        backupBtn.setVerticalTextPosition( SwingConstants.TOP);
        recoveryBtn.setVerticalTextPosition( SwingConstants.TOP);
        chosPan.add(backupBtn, null);
        chosPan.add(recoveryBtn, null);

        // The group makes the two radio buttons mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(backupBtn);
        bg.add(recoveryBtn);

        // Preselects from the static type, so a wizard reopened after a recovery choice starts on
        // recovery; any value other than backup, ignoring case, selects recovery.
        if(getType_2().equalsIgnoreCase("Backup"))
        {
            backupBtn.setSelected(true);
            recoveryBtn.setSelected(false);
        }
        else
        {
            backupBtn.setSelected(false);
            recoveryBtn.setSelected(true);
        }

        contentPanel.add(cont);
    }

    /**
     * Every page shares the same four buttons; the panel keeps all of them and toggles only their
     * visibility.
     */
    void setButtons(boolean backVisible, boolean nextVisible, boolean cancelVisible, boolean finishVisible)
    {
        backBtn.setVisible(backVisible);
        nextBtn.setVisible(nextVisible);
        cancelBtn.setVisible(cancelVisible);
        finishBtn.setVisible(finishVisible);
    }

    /**
     * Sets a 400 by 300 minimum size on the shared content panel and returns it; the welcome
     * content is added to this same panel.
     */
    JPanel getCententPanel()
    {
        contentPanel.setMinimumSize(contentSize);
        return contentPanel;
    }

    /**
     * Builds the button row aligned right, since 2 is FlowLayout's RIGHT constant; the English
     * captions set here are replaced by localized ones when setText runs.
     */
    JPanel getButtonPanel()
    {
        backBtn.setText("< Back");
        nextBtn.setText("Next >");
        finishBtn.setText("Finish");
        cancelBtn.setText("Cancel");

        backBtn.setMinimumSize(btnSize);
        backBtn.setPreferredSize(btnSize);
        nextBtn.setMinimumSize(btnSize);
        nextBtn.setPreferredSize(btnSize);
        cancelBtn.setMinimumSize(btnSize);
        cancelBtn.setPreferredSize(btnSize);
        finishBtn.setMinimumSize(btnSize);
        finishBtn.setPreferredSize(btnSize);

        buttonPanel.setLayout(new FlowLayout(2));
        buttonPanel.add(backBtn, null);
        buttonPanel.add(nextBtn, null);
        buttonPanel.add(finishBtn, null);
        buttonPanel.add(cancelBtn, null);

        // Next checks first for a missing device, then for a device with no logical drives; either
        // case shows a localized error and stays on this page. Only when both checks pass does it
        // open the chosen dialog.
        nextBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(Dev == null)
                {
                    JOptionPane.showMessageDialog(null,loadCustomTextMsg("DataServiceWizardConnectFail"), loadCustomTextMsg("DataServiceWizardErrorMsgTitle"), JOptionPane.ERROR_MESSAGE);
                }
                // object type 12: logical drives
                else if(Dev.dataManager.getEIObjects(12).size() == 0)
                {
					JOptionPane.showMessageDialog(null,loadCustomTextMsg("DataServiceWizardMsgNoLD"), loadCustomTextMsg("DataServiceWizardErrorMsgTitle"), JOptionPane.ERROR_MESSAGE);
                }
                else if(backupBtn.isSelected())
                {
                    // Passes this dialog on as the previous one and hides it rather than disposing
                    // it, so the welcome page survives and can be made visible again.
                    DataServBackupWizard d = new DataServBackupWizard(parent, Dev, customTxt, enTxt, defaultTxt);
                    d.setPreviousDialog(Handle);
                    Handle.setVisible(false);
                    d.setVisible(true);
                    // Recorded in lowercase; setWelcomePanel compares it ignoring case.
                    setType("backup");
                }
                else
                {
	                DataServRecoveryWizard dr = new DataServRecoveryWizard(parent, Dev, customTxt, enTxt, defaultTxt);
	                dr.setPreviousDialog(Handle);
	                Handle.setVisible(false);
	                dr.setVisible(true);
	                setType("recovery");
                }
            }
        });

        cancelBtn.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
            {
                // Disposing closes the wizard but leaves every static setting as it was; the next
                // wizard resets most of them in setWelcomePanel.
                Handle.dispose();
            }
       });

        return buttonPanel;

    }

    /**
     * Sizes the dialog to its contents, then centers it on the screen, since a null reference
     * component means screen center.
     */
    void paintMe()
    {
        this.pack();
        this.setLocationRelativeTo(null);
    }

    /**
     * The static accessors below read and write the shared wizard state; setters store the given
     * reference as is, so lists passed in or returned are the live objects.
     */
    static String getType_2()
    {
        return type;
    }

    static String getBackupType()
    {
        return backupType;
    }

    static long getSrcSize()
    {
        return srcSize;
    }

    static long getTargetSize()
    {
        return targetSize;
    }

    static int getSrcLDLVID()
    {
        return srcLDLVID;
    }

    static int getTargetLDLVID()
    {
        return targetLDLVID;
    }

    static int getSrcPartIdx()
    {
        return srcPartIdx;
    }

    static int getTargetPartIdx()
    {
        return targetPartIdx;
    }

     static long getSSID()
     {
         return SSID;
     }

     static long getSCID()
     {
        return SCID;
     }

     static String getTargetLocation()
     {
         return targetLocation;
     }

     static Device getTargetDevice()
     {
         return targetDevice;
     }

     static boolean isImmediatelyTake()
     {
         return immediatelyTake;
     }

     static boolean isImmediatelyNoSITake()
     {
         return immediatelyNoSITake;
     }

     static Date getStartTime()
     {
         return StartOn;
     }

     static String getStartTimeString()
     {
         // The pattern gives year, month and day, then hours:minutes, separated by spaces, with a
         // space at each end; formatting fails if StartOn is null.
         SimpleDateFormat dft = new SimpleDateFormat(" yyyy MM dd HH:mm ");
         return dft.format(StartOn);
     }
     static String getMapID()
     {
         return HostLUNMappingID;
     }
     static String getBackupSetting()
     {
         return backupSetting;
     }
     static boolean isInitSync()
     {
         return enableInitSync;
     }
     
     /**
      * Reports the flag from the most recent constructor call, not from any particular instance.
      */
     static boolean isInband() {
    	 return isInband;
     }

     static boolean isPeriodicSync()
     {
         return enablePeriodicSync;
     }
     static boolean isKeepSyncPoint()
     {
         return eanbleKeepSyncPoint;
     }
     static String getBackupJobName()
     {
         return backupJobName;
     }
     static int getBackupSettingPriorty()
     {
         return backupSettingPriority;
     }

     /**
      * Returns the live list, so a caller that modifies it changes the wizard state directly.
      */
     public static ArrayList getScheduleRuleList()
     {
         return scheduleRuleList;
     }

     public static Rule getPruneRule()
     {
         return pruneRule;
     }

    static boolean isScheduleChecked()
    {
    	return usingSchedule;
    }

    static Schedule[] getSchedules()
    {
        return scheulde;
    }

    static ArrayList getPruneSetting()
    {
        return pruneSetting;
    }

     /**
      * Accepts any text; only a value equal to backup, ignoring case, preselects the backup button
      * on the next opening.
      */
     static void setType(String type2)
     {
         type = type2;
     }

     static void setBackupType(String type)
     {
         backupType = type;
     }

     static void setSrcSize(long size)
     {
         srcSize = size;
     }

     static void setTargetSize(long size)
     {
         targetSize = size;
     }

     static void setSrcLDLVID(int id)
     {
         srcLDLVID = id;
     }

     static void setTargetLDLVID(int id)
     {
         targetLDLVID = id;
     }

     static void setSrcPartIdx(int id)
     {
         srcPartIdx = id;
     }

     static void setTargetPartIdx(int id)
     {
         targetPartIdx = id;
     }

     static void setSSID(long id)
     {
        SSID = id;
     }

     static void setSCID(long id)
     {
        SCID = id;
     }

     static void setTargetLocation(String location)
     {
         targetLocation = location;
     }

     static void setTargetDevice(Device device)
     {
         targetDevice = device;
     }

     static void setImmediatelyTake(boolean take)
     {
         immediatelyTake = take;
     }

     static void setImmediatelyTakeNoSI(boolean take)
     {
         immediatelyNoSITake = take;
     }

     static void setStartTime(Date startTime)
     {
         StartOn = startTime;
     }
     static void setMapID(String id)
     {
         HostLUNMappingID = id;
     }
     static void setBackupSetting(String setting)
     {
         backupSetting = setting;
     }
     static void setInitSync(boolean enable)
     {
         enableInitSync = enable;
     }
     static void setPeriodicSync(boolean enable)
     {
         enablePeriodicSync = enable;
     }
     static void setKeepSyncPoint(boolean keep)
     {
         eanbleKeepSyncPoint = keep;
     }
     static void setBackupJobName(String name)
     {
         backupJobName = name;
     }
     static void setBackupSettingPriorty(int priority)
     {
         backupSettingPriority = priority;
     }

     /**
      * Replaces the list reference; the setting carries into later wizards because setWelcomePanel
      * does not reset it.
      */
     public static void setScheduleRuleList(ArrayList rule)
     {
         scheduleRuleList = rule;
     }

     public static void setPruneRule(Rule rule)
     {
         pruneRule = rule;
     }

    static void setScheduleChecked(boolean using)
    {
    	usingSchedule = using;
    }

    static void setSchedules(Schedule[] schedules)
    {
        scheulde = schedules;
    }

    static void setPruneSetting(ArrayList setting)
    {
        pruneSetting = setting;
    }

    /**
     * The recovery setters store values for later steps; none of them is reset when a new wizard
     * starts.
     */
    public static void setRecoverySelectedSMP(SMP smp)
    {
    	selectedSMP = smp;
    }

    public static void setRecoveryLDInfo(ArrayList src)
    {
    	recoveryLDInfo = src;
    }

    public static void setRecoveryTargetID(long id)
    {
    	recoveryTargetID = id;
    }

    public static void setRecoveryType(String type)
    {
    	recoveryType = type;
    }

    public static void setRecoveryBackupInfo(ArrayList info)
    {
    	recoveryBackupInfo = info;
    }

    public static void setRecoveryTargetInfo(ArrayList info)
    {
    	recoveryTargetInfo = info;
    }

    public static void setRecoveryTargetPrefixInfo(ArrayList info)
    {
    	recoveryTargetPrefixInfo = info;
    }
    
    public static void setRecoveryMapTargetType(String type)
    {
    	recoveryMapTargetType = type;
    }
    
    public static void setRecoveryImageID(long id)
    {
    	recoveryImageID = id;
    }
    
    public static void setRecoveryMapImageType(String type)
    {
    	recoveryMapImageType = type;
    }

    public static void setRecoveryMapInfo(ArrayList info)
    {
        recoveryMapInfo = info;
    }

    /**
     * The recovery getters return whatever the last setter stored, or the field initializer if
     * none has run, for example replaceSrcMapping for the map target type.
     */
    public static SMP getRecoverySelectedSMP()
    {
    	return selectedSMP;
    }

    public static ArrayList getRecoveryLDInfo()
    {
    	return recoveryLDInfo;
    }

    public static long getRecoveryTargetID()
    {
    	return recoveryTargetID;
    }

    public static String getRecoveryType()
    {
    	return recoveryType;
    }

    public static ArrayList getRecoveryBackupInfo()
    {
    	return recoveryBackupInfo;
    }

    public static ArrayList getRecoveryTargetInfo()
    {
    	return recoveryTargetInfo;
    }

    public static ArrayList getRecoveryTargetPrefixInfo()
    {
    	return recoveryTargetPrefixInfo;
    }
    
    public static String getRecoveryMapTargetType()
    {
    	return recoveryMapTargetType;
    }
    
    public static long getRecoveryImageID()
    {
    	return recoveryImageID;
    }
    
    public static String getRecoveryMapImageType()
    {
    	return recoveryMapImageType;
    }

    public static ArrayList getRecoveryMapInfo()
    {
        return recoveryMapInfo;
    }

    public static void main(String[] args)
    {
    }

	/**
	 * Applies localized text to the title, the welcome label, the choice panel's border, both
	 * radio buttons and all four buttons; it must run after setWelcomePanel, because chosPan is
	 * created there.
	 */
	@Override
	public void setText() {
		this.setTitle(loadCustomTextMsg("DataServiceWizardTitle"));
		this.welLab.setText(loadCustomTextMsg("DataServiceWizardWelcome"));
		this.chosPan.setBorder(javax.swing.BorderFactory.createTitledBorder(loadCustomTextMsg("DataServiceWizardChooseType")));
		this.backupBtn.setText(loadCustomTextMsg("DataServiceWizardBackupButton"));
		this.recoveryBtn.setText(loadCustomTextMsg("DataServiceWizardRecoveryButton"));
		this.backBtn.setText(loadCustomTextMsg("DataServiceWizardBackButton"));
		this.nextBtn.setText(loadCustomTextMsg("DataServiceWizardNextButton"));
		this.finishBtn.setText(loadCustomTextMsg("DataServiceWizardFinishButton"));
		this.cancelBtn.setText(loadCustomTextMsg("DataServiceWizardCancelButton"));
	}


}
