/*
 * Shows a health-check window for one storage device with two tables: host channels (default,
 * maximum and current speed, and link state) and enclosures reached over drive channels (disk
 * counts, speed and link state). initValue rebuilds both tables from a DeviceInfo and keeps each
 * row's data as a ChlObj or ExpObj in hidden column 0. When run is started on its own thread, it
 * repeats that rebuild every REFRESH_PERIOD milliseconds. The two cell renderers compare each
 * row's status string with the snapshot saved earlier for the device and paint differing cells
 * red; without a snapshot they flag slow or down links instead, and any red cell sets
 * bImproperFound and disables the save checkbox. Closing always goes through the Close button,
 * which may ask for confirmation and then stores the current status strings locally and sends them
 * to the device.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftCategoryPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftTable;
import IftUi.IftTableCellRenderer;
import IftUi.IftUiInit;
import IftUi.IftVerticalPanel;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.data.Channel;
import autoraidclass.data.Disk;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;

import syroRex.Frame1;
import syroRex.data.DeviceInfo;

public class DlgHealthCheck extends IftPopUpWindow implements Runnable{
	static String cachePath="./cache/";
	/**
	 * Refresh interval in milliseconds used by run; 30000 means the tables are rebuilt every 30
	 * seconds.
	 */
	static int REFRESH_PERIOD=30000;
	/**
	 * Device last passed to initValue; run re-reads it on every tick and does nothing while it is
	 * null.
	 */
	DeviceInfo devInfo=null;
    /**
     * Channels from getChannels; every loop over it stops at the first null entry.
     */
    Channel [] chls;
    /**
     * Channels from getRChannels, used only when building a ChlObj for the redundant partner's
     * host channels.
     */
    Channel [] rchls;

	/**
	 * Holds the host table's row data plus the partner host channels that get no row;
	 * saveImproperStatusAndSend writes one line per entry.
	 */
	private ArrayList<ChlObj> chlObjList=new ArrayList<ChlObj>();
	/**
	 * One ExpObj per drive-channel path to an enclosure, each also shown as a row in the expansion
	 * table.
	 */
	private ArrayList<ExpObj> expObjList=new ArrayList<ExpObj>();
	private Frame1 parent;
	/**
	 * Set to true by either renderer when it paints a red cell and only ever set to true in this
	 * class; the Close button reads it to decide whether to ask before saving.
	 */
	boolean bImproperFound=false;

	private IftVerticalPanel jPanelTop = null;
	private JCheckBox jCheckBoxDisable = null;
	private IftButton jButtonClose = null;

	private IftCategoryPanel jScrollPane = null;
	private IftTable jTableHost = null;
	private Vector colHost;

	private IftCategoryPanel jScrollPaneExpansion= null;
	private IftTable jTableExpansion = null;
	private Vector colExpansion;

	/**
	 * Snapshot saved earlier for this device, mapping keys such as ChlObj_true_2 to a
	 * pipe-separated value; null when svrMgr holds none, in which case the renderers fall back to
	 * fixed checks.
	 */
	private java.util.Properties improper;

	/**
	 * SAFTE units of the device as listed by getSeftes; the unit at index 0 is never turned into
	 * rows.
	 */
	private SAFTEUnit [] saftes;

	/**
	 * Builds the components once and leaves the window hidden; a caller fills it with initValue
	 * and then shows it.
	 */
	public DlgHealthCheck(Frame1 o, String title) {
			super(o, title, true);
			this.parent = o;
			initialize();
			this.pack();
			this.setLocationRelativeTo(null);
			this.setVisible(false);
	}

	private void initialize() {
    	// Routes the window's close box through the Close button, so the same confirm-and-save
    	// logic runs however the window is closed.
    	this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
    			DlgHealthCheck.this.getJButtonClose().doClick();
			}
		});
    	this.setSize(new Dimension(600, 420));
    	this.setResizable(false);

//        adjust the top panel & the button panel
    	this.initIftPopWindow(getJPanelTop(), new IftButton[] {getJButtonClose()});
	}

	private SAFTEUnit getSafteUnit(Device dev, int enclosureID) {
        if (dev == null) return null;
        ArrayList<SAFTEUnit> list = new ArrayList<SAFTEUnit>(dev.SAFTEDevices.keySet());
        for (SAFTEUnit saftedev : list) {
            if (saftedev.typeCode == 3 || saftedev.typeCode == 4) {
                // check enclosure id
        		if (dev.isRaidSafteUnit(saftedev) && enclosureID == -1)
        			return saftedev;
                if (saftedev.enclosureID == enclosureID)
                    return saftedev;
            }
        }
        return null;
    }

	private ArrayList<SAFTEUnit> getJBOD(Device dev) {
        ArrayList<SAFTEUnit> ret = new ArrayList<SAFTEUnit>();
        if (dev == null) return ret;
        ArrayList<SAFTEUnit> list = new ArrayList<SAFTEUnit>(dev.SAFTEDevices.keySet());
        for (SAFTEUnit saftedev : list) {
            if (saftedev.typeCode == 3 || saftedev.typeCode == 4) {
            	if (!dev.isRaidSafteUnit(saftedev))
            		ret.add(saftedev);
            }
        }
        return ret;
    }


	/**
	 * Rebuilds everything from inf in three passes: this controller's host channels that have host
	 * IDs, then the redundant partner's host channels, then one row per enclosure path on a drive
	 * channel. Always returns true; it runs both when the dialog is filled and on each tick of
	 * run.
	 */
	public boolean initValue(DeviceInfo inf){
		devInfo=inf;
		Device curDev=null;
		improper=(java.util.Properties)parent.svrMgr.improperConfig.get((inf.deviceID));
		// Emptying the lists and the table models together keeps rows and saved status lines in
		// step across refreshes.
		chlObjList.clear();
		expObjList.clear();
		((DefaultTableModel)getJTableHost().getModel()).setRowCount(0);
		((DefaultTableModel)getJTableExpansion().getModel()).setRowCount(0);
		inf.getChannels();
		chls = (Channel[])(inf.getChannels().toArray(new Channel[0]));
		rchls = (Channel[])(inf.getRChannels().toArray(new Channel[0]));

        saftes = (SAFTEUnit[])(inf.getSeftes().toArray(new SAFTEUnit[0]));
		boolean bPrim = true;

		// Rows built first are labelled slot A when redundancy is off or the primary sits in slot
		// A, and slot B otherwise; the flipped value then labels the partner's channels.
		bPrim = !inf.redundantEnabled() || inf.isPrimaryAtSlotA();

		//construct host channel
		for(int i=0;chls!=null && i<chls.length && chls[i]!=null;i++){
			if (chls[i].isHost()) {
				// Only host channels with at least one ID from getHostIdList(true) get a row;
				// columns 3 to 6 hold default, maximum and current speed and link text, the same
				// order as the fields of the status string.
				if (chls[i].getHostIdList(true).length > 0) {
					ChlObj tmp = new ChlObj(chls[i], chls, bPrim);
					chlObjList.add(tmp);

					Vector<Object> vRow = new Vector<Object>();
					vRow.add(tmp);
					vRow.add(tmp.slotA ? "A" : "B");
					vRow.add(tmp.chlNo);
					vRow.add(tmp.defSpeed);
					vRow.add(tmp.maxSpeed);
					vRow.add(tmp.curSpeed);
					vRow.add(tmp.linkDown ? parent.loadCustomTextMsg("dlgHealthCheckTableTxtLinkDown") : parent.loadCustomTextMsg("dlgHealthCheckTableTxtLinkUp"));
					((DefaultTableModel)getJTableHost().getModel()).addRow(vRow);
				}
			}
		}

		//construct secondary host channel
		bPrim=!bPrim;
		// Partner channels are added to chlObjList only, so they are saved and sent but never
		// shown in the host table.
		if(inf.redundantEnabled()){
			for(int i=0;chls!=null && i<chls.length && chls[i]!=null;i++){
				if (chls[i].isHost()) {
					if (chls[i].getHostIdList(false).length > 0) {
						ChlObj tmp = null;
						// When the partner's matching channel is known, its data is read against
						// rchls; otherwise a placeholder ChlObj with every speed "--" and linkDown
						// true takes its place.
						Channel gem = inf.getChannelGemini(chls[i]);
						if (gem != null)
							tmp = new ChlObj(gem, rchls, bPrim);
						else
							tmp = new ChlObj(chls[i].getPhysicalChannelNumber(), bPrim,chls[i].getChannelType());

						chlObjList.add(tmp);
					}
				}
			}
		}

		//construct drive channel
		for (int i = 0; saftes != null && i < saftes.length && saftes[i] != null; i++) {
			// Index 0 is skipped, as is any unit for which no SES disk is found by device ID.
			if (i != 0) {
				Disk disk=inf.getSESByDeviceID(saftes[i].deviceID);
				if(disk==null) continue;
				// Each atl entry k pairs a link indicator at [0] with a logical drive channel
				// number at [1]; only the first two entries are read.
				int[][] atl=disk.getAltPathLogicalChlNo();
				for(int k=0;k<2;k++){
					for (int l = 0; chls!=null && l<chls.length&&chls[l]!=null; l++) {
	                        // Every drive or RCC drive channel with that logical number matches,
	                        // so one enclosure can yield two rows, one per path.
	                        if ((chls[l].isDrive() || chls[l].isDriveRCC()) && (chls[l].getLogicalChannelNumber() == atl[k][1])) {
	                        	ExpObj tmp=new ExpObj(chls[l],saftes[i],atl[k]);
	                        	expObjList.add(tmp);

	                        	Vector<Object> vRow = new Vector<Object>();
	        					vRow.add(tmp);
	        					vRow.add(tmp.enclosureID);
	        					vRow.add(tmp.phyChlNo);
	        					vRow.add(tmp.name);
	        					// Shown as good drives over slot count, for example 10/12 for ten
	        					// good drives in a twelve-slot enclosure.
	        					vRow.add(tmp.totalDsk+"/"+tmp.slots);
	        					vRow.add(tmp.speed);
	        					// A link indicator of 0 reads as up; any other value reads as down
	        					// and also makes ExpObj report "--" for speed.
	        					vRow.add(tmp.atl[0]==0 ? parent.loadCustomTextMsg("dlgHealthCheckTableTxtLinkUp") : parent.loadCustomTextMsg("dlgHealthCheckTableTxtLinkDown"));
	        					((DefaultTableModel)getJTableExpansion().getModel()).addRow(vRow);
	                        }
	                }
				}
			}
        }

        try {
            if (curDev != null) {
                curDev.close();
            }
        } catch (AgentException ae) {

        }
		return true;
	}

	private IftVerticalPanel getJPanelTop() {
		if (jPanelTop == null) {
			// Stacks the host table, the expansion table and the save checkbox vertically.
			jPanelTop = new IftVerticalPanel(new JComponent[] {getJScrollPane(),getJScrollPaneExpansion(), getJCheckBoxDisable()}, true);
		}
		return jPanelTop;
	}

	private JCheckBox getJCheckBoxDisable() {
		if (jCheckBoxDisable == null) {
			jCheckBoxDisable = new JCheckBox();
			jCheckBoxDisable.setText(parent.loadCustomTextMsg("dlgHealthCheckDisableSaving"));
			jCheckBoxDisable.setBackground(IftUiInit.contentBackgroundColor);
			// Saving starts enabled; once a renderer paints a red cell it disables the box, so the
			// current choice can no longer be changed.
			jCheckBoxDisable.setSelected(true);
		}
		return jCheckBoxDisable;
	}

	private IftButton getJButtonClose() {
		if (jButtonClose == null) {
			jButtonClose = new IftButton();
			jButtonClose.setText(parent.loadCustomTextMsg("dlgClose"));
			jButtonClose.setPreferredSize(new Dimension(80, 22));
			jButtonClose.setMnemonic('C');
			jButtonClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Unchecked box: close without storing anything. Checked box: store the
					// current status, but first ask when a red cell has been painted; answering No
					// or closing the prompt shows a warning and closes without storing.
					if(!getJCheckBoxDisable().isSelected())
						DlgHealthCheck.this.dispose();
					else{
						if(bImproperFound){//present warning msg
							Object[] options = {parent.loadCustomTextMsg("dlgYes"), parent.loadCustomTextMsg("dlgNo")};
					        int n = JOptionPane.showOptionDialog(parent, parent.loadCustomTextMsg("msgImproperStatusFound"),
					        		parent.loadCustomTextMsg("titleWarn"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
					        if (n == JOptionPane.NO_OPTION || n==JOptionPane.CLOSED_OPTION) {
					        	JOptionPane.showMessageDialog(parent, parent.loadCustomTextMsg("msgImproperStatusNotCurrect"),
					        			parent.loadCustomTextMsg("titleWarn"), JOptionPane.WARNING_MESSAGE);
					        	DlgHealthCheck.this.dispose();
					        	return;
					        }

						}//if yes save new config
						saveImproperStatusAndSend();
						DlgHealthCheck.this.dispose();
					}
				}
			});
		}
		return jButtonClose;
	}

	/**
	 * Joins one key=value line per ChlObj and ExpObj, for example "ChlObj_true_2=Auto|8 Gbps|8.0
	 * Gbps|false". It parses them into Properties, stores the result under the device ID in
	 * svrMgr.improperConfig, sends the same bytes to the device and returns the handler's result;
	 * it returns -1 only if parsing throws.
	 */
	private int saveImproperStatusAndSend(){
		Properties prop=new Properties();
		String str="";
		//first collect information
		for(int i=0;i<chlObjList.size();i++){
			str+=chlObjList.get(i).getImproperStatusString()+"\n";
		}
		for(int i=0;i<expObjList.size();i++){
			str+=expObjList.get(i).getImproperStatusString()+"\n";
		}
		//then store same as normal properties file
		try {
			// Parsing gives the cached copy the same shape as a snapshot loaded from a properties
			// file, one key per channel or path.
			prop.load(new ByteArrayInputStream(str.getBytes()));
		} catch (IOException e) {
			return -1;
		}
		// Because the cache is updated before sending, the next initValue compares against this
		// snapshot whatever setDevImproperConfig returns.
		parent.svrMgr.improperConfig.put(devInfo.deviceID,prop);
		return parent.svrMgr.getConnectHandler().setDevImproperConfig(devInfo.deviceID,str.getBytes());
	}

	private IftCategoryPanel getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new IftCategoryPanel(parent.loadCustomTextMsg("dlgHealthCheckTableHostTitle"), getJTableHost());
			jScrollPane.setSize(600,150);
		}
		return jScrollPane;
	}

	private IftTable getJTableHost() {
		if (jTableHost == null) {
			// Rows are read-only; when there are fewer rows than fit, the table stretches to the
			// viewport height so the area below the rows is painted as table.
			jTableHost = new IftTable(null, getColHost(),true) {
				public boolean isCellEditable(int rowIndex, int vColIndex) {
					return false;
				}
                public boolean getScrollableTracksViewportHeight() {
                	Component parent = getParent();
                    if ( parent instanceof JViewport )
                        return (parent.getHeight() > getPreferredSize().height);
                    else
                        return false;
                }
            };
			jTableHost.setRowSelectionAllowed(false);
			jTableHost.setColumnSelectionAllowed(false);
			jTableHost.setCellSelectionEnabled(false);
			jTableHost.setDefaultRenderer(Object.class, new ChlTableRender());
			jTableHost.getTableHeader().setReorderingAllowed(false);
			jTableHost.setSelectionMode(0);
			// Column 0 holds the ChlObj the renderer reads and column 1 the slot letter; both are
			// collapsed to zero width so only channel, speeds and status show.
			jTableHost.getColumnModel().getColumn(0).setMinWidth(0);
			jTableHost.getColumnModel().getColumn(0).setMaxWidth(0);
			jTableHost.getColumnModel().getColumn(0).setPreferredWidth(0);
			jTableHost.getColumnModel().getColumn(0).setWidth(0);

			jTableHost.getColumnModel().getColumn(1).setMinWidth(0);
			jTableHost.getColumnModel().getColumn(1).setMaxWidth(0);
			jTableHost.getColumnModel().getColumn(1).setPreferredWidth(0);
			jTableHost.getColumnModel().getColumn(1).setWidth(0);

			jTableHost.getColumnModel().getColumn(2).setWidth(40);
			jTableHost.getColumnModel().getColumn(2).setPreferredWidth(40);
		}
		return jTableHost;
	}

	private Vector getColHost() {
		if (colHost == null) {
			colHost = new Vector();
			// Blank header for the hidden object column; the order of the other headers must match
			// the row vectors built in initValue and the column arithmetic in ChlTableRender.
			colHost.add(" ");
			colHost.add(parent.loadCustomTextMsg("dlgHealthCheckTableHost_slot"));
			colHost.add(parent.loadCustomTextMsg("dlgHealthCheckTableHost_chl"));
			colHost.add(parent.loadCustomTextMsg("dlgHealthCheckTableHost_dataRate"));
			colHost.add(parent.loadCustomTextMsg("dlgHealthCheckTableHost_maxSpeed"));
			colHost.add(parent.loadCustomTextMsg("dlgHealthCheckTableHost_current"));
			colHost.add(parent.loadCustomTextMsg("dlgHealthCheckTableHost_status"));
		}
		return colHost;
	}

	private Vector getColExpansion() {
		if (colExpansion == null) {
			colExpansion = new Vector();
			// Blank header for the hidden object column; ExpansionTableRender relies on link
			// status staying at column 6.
			colExpansion.add(" ");
			colExpansion.add(parent.loadCustomTextMsg("dlgHealthCheckTableExpansion_jbodId"));
			colExpansion.add(parent.loadCustomTextMsg("dlgHealthCheckTableExpansion_channel"));
			colExpansion.add(parent.loadCustomTextMsg("dlgHealthCheckTableExpansion_name"));
			colExpansion.add(parent.loadCustomTextMsg("dlgHealthCheckTableExpansion_diskAmount"));
			colExpansion.add(parent.loadCustomTextMsg("dlgHealthCheckTableExpansion_speed"));
			colExpansion.add(parent.loadCustomTextMsg("dlgHealthCheckTableExpansion_linkstatus"));
		}
		return colExpansion;
	}

	private IftCategoryPanel getJScrollPaneExpansion() {
		if (jScrollPaneExpansion == null) {
			jScrollPaneExpansion = new IftCategoryPanel(parent.loadCustomTextMsg("dlgHealthCheckTableExpansionTitle"), getJTableExpansion());
			jScrollPaneExpansion.setSize(600,150);
		}
		return jScrollPaneExpansion;
	}

	private IftTable getJTableExpansion() {
		if (jTableExpansion == null) {
			// Same read-only, viewport-filling behaviour as the host table.
			jTableExpansion = new IftTable(null, getColExpansion(),true) {
				public boolean isCellEditable(int rowIndex, int vColIndex) {
					return false;
				}
                public boolean getScrollableTracksViewportHeight() {
                	Component parent = getParent();
                    if ( parent instanceof JViewport )
                        return (parent.getHeight() > getPreferredSize().height);
                    else
                        return false;
                }
            };
			jTableExpansion.setRowSelectionAllowed(false);
			jTableExpansion.setColumnSelectionAllowed(false);
			jTableExpansion.setCellSelectionEnabled(false);
			jTableExpansion.setSelectionMode(0);
			jTableExpansion.getTableHeader().setReorderingAllowed(false);
			jTableExpansion.setDefaultRenderer(Object.class, new ExpansionTableRender());
			// Column 0 holds the ExpObj read by ExpansionTableRender and is collapsed to zero
			// width.
			jTableExpansion.getColumnModel().getColumn(0).setMinWidth(0);
			jTableExpansion.getColumnModel().getColumn(0).setMaxWidth(0);
			jTableExpansion.getColumnModel().getColumn(0).setPreferredWidth(0);
			jTableExpansion.getColumnModel().getColumn(0).setWidth(0);
		}
		return jTableExpansion;
	}

	boolean checkImproperStatus(){
		return false;
	}

	/**
	 * Turns a raw transfer clock into display text chosen by channel type; in the fiber/SATA/SAS,
	 * PATA and fallback branches a lower clock means a higher rate. With emptyIfAuto, a zero clock
	 * in the fiber/SATA/SAS and PATA branches gives "--" instead of "Auto", and ChlObj treats "--"
	 * as link down.
	 */
	public static String getSyncTransferClockString(int channelType, int transferClock, boolean emptyIfAuto){
		String str = "";

		if(channelType==Channel.FIBER || channelType==Channel.SATA || channelType==Channel.SAS)
		{
			// Zero is handled before the division below; unlisted clocks give 32000/clock with
			// integer division, e.g. 40 gives "800 Mbps".
			if (transferClock == 0) {
				if (emptyIfAuto)
					str = "--";
				else
					str = "Auto";
			}
			else if (transferClock == 96)
				str = "330 Mbps";
			else if (transferClock == 72)
				str = "440 Mbps";
			else if (transferClock == 48)
				str = "660 Mbps";
			else if (transferClock == 32)
				str = "1.0 Gbps";
			else if (transferClock == 24)
				str = "1.33 Gbps";
			else if (transferClock == 21)
				str = "1.5 Gbps";
			else if(transferClock==16)
				str="2.0 Gbps";
			else if (transferClock == 10)
				str = "3.0 Gbps";
			else if (transferClock == 8)
				str = "4.0 Gbps";
			else if(transferClock==5)
				str="6.0 Gbps";
			else if (transferClock == 4)
				str = "8.0 Gbps";
			else str=(32000/transferClock)+" Mbps";
		}
		else if(channelType==Channel.PATA){
			// Same scheme scaled by 3200, e.g. an unlisted clock of 40 gives "80 MHz".
			if (transferClock == 0) {
				if (emptyIfAuto)
					str = "--";
				else
					str = "Auto";
			}
			else if (transferClock == 96)
				str = "33 MHz";
			else if (transferClock == 72)
				str = "44 MHz";
			else if (transferClock == 48)
				str = "66 MHz";
			else if (transferClock == 32)
		        str = "100 MHz";
			else if (transferClock == 24)
		        str = "133 MHz";
			else if (transferClock == 21)
		        str = "150 MHz";
			else str=(3200/transferClock)+" MHz";
		}
		else if (channelType == Channel.iSCSI) {
            // Here the value is a code, not a divisor: 0 shows "--", 255 shows "Negotiation
            // failed", and any code not listed shows "Auto".
            if (transferClock == 0) {
                str = "--";
            }
            else if (transferClock == 1) {
                str = "Negotiating";
            }
            else if (transferClock == 2) {
                str = "10Mbps, Half Duplex";
            }
            else if (transferClock == 3) {
                str = "100Mbps, Half Duplex";
            }
            else if (transferClock == 4) {
                str = "1Gbps, Half Duplex";
            }
            else if (transferClock == 5) {
                str = "10Gbps, Half Duplex";
            }
            else if (transferClock == 8) {
                str = "10Mbps, Full Duplex";
            }
            else if (transferClock == 9) {
                str = "100Mbps, Full Duplex";
            }
            else if (transferClock == 10) {
                str = "1Gbps, Full Duplex";
            }
            else if (transferClock == 11) {
                str = "10Gbps, Full Duplex";
            }
            else if(transferClock==255){
            	str = "Negotiation failed";
            }
            else {
                str = "Auto";
            }
        }
		else if(channelType==Channel.PCIE){
			// Nonzero values are shown as they are, e.g. 8 becomes "8 Gbps".
			if(transferClock==0)
				str="--";
			else
				str=transferClock+" Gbps";
		}
		else
		{
			// Any other channel type: 0 means asynchronous, and unlisted clocks give 250/clock
			// with integer division, e.g. 20 gives "12 MHz".
			if (transferClock == 0) {
				str = "Async";
			}
			else if (transferClock == 100)
		        str = "2.5 MHz";
			else if (transferClock == 87)
		        str = "2.8 MHz";
			else if (transferClock == 75)
		        str = "3.3 MHz";
			else if (transferClock == 62)
		        str = "4.0 MHz";
			else if (transferClock == 50)
		        str = "5.0 MHz";
			else if(transferClock==43)
				str="5.8 MHz";
			else if(transferClock==37)
				str="6.7 MHz";
			else if(transferClock==31)
				str="8.0 MHz";
			else if(transferClock==25)
				str="10.0 MHz";
			else if(transferClock==18)
				str="13.8 MHz";
			else if(transferClock==15)
				str="16.6 MHz";
			else if(transferClock==12)
				str="20 MHz";
			else if (transferClock == 11)
		        str = "33 MHz";
			else if (transferClock == 10)
		        str = "40 MHz";
			else if (transferClock == 9)
		        str = "80 MHz";
			else if (transferClock == 8)
		        str = "160 MHz";
			else if (transferClock == 7)
		        str = "320 MHz";
			else str=(250/transferClock)+" MHz";
		}

		return str;
	}

	/**
	 * Refresh loop for a background thread: it sleeps, then rebuilds from devInfo on this same
	 * thread. It stops when interrupted during the sleep or when the interrupt flag is seen at the
	 * top of the loop.
	 */
	public void run(){
		while(!Thread.currentThread().isInterrupted()){
			try {
				Thread.sleep(DlgHealthCheck.REFRESH_PERIOD);
			} catch (InterruptedException e) {
				return;
			}
			if(devInfo!=null){
				initValue(devInfo);
			}
		}
	}

	/**
	 * Snapshot of one host channel's speeds and link state; getImproperStatusString turns it into
	 * the line that is saved and compared.
	 */
	class ChlObj{
		Channel obj;
		Channel chls [];
		int chlNo;
		boolean slotA;
		/**
		 * Rates the channel can be set to, slowest first, so the last entry serves as the maximum
		 * speed.
		 */
		Vector dateRateList=new Vector();

		private int channelType;
		private int syncTransferClock;
		private int defSyncTransferClock;

		String defSpeed;
		String curSpeed;
		String maxSpeed;
		int status=-1;
		boolean linkDown=false;

        /**
         * The type is taken from the low six bits. A Network channel whose mode has bit 0 set and
         * bit 9 clear is shown as iSCSI, and its speed code comes from a sibling channel. An empty
         * rate list, as for iSCSI, makes lastElement throw and leaves maxSpeed "--".
         */
        ChlObj(Channel chl, Channel[] chls, boolean slotA) {
            this.obj=chl;
            this.chls=chls;
			chlNo = chl.getPhysicalChannelNumber();
            this.slotA = slotA;

            // get transfer mode
			channelType = chl.getChannelType() & 0x3f;
			int transferMode = chl.getChannelMode() & 0x201;

            if (channelType == Channel.Network && transferMode == 1)
            {
                channelType = Channel.iSCSI;
                syncTransferClock = this.getCurrentNetXferSpeed();
            }
            else {
                syncTransferClock = chl.getCurrentXferClock();
            }

            // transfer clock list
			dateRateList = this.getTransferClockList(chl);
			try {
				maxSpeed = (String)dateRateList.lastElement();
			}
			catch(Exception e){
				maxSpeed = "--";
			}

			defSyncTransferClock = chl.getDefaultXferClock();

			defSpeed = getSyncTransferClockString(channelType, defSyncTransferClock, false);
			curSpeed = getSyncTransferClockString(channelType, syncTransferClock, true);

			// Current speed is formatted with emptyIfAuto, so a zero clock gives "--" and the row
			// reports the link down.
			if(curSpeed.compareTo("--")==0)
				linkDown=true;
		}


		// for non-existed secondary host channel
		ChlObj(int chlNo, boolean controllerSlotA, int channelType) {
            // Placeholder for a partner host channel with no matching Channel: every speed is "--"
            // and the link counts as down.
            obj = null;
			this.chlNo = chlNo;
            slotA = controllerSlotA;

            // get transfer mode
			this.channelType = channelType & 0x3f;

			defSpeed = "--";
			maxSpeed = "--";
			curSpeed = "--";
			linkDown=true;
		}

		/**
		 * Looks through chls for the Network channel sharing obj's logical number whose mode is
		 * not the iSCSI one, and returns its CurrentNegotiatedTransferSpeed. That code is then
		 * read by the iSCSI branch of getSyncTransferClockString. Returns 0, shown as "--", when
		 * chls is null or starts with null.
		 */
		int getCurrentNetXferSpeed() {
           Channel chl = null;
           for (int i = 0; chls != null && i < chls.length && chls[i] != null; i++) {
                chl = chls[i];
                if (chl.getLogicalChannelNumber() == obj.getLogicalChannelNumber() &&
                        (chl.getChannelMode() & 0x201) != 1 && chl.getChannelType() == Channel.Network) {
                    break;
                }
            }
            if (chl != null) {
            	return chl.getIntValue("CurrentNegotiatedTransferSpeed");
            }
            else
            	return 0;
        }

		/**
		 * Key is slot flag plus physical channel; value is default|max|current|linkDown, and
		 * ChlTableRender indexes these four fields by column minus 3.
		 */
		public String getImproperStatusString(){
			return "ChlObj_"+slotA+"_"+chlNo+"="+defSpeed+"|"+maxSpeed+"|"+curSpeed+"|"+linkDown;
		}

		/**
		 * Builds selectable rates from the channel's minimum clock, slowest first; a smaller
		 * minimum unlocks faster entries. For example, a minimum of 9 under type 0 or 64 gives 20,
		 * 33, 40 and 80 MHz, so maxSpeed becomes "80 MHz".
		 */
		Vector getTransferClockList(Channel chl) {
			Vector list = new Vector();
			if (channelType == Channel.iSCSI)
				return list;
			int mXferClk = chl.getMinXferClock();

			if (channelType == 0 || channelType - 64 == 0) {
	            if (mXferClk <= 12)
				    list.addElement("20 MHz");
				if (mXferClk <= 11)
				    list.addElement("33 MHz");
				if (mXferClk <= 10)
				    list.addElement("40 MHz");
				if (mXferClk <= 9)
				    list.addElement("80 MHz");
				if (mXferClk <= 8)
				    list.addElement("160 MHz");
				if (mXferClk <= 7)
				    list.addElement("320 MHz");
			}
			else if (channelType == 2 || channelType - 64 == 2) {
				// Only the four exact minimum clocks listed produce entries; any other value
				// leaves the list empty and maxSpeed "--".
				if(mXferClk == 32){
			    list.addElement("1 Gbps");
                }
				else if(mXferClk == 16){
					list.addElement("Auto");
				    list.addElement("1 Gbps");
                    list.addElement("2 Gbps");
					}

				else if(mXferClk == 8){
					list.addElement("Auto");
				    list.addElement("1 Gbps");
                    list.addElement("2 Gbps");
                    list.addElement("4 Gbps");

				}
				else if(mXferClk == 4){
					list.addElement("Auto");
				    list.addElement("2 Gbps");
                    list.addElement("4 Gbps");
                    list.addElement("8 Gbps");
				}
			}
			else if(channelType == Channel.PATA) {
			        list.addElement("Auto");
				list.addElement("33 MB");
				list.addElement("44 MB");
				list.addElement("66 MB");
				list.addElement("100 MB");
				list.addElement("133 MB");
			}
			else if(channelType == Channel.SATA) {
				list.addElement("Auto");
				list.addElement("330 Mbps");
				list.addElement("440 Mbps");
				list.addElement("660 Mbps");
				list.addElement("1 Gbps");
				list.addElement("1.33 Gbps");
				list.addElement("1.5 Gbps");
				if (mXferClk <= 10)
					list.addElement("3.0 Gbps");
				if (mXferClk <= 8)
					list.addElement("4 Gbps");
			}
			else if(channelType == Channel.SAS) {
				list.addElement("Auto");
				list.addElement("1.5 Gbps");
				if (mXferClk <= 10)
					list.addElement("3.0 Gbps");
				if (mXferClk <= 5)
					list.addElement("6 Gbps");
			}
			else if(channelType == Channel.PCIE){
				// The blank first entry keeps "10 Gbps" as the last element and so as the maximum.
				list.addElement("");
				list.addElement("10 Gbps");
			}
			return list;
		}
	}

	/**
	 * One path from a drive channel to an enclosure: its ID, physical channel, trimmed name, good
	 * and free disk counts, slot count and speed.
	 */
	class ExpObj{
		int enclosureID;
		int phyChlNo;
		String name;
		int freeDsk=0;
		int totalDsk=0;
		int slots=0;
		String speed;

		int [] atl;

		public ExpObj(Channel chl, SAFTEUnit dev, int [] atl){
			enclosureID=dev.enclosureID;
			phyChlNo=chl.getPhysicalChannelNumber();
			name=dev.logicalUnitIDString.trim();
			this.atl=atl;
			// Counts are taken from devInfo at construction. freeDsk counts only the good drives
			// for which canCreateLd is true, so it never exceeds totalDsk.
			slots=devInfo.getSlotCountBySAFTEUnit(dev);
			ArrayList dsk=devInfo.getGoodDrivesBySafteUnit(dev);
			totalDsk=dsk.size();
			for(int i=0;i<dsk.size();i++){
				if (((Disk)dsk.get(i)).canCreateLd())
					freeDsk++;
			}

			// Speed is read from the drive channel only when the path's link indicator is 0;
			// otherwise it is "--".
			speed = (this.atl[0]==0 ? getSyncTransferClockString(chl.getChannelType() & 0x3f, chl.getCurrentXferClock(), true) : "--");
		}

		public String getImproperStatusString(){
			// Value fields are name|free|total|speed|link indicator; ExpansionTableRender compares
			// only the last one, at index 4.
			return "ExpObj_"+enclosureID+"_"+phyChlNo+"="+name+"|"+freeDsk+"|"+totalDsk+"|"+speed+"|"+atl[0];
		}
	}


	/**
	 * With a saved snapshot, a row whose key is missing is red in every visible cell, and a known
	 * row turns red only in column 6 when the link indicator differs. Without a snapshot, column 6
	 * turns red when the indicator is not 0.
	 */
	class ExpansionTableRender extends IftTableCellRenderer{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(column==0) return c;
			Object properQuery=null;
		try{
			// The status string is rebuilt on every paint, so the comparison always uses the row's
			// current values.
			ExpObj chlCurrent=(ExpObj)table.getValueAt(row, 0);
			properQuery=chlCurrent.getImproperStatusString();

			String [] query=((String)properQuery).split("[=]");
			String [] values=query[1].split("[|]");
			c.setForeground(Color.black);
			if(improper!=null){
				Object exit=improper.get(query[0]);
				if(exit!=null){
					if(column==6){
						// Column 6 maps to field 4, the link indicator.
						int idx=column-2;
						String ret=(((String)exit).split("[|]"))[idx];
						if(!ret.equals(values[idx]))//red print the changed one
							c.setForeground(Color.red);
					}
				}else
					c.setForeground(Color.red);//print all the line red
			}else{
				if(column==6){
					if(!values[4].equals("0"))
						c.setForeground(Color.red);
				}
			}
		}catch (Exception e) {
			// Any cast or parsing failure is logged at debug level, and the cell keeps the colour
			// it had at that point.
			Frame1.log.debug("ExpansionTableRender getTableCellRendererComponent exception on row - " + row + " column " + column, e);
		}
			// Painting a red cell records the finding and disables the save checkbox.
			if(c.getForeground().equals(Color.red)){
				bImproperFound=true;
				getJCheckBoxDisable().setEnabled(false);
			}
			return c;
		}
    }


	/**
	 * Colours host-channel cells by the same scheme, comparing default, maximum and current speed
	 * and link state with the saved snapshot.
	 */
	class ChlTableRender extends IftTableCellRenderer{
		// Speeds match when the leading number and the first letter of the unit agree,
		// so "8 Gbps" equals "8.0 Gbps" and "133 MB" equals "133 MHz".
		private boolean sameSpeed(String a, String b) {
			// If either leading token is not a number, such as "Auto" or "--", the strings must
			// match exactly; a number with no unit after it never matches.
			String[] x = a.trim().split(" ");
			String[] y = b.trim().split(" ");
			try {
				return Double.parseDouble(x[0]) == Double.parseDouble(y[0])
						&& x.length > 1 && y.length > 1 && x[1].length() > 0 && y[1].length() > 0
						&& x[1].charAt(0) == y[1].charAt(0);
			} catch (NumberFormatException e) {
				return a.equals(b);
			}
		}

		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if(column==0) return c;//hidden column holding the channel object
            Object properQuery=null;
         try{
            	ChlObj chlCurrent=(ChlObj)table.getValueAt(row, 0);
            	properQuery=chlCurrent.getImproperStatusString();

            String [] query=((String)properQuery).split("[=]");
        	String [] values=query[1].split("[|]");
            c.setForeground(Color.black);
            if(improper!=null){
            	Object exit=improper.get(query[0]);
                if(exit!=null){
                	// Columns 0 to 2 have no matching field; columns 3 to 6 map to default,
                	// maximum and current speed and link state.
                	if(column>=3){
                		int idx=column-3;//as columns 0,1,2 will not use in this case, so we should minus 3
                		String ret=(((String)exit).split("[|]"))[idx];
                		if(!ret.equals(values[idx]))//red print the changed one
                			c.setForeground(Color.red);
                	}
                }else
                	c.setForeground(Color.red);//print all the line red
            }else{
            	// Without a snapshot, column 5 turns red when a known maximum differs from the
            	// current speed by sameSpeed, e.g. maximum "8 Gbps" against current "4.0 Gbps".
            	if(column==5){
            		if(!values[1].equals("--")){//max speed is known
                		if(!sameSpeed(values[1], values[2]))
                			c.setForeground(Color.red);//if curSpeed is not equal to max speed, red this cell
            		}
            	}else if(column==6){
            		if(values[3].equals("true"))//if linkdown is true, red this cell
            			c.setForeground(Color.red);
            	}
            }
         }catch (Exception e) {
        	 // Failures are logged at debug level and leave the colour as it stood.
        	 Frame1.log.debug("ChlTableRender getTableCellRendererComponent exception on row - " + row + " column " + column, e);
        }
        	// As in the expansion table, any red cell sets bImproperFound and disables the save
        	// checkbox.
        	if(c.getForeground().equals(Color.red)){
            	bImproperFound=true;
            	getJCheckBoxDisable().setEnabled(false);
            }
            return c;
        }
	}

}
