/*
 * Drives the main window the way a user does: popup menus on tree nodes, menu-bar items, toolbar
 * buttons and the dialogs they open. It then checks the tree, the files written, or the values the
 * server stored. Clicks that may open a modal dialog are queued with invokeLater or
 * clickWhenShown, so the test thread can go on to answer the dialog; state changes and reads use
 * invokeAndWait. MouseEvents and the Robot need real screen bounds, which is why the frame is
 * first made visible by shown. Persistence on the server is proved by disconnecting and logging in
 * again.
 */
package syroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;
import syroRex.data.DefaultGroup;
import syroRex.data.DeviceInfo;
import syroRex.data.GroupInfo;
import syroRex.dialog.DlgCustomizedPw;
import syroRex.dialog.DlgPasswordMgr;
import syroRex.dialog.DlgPasswordSetting;

/** Groups, tree sorting, language, help and the password manager, as the user runs them. */
public class GroupsTest {
    // MouseEvent's class set-up takes the toolkit lock: done here first, it cannot deadlock with the
    // toolkit thread delivering a mouse event to a window that has just been shown
    static {
        new MouseEvent(new javax.swing.JLabel(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
    }


    @Test
    public void groupIsCreatedFilledEmptiedAndDeletedAndTheServerKeepsIt() throws Exception {
        // Made visible, because the right clicks below need the tree's on-screen bounds.
        Frame1 f = shown(Fixture.connected());
        rightClick(f, f.top);
        clickItem(f.loadCustomTextMsg("menuCreateGroup"));
        // The group name goes into the input dialog the menu item opened; the wait covers the time
        // until the tree shows it.
        typeAndOk("Ops");
        Fixture.waitFor(() -> Fixture.find(f, "Ops") != null);

        rightClick(f, Fixture.find(f, "127.0.0.11"));
        clickItem(f.loadCustomTextMsg("popAddGroup"));
        // No group is chosen here, so the dialog's default choice must be Ops for the wait below
        // to pass.
        Fixture.clickWhenShown(f.loadCustomTextMsg("dlgOk"));
        Fixture.waitFor(() -> groupOf(f, "127.0.0.11").equals("Ops"));

        Fixture.disconnect(f);                     // a new login reads the server's INI (0x60)
        assertTrue(Fixture.connect(f, "secret"));
        // After a fresh login the tree is rebuilt, so seeing Ops again proves the grouping
        // outlived the session.
        Fixture.waitFor(() -> Fixture.find(f, "Lab-A") != null && groupOf(f, "127.0.0.11").equals("Ops"));

        rightClick(f, Fixture.find(f, "127.0.0.11"));
        clickItem(f.loadCustomTextMsg("popEjectGroup"));
        // The confirm box is a JOptionPane, so its Yes text comes from UIManager in the running
        // locale.
        Fixture.clickWhenShown(UIManager.getString("OptionPane.yesButtonText"));
        // A host outside any named group sits under the DefaultGroup node, whose text here is
        // defaultGroup.
        Fixture.waitFor(() -> groupOf(f, "127.0.0.11").equals("defaultGroup"));
        rightClick(f, Fixture.find(f, "Ops"));
        clickItem(f.loadCustomTextMsg("popGroupDelete"));
        Fixture.clickWhenShown(UIManager.getString("OptionPane.yesButtonText"));
        Fixture.waitFor(() -> Fixture.find(f, "Ops") == null);

        Fixture.disconnect(f);
        assertTrue(Fixture.connect(f, "secret"));
        Fixture.waitFor(() -> Fixture.find(f, "Lab-A") != null);
        // The deleted group must not come back after login, and the host must stay in the default
        // group.
        assertNull(Fixture.find(f, "Ops"));
        assertEquals("defaultGroup", groupOf(f, "127.0.0.11"));
        f.DisconnectNpcServer(false);
        f.dispose();
    }

    @Test
    public void treeFollowsEachSortRule() throws Exception {
        // One host with three controllers whose board addresses, models and names each sort
        // differently. By address it is .51 Beta, .52 Gamma, .53 Alpha. By model it is RS-1 Gamma,
        // RS-2 Alpha, RS-3 Beta. By name it is Alpha, Beta, Gamma.
        Fixture.startServer("password = secret", "agent = 127.0.0.12",
                "controller = 3, 127.0.0.12, 0x2C3D01, 58632, 2, RS-2, Alpha",
                "controller = 5, 127.0.0.12, 0x2C3D05, 58632, 2, RS-1, Gamma",
                "controller = 6, 127.0.0.12, 0x2C3D06, 58632, 2, RS-3, Beta",
                "board = 3, 127.0.0.53, PPC, 512, 3.61",
                "board = 5, 127.0.0.52, PPC, 512, 3.61",
                "board = 6, 127.0.0.51, PPC, 512, 3.61");
        Frame1 f = shown(Fixture.frame());
        assertTrue(Fixture.connect(f, "secret"));
        // names yields null for a controller whose name is not yet known, so this waits until all
        // three are complete before checking the starting order.
        Fixture.waitFor(() -> names(f).size() == 3 && !names(f).contains(null));
        Fixture.waitFor(() -> names(f).equals(List.of("Beta", "Gamma", "Alpha")));   // by IP at start

        // The menu click is waited on, so a plain assert follows; the popup click below is queued
        // and needs a wait.
        SwingUtilities.invokeAndWait(menuItem(f.getJMenuBar(), f.loadCustomTextMsg("SortByModel"))::doClick);
        assertEquals(List.of("Gamma", "Alpha", "Beta"), names(f));
        rightClick(f, f.top);
        clickItem(f.loadCustomTextMsg("popSortByName"));
        Fixture.waitFor(() -> names(f).equals(List.of("Alpha", "Beta", "Gamma")));
        SwingUtilities.invokeAndWait(menuItem(f.getJMenuBar(), f.loadCustomTextMsg("SortByIp"))::doClick);
        assertEquals(List.of("Beta", "Gamma", "Alpha"), names(f));
        Fixture.disconnect(f);
        // Only has to run without throwing; nothing is asserted after it.
        SwingUtilities.invokeAndWait(menuItem(f.getJMenuBar(), f.loadCustomTextMsg("SortByModel"))::doClick);   // no server, nothing to sort
        f.dispose();
    }

    @Test
    public void languageMenuSwitchesTheTextsAndTheNextStartKeepsIt() throws Exception {
        // Both files live in the working folder; lang.ini's old bytes are kept so the finally
        // block can put them back.
        File lang = new File("lang.ini"), text = new File("custom.xx.ini");
        byte[] saved = lang.exists() ? Files.readAllBytes(lang.toPath()) : null;
        // The bundled English pack is read as UTF-16 and the copy is written the same way. Only
        // the languageCode and file lines change, so the File menu reads Datei in the new pack.
        String en = new String(Frame1.class.getResourceAsStream("custom.en.ini").readAllBytes(), StandardCharsets.UTF_16);
        Files.write(text.toPath(), en.replaceAll("(?m)^languageCode=.*$", "languageCode=xx")
                .replaceAll("(?m)^file=.*$", "file=Datei").getBytes(StandardCharsets.UTF_16));
        // Two packs with English as the default, written as key=value lines with CRLF ends in
        // UTF-16.
        Files.write(lang.toPath(), ("languagePack1=en,custom.en.ini,English\r\nlanguagePack2=xx,custom.xx.ini,Test\r\n"
                + "defaultLang=languagePack1\r\n").getBytes(StandardCharsets.UTF_16));
        try {
            Frame1 f = Fixture.frame();
            assertEquals("File", f.jMenuFile.getText());
            // The item of the current language is disabled, so it cannot be chosen again.
            assertFalse(menuItem(f.jMenuLanguage, "English").isEnabled());
            SwingUtilities.invokeAndWait(menuItem(f.jMenuLanguage, "Test")::doClick);
            assertEquals("Datei", f.jMenuFile.getText());
            assertFalse(menuItem(f.jMenuLanguage, "Test").isEnabled());
            // Switching rewrites lang.ini so that the default points at the second pack.
            assertTrue(new String(Files.readAllBytes(lang.toPath()), StandardCharsets.UTF_16).contains("defaultLang=languagePack2"));

            // A second frame reads the rewritten lang.ini, as the next start of the program would.
            Frame1 g = Fixture.frame();                   // the next start
            assertEquals("Datei", g.jMenuFile.getText());
            SwingUtilities.invokeAndWait(menuItem(g.jMenuLanguage, "English")::doClick);
            assertEquals("File", g.jMenuFile.getText());
            f.dispose();
            g.dispose();
        } finally {
            // Restores or removes lang.ini even when the test fails, so later frames start in
            // their usual language.
            if (saved != null) Files.write(lang.toPath(), saved); else lang.delete();
            text.delete();
        }
    }

    @Test
    public void helpButtonsOpenTheHelpSetPages() throws Exception {
        Frame1 f = shown(Fixture.frame());
        HelpSet hs = f.m_helpObj.getHelpSet();
        Properties ids = new Properties();
        ids.load(Frame1.class.getResourceAsStream("help.ini"));
        // Every help.ini entry except the two file keys must be an ID the help set's map knows.
        // The key is passed as the assertion message, so a failure names it.
        for (String key : ids.stringPropertyNames())
            if (!key.equals("helpFile") && !key.equals("helpHS"))
                assertTrue(key, hs.getCombinedMap().isValidID(ids.getProperty(key), hs));

        // Queued, not waited on; the viewer opens in its own window and the wait then polls for
        // its page.
        SwingUtilities.invokeLater(f.jButtonHelpTopic::doClick);
        Fixture.waitFor(() -> helpPage().endsWith("admin_setting.html"));
        closeHelp();

        SwingUtilities.invokeLater(f.jButtonHelp::doClick);    // context help: then click the toolbar
        // Gives the queued click time to switch on context help before the robot clicks.
        Thread.sleep(500);
        Point p = f.jToolBar.getLocationOnScreen();
        Robot r = new Robot();
        // The click lands 5 px from the toolbar's right end, halfway down, so it hits the toolbar
        // itself.
        r.mouseMove(p.x + f.jToolBar.getWidth() - 5, p.y + f.jToolBar.getHeight() / 2);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Fixture.waitFor(() -> helpPage().endsWith("central_view.html"));
        closeHelp();
        f.dispose();
    }

    @Test
    public void passwordManagerChangesTheAdminPassword() throws Exception {
        Frame1 f = Fixture.connected();
        openPasswordManager(f);
        Fixture.clickWhenShown(f.loadCustomTextMsg("dlgPwMgrManagementHost_ChangePwBut"));
        // In component order these are the old, new and confirm fields.
        JPasswordField[] pw = passwordFields();
        pw[0].setText("secret");
        pw[1].setText("n3w-pass");
        pw[2].setText("n3w-pass");
        Fixture.clickWhenShown(f.loadCustomTextMsg("dlgOk"));
        // Waits until the server manager's property holds the new password.
        Fixture.waitFor(() -> "n3w-pass".equals(f.svrMgr.getProperty("AGENT_ADMIN_PASSWORD")));
        // The manager stays open after the change, so it is closed here on the event dispatch
        // thread.
        SwingUtilities.invokeAndWait(() -> Fixture.shown(DlgPasswordMgr.class).dispose());

        f.DisconnectNpcServer(false);
        // A fresh login must now refuse the old password and accept the new one.
        assertFalse(Fixture.connect(f, "secret"));
        assertTrue(Fixture.connect(f, "n3w-pass"));
        f.dispose();
    }

    @Test
    public void passwordManagerKeepsAControllerPassword() throws Exception {
        Frame1 f = Fixture.connected();
        openPasswordManager(f);
        JTable t = table();
        // This is the first row with model RS-1612, which is Backup in CONF.
        int row = rowOf(t, "RS-1612");
        assertEquals("", t.getValueAt(row, DlgPasswordMgr.CONTENT_PASSWORD_INDEX));
        Rectangle cell = t.getCellRect(row, DlgPasswordMgr.CONTENT_PASSWORD_INDEX, true);
        // A press with click count 2 on the password cell, queued because the dialog it opens may
        // block event dispatch.
        SwingUtilities.invokeLater(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1)));
        Fixture.waitFor(() -> Fixture.shown(DlgCustomizedPw.class) != null);
        passwordFields()[0].setText("ctl-pass");
        Fixture.clickWhenShown(f.loadCustomTextMsg("dlgOk"));
        String kept = f.loadCustomTextMsg("dlgPwMgrSubsystem_Table_Row_KeptPw_txt1");
        // The table never shows a password itself; a stored one reads as this resource text.
        Fixture.waitFor(() -> kept.equals(t.getValueAt(row, DlgPasswordMgr.CONTENT_PASSWORD_INDEX)));
        SwingUtilities.invokeAndWait(() -> Fixture.shown(DlgPasswordMgr.class).dispose());

        openPasswordManager(f);                           // read back from the server (0x31)
        JTable t2 = table();
        // A new dialog is built here, so the text shown comes from a fresh read rather than the
        // table above.
        assertEquals(kept, t2.getValueAt(rowOf(t2, "RS-1612"), DlgPasswordMgr.CONTENT_PASSWORD_INDEX));
        // rowOf takes the first RS-3016 row; neither RS-3016 controller had a password stored.
        assertEquals("", t2.getValueAt(rowOf(t2, "RS-3016"), DlgPasswordMgr.CONTENT_PASSWORD_INDEX));
        SwingUtilities.invokeAndWait(() -> Fixture.shown(DlgPasswordMgr.class).dispose());
        f.dispose();
    }

    @Test
    public void passwordSettingRefusesAWrongOldPasswordAndAMismatch() throws Exception {
        Frame1 f = Fixture.connected();
        DlgPasswordSetting[] d = new DlgPasswordSetting[1];
        // Built on the event dispatch thread. The dialog is modal, so setVisible is queued, and
        // passwordFields waits for it to show.
        SwingUtilities.invokeAndWait(() -> d[0] = new DlgPasswordSetting(f, true));
        SwingUtilities.invokeLater(() -> d[0].setVisible(true));
        JPasswordField[] pw = passwordFields();
        pw[0].setText("wrong");
        pw[1].setText("n3w-pass");
        pw[2].setText("n3w-pass");
        // A wrong old password is refused even though new and confirm agree.
        refusedWith(f, "dlgPwSettingCheckOldPwFailed");
        pw[0].setText("secret");
        // Now the old password is right, but the confirm differs from the new one.
        pw[2].setText("other");
        refusedWith(f, "dlgPwSettingCofirmPasswordMismatch");
        assertTrue(d[0].isShowing());
        // Neither refusal closed the dialog or recorded a change.
        assertFalse(d[0].hasChanged);
        SwingUtilities.invokeAndWait(d[0]::dispose);
        f.dispose();
    }

    // ---- helpers ----

    // OK on the password dialog shows this message and leaves the dialog open
    static void refusedWith(Frame1 f, String key) throws Exception {
        // Queued, because the message box this click raises is modal.
        SwingUtilities.invokeLater(Fixture.button(Fixture.shown(DlgPasswordSetting.class), f.loadCustomTextMsg("dlgOk"))::doClick);
        String msg = f.loadCustomTextMsg(key);
        Fixture.waitFor(() -> Fixture.shown(msg));
        // Only the showing dialog that holds the message has its OK pressed, and the test thread
        // waits for that press.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && Fixture.holds(w, msg))
                SwingUtilities.invokeAndWait(Fixture.button(w, UIManager.getString("OptionPane.okButtonText"))::doClick);
        // The next step must not start while the message is still up.
        Fixture.waitFor(() -> !Fixture.shown(msg));
    }

    static Frame1 shown(Frame1 f) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A fixed size gives the tree and toolbar a layout and real screen bounds.
            f.setSize(1000, 700);
            f.setVisible(true);
        });
        return f;
    }

    // a right press on the node, as the tree's mouse listener takes it (the node is selected first)
    static void rightClick(Frame1 f, DefaultMutableTreeNode node) throws Exception {
        JTree tree = f.getTreeObject();
        TreePath path = new TreePath(node.getPath());
        SwingUtilities.invokeAndWait(() -> {
            tree.setSelectionPath(path);
            Rectangle b = tree.getPathBounds(path);
            // BUTTON3 with popupTrigger true, at a point inside the node's row. getPathBounds is
            // null for a node that is not laid out, so the frame must be visible.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, b.x + 5, b.y + b.height / 2, 1, true, MouseEvent.BUTTON3));
        });
    }

    // clicks the item of the popup menu now showing
    static void clickItem(String text) throws Exception {
        AbstractButton[] b = new AbstractButton[1];
        Fixture.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (b[0] = showingButton(w, text)) != null)
                    return true;
            return false;
        });
        // Queued, because the item may open a modal dialog.
        SwingUtilities.invokeLater(b[0]::doClick);
    }

    static AbstractButton showingButton(Component c, String text) {
        if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                AbstractButton b = showingButton(k, text);
                if (b != null)
                    return b;
            }
        return null;
    }

    // types into the text field of the input dialog now showing and presses its OK
    static void typeAndOk(String text) throws Exception {
        JTextField[] t = new JTextField[1];
        Fixture.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && (t[0] = Fixture.find(w, JTextField.class)) != null)
                    return true;
            return false;
        });
        SwingUtilities.invokeAndWait(() -> t[0].setText(text));
        // The input dialog is a JOptionPane, so its OK text comes from UIManager.
        Fixture.clickWhenShown(UIManager.getString("OptionPane.okButtonText"));
    }

    static JMenuItem menuItem(MenuElement menu, String text) {
        // A JMenu's sub-element is its popup menu, whose sub-elements are the items, so the search
        // reaches nested menus; the first match in that order wins.
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
                return (JMenuItem) e;
            JMenuItem m = menuItem(e, text);
            if (m != null)
                return m;
        }
        return null;
    }

    // the group of the node holding this text: its parent for a host, its grandparent for a controller
    static String groupOf(Frame1 f, String text) {
        DefaultMutableTreeNode n = Fixture.find(f, text);
        // Stops at the first GroupInfo or DefaultGroup above the node. Gives empty text when no
        // node matches or no group lies above it.
        for (; n != null; n = (DefaultMutableTreeNode) n.getParent())
            if (n.getUserObject() instanceof GroupInfo || n.getUserObject() instanceof DefaultGroup)
                return n.getUserObject().toString();
        return "";
    }

    // the controller names under the in-band host, in tree order
    static List<String> names(Frame1 f) {
        List<String> l = new ArrayList<>();
        // Found by substring, so this is the first node whose text contains In-band. Every child
        // of that node must hold a DeviceInfo.
        DefaultMutableTreeNode host = Fixture.find(f, "In-band");
        for (int i = 0; host != null && i < host.getChildCount(); i++)
            l.add(((DeviceInfo) ((DefaultMutableTreeNode) host.getChildAt(i)).getUserObject()).ctlrName);
        return l;
    }

    static void openPasswordManager(Frame1 f) throws Exception {
        String tip = f.loadCustomTextMsg("toolbarPasswordManager");
        // The toolbar button is found by its tooltip from the loaded language pack. The click is
        // queued so a blocking dialog cannot hold the test thread.
        for (Component c : f.jToolBar.getComponents())
            if (c instanceof AbstractButton && tip.equals(((JComponent) c).getToolTipText()))
                SwingUtilities.invokeLater(((AbstractButton) c)::doClick);
        Fixture.waitFor(() -> Fixture.shown(DlgPasswordMgr.class) != null);
    }

    static JTable table() {
        return Fixture.find(Fixture.shown(DlgPasswordMgr.class), JTable.class);
    }

    static int rowOf(JTable t, String model) {
        // Matches the model column exactly and returns the first such row; no match fails the
        // test.
        for (int i = 0; i < t.getRowCount(); i++)
            if (model.equals(t.getValueAt(i, DlgPasswordMgr.CONTENT_MODEL_NAME_INDEX)))
                return i;
        throw new AssertionError("no row " + model);
    }

    // the password fields of the topmost password dialog now showing, in screen order
    static JPasswordField[] passwordFields() throws Exception {
        Fixture.waitFor(() -> Fixture.shown(DlgPasswordSetting.class) != null || Fixture.shown(DlgCustomizedPw.class) != null);
        // If both dialogs are showing, DlgPasswordSetting is preferred.
        Window w = Fixture.shown(DlgPasswordSetting.class) != null ? Fixture.shown(DlgPasswordSetting.class) : Fixture.shown(DlgCustomizedPw.class);
        return Fixture.all(w, JPasswordField.class, new ArrayList<>()).toArray(new JPasswordField[0]);
    }

    static void closeHelp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window holding a viewer, showing or not, so the next help request
            // opens a fresh one.
            for (Window w : Window.getWindows())
                if (Fixture.find(w, JHelpContentViewer.class) != null)
                    w.dispose();
        });
    }

    // the page a help viewer now showing displays
    static String helpPage() {
        for (Window w : Window.getWindows()) {
            // Stays empty while no showing viewer has a page, so waitFor keeps polling.
            JHelpContentViewer v = w.isShowing() ? Fixture.find(w, JHelpContentViewer.class) : null;
            if (v != null && v.getCurrentURL() != null)
                return v.getCurrentURL().toString();
        }
        return "";
    }
}
