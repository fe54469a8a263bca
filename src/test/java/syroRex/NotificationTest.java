/*
 * Drives the notification configuration screens as a user would and checks each result in two
 * places: the Swing table and the module variables that f.svrMgr reports from the server. Each
 * test starts a fresh server through connected(), from Fixture.CONF plus its own config lines, and
 * gets a shown, logged-in Frame1. It then reaches a module's UtlPanel through open(). Any action
 * that can open a modal dialog is posted with invokeLater, so the test thread stays free to find
 * the dialog with Fixture.shownDialog and fill and click it. Other actions run with invokeAndWait,
 * so their effects are in place before the next assertion.
 */
package syroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import org.junit.Test;
import syroRex.dialog.DialogPassword;
import syroRex.dialog.DialogRecipient;
import syroRex.dialog.DialogTelephone;
import syroRex.dialog.DlgDiscoveryRange;

/** Notification settings, recipients, services, phone home, agents and auto discovery, against the stand-in server. */
public class NotificationTest {
    /**
     * Module numbers used for two things: picking the module button through getModButton and
     * reading that module's variables through getModuleVarValue.
     */
    static final int EMAIL = 3, FAX = 5, PAGER = 6, PHONEHOME = 11;

    @Test
    public void moduleSettingsAreSentAndStillThereAfterRefresh() throws Exception {
        Frame1 f = connected();
        UtlPanel p = open(f, EMAIL);
        // Row indexes come from CONF_KEY_LIST.indexOf, so a key the panel does not list gives -1,
        // and the setValueAt calls below would then fail.
        int server = row(p, "EMAIL_SMTP_SERVER"), sev = row(p, "EMAIL_SEVERITY"), pw = row(p, "EMAIL_SMTP_AUTH_PASSWORD");
        // The combo item is compared by the loaded text, so the assertion after the refresh holds
        // in whatever language the text files use.
        String critical = f.loadCustomTextMsg("EVENT_CRITICAL");
        // a text cell as the table's editor commits it, then the severity combo
        SwingUtilities.invokeAndWait(() -> {
            // Writing through the model stands in for a committed text editor; no editor is
            // started for this cell.
            p.jTableConf.getModel().setValueAt("smtp.lab.local", server, 1);
            // The combo editor only exists while the cell is being edited, so editCellAt and
            // getEditorComponent must run in the same event-thread task.
            p.jTableConf.editCellAt(sev, 1);
            ((JComboBox<?>) p.jTableConf.getEditorComponent()).setSelectedItem(critical);
        });
        // a double-click on the password row asks twice through DialogPassword
        SwingUtilities.invokeLater(() -> p.jTableConf.getModel().setValueAt("", pw, 1));
        // Each pass waits for the next DialogPassword to show, so the two prompts are answered in
        // turn with the same password.
        for (int i = 0; i < 2; i++) {
            Window d = Fixture.shownDialog(DialogPassword.class);
            Fixture.fill(d, "s3cret");
            Fixture.click(d, f.loadCustomTextMsg("dlgOk"));
        }
        // The table shows a fixed mask in place of the password, and the dialogs finish
        // asynchronously, so the test waits for the mask to appear.
        Fixture.waitFor(() -> "******".equals(p.jTableConf.getValueAt(pw, 1)));
        SwingUtilities.invokeAndWait(f::refreshNotify);           // File > Refresh reads the server again
        // p is still the f.m_panel returned before, so the asserts below read the panel after the
        // module has been opened again.
        open(f, EMAIL);
        assertEquals("smtp.lab.local", p.jTableConf.getValueAt(server, 1));
        assertEquals(critical, p.jTableConf.getValueAt(sev, 1));
        // Only the server copy can show the password itself, since the table holds the mask.
        assertEquals("s3cret", f.svrMgr.getProperty("EMAIL_SMTP_AUTH_PASSWORD"));
    }

    @Test
    public void faxRecipientIsAddedEditedAndDeletedThroughItsDialog() throws Exception {
        Frame1 f = connected();
        UtlPanel p = open(f, FAX);
        SwingUtilities.invokeLater(p.jMenuItemAddRecv::doClick);   // popup Add
        // Fax recipients are entered through DialogTelephone, not DialogRecipient.
        Window d = Fixture.shownDialog(DialogTelephone.class);
        Fixture.fill(d, "5550100");
        Fixture.click(d, f.loadCustomTextMsg("dlgActionAdd"));
        // The row appears only after the dialog's add has been handled on the event thread, hence
        // the wait.
        Fixture.waitFor(() -> p.jTableRecv.getRowCount() == 1);
        press(p.jTableRecv, 0, MouseEvent.BUTTON1, 2);              // double-click edits
        d = Fixture.shownDialog(DialogTelephone.class);
        Fixture.fill(d, "5550111");
        Fixture.click(d, f.loadCustomTextMsg("dlgActionAdd"));
        Fixture.waitFor(() -> "5550111".equals(p.jTableRecv.getValueAt(0, 1)));
        // The server stores the edited recipient in the first slot as the number followed by ",1",
        // so the edit replaced the entry instead of adding a second one.
        assertEquals("5550111,1", f.svrMgr.getModuleVarValue(FAX, "FAX_RECIPIENT1"));
        press(p.jTableRecv, 0, MouseEvent.BUTTON3, 1);              // popup Delete
        // Fixture.click finds the popup item by its loaded text.
        Fixture.click(p.jPopupRecv, f.loadCustomTextMsg("recvPopupDel"));
        assertEquals(0, p.jTableRecv.getRowCount());
        // A deleted slot reads back as an empty string, not as a missing value.
        assertEquals("", f.svrMgr.getModuleVarValue(FAX, "FAX_RECIPIENT1"));
    }

    @Test
    public void pagerRecipientIsCompletedWithItsMessageId() throws Exception {
        Frame1 f = connected();
        UtlPanel p = open(f, PAGER);
        SwingUtilities.invokeLater(p.jMenuItemAddRecv::doClick);
        Window d = Fixture.shownDialog(DialogTelephone.class);
        Fixture.fill(d, "5550100", "42");                                  // number, message id
        Fixture.click(d, f.loadCustomTextMsg("dlgActionAdd"));
        Fixture.waitFor(() -> p.jTableRecv.getRowCount() == 1);
        // Worked example: number "5550100" and message id "42" are stored as "5550100#42#,1", with
        // the id between '#' signs ahead of the ",1".
        assertEquals("5550100#42#,1", f.svrMgr.getModuleVarValue(PAGER, "PAGER_RECIPIENT1"));
    }

    @Test
    public void deletingARecipientRenumbersTheLaterOnesOnBothSides() throws Exception {
        // The server starts with three email recipients, so deleting the first one must move the
        // other two down.
        Frame1 f = connected("set = EMAIL_RECIPIENT1=a@example.com,1", "set = EMAIL_RECIPIENT2=b@example.com,2",
                "set = EMAIL_RECIPIENT3=c@example.com,3");
        UtlPanel p = open(f, EMAIL);
        SwingUtilities.invokeAndWait(() -> {                         // the first row selected, then the Delete key
            p.jTableRecv.setRowSelectionInterval(0, 0);
            // The key event goes straight to the table's key listeners rather than through
            // dispatchEvent, so the table does not need keyboard focus.
            KeyEvent e = new KeyEvent(p.jTableRecv, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : p.jTableRecv.getKeyListeners())
                l.keyPressed(e);
        });
        assertEquals(2, p.jTableRecv.getRowCount());
        // The description column is rebuilt from the text "emailRecvDesc" plus the new position,
        // so the former second row is now labelled " 1".
        assertEquals(f.loadCustomTextMsg("emailRecvDesc") + " 1", p.jTableRecv.getValueAt(0, 0));
        assertEquals("b@example.com", p.jTableRecv.getValueAt(0, 1));
        // Trace: with a at slot 1 removed, b moves from slot 2 to slot 1 and c from slot 3 to slot
        // 2, each keeping its own ",2" or ",3" suffix, and slot 3 is emptied.
        assertEquals("b@example.com,2", f.svrMgr.getModuleVarValue(EMAIL, "EMAIL_RECIPIENT1"));
        assertEquals("c@example.com,3", f.svrMgr.getModuleVarValue(EMAIL, "EMAIL_RECIPIENT2"));
        assertEquals("", f.svrMgr.getModuleVarValue(EMAIL, "EMAIL_RECIPIENT3"));
    }

    @Test
    public void emailDialogRefusesAnAddressWithoutAt() throws Exception {
        Frame1 f = connected();
        UtlPanel p = open(f, EMAIL);
        SwingUtilities.invokeLater(p.jMenuItemAddRecv::doClick);
        Window d = Fixture.shownDialog(DialogRecipient.class);
        Fixture.fill(d, "bob.example.com");
        Fixture.click(d, f.loadCustomTextMsg("dlgActionAdd"));
        String msg = f.loadCustomTextMsg("msgInvalidEmail");
        // The loaded message carries something before its first comma, and only the part after it
        // is shown; with no comma, indexOf gives -1, so the whole text is searched.
        Fixture.waitFor(() -> Fixture.shown(msg.substring(msg.indexOf(',') + 1)));
        // A refused address leaves the dialog open, so it must be cancelled, and nothing reaches
        // the table or the server.
        assertTrue(d.isShowing());
        Fixture.click(d, f.loadCustomTextMsg("dlgCancel"));
        assertEquals(0, p.jTableRecv.getRowCount());
        assertEquals("", f.svrMgr.getModuleVarValue(EMAIL, "EMAIL_RECIPIENT1"));
    }

    @Test
    public void statusButtonStartsAndStopsTheService() throws Exception {
        Frame1 f = connected();
        UtlPanel p = open(f, EMAIL);
        // A fresh server leaves the email service offline.
        assertEquals(UtlPanel.OFFLINE, p.getCurrentModuleStatus());
        // The click event, with a count of 2, goes straight to the button through dispatchEvent
        // rather than doClick. Both the panel status and the tooltip are then awaited, because
        // they change only after the server answers.
        doubleClick(f.jButtonStatus);
        Fixture.waitFor(() -> p.getCurrentModuleStatus() == UtlPanel.ONLINE
                && f.loadCustomTextMsg("serviceButtonOnTip").equals(f.jButtonStatus.getToolTipText()));
        // Starting the service stores "Enable" in EMAIL_ENABLED on the server.
        assertEquals("Enable", f.svrMgr.getModuleVarValue(EMAIL, "EMAIL_ENABLED"));
        doubleClick(f.jButtonStatus);
        Fixture.waitFor(() -> p.getCurrentModuleStatus() == UtlPanel.OFFLINE
                && f.loadCustomTextMsg("serviceButtonOffTip").equals(f.jButtonStatus.getToolTipText()));
        // Reopening the module reads its status again, so the offline state is confirmed by the
        // server and not just kept in the panel.
        open(f, EMAIL);                                             // asked again from the server
        assertEquals(UtlPanel.OFFLINE, p.getCurrentModuleStatus());
    }

    @Test
    public void phoneHomeTestIsAnsweredByTheServer() throws Exception {
        // Phone home starts enabled, so its test button can be pressed straight away.
        Frame1 f = connected("set = PHONEHOME_ENABLED=Enable");
        UtlPanel p = open(f, PHONEHOME);
        String test = f.loadCustomTextMsg("buttonPhoneHomeTest");
        Fixture.click(p, test);                                    // no SMTP server yet: refused
        String failed = f.loadCustomTextMsg("err1");
        // The refusal is detected by the shown text after the first comma of err1, as with the
        // invalid email message.
        Fixture.waitFor(() -> Fixture.shown(failed.substring(failed.indexOf(',') + 1)));
        SwingUtilities.invokeAndWait(() -> {
            // Filling the SMTP server and sender mailbox is what the second test press needs to be
            // accepted.
            p.jTableConf.getModel().setValueAt("smtp.lab.local", row(p, "PHONEHOME_SMTP_SERVER"), 1);
            p.jTableConf.getModel().setValueAt("portal@lab.local", row(p, "PHONEHOME_SENDER_MAIL_BOX"), 1);
        });
        Fixture.click(p, test);
        // The accepted test is judged by the connect handler's last status being 0, not by any
        // dialog.
        assertEquals(0, f.svrMgr.getConnectHandler().getLastStatus());
    }

    @Test
    public void manuallyAddedAgentAppearsInTheTree() throws Exception {
        Frame1 f = connected("controller = 4, 127.0.0.21, 0x3E4F01, 58632, 0, RS-2024, Archive");
        // Adding an agent asks for its address through DialogRecipient.
        SwingUtilities.invokeLater(f.jMenuFileAdd::doClick);
        Window d = Fixture.shownDialog(DialogRecipient.class);
        Fixture.fill(d, "127.0.0.21");
        Fixture.click(d, f.loadCustomTextMsg("dlgActionAdd"));
        Fixture.waitFor(() -> Fixture.find(f, "Archive") != null);
        // The test expects the new address in the third agent slot of module 0.
        assertEquals("127.0.0.21", f.svrMgr.getModuleVarValue(0, "AGENT_ADDR3"));
    }

    @Test
    public void deletedAgentAndControllerLeaveTheServerAndTheTree() throws Exception {
        Frame1 f = connected();
        rightPress(f, "IP 127.0.0.11");                             // the in-band host node
        Fixture.click(f.jPopupNavMenu, f.loadCustomTextMsg("popDelAgent"));
        // Deleting the in-band host's agent removes both controllers shown under it, Lab-A and
        // Lab-B.
        assertNull(Fixture.find(f, "Lab-A"));
        assertNull(Fixture.find(f, "Lab-B"));
        assertEquals("127.0.0.12", f.svrMgr.getModuleVarValue(0, "AGENT_ADDR1"));
        rightPress(f, "Backup");
        Fixture.click(f.jPopupNavMenu, f.loadCustomTextMsg("popDelCtlr"));
        assertNull(Fixture.find(f, "Backup"));
        // Deleting the Backup controller also empties that first slot, so no agent address is left
        // on the server.
        assertEquals("", f.svrMgr.getModuleVarValue(0, "AGENT_ADDR1"));
    }

    @Test
    public void autoDiscoveryAddsTheAgentsFoundInTheRange() throws Exception {
        Frame1 f = connected("controller = 4, 127.0.1.2, 0x3E4F01, 58632, 0, RS-2024, Archive",
                "findable = 127.0.2.1", "version = 1.0.10.0");        // above 1.0.6.0, so events are registered again
        SwingUtilities.invokeLater(f.jMenuFileAutoDiscovery::doClick);
        Window d = Fixture.shownDialog(DlgDiscoveryRange.class);
        Fixture.fill(d, "127.0.0.200", "127.0.1.5");                        // from, to
        Fixture.click(d, f.loadCustomTextMsg("dlgStart"));
        Fixture.waitFor(() -> Fixture.find(f, "Archive") != null);
        // The range is stored in module 10 as "from:to".
        assertEquals("127.0.0.200:127.0.1.5", f.svrMgr.getModuleVarValue(10, "AUTODISCOVERY_RANGE"));
        assertEquals("127.0.1.2", f.svrMgr.getModuleVarValue(0, "AGENT_ADDR3"));
        // Only one agent is added, so the fourth slot stays empty, and the out-of-range address is
        // never added.
        assertEquals("", f.svrMgr.getModuleVarValue(0, "AGENT_ADDR4"));

        f.svrMgr.getConnectHandler().IPv6_ENABLE = true;                   // a stored IPv4 range on an IPv6 server
        String range = f.svrMgr.getModuleVarValue(10, "AUTODISCOVERY_RANGE");
        // The dialog is built straight from the stored "from:to" value. invokeLater is used
        // because showDialog blocks while the dialog is open.
        SwingUtilities.invokeLater(() -> new DlgDiscoveryRange(f, range, false).showDialog());
        DlgDiscoveryRange again = (DlgDiscoveryRange) Fixture.shownDialog(DlgDiscoveryRange.class);
        // With IPv6 switched on, the stored IPv4 range must still split into the same from and to
        // addresses.
        assertEquals("127.0.0.200-127.0.1.5", again.getFromIp() + "-" + again.getToIp());
        // Disposing the dialog ends the showDialog call that is still blocked on the event thread.
        SwingUtilities.invokeAndWait(again::dispose);
    }

    /** A shown main window logged in to a stand-in server started from Fixture.CONF and these lines. */
    static Frame1 connected(String... more) throws Exception {
        // The fixed-size list from Arrays.asList is copied so the test's extra lines can be
        // appended.
        List<String> conf = new ArrayList<>(Arrays.asList(Fixture.CONF));
        conf.addAll(Arrays.asList(more));
        Fixture.startServer(conf.toArray(new String[0]));
        Frame1 f = Fixture.frame();
        // The frame is shown before logging in, so the tree and popups have a real layout for the
        // mouse helpers.
        SwingUtilities.invokeAndWait(() -> f.setVisible(true));
        assertTrue(Fixture.connect(f, "secret"));
        // Lab-A and Backup must both be in the tree before any test acts on it.
        Fixture.waitFor(() -> Fixture.find(f, "Lab-A") != null && Fixture.find(f, "Backup") != null);
        return f;
    }

    /** Notification Configuration, then the module's button. */
    static UtlPanel open(Frame1 f, int mod) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A null event is passed in; the handler is expected to need only that it was called.
            f.jButtonConfigNotify_actionPerformed(null);
            // Both steps run in one event-thread task, so the module button exists by the time it
            // is clicked.
            f.m_panel.getModButton(mod).doClick();
        });
        return f.m_panel;
    }

    static int row(UtlPanel p, String key) {
        return p.CONF_KEY_LIST.indexOf(key);
    }

    /** A mouse press on a table row; it may open a modal dialog, so it is not waited for. */
    static void press(JComponent c, int row, int button, int clicks) throws Exception {
        // Only a JTable can be passed in; any other component makes the cast fail.
        Rectangle r = ((javax.swing.JTable) c).getCellRect(row, 0, true);
        // The press lands 2 pixels inside the row's first cell and is marked as a popup trigger
        // only for the right button. It is posted rather than awaited because a double-click may
        // open a modal dialog.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0,
                r.x + 2, r.y + 2, clicks, button == MouseEvent.BUTTON3, button)));
        // For a right press, the test waits until the popup of the UtlPanel that holds the table
        // is showing, so the menu item can be clicked.
        if (button == MouseEvent.BUTTON3)
            Fixture.waitFor(() -> ((UtlPanel) SwingUtilities.getAncestorOfClass(UtlPanel.class, c)).jPopupRecv.isShowing());
    }

    static void doubleClick(JComponent c) throws Exception {
        // A single MOUSE_CLICKED event with a count of 2 stands for the double-click; no press or
        // release events are sent.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2,
                false, MouseEvent.BUTTON1)));
    }

    /** A left and then a right press on the tree node holding this text, which opens its popup. */
    static void rightPress(Frame1 f, String text) throws Exception {
        JTree tree = f.getTreeObject();
        SwingUtilities.invokeAndWait(() -> {
            TreePath path = new TreePath(Fixture.find(f, text).getPath());
            // makeVisible expands the node's parents, which getPathBounds needs to return a
            // rectangle rather than null.
            tree.makeVisible(path);
            Rectangle r = tree.getPathBounds(path);
            // The left press first selects the node, so the popup opened by the right press acts
            // on that node.
            for (int button : new int[] {MouseEvent.BUTTON1, MouseEvent.BUTTON3})
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1,
                        button == MouseEvent.BUTTON3, button));
        });
        // The popup is awaited so that Fixture.click can find its items.
        Fixture.waitFor(f.jPopupNavMenu::isShowing);
    }
}
