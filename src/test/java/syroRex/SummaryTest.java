/*
 * Checks the controller summary and its detail dialogs, the service ID and health check dialogs,
 * and RaidToolLib's names for status and level codes. CONF describes one controller, Lab-A.
 * connected() starts a server from CONF plus extra lines, logs in without showing the frame, and
 * uses select() to display Lab-A only once its last data has arrived, so the counts are complete.
 * Tests then read SummaryPanel's table models, reach dialogs through shownWindow and compare whole
 * columns flattened by column().
 */
package syroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;
import org.junit.Test;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import syroRex.data.DeviceInfo;
import syroRex.dialog.DialogServiceID;
import syroRex.dialog.DialogShowDetail;
import syroRex.dialog.DlgHealthCheck;
import syroRex.utl.RaidToolLib;

/** Controller summary, detail tables, service IDs and health check, against the stand-in server. */
public class SummaryTest {
    /** An esva controller with 2 channels, a JBOD, 4 disks (one failed, one spare) and 2 LDs. */
    static final String[] CONF = {
        "password = secret",
        "agent = 127.0.0.11",
        "controller = 1, 127.0.0.11, 0x1A2B01, 58632, 6, RS-3016, Lab-A",
        "board = 1, 127.0.0.111, PPC750, 2048, 3.86G.09, esva",
        "channel = 1, 0, host, FC, 4, 8, 112",
        "channel = 1, 1, drive, SAS, 6, 6",
        "enclosure = 1, 1, 8A31C0, JB-3016S, 12, 1, 15",
        "disk = 1, 1, 1, 0, 2000000, 3A1F0C21, good, 200, ST2000NM0001",
        "disk = 1, 2, 1, 1, 2000000, 3A1F0C21, failed, 200, ST2000NM0001",
        "disk = 1, 3, 1, 2, 1000000, 5E27B804, good, 150, WD1003FBYX",
        "disk = 1, 4, 1, 3, 2000000, -, spare, 200, ST2000NM0001",
        "ld = 1, 3A1F0C21, RAID1, Mail, 500000",
        "ld = 1, 5E27B804, NRAID, Scratch",
        "lun = 1, 0, 112, 0, 3A1F0C21, 0",
        "lun = 1, 0, 112, 1, 3A1F0C21, 1, 210000E08B0A1B2C, FFFFFFFFFFFFFFFF",
        "event = 1, 2, 2, Drive 2 failed",
        "set = PHONEHOME_COMPANY=Example Lab",
        "set = PHONEHOME_CONTACT_PERSON=Lab Admin",
        "set = PHONEHOME_CONTACT_PHONE=555-0100",
        "set = PHONEHOME_SMTP_SERVER=mail.example.com",
        "set = PHONEHOME_SENDER_MAIL_BOX=storage@example.com",
    };

    /** A frame logged in to a server from CONF and these lines, Lab-A's component data in, Lab-A clicked in the tree. */
    static Frame1 connected(String... more) throws Exception {
        // This class's own CONF is used here, not Fixture.CONF, so the tree holds only what this
        // file describes.
        List<String> conf = new ArrayList<>(java.util.Arrays.asList(CONF));
        conf.addAll(java.util.Arrays.asList(more));
        Fixture.startServer(conf.toArray(new String[0]));
        Frame1 f = Fixture.frame();
        // The frame stays hidden here; tests that need cell rectangles or popups show it
        // themselves.
        assertTrue(Fixture.connect(f, "secret"));
        select(f);
        return f;
    }

    /** Clicks Lab-A in the tree as Frame1's tree mouse handler does, once its last data (enclosure slots, event) is in. */
    static DeviceInfo select(Frame1 f) throws Exception {
        Fixture.waitFor(() -> Fixture.find(f, "Lab-A") != null);
        DeviceInfo dev = (DeviceInfo) Fixture.find(f, "Lab-A").getUserObject();
        // It waits for two SAF-TE units, the second with 12 slots, and at least one event, since
        // these come last; selecting earlier would leave the summary counts short.
        Fixture.waitFor(() -> dev.getSeftes().size() == 2 && dev.getSlotCountBySAFTEUnit((SAFTEUnit) dev.getSeftes().get(1)) == 12
                && dev.evts.size() > 0);
        TreePath path = new TreePath(Fixture.find(f, "Lab-A").getPath());
        SwingUtilities.invokeAndWait(() -> {
            f.getTreeObject().setSelectionPath(path);
            // The view panel is switched directly, as the tree's mouse handler would do after
            // selecting the node.
            f.displayPathNodeViewPanel(path);
        });
        return dev;
    }

    static String column(javax.swing.table.TableModel m, int col) {
        String s = "";
        // Every value is followed by ';' and a null becomes "null"; for example, four rows 1 to 4
        // give "1;2;3;4;".
        for (int i = 0; i < m.getRowCount(); i++)
            s += m.getValueAt(i, col) + ";";
        return s;
    }

    static <T> T shownWindow(Class<T> type) throws Exception {
        Fixture.waitFor(() -> Fixture.shown(type) != null);
        // The window is looked up again after the wait, so the instance returned is the one found
        // by that second lookup.
        return Fixture.shown(type);
    }

    /** A mouse press in the middle of the area, as laid out when it is pressed. */
    static void press(JComponent c, Supplier<Rectangle> area, int button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The area is computed on the event thread at dispatch time, so it matches the layout
            // at that moment.
            Rectangle r = area.get();
            // The modifiers match the button, and the popup-trigger flag is always false, so a
            // right press counts only through the component's own check of the button.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK,
                    (int) r.getCenterX(), (int) r.getCenterY(), 1, false, button));
        });
    }

    @Test
    public void summaryShowsTheControllersCountsAndStates() throws Exception {
        Frame1 f = connected();
        SummaryPanel s = f.m_summaryPanel;
        assertTrue(SwingUtilities.isDescendingFrom(s, f.jPanelView));
        assertEquals("Model: RS-3016", s.labModel.getText());
        assertEquals("Name: Lab-A", s.labName.getText());
        assertEquals("1;1;3;1;null;", column(s.tabmodRaidInfoLeft, 2));      // controllers, JBODs, good disks, spares
        // The second, fourth and fifth values follow CONF: 2 LDs from the two ld lines, 0 LVs, and
        // 2 LUN maps from the two lun lines.
        assertEquals("0;2;3;1;2;", column(s.tabmodRaidInfoRight, 2));        // LVs, LDs, partitions, unused, LUN maps
        // Row 1 counts warnings; the single event line in CONF gives 1.
        assertEquals("1", s.eventStatTable.getValueAt(1, 2));                 // one warning
        assertEquals(DeviceInfo.STATUS_FAIL, ((DeviceInfo) Fixture.find(f, "Lab-A").getUserObject()).status);
        // A generated dummy event is counted in row 2 without any refresh, which the wait
        // confirms.
        SwingUtilities.invokeLater(f.jMenuGenDummyEvt::doClick);             // a new event is counted at once
        Fixture.waitFor(() -> "1".equals(s.eventStatTable.getValueAt(2, 2)));
    }

    @Test
    public void rightClickOnACountListsItsItemsSortedByTheHeader() throws Exception {
        // The extra lines add a volume and pool to Lab-A and a second controller, Lab-B, with its
        // own disk, LD and LV.
        Frame1 f = connected("volume = 1, B0001, A0001, 400000, 400000, 250000, 2, VM-Images, , 0 112 2",
                "pool = 1, A0001, 5E27B804, online, Pool-Fast",
                "controller = 2, 127.0.0.11, 0x1A2B02, 58632, 2, RS-3016, Lab-B",
                "board = 2, 127.0.0.112, PPC750, 1024, 3.86G.09",
                "disk = 2, 1, 1, 0, 1000000, 1B2C3D01, good, 200, ST1000NM0011",
                "ld = 2, 1B2C3D01, NRAID, Vol-set",
                "lv = 2, 4C5D6E01, 1B2C3D01, Projects");
        // Cell and header rectangles need a laid-out window, so this test shows the frame.
        SwingUtilities.invokeAndWait(() -> f.setVisible(true));
        SummaryPanel s = f.m_summaryPanel;
        Fixture.waitFor(() -> s.jTableRaidInfoLeft.isShowing());
        // Right-pressing the total-disk count opens the summary popup, whose menu item opens the
        // disk list.
        press(s.jTableRaidInfoLeft, () -> s.jTableRaidInfoLeft.getCellRect(SummaryPanel.ROW_TOTAL_DISK, 2, true), MouseEvent.BUTTON3);
        SwingUtilities.invokeAndWait(s.menuItem::doClick);
        DialogShowDetail d = shownWindow(DialogShowDetail.class);
        assertEquals("1;2;3;4;", column(d.jTabModelDevList, 1));
        assertEquals("On-line;Failed;On-line;Global Spare;", column(d.jTabModelDevList, 6));
        JTableHeader header = Fixture.all(d, JTableHeader.class, new ArrayList<>()).get(0);
        // Trace on the size column: the first header click sorts ascending, putting 1000000 first,
        // and the second reverses the order.
        press(header, () -> header.getHeaderRect(3), MouseEvent.BUTTON1);
        assertEquals("1000000;2000000;2000000;2000000;", column(d.jTabModelDevList, 3));
        press(header, () -> header.getHeaderRect(3), MouseEvent.BUTTON1);
        assertEquals("2000000;2000000;2000000;1000000;", column(d.jTabModelDevList, 3));
        SwingUtilities.invokeAndWait(d::dispose);

        // The popup's action handler is called directly with a command built from the LD row
        // constant, so no popup needs to be shown.
        SwingUtilities.invokeAndWait(() -> s.jPopupMenu_actionPerformed(new ActionEvent(s.menuItem, 0, "2,2," + SummaryPanel.ROW_LD)));
        DialogShowDetail lds = shownWindow(DialogShowDetail.class);
        assertEquals("3A1F0C21;5E27B804;", column(lds.jTabModelDevList, 2));
        assertEquals("RAID 1;NRAID;", column(lds.jTabModelDevList, 3));
        // The LD whose id the failed disk carries is listed as Degraded; the other is Good.
        assertEquals("Degraded;Good;", column(lds.jTabModelDevList, 6));
        SwingUtilities.invokeAndWait(lds::dispose);

        DeviceInfo labA = (DeviceInfo) Fixture.find(f, "Lab-A").getUserObject();
        // The LUN list includes the mapped volume's filter, so the test waits for the volume and
        // its filters before opening it.
        Fixture.waitFor(() -> labA.getVirVols().size() == 1 && labA.getFilters().size() >= 2);   // the mapped volume's filter
        SwingUtilities.invokeAndWait(() -> s.jPopupMenu_actionPerformed(new ActionEvent(s.menuItem, 0, "2,2," + SummaryPanel.ROW_LUN)));
        DialogShowDetail luns = shownWindow(DialogShowDetail.class);
        // The dialog must list exactly as many rows as the summary's LUN count shows, compared as
        // strings.
        assertEquals(String.valueOf(s.tabmodRaidInfoRight.getValueAt(SummaryPanel.ROW_LUN, 2)), String.valueOf(((javax.swing.table.TableModel) luns.jTabModelDevList).getRowCount()));
        SwingUtilities.invokeAndWait(luns::dispose);

        // Lab-A, which has no LV, and Lab-B selected: Lab-B's LV is listed
        Fixture.waitFor(() -> Fixture.find(f, "Lab-B") != null && ((DeviceInfo) Fixture.find(f, "Lab-B").getUserObject()).getLVs().size() == 1);
        TreePath a = new TreePath(Fixture.find(f, "Lab-A").getPath()), b = new TreePath(Fixture.find(f, "Lab-B").getPath());
        SwingUtilities.invokeAndWait(() -> {
            f.getTreeObject().setSelectionPaths(new TreePath[] {a, b});
            // With both controllers selected and Lab-B displayed, the LV count and list come from
            // Lab-B.
            f.displayPathNodeViewPanel(b);
        });
        assertEquals("1", String.valueOf(s.tabmodRaidInfoRight.getValueAt(SummaryPanel.ROW_LV, 2)));
        SwingUtilities.invokeAndWait(() -> s.jPopupMenu_actionPerformed(new ActionEvent(s.menuItem, 0, "2,2," + SummaryPanel.ROW_LV)));
        DialogShowDetail lvs = shownWindow(DialogShowDetail.class);
        assertEquals("4C5D6E01;", column(lvs.jTabModelDevList, 1));
        SwingUtilities.invokeAndWait(lvs::dispose);
    }

    @Test
    public void serviceIdShowsTheSubsystemAndJbodIds() throws Exception {
        Frame1 f = connected();
        // The Service ID menu is enabled once a controller is selected.
        assertTrue(f.jMenuHelpServiceID.isEnabled());
        SwingUtilities.invokeLater(f.jMenuHelpServiceID::doClick);
        DialogServiceID d = shownWindow(DialogServiceID.class);
        JTable t = Fixture.all(d, JTable.class, new ArrayList<>()).get(0);
        // Row 1 shows the controller's id from CONF in decimal, in both columns.
        assertEquals(String.valueOf(0x1A2B01) + ";" + String.valueOf(0x1A2B01) + ";", t.getValueAt(1, 0) + ";" + t.getValueAt(1, 1) + ";");
        // Row 3 pairs the enclosure label "ID : 1" with the enclosure id from CONF in decimal.
        assertEquals("ID : 1;" + 0x8A31C0 + ";", t.getValueAt(3, 0) + ";" + t.getValueAt(3, 1) + ";");
        Fixture.click(d, f.loadCustomTextMsg("dlgClose"));
        assertFalse(d.isShowing());
    }

    @Test
    public void healthCheckSavesTheBaselineTheServerSendsBack() throws Exception {
        // An extra host channel is added so the health check shows one channel below its maximum
        // and one at it.
        Frame1 f = connected("channel = 1, 2, host, FC, 8, 8, 113");
        DlgHealthCheck d = openHealthCheck(f);
        JTable host = Fixture.all(d, JTable.class, new ArrayList<>()).get(0);
        // Row 0 is channel 0: set to Auto with a maximum of 8 Gbps but running at 4.0 Gbps.
        assertEquals("0|Auto|8 Gbps|4.0 Gbps", host.getValueAt(0, 2) + "|" + host.getValueAt(0, 3) + "|" + host.getValueAt(0, 4) + "|" + host.getValueAt(0, 5));
        assertEquals("8 Gbps|8.0 Gbps", host.getValueAt(1, 4) + "|" + host.getValueAt(1, 5));
        // A channel at its maximum speed is drawn in black.
        assertEquals(java.awt.Color.black, host.prepareRenderer(host.getCellRenderer(1, 5), 1, 5).getForeground());   // at its maximum
        JTable exp = Fixture.all(d, JTable.class, new ArrayList<>()).get(1);
        assertEquals("1|1|JB-3016S|3/12|6.0 Gbps", exp.getValueAt(0, 1) + "|" + exp.getValueAt(0, 2) + "|" + exp.getValueAt(0, 3) + "|" + exp.getValueAt(0, 4) + "|" + exp.getValueAt(0, 5));
        JCheckBox save = Fixture.all(d, JCheckBox.class, new ArrayList<>()).get(0);
        Fixture.waitFor(() -> !save.isEnabled());          // 4 of 8 Gbps, with no baseline, is improper
        close(f, d);
        // Closing asks for confirmation here, and answering Yes saves the current state as the
        // baseline.
        Fixture.clickWhenShown(f.loadCustomTextMsg("dlgYes"));
        Fixture.waitFor(() -> !d.isShowing());

        // Logging in again makes the client read back the baseline the server saved.
        Fixture.disconnect(f);
        assertTrue(Fixture.connect(f, "secret"));
        select(f);
        Fixture.waitFor(() -> f.svrMgr.improperConfig.get(1) != null);
        // The saved entry for controller 1's channel 0 keeps setting, maximum and current speed,
        // followed by "false".
        assertEquals("Auto|8 Gbps|4.0 Gbps|false", f.svrMgr.improperConfig.get(1).get("ChlObj_true_0"));
        DlgHealthCheck again = openHealthCheck(f);
        // The checkbox state has no condition to wait on, so a fixed pause lets the dialog finish
        // its checks.
        Thread.sleep(500);
        assertTrue(Fixture.all(again, JCheckBox.class, new ArrayList<>()).get(0).isEnabled());   // as the baseline
        close(f, again);
        Fixture.waitFor(() -> !again.isShowing());
    }

    /** Presses the health check's Close, which may ask before it closes. */
    static void close(Frame1 f, DlgHealthCheck d) {
        // The Close button is found by its loaded text; get() throws if no button has it.
        javax.swing.JButton b = Fixture.all(d, javax.swing.JButton.class, new ArrayList<>()).stream()
                .filter(x -> x.getText().equals(f.loadCustomTextMsg("dlgClose"))).findFirst().get();
        // Close may open a modal confirmation, so the click is posted rather than awaited.
        SwingUtilities.invokeLater(b::doClick);
    }

    static DlgHealthCheck openHealthCheck(Frame1 f) throws Exception {
        // The toolbar button has no text, so it is found by its tooltip.
        javax.swing.JButton b = (javax.swing.JButton) Fixture.all(f, javax.swing.JButton.class, new ArrayList<>()).stream()
                .filter(x -> f.loadCustomTextMsg("toolbarHealthCheck").equals(x.getToolTipText())).findFirst().get();
        assertTrue(b.isEnabled());
        SwingUtilities.invokeLater(b::doClick);
        return shownWindow(DlgHealthCheck.class);
    }

    @Test
    public void raidToolLibNamesDriveAndVolumeStatesAndRaidLevels() {
        String drives = "";
        // Each pair puts its first value in byte 16 and its second in byte 4 of an otherwise zero
        // 40-byte record; the expected names follow the pairs in order.
        for (int[] sl : new int[][] {{0x3F, 0}, {255, 0}, {3, 1}, {9, 0}, {130, 1}, {0x40, 1}, {1, 1}, {0, 0}}) {
            byte[] b = new byte[40];
            b[16] = (byte) sl[0];
            b[4] = (byte) sl[1];
            drives += RaidToolLib.getDriveStatus(null, new Disk(b, null, false)) + ";";
        }
        assertEquals("Empty;Absent;Local Spare;Global Spare;Busy;Failed;On-line;Good;", drives);
        String lds = "";
        for (int st = 0; st <= 4; st++) {
            byte[] b = new byte[20];
            // The LD status goes in byte 12; 4 is outside the named states, so the number is shown
            // as "Unknown (4)".
            b[12] = (byte) st;
            lds += RaidToolLib.getLdStatus(null, new LogicalDrive(b, null)) + ";";
        }
        assertEquals("Good;Rebuilding;Degraded;Failed;Unknown (4);", lds);
        String levels = "";
        // Levels 0 to 7 have names and 8 gives "Unknown".
        for (int l = 0; l <= 8; l++)
            levels += RaidToolLib.getRaidLevelString(l) + ";";
        assertEquals("Single Drive;NRAID;RAID 0;RAID 1;RAID 3;RAID 4;RAID 5;RAID 6;Unknown;", levels);
    }
}
