/*
 * Swing tests of a connected main frame's event views, each test building its own frame through
 * Fixture. select copies the tree click, after which tests wait for events to arrive
 * asynchronously in the summary's EvtPane. They then drive its menu items, the EventOption dialog
 * and the DateChooserDialog it opens. texts, days and selectedDay read table rows and the
 * chooser's day grid back as strings or labels for the assertions. The last two tests call
 * EvtPane's counting and accept methods directly on device records instead of going through
 * clicks.
 */
package syroRex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;
import syroRex.data.DateChooserDialog;
import syroRex.data.DeviceInfo;
import syroRex.data.sEvent;

/** The event log under the summaries: events, dummy event, view options, mark read, clear, counts. */
public class EventLogTest {
    /** Clicks a controller in the tree as Frame1's tree mouse handler does; gives the summary's event pane. */
    static EvtPane select(Frame1 f, String name) throws Exception {
        // Fixture.find gives the tree node by its name, and the path is built from that node up to
        // the root.
        TreePath path = new TreePath(Fixture.find(f, name).getPath());
        // invokeAndWait makes sure selection and view switch have finished on the event thread
        // before the summary's pane is read.
        SwingUtilities.invokeAndWait(() -> {
            f.getTreeObject().setSelectionPath(path);
            f.displayPathNodeViewPanel(path);
        });
        return f.m_summaryPanel.evtPane;
    }

    /**
     * Joins the text column of every row, each followed by ";". Two rows give "A;B;", and an empty
     * table gives "".
     */
    static String texts(EvtPane p) {
        String s = "";
        for (int i = 0; i < p.evtTable.getRowCount(); i++)
            s += p.evtTable.getValueAt(i, EvtPane.COL_TEXT) + ";";
        return s;
    }

    @Test
    public void controllerEventsShowUnderItsSummary() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        // Events come in asynchronously after the selection, so the test polls until both rows
        // exist.
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        assertTrue(SwingUtilities.isDescendingFrom(p, f.jPanelView));
        assertEquals("Controller started;Drive 3 slow response;", texts(p));
        // The device column of the first row shows the controller's agent address from the
        // configuration.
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
        // invokeLater keeps the test thread free, and waitFor then polls until the generated event
        // has been appended.
        SwingUtilities.invokeLater(f.jMenuGenDummyEvt::doClick);
        Fixture.waitFor(() -> texts(p).endsWith("Dummy event generated on request;"));
        // The index column holds a Long, so the expected value is written 3L for assertEquals to
        // compare equal objects.
        assertEquals(3L, p.evtTable.getValueAt(2, EvtPane.COL_INDEX));
    }

    @Test
    public void viewOptionsHideBySeverityAndColumnAndDefaultRestores() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        // The option dialog is modal, so invokeAndWait would block until it closed; invokeLater
        // followed by polling avoids that.
        SwingUtilities.invokeLater(p.itemOption::doClick);
        Fixture.waitFor(() -> p.option != null && p.option.isShowing());
        EventOption o = p.option;
        SwingUtilities.invokeAndWait(() -> {
            o.severityBoxes[0].doClick();   // Notification off
            o.columnBoxes[1].doClick();     // Index column off
        });
        // Apply leaves the dialog open, so Default and then OK can be pressed on the same
        // instance.
        Fixture.click(o, "Apply");
        assertEquals("Drive 3 slow response;", texts(p));
        // A hidden column stays in the model with a maximum width of 0, so COL_INDEX still
        // resolves to it.
        assertEquals(0, p.evtTable.getColumnModel().getColumn(EvtPane.COL_INDEX).getMaxWidth());
        Fixture.click(o, "Default");
        assertEquals(2, p.evtTable.getRowCount());
        assertTrue(p.evtTable.getColumnModel().getColumn(EvtPane.COL_INDEX).getMaxWidth() > 0);
        // Default reloads the boxes from the filter, so both boxes unticked above are ticked
        // again.
        assertTrue(o.severityBoxes[0].isSelected() && o.columnBoxes[1].isSelected());
        Fixture.click(o, "OK");
        Fixture.waitFor(() -> !o.isShowing());
    }

    @Test
    public void timeRangeIsPickedOnTheShownMonthAndCancelKeepsIt() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        SwingUtilities.invokeLater(p.itemOption::doClick);
        Fixture.waitFor(() -> p.option != null && p.option.isShowing());
        EventOption o = p.option;
        // Written straight into the open dialog's times, so the chooser opens on that day.
        o.times[0] = new GregorianCalendar(2025, Calendar.JANUARY, 31, 10, 30).getTime();
        // opened on 31 January 2025 (the 1st is a Wednesday); in February the day becomes its last
        Window d = pickFrom(o);
        // The first combo box found is the month selector. Its items are month numbers as text, so
        // index 1 selects the second month.
        assertEquals("1", Fixture.find(d, JComboBox.class).getSelectedItem());
        // Cells start on Sunday, so day 1 in cell 3 puts the first of the month in the fourth
        // weekday column.
        assertEquals("1", days(d)[3].getText());
        assertEquals("31", selectedDay(d));
        SwingUtilities.invokeAndWait(() -> Fixture.find(d, JComboBox.class).setSelectedIndex(1));
        assertEquals("1", days(d)[6].getText());
        assertEquals("28", selectedDay(d));
        Fixture.click(d, "OK");
        // OK writes the chosen time back through pickTime, and showTimes relabels the button in
        // the dialog's date format.
        Fixture.waitFor(() -> o.fromBut.getText().startsWith("2025/02/28"));
        // opened on February, then March's 30th picked, then Cancel
        Window d2 = pickFrom(o);
        SwingUtilities.invokeAndWait(() -> {
            Fixture.find(d2, JComboBox.class).setSelectedIndex(2);
            JLabel day30 = Arrays.stream(days(d2)).filter(l -> l.getText().equals("30")).findFirst().get();
            // A single-click MOUSE_CLICKED event is sent straight to the day label, the way the
            // chooser selects a day.
            day30.dispatchEvent(new MouseEvent(day30, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
        assertEquals("30", selectedDay(d2));
        Fixture.click(d2, "Cancel");
        Fixture.waitFor(() -> !d2.isShowing());
        // After Cancel, times[0] and the button label both still hold the earlier pick.
        assertTrue(o.fromBut.getText().startsWith("2025/02/28"));
        Fixture.click(o, "OK");
    }

    /**
     * The chooser is modal and opened inside pickTime, so the click goes through invokeLater while
     * shownDialog waits for it.
     */
    static Window pickFrom(EventOption o) throws Exception {
        SwingUtilities.invokeLater(o.fromBut::doClick);
        return Fixture.shownDialog(DateChooserDialog.class);
    }

    /** The chooser's 42 day cells, after the 7 week-day titles of the same grid. */
    static JLabel[] days(Window d) {
        // The grid is found as the parent of the "Sun" title label.
        Container grid = Fixture.all(d, JLabel.class, new ArrayList<>()).stream()
            .filter(l -> "Sun".equals(l.getText())).findFirst().get().getParent();
        // 7 titles plus 6 weeks of 7 cells makes 49 components, so the range 7 to 49 keeps just
        // the 42 day cells.
        return Arrays.copyOfRange(grid.getComponents(), 7, 49, JLabel[].class);
    }

    /**
     * The chosen cell is recognised by its highlight colour. Texts are concatenated, so no
     * highlighted cell gives "" and two would give both texts.
     */
    static String selectedDay(Window d) {
        String s = "";
        for (JLabel l : days(d))
            if (l.getBackground().equals(new Color(114, 205, 255)))
                s += l.getText();
        return s;
    }

    @Test
    public void markReadChangesTheViewedCount() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        // Row 3, column 2 of the count table starts at "0" and becomes "2" once both shown events
        // are marked read, while row 1 drops to "0".
        assertEquals("0", f.m_summaryPanel.eventStatTable.getValueAt(3, 2));
        SwingUtilities.invokeAndWait(p.itemRead::doClick);
        assertEquals("2", f.m_summaryPanel.eventStatTable.getValueAt(3, 2));
        assertEquals("0", f.m_summaryPanel.eventStatTable.getValueAt(1, 2));
        assertEquals(-2, p.evtTable.getValueAt(1, EvtPane.COL_SEVERITY));
    }

    @Test
    public void clearEmptiesTheTable() throws Exception {
        Frame1 f = Fixture.connected();
        EvtPane p = select(f, "Lab-A");
        Fixture.waitFor(() -> p.evtTable.getRowCount() == 2);
        // Clear opens no dialog, so invokeAndWait returns with the table already emptied.
        SwingUtilities.invokeAndWait(p.itemClear::doClick);
        assertEquals(0, p.evtTable.getRowCount());
        // The device's own event list is emptied too, which is why selecting the controller again
        // still shows no rows.
        assertTrue(((DeviceInfo) Fixture.find(f, "Lab-A").getUserObject()).evts.isEmpty());
        select(f, "Lab-A");
        assertEquals(0, p.evtTable.getRowCount());
    }

    @Test
    public void poolVolumeAndCategoryCountsComeFromTheEvents() throws Exception {
        // Copies the shared configuration with one extra slot for the additional event line.
        String[] conf = Arrays.copyOf(Fixture.CONF, Fixture.CONF.length + 1);
        conf[conf.length - 1] = "event = 3, 3, 8, Logical drive 0 degraded";
        Fixture.startServer(conf);
        Frame1 f = Fixture.frame();
        assertTrue(Fixture.connect(f, "secret"));
        Fixture.waitFor(() -> Fixture.find(f, "Lab-A") != null && Fixture.find(f, "Backup") != null);
        // A raw ArrayList in Lab-A, Lab-B, Backup order, so index 0 is Lab-A and index 2 is
        // Backup.
        ArrayList devs = new ArrayList();
        for (String name : new String[] {"Lab-A", "Lab-B", "Backup"})
            devs.add(((DefaultMutableTreeNode) Fixture.find(f, name)).getUserObject());
        // Both devices' event lists fill asynchronously, so the counts below are only stable after
        // this wait.
        Fixture.waitFor(() -> ((DeviceInfo) devs.get(2)).evts.size() == 1 && ((DeviceInfo) devs.get(0)).evts.size() == 2);
        // Four counts come back. Marking Lab-A's two events read moves them out of the first two
        // slots: {1,1,1,0} becomes {0,0,1,2}.
        assertArrayEquals(new int[] {1, 1, 1, 0}, f.panPool.evtPane.showPoolEvents(devs, new ArrayList()));
        ((DeviceInfo) devs.get(0)).setReadedEvts();
        assertArrayEquals(new int[] {0, 0, 1, 2}, f.panVirVol.evtPane.showVirtualVolumeEvents(devs, new ArrayList()));
        // setContentType with type 4 yields the same counts as the virtual volume view and also
        // fills the model with 3 rows.
        assertArrayEquals(new int[] {0, 0, 1, 2}, f.panVirSum.evtPane.setContentType(4, devs));
        Fixture.waitFor(() -> f.panVirSum.evtPane.model.getRowCount() == 3);
    }

    /** sEvent severity is 1 info, 2 warning, 3 critical; the filter's bits are 1, 2, 4. */
    @Test
    public void severityFilterMapsSeverityToItsBit() throws Exception {
        // A pane is built directly on a new frame so accept can be checked without any table or
        // server events.
        EvtPane p = new EvtPane(Fixture.frame(), 0);
        sEvent info = new sEvent("1", "1", "1", "0", "a");
        sEvent warning = new sEvent("2", "2", "1", "0", "b");
        sEvent critical = new sEvent("3", "3", "1", "0", "c");
        p.setSeverityFilter(EventFilter.SEVERITY_CRITICAL);
        assertTrue(p.accept(critical));
        assertFalse(p.accept(info) || p.accept(warning));
        // OR-ing two bits accepts both severities and still rejects critical.
        p.setSeverityFilter(EventFilter.SEVERITY_INFORMATION | EventFilter.SEVERITY_WARNNING);
        assertFalse(p.accept(critical));
        assertTrue(p.accept(info) && p.accept(warning));
    }
}
