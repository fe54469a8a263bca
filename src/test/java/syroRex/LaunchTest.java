/*
 * Tests that the main window's launch actions start the companion jars with the expected command
 * lines. Before all tests, each jar is written into the working folder holding a single test
 * program class, and System.out is teed into the shared buffer out. Each test connects via
 * connected, which empties out, and may store passwords on the server with keep. It then selects a
 * tree node, fires the action, and answers any dialogs with press or tick. printed polls out until
 * the program's "OUTPUT>… started" marker and every expected argument have appeared.
 */
package syroRex;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import syroRex.data.AgentInfo;
import syroRex.data.DeviceInfo;
import syroRex.dialog.DialogCentralMgrLaunch;

/**
 * The companion programs the main window launches: each job's command line, as the stand-in
 * program (stubs/) prints it back through the client's StreamGobbler, carries the selected
 * controller's values and the passwords the server keeps.
 */
public class LaunchTest {
    // Lab-A: in-band ESVA with the virtualization licence; Lab-B: in-band DS; Backup: out-of-band DS
    static final String[] CONF = {
        "password = secret",
        "agent = 127.0.0.11",
        "agent = 127.0.0.12",
        "controller = 1, 127.0.0.11, 0x1A2B01, 58632, 2, RS-3016, Lab-A",
        "controller = 2, 127.0.0.11, 0x1A2B02, 58632, 2, RS-3016, Lab-B",
        "controller = 3, 127.0.0.12, 0x2C3D01, 58632, 0, RS-1612, Backup",
        "board = 1, 127.0.0.111, PPC750, 2048, 3.86G.09, esva, esva-license",
        "board = 2, 127.0.0.112, PPC750, 1024, 3.86G.09, ds",
        "board = 3, 127.0.0.113, PPC440, 512, 3.64E.05, ds",
        // a phone home contact, so that the ESVA controller raises no reminder about it
        "set = PHONEHOME_COMPANY=Example Lab",
        "set = PHONEHOME_CONTACT_PERSON=Lab Admin",
        "set = PHONEHOME_CONTACT_PHONE=555-0100",
        "set = PHONEHOME_SMTP_SERVER=mail.example.com",
        "set = PHONEHOME_SENDER_MAIL_BOX=storage@example.com",
    };
    /**
     * Written by the tee and read by the test thread, always under its own lock.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The original console, echoed to during the tests and restored after them.
     */
    static PrintStream console;

    /** The stand-in jars where the client looks for them (the working folder), and the console kept. */
    @BeforeClass
    public static void companions() throws Exception {
        // The first five jars carry no Main-Class, and the tests look them up by class name. The
        // last two are runnable and are looked up by jar path.
        jar("DeviceManager.jar", newraidmgr.MainApp.class, false);
        jar("eonpath.jar", newraidmgr.MainApp.class, false);
        jar("DiskWatch.jar", driveinfo.MainApp.class, false);
        jar("virtualStrMgr.jar", virtualizationMgr.MainFrame.class, false);
        jar("AboutLicense.jar", AboutLicense.ShowLicense.class, false);
        // jar creates the ConfigCenter and DBflushAgent subfolders as needed.
        jar("ConfigCenter/Configuration.jar", configcenter.Configuration.class, true);
        jar("DBflushAgent/DBFlushMain.jar", dbflushagent.DBFlushMain.class, true);
        console = System.out;
        // Each byte goes to the real console and to out. Autoflush is on so output reaches both
        // promptly.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (out) {
                    out.write(b);
                }
            }
        }, true));
    }

    @AfterClass
    public static void consoleBack() {
        // Restored after all tests, so later test classes write to the real console again.
        System.setOut(console);
    }

    @Test
    public void deviceManagerForADsControllerCarriesTheOtherDsControllersAndTheirPasswords() throws Exception {
        Frame1 f = connected();
        // Stored before the launch, so Backup's entry in the argument line carries this password.
        keep(f, "Backup", "bk-pw");
        select(f, node(f, "Lab-B"));
        // invokeLater, because the action opens a modal password prompt that field() then finds.
        SwingUtilities.invokeLater(() -> f.jButtonSANWatch_actionPerformed(null));
        Fixture.waitFor(() -> field() != null);
        // The typed password appears in the selected controller's own entry, while the other DS
        // entry carries the password stored with keep.
        SwingUtilities.invokeAndWait(() -> field().setText("tok"));
        press(f.loadCustomTextMsg("devicePanel_butConnect"));
        press("Yes");     // firmware 09 is not in version.sets.ini: launch its default jar
        printed("newraidmgr.MainApp", "[0] 127.0.0.11/tok/1714946/2/58632/true/RS-3016/0/09,"
                + "127.0.0.12/bk-pw/2899201/3/58632/true/RS-1612/0,");
    }

    @Test
    public void eonPathForAnAgent() throws Exception {
        Frame1 f = connected();
        select(f, agent(f, "127.0.0.11"));
        // invokeAndWait is enough here because no dialog is answered during this launch.
        SwingUtilities.invokeAndWait(() -> f.jButtonEonpath_actionPerformed(null));
        printed("newraidmgr.MainApp", "[0] 127.0.0.11", "[1] true");
    }

    @Test
    public void diskWatchForAController() throws Exception {
        Frame1 f = connected();
        select(f, node(f, "Backup"));
        SwingUtilities.invokeAndWait(() -> f.jButtonDiskWatch_actionPerformed(null));
        printed("driveinfo.MainApp", "[0] 127.0.0.12", "[1] 2899201", "[2] 3");
    }

    @Test
    public void centralManagerForTheTickedControllersOfOneSeries() throws Exception {
        Frame1 f = connected();
        keep(f, "Lab-B", "lb-pw");
        keep(f, "Backup", "bk-pw");
        select(f, node(f, "Lab-B"));
        // The central manager dialog is modal, so the action is queued and dialog() is polled
        // until it shows.
        SwingUtilities.invokeLater(() -> f.jButtonCentralMgr_actionPerformed(null));
        Fixture.waitFor(() -> dialog() != null);
        // tick moves the real pointer with a Robot, so the dialog must be on screen.
        tick("Backup");
        tick("Lab-A");    // ESVA among DS: refused
        press("OK");
        press(f.loadCustomTextMsg("devicePanel_butConnect"));
        printed("ConfigCenter/Configuration.jar", "[0] " + f.m_currentLanguage + ",ds,");
        printed("ConfigCenter/Configuration.jar", "127.0.0.12/bk-pw/\"Backup\"/\"RS-1612\"/2899201");
        printed("ConfigCenter/Configuration.jar", "127.0.0.11/lb-pw/\"Lab-B\"/\"RS-3016\"/1714946");
        // Lab-A's entries in the DB flush and licence tests carry 1714945. Its absence here shows
        // the refused tick was dropped.
        assertTrue(!out().contains("1714945"));
        // The dialog stays open after the launch, and disposing it keeps dialog() from finding it
        // in later tests.
        SwingUtilities.invokeAndWait(() -> dialog().dispose());
    }

    @Test
    public void centralManagerWithoutItsFolderSaysItIsNotInstalled() throws Exception {
        Frame1 f = connected();
        select(f, node(f, "Lab-B"));
        // The folder is renamed away so the launcher finds no ConfigCenter. The finally block
        // renames it back so later tests still find the jar, even if this test fails.
        File dir = new File("ConfigCenter"), away = new File("ConfigCenter.away");
        assertTrue(dir.renameTo(away));
        try {
            SwingUtilities.invokeLater(() -> f.jButtonCentralMgr_actionPerformed(null));
            Fixture.waitFor(() -> dialog() != null);
            press(f.loadCustomTextMsg("devicePanel_butConnect"));
            // Waits for the not-installed message text, which comes from the language file.
            Fixture.waitFor(() -> Fixture.shown(f.loadCustomTextMsg("LaunchConfMgr_Not_ExistMsg")));
            press("OK");
            SwingUtilities.invokeAndWait(() -> dialog().dispose());
        } finally {
            away.renameTo(dir);
        }
    }

    @Test
    public void dbFlushAgentForAnAgentsControllersWithTheirPasswords() throws Exception {
        Frame1 f = connected();
        keep(f, "Lab-A", "la-pw");
        keep(f, "Lab-B", "lb-pw");
        select(f, agent(f, "127.0.0.11"));
        SwingUtilities.invokeAndWait(() -> f.jButtonDBFlushAgent_actionPerformed(null));
        // The argument starts with the agent address and the language, followed by one id:password
        // pair per controller of that agent.
        printed("DBflushAgent/DBFlushMain.jar", "[0] 127.0.0.11," + f.m_currentLanguage + ",");
        printed("DBflushAgent/DBFlushMain.jar", "1714945:la-pw,");
        printed("DBflushAgent/DBFlushMain.jar", "1714946:lb-pw,");
    }

    @Test
    public void virtualizationManagerForTheLicensedEsvaControllers() throws Exception {
        Frame1 f = connected();
        keep(f, "Lab-A", "la-pw");
        // No node is selected; the licensed ESVA controllers are taken from the whole tree.
        SwingUtilities.invokeAndWait(() -> f.butVirtualManager_actionPerformed(null));
        printed("virtualizationMgr.MainFrame", "[0] " + f.m_currentLanguage + ",127.0.0.11/la-pw/1714945/1/58632/true/RS-3016,");
    }

    @Test
    public void licenceInfoForAController() throws Exception {
        Frame1 f = connected();
        select(f, node(f, "Lab-A"));
        SwingUtilities.invokeAndWait(() -> f.butLicenseInfo_actionPerformed(null));
        // Each argument is checked by its printed position, from [0] up to [4].
        printed("AboutLicense.ShowLicense", "[0] 127.0.0.11", "[1] 1714945", "[2] 1", "[3] 09", "[4] " + f.m_currentLanguage);
    }

    // ---- helpers ----

    /** A frame logged in to a stand-in server from CONF, its controllers' records in. */
    static Frame1 connected() throws Exception {
        // Every test gets a freshly started server built from CONF, and login must succeed.
        Fixture.startServer(CONF);
        Frame1 f = Fixture.frame();
        assertTrue(Fixture.connect(f, "secret"));
        // Controller details arrive after login, so the test waits until each node holds a record
        // of the expected model kind.
        Fixture.waitFor(() -> node(f, "Lab-A") != null && dev(f, "Lab-A").isESVAModel()
                && node(f, "Lab-B") != null && dev(f, "Lab-B").isDSModel()
                && node(f, "Backup") != null && dev(f, "Backup").isDSModel());
        // Emptied so that output from earlier tests cannot satisfy printed.
        synchronized (out) {
            out.reset();
        }
        return f;
    }

    static DefaultMutableTreeNode node(Frame1 f, String name) {
        DefaultMutableTreeNode n = Fixture.find(f, name);
        // Returns null while the node holds anything other than a DeviceInfo, so the wait in
        // connected keeps polling.
        return n != null && n.getUserObject() instanceof DeviceInfo ? n : null;
    }

    static DeviceInfo dev(Frame1 f, String name) {
        return (DeviceInfo) node(f, name).getUserObject();
    }

    static DefaultMutableTreeNode agent(Frame1 f, String ip) {
        // Walks the whole tree depth first and returns the first AgentInfo node with that address.
        // It fails with the address when there is none.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) f.getTreeObject().getModel().getRoot();
        for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.getUserObject() instanceof AgentInfo && ((AgentInfo) n.getUserObject()).getIP().equals(ip))
                return n;
        }
        throw new AssertionError("no agent " + ip);
    }

    static void select(Frame1 f, DefaultMutableTreeNode n) throws Exception {
        // Only sets the tree selection, unlike EventLogTest.select, which also switches the view.
        SwingUtilities.invokeAndWait(() -> f.getTreeObject().setSelectionPath(new TreePath(n.getPath())));
    }

    /** Stores a controller's password on the server (0x30), as the password manager does. */
    static void keep(Frame1 f, String name, String pw) {
        DeviceInfo d = dev(f, name);
        // The key joins the controller's address and uid with "\r". A return of 0 is taken as
        // success.
        assertTrue(f.svrMgr.getConnectHandler().setEncrypt(List.of(d.ip + "\r" + d.uid), List.of(pw), List.of((byte) 0)) == 0);
    }

    /** Presses a button of a showing window without waiting, as a modal dialog may follow. */
    static void press(String text) throws Exception {
        Fixture.clickWhenShown(text);
        // The pause gives a modal dialog opened by the press time to appear before the next step.
        Thread.sleep(300);
    }

    static JPasswordField field() {
        // Returns the first password field found in any showing window, or null, so waitFor can
        // poll on it.
        for (Window w : Window.getWindows())
            if (w.isShowing()) {
                JPasswordField p = Fixture.find(w, JPasswordField.class);
                if (p != null)
                    return p;
            }
        return null;
    }

    static DialogCentralMgrLaunch dialog() {
        for (Window w : Window.getWindows())
            if (w instanceof DialogCentralMgrLaunch && w.isShowing())
                return (DialogCentralMgrLaunch) w;
        return null;
    }

    /** A mouse click on the tick box of the row of that controller, as the user ticks it. */
    static void tick(String name) throws Exception {
        JTable t = Fixture.find(dialog(), JTable.class);
        // Cell rectangles are only meaningful once the table is showing and has a width.
        Fixture.waitFor(() -> t.isShowing() && t.getWidth() > 0);
        java.awt.Point p = new java.awt.Point();
        // Computes the screen centre of column 0 in the row whose name matches. If no row matches,
        // p stays at (0,0).
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < t.getRowCount(); r++)
                if (name.equals(t.getValueAt(r, DialogCentralMgrLaunch.CONTENT_CTLR_NAME_INDEX))) {
                    java.awt.Rectangle c = t.getCellRect(r, 0, true);
                    p.setLocation(t.getLocationOnScreen().x + c.getCenterX(), t.getLocationOnScreen().y + c.getCenterY());
                }
        });
        java.awt.Robot robot = new java.awt.Robot();
        // the dialog may show before the screen maps it: the pointer must be over the table first
        Fixture.waitFor(() -> {
            robot.mouseMove(p.x, p.y);
            return t.getMousePosition() != null;
        });
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // Leaves time for the click to be handled before the next tick or press.
        Thread.sleep(500);
    }

    static String out() {
        synchronized (out) {
            return out.toString();
        }
    }

    /** Waits until the stand-in program has printed, through StreamGobbler, each of these arguments. */
    static void printed(String program, String... args) throws Exception {
        // The start marker must be present first. Each argument may then appear anywhere in the
        // buffer, even on different lines.
        Fixture.waitFor(() -> {
            String s = out();
            if (!s.contains("OUTPUT>" + program + " started"))
                return false;
            for (String a : args)
                if (!s.contains(a))
                    return false;
            return true;
        });
    }

    /**
     * Writes a jar at path whose only entry is main's class file, copied from the test classpath.
     * For example, a.b.C becomes a/b/C.class. Parent folders are created, and Main-Class is set
     * only when runnable.
     */
    static void jar(String path, Class<?> main, boolean runnable) throws Exception {
        File f = new File(path);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (runnable)
            m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, main.getName());
        String entry = main.getName().replace('.', '/') + ".class";
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f), m)) {
            j.putNextEntry(new JarEntry(entry));
            j.write(main.getResourceAsStream("/" + entry).readAllBytes());
        }
    }
}
