package syroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;
import syroRex.data.DeviceInfo;
import syroRex.data.SAS;

/**
 * The virtual view: pools and virtual volumes of the stand-in controllers, their summaries, and a
 * controller's record changing under them.
 */
public class VirtualViewTest {
    /** Pool-Fast (online) on Lab-A's 999744 MB drive with two volumes; Archive-Pool (offline) on Backup's mirror. */
    static final String[] POOLS = {
        "disk = 1, 1, 1, 0, 1000000, 5E27B804, good, 200, WD1003FBYX",
        "ld = 1, 5E27B804, NRAID, Scratch",
        "pool = 1, A0001, 5E27B804, online, Pool-Fast, Scratch space for VMs",
        "volume = 1, B0001, A0001, 400000, 400000, 250000, 2, VM-Images, Virtual machine disks, 0 112 2",
        "volume = 1, B0002, A0001, 300000, 100000, 60000, 0, Home, Home folders",
        "disk = 3, 1, 1, 0, 500000, 2D3E4F01, good, 200, HDS721050CLA362",
        "disk = 3, 2, 1, 1, 500000, 2D3E4F01, good, 200, HDS721050CLA362",
        "ld = 3, 2D3E4F01, RAID1, Backups",
        "pool = 3, A0002, 2D3E4F01, offline, Archive-Pool, Old backups",
        "volume = 3, B0003, A0002, 200000, 200000, 150000, 1, Old-Backups, Last year",
        "event = 3, 3, 8, Logical drive 0 degraded",
    };

    /**
     * Appends the input as Fixture.CONF, then POOLS, then more, so a test can add lines such as an
     * offline schedule without repeating the pool data.
     */
    static Frame1 connected(String... more) throws Exception {
        List<String> conf = new ArrayList<>(Arrays.asList(Fixture.CONF));
        conf.addAll(Arrays.asList(POOLS));
        conf.addAll(Arrays.asList(more));
        Fixture.startServer(conf.toArray(new String[0]));
        Frame1 f = Fixture.frame();
        assertTrue(Fixture.connect(f, "secret"));
        // B0002 and B0003 are the last volumes of each pool, and Backup's single event comes from
        // POOLS; waiting for all three means the tree and the event counts checked later are
        // complete.
        Fixture.waitFor(() -> node(f, "B0002") != null && node(f, "B0003") != null
                && ((DeviceInfo) Fixture.find(f, "Backup").getUserObject()).evts.size() == 1);
        // Runs on the event thread and returns only when done, so the tab switch has finished
        // before any test clicks a node.
        SwingUtilities.invokeAndWait(() -> f.tabPane.tabbedPane.setSelectedIndex(1));
        return f;
    }

    /** The virtual tree node whose user object prints as this text (a pool or volume id, a category). */
    static DefaultMutableTreeNode node(Frame1 f, String text) {
        // Walks the whole virtual tree depth-first and returns the first match, or null if there
        // is none; the tests poll it to see data arrive or leave.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) f.getVirTreeObject().getModel().getRoot();
        for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            // String.valueOf makes a null user object compare as the text "null" instead of
            // throwing.
            if (String.valueOf(n.getUserObject()).equals(text))
                return n;
        }
        return null;
    }

    /** Selects the node and shows its panel, as a left click on it does. */
    static void click(Frame1 f, DefaultMutableTreeNode n) throws Exception {
        // invokeAndWait returns only after both steps have run, so the panel is already filled
        // when the test reads it.
        SwingUtilities.invokeAndWait(() -> {
            TreePath p = new TreePath(n.getPath());
            f.getVirTreeObject().setSelectionPath(p);
            f.displayVirtualTreePathNodeViewPanel(p);
        });
    }

    /**
     * Reads column col top to bottom; an empty model gives an empty list.
     */
    static List<Object> column(TableModel m, int col) {
        List<Object> l = new ArrayList<>();
        for (int r = 0; r < m.getRowCount(); r++)
            l.add(m.getValueAt(r, col));
        return l;
    }

    @Test
    public void poolSummaryShowsTheFiguresOfThePool() throws Exception {
        Frame1 f = connected();
        click(f, node(f, "A0001"));
        PoolPanel p = f.getPoolPanel();
        // The panel is one reused object: the one the frame returns is the one placed in the view
        // area.
        assertSame(p, f.jPanelView.getComponent(0));
        assertEquals("Name: Pool-Fast", p.labModel.getText().trim());
        // subsystems, logical drives, disks, virtual volumes
        assertEquals(Arrays.asList("1", "1", "1", "2"), column(p.tabmod1, 2));
        // volumes (allocated), data service, available, total
        assertEquals(Arrays.asList("488.28 GB", "0 MB", "488.03 GB", "976.31 GB"), column(p.tbmUtil, 1));
        assertEquals(Arrays.asList("VM-Images", "Home", "Data Service", "Subtotal"), column(p.tbmCapDetail, 0));
        // The percentages divide each volume's third figure by the pool total: 250000/999744 gives
        // 25%, 60000/999744 gives 6%, and the subtotal is 31%.
        assertEquals(Arrays.asList("25%", "6%", "0%", "31%"), column(p.tbmCapDetail, 4));
        // critical, warning, notification, viewed: Lab-A's two events
        assertEquals(Arrays.asList("0", "1", "1", "0"), column(p.eventStatModel, 2));
    }

    @Test
    public void virtualVolumeSummaryShowsSizeProvisioningMappingAndSnapshots() throws Exception {
        Frame1 f = connected();
        VirtualVolumePanel v = f.getVirtualVolumePanel();
        click(f, node(f, "B0001"));
        assertSame(v, f.jPanelView.getComponent(0));
        assertEquals("Name: VM-Images", v.labModel.getText().trim());
        assertEquals("Description: Virtual machine disks", v.labIP.getText().trim());
        // size, thin provisioning, mapped, snapshots
        assertEquals(Arrays.asList("390.63 GB", "No", "Yes", "Yes"), column(v.tabmod1, 2));
        SwingUtilities.invokeAndWait(() -> {                       // a right click on the size row
            v.jTable1.changeSelection(0, 2, false, false);
            // Calls the handler directly with a synthetic button-3 press that is marked as a popup
            // trigger; the popup is then judged only by its item's action command.
            v.Table1_mousePressed(new java.awt.event.MouseEvent(v.jTable1, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, true, java.awt.event.MouseEvent.BUTTON3));
        });
        assertEquals("1,2,0", v.menuItem.getActionCommand());
        assertEquals(Arrays.asList("0", "1", "1", "0"), column(v.eventStatModel, 2));
        // The same panel object v is refilled for Home: 300000 MB shows as 292.97 GB.
        click(f, node(f, "B0002"));
        assertEquals(Arrays.asList("292.97 GB", "Yes", "No", "No"), column(v.tabmod1, 2));
    }

    @Test
    public void categorySummariesListPoolsSubsystemsAndVolumes() throws Exception {
        Frame1 f = connected();
        VirtualViewSumPanel s = f.getVirtualViewSumPanel();
        click(f, node(f, "OnlinePools"));
        assertSame(s, f.jPanelView.getComponent(0));
        // The volume count is an Integer in this table, unlike the String counts in the pool
        // panel, so the row must match 2, not "2".
        assertEquals(Arrays.asList("Pool-Fast", "976.31 GB", 2, "Scratch space for VMs"), s.tabmod1.getDataVector().get(0));
        assertEquals(Arrays.asList("0", "1", "1", "0"), column(s.eventStatModel, 2));
        click(f, node(f, "OfflinePools"));
        assertEquals(Arrays.asList("Archive-Pool", "488.03 GB", 1, "Old backups"), s.tabmod1.getDataVector().get(0));
        // Only Backup's one event from POOLS is counted here, and it falls in the first row.
        assertEquals(Arrays.asList("1", "0", "0", "0"), column(s.eventStatModel, 2));
        // The first child of a pool node lists its controllers, and the second child lists its
        // volumes.
        click(f, (DefaultMutableTreeNode) node(f, "A0001").getChildAt(0));
        // model, name, IP (none: the input gives Lab-A no board), id, master of the pool
        assertEquals(Arrays.asList("RS-3016", "Lab-A", "Not Set", 1, "Master"), s.tabmod1.getDataVector().get(0));
        click(f, (DefaultMutableTreeNode) node(f, "A0001").getChildAt(1));
        assertEquals(Arrays.asList("VM-Images", "Home"), column(s.tabmod1, 0));
        assertEquals(Arrays.asList("Yes", "No"), column(s.tabmod1, 2));
        assertEquals("Virtual Volume List: 2", s.labModel.getText());
    }

    @Test
    public void poolSizesComeFromTheFirstDeviceThatHoldsThePool() throws Exception {
        Frame1 f = connected();
        SAS pool = (SAS) node(f, "A0001").getUserObject();
        DeviceInfo labA = (DeviceInfo) Fixture.find(f, "Lab-A").getUserObject();
        DeviceInfo labB = (DeviceInfo) Fixture.find(f, "Lab-B").getUserObject();
        // Lab-B comes first, so the lookup has to pass over a device that does not hold the pool.
        ArrayList<DeviceInfo> devices = new ArrayList<>(Arrays.asList(labB, labA));
        assertEquals(999744, f.getPoolTotalSize(pool, devices));
        // Available is the total minus what the volumes have allocated: 999744 - 500000 = 499744.
        assertEquals(499744, f.getPoolAvailableSize(pool, devices));
        devices.remove(labA);
        // Without the device that holds the pool, both sizes come out as 0 rather than failing.
        assertEquals(0, f.getPoolTotalSize(pool, devices));
        assertEquals(0, f.getPoolAvailableSize(pool, devices));
    }

    @Test
    public void theViewStaysUsableWhenAControllerRecordChanges() throws Exception {
        // The extra line makes Backup's record go away and come back; the two clicks leave both
        // panels showing Backup's data when that happens.
        Frame1 f = connected("offline = 3 at 8 for 2");
        click(f, node(f, "B0003"));        // the volume panel and
        click(f, node(f, "A0002"));        // the pool panel now observe Backup
        // First the pool drops out of the tree, then it returns once Backup sits under the
        // out-of-band branch again.
        Fixture.waitFor(() -> node(f, "A0002") == null);
        Fixture.waitFor(() -> node(f, "A0002") != null && ConnectTest.parentOf(f, "Backup").equals("outbandCtlr"));
        // The node has to be looked up again here, because the old one was removed.
        click(f, node(f, "A0002"));
        PoolPanel p = f.getPoolPanel();
        assertEquals(Arrays.asList("1", "1", "2", "1"), column(p.tabmod1, 2));
        // Worked figures: 200000/1024 is 195.31 GB, and 499744 - 200000 = 299744 MB, which is
        // 292.72 GB.
        assertEquals(Arrays.asList("195.31 GB", "0 MB", "292.72 GB", "488.03 GB"), column(p.tbmUtil, 1));
    }
}
