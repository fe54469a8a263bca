/*
 * Tests the event pane under the summary views, against the Fixture server. They cover events
 * showing after a controller is selected in the tree, a malformed notification being passed over
 * while a dummy event still arrives, and view options hiding by severity and column with Default
 * restoring them. They also cover mark read and clear changing counts and contents, and the pool,
 * volume and virtual summary counts coming from the events. Events arrive asynchronously after
 * connect, so each test first waits for the controller's two events.
 */
package syroRex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;
import syroRex.data.DeviceInfo;
import syroRex.data.sEvent;

/** The event log under the summaries: events, dummy event, view options, mark read, clear, counts. */
public class EventLogTest {
    /** Clicks a controller in the tree as Frame1's tree mouse handler does; gives the summary's event pane. */
    static EvtPane select(Frame1 f, String name) throws Exception {
        TreePath path = new TreePath(Fixture.find(f, name).getPath());
        // invokeAndWait, so the summary panel is built on the event thread before its evtPane is
        // read.
        SwingUtilities.invokeAndWait(() -> {
            f.getTreeObject().setSelectionPath(path);
            f.displayPathNodeViewPanel(path);
        });
        return f.m_summaryPanel.evtPane;
    }

    static String texts(EvtPane p) {
        // Joins the text column with ";" after each row, so a test can compare the whole table as
        // one string.
        String s = "";
        for (int i = 0; i < p.evtTable.getRowCount(); i++)
            s += p.evtTable.getValueAt(i, EvtPane.COL_TEXT) + ";";
        return s;
    }

    @Test
    public void controllerEventsShowUnderItsSummary() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        // Checks that the pane is actually placed inside the frame's view panel.
        assertTrue(SwingUtilities.isDescendingFrom(p, f.jPanelView));
        assertEquals("Controller started;Drive 3 slow response;", texts(p));
        assertEquals("127.0.0.11", p.evtTable.getValueAt(0, EvtPane.COL_DEVICE));
    }

    @Test
    public void dummyEventAppearsAtOnce() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        assertTrue(f.jMenuGenDummyEvt.isEnabled());
        // an event notification whose text has too few fields is passed over; later ones still arrive
        f.svrMgr.getConnectHandler().m_recvObj.notifyHandler.packList.add(new byte[] {0, 1, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 'b', 'a', 'd'});
        // The click is queued on the event thread; waitFor then polls until the dummy row appears.
        SwingUtilities.invokeLater(f.jMenuGenDummyEvt::doClick);
        Fixture.waitFor(() -> texts(p).endsWith("Dummy event generated on request;"));
        // The dummy event is the third row, and its index cell holds the Long 3.
        assertEquals(3L, p.evtTable.getValueAt(2, EvtPane.COL_INDEX));
    }

    @Test
    public void viewOptionsHideBySeverityAndColumnAndDefaultRestores() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        SwingUtilities.invokeLater(p.itemOption::doClick);
        Fixture.waitFor(() -> p.option != null && p.option.isShowing());
        EventOption o = p.option;
        SwingUtilities.invokeAndWait(() -> {
            o.severityBoxes[0].doClick();   // Notification off
            o.columnBoxes[1].doClick();     // Index column off
        });
        // Apply filters the table while the dialog stays open.
        Fixture.click(o, "Apply");
        assertEquals("Drive 3 slow response;", texts(p));
        // A hidden column is given a maximum width of 0 rather than removed, so COL_INDEX still
        // names it.
        assertEquals(0, p.evtTable.getColumnModel().getColumn(EvtPane.COL_INDEX).getMaxWidth());
        Fixture.click(o, "Default");
        assertEquals(2, p.evtTable.getRowCount());
        assertTrue(p.evtTable.getColumnModel().getColumn(EvtPane.COL_INDEX).getMaxWidth() > 0);
        // Default also sets the check boxes back, not just the table.
        assertTrue(o.severityBoxes[0].isSelected() && o.columnBoxes[1].isSelected());
        Fixture.click(o, "OK");
        Fixture.waitFor(() -> !o.isShowing());
    }

    @Test
    public void markReadChangesTheViewedCount() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        assertEquals("0", f.m_summaryPanel.eventStatTable.getValueAt(3, 2));
        SwingUtilities.invokeAndWait(p.itemRead::doClick);
        // Marking read changes the cell from "0" to "2", matching the two events loaded.
        assertEquals("2", f.m_summaryPanel.eventStatTable.getValueAt(3, 2));
        assertEquals("0", f.m_summaryPanel.eventStatTable.getValueAt(1, 2));
        // Rows marked read report -2 in the severity column.
        assertEquals(-2, p.evtTable.getValueAt(1, EvtPane.COL_SEVERITY));
    }

    @Test
    public void clearEmptiesTheTable() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        SwingUtilities.invokeAndWait(p.itemClear::doClick);
        assertEquals(0, p.evtTable.getRowCount());
        // Clearing also empties the DeviceInfo's evts, so selecting the controller again still
        // shows nothing.
        assertTrue(((DeviceInfo) Fixture.find(f, "Lab-A").getUserObject()).evts.isEmpty());
        select(f, "Lab-A");
        assertEquals(0, p.evtTable.getRowCount());
    }

    @Test
    public void poolVolumeAndCategoryCountsComeFromTheEvents() throws Exception {
        String[] conf = Arrays.copyOf(Fixture.CONF, Fixture.CONF.length + 1);
        // The added event line is appended to a copy of CONF, leaving the shared array unchanged.
        conf[conf.length - 1] = "event = 3, 3, 8, Logical drive 0 degraded";
        Fixture.startServer(conf);
        Frame1 f = Fixture.frame();
        assertTrue(Fixture.connect(f, "secret"));
        Fixture.waitFor(() -> Fixture.find(f, "Lab-A") != null && Fixture.find(f, "Backup") != null);
        ArrayList devs = new ArrayList();
        for (String name : new String[] {"Lab-A", "Lab-B", "Backup"})
            devs.add(((DefaultMutableTreeNode) Fixture.find(f, name)).getUserObject());
        // Waits until Backup, at index 2, has its one event and Lab-A its two.
        Fixture.waitFor(() -> ((DeviceInfo) devs.get(2)).evts.size() == 1 && ((DeviceInfo) devs.get(0)).evts.size() == 2);
        // The pool counts are taken before Lab-A's events are marked read; the two later calls
        // come after it and agree with each other.
        assertArrayEquals(new int[] {1, 1, 1, 0}, f.panPool.evtPane.showPoolEvents(devs, new ArrayList()));
        ((DeviceInfo) devs.get(0)).setReadedEvts();
        assertArrayEquals(new int[] {0, 0, 1, 2}, f.panVirVol.evtPane.showVirtualVolumeEvents(devs, new ArrayList()));
        assertArrayEquals(new int[] {0, 0, 1, 2}, f.panVirSum.evtPane.setContentType(4, devs));
        // The virtual summary model fills on its own time, so the row count is polled.
        Fixture.waitFor(() -> f.panVirSum.evtPane.model.getRowCount() == 3);
    }

    /** sEvent severity is 1 info, 2 warning, 3 critical; the filter's bits are 1, 2, 4. */
    @Test
    public void severityFilterMapsSeverityToItsBit() throws Exception {
        EvtPane p = new EvtPane(Fixture.frame(), 0);
        sEvent info = new sEvent("1", "1", "1", "0", "a");
        sEvent warning = new sEvent("2", "2", "1", "0", "b");
        sEvent critical = new sEvent("3", "3", "1", "0", "c");
        // A filter with only the critical bit passes only the critical event; info and warning
        // bits ORed together pass both of those but not critical.
        p.setSeverityFilter(EventFilter.SEVERITY_CRITICAL);
        assertTrue(p.accept(critical));
        assertFalse(p.accept(info) || p.accept(warning));
        p.setSeverityFilter(EventFilter.SEVERITY_INFORMATION | EventFilter.SEVERITY_WARNNING);
        assertFalse(p.accept(critical));
        assertTrue(p.accept(info) && p.accept(warning));
    }
}
