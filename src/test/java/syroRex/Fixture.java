/*
 * Starts a StandInServer on a free local port from lines written to a temporary file, builds a
 * Frame1 on the event dispatch thread and logs it in through a DialogConnect. startServer must run
 * before connect, because only it sets the static port the client is pointed at. The rest are
 * polling and Swing-tree searches the tests use to drive the UI. Every wait goes through waitFor,
 * and every component search walks the tree pre-order and returns the first match, so component
 * order decides which of two equal texts is found.
 */
package syroRex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import syroRex.dialog.DialogConnect;

/** Test support: the stand-in server on a free port, and the main window logged in to it. */
public class Fixture {
    /** The input that most tests start the server from (stubs/standin/example.conf's form). */
    public static final String[] CONF = {
        "password = secret",
        "agent = 127.0.0.11",
        "agent = 127.0.0.12",
        "controller = 1, 127.0.0.11, 0x1A2B01, 58632, 6, RS-3016, Lab-A",
        "controller = 2, 127.0.0.11, 0x1A2B02, 58632, 2, RS-3016, Lab-B",
        "controller = 3, 127.0.0.12, 0x2C3D01, 58632, 0, RS-1612, Backup",
        "event = 1, 1, 1, Controller started",
        "event = 1, 2, 2, Drive 3 slow response",
    };

    /** Starts a stand-in server from these input lines and points the client at it. */
    public static void startServer(String... conf) throws Exception {
        // The lines go to a file because the server's main takes a path; deleteOnExit removes the
        // file only when the JVM ends.
        File input = File.createTempFile("standin", ".conf");
        input.deleteOnExit();
        // The lines are joined with \n and encoded in the platform default charset.
        Files.write(input.toPath(), String.join("\n", conf).getBytes());
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // server can bind that number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        final String[] args = {String.valueOf(port), input.getPath()};
        // The server runs on its own thread so this method does not block on it; a failure is only
        // printed, and then shows up as the waitFor below timing out.
        Thread t = new Thread(() -> {
            try {
                standin.StandInServer.main(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so the server thread never keeps the test JVM alive.
        t.setDaemon(true);
        t.start();
        final int p = port;
        // Polls until a TCP connect succeeds, so the client is pointed at the port only once the
        // server is listening.
        waitFor(() -> {
            try (Socket s = new Socket("127.0.0.1", p)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // Static, so it holds for every login made afterwards until the next startServer.
        Application1.NPC_CFG_UPDATE_PORT = port;
    }

    /** Builds the main window as Application1 does, without the splash and the connect dialog. */
    public static Frame1 frame() throws Exception {
        // One-element holder, because the lambda cannot assign a local; invokeAndWait has returned
        // before the value is read.
        final Frame1[] f = new Frame1[1];
        SwingUtilities.invokeAndWait(() -> f[0] = new Frame1());
        return f[0];
    }

    /** Logs in through the connect dialog's OK, as ConnectNpcServer does, and sets the UI. */
    public static boolean connect(Frame1 f, String password) throws Exception {
        DialogConnect dlg = new DialogConnect(f, "", false, "127.0.0.1", password);
        // The OK label comes from the frame's loaded text resources, so the click works in
        // whatever language is active.
        click(dlg, f.loadCustomTextMsg("dlgOk"));
        // The login runs here on the test thread with the dialog's values; its result also sets
        // the UI state on the event dispatch thread.
        boolean ok = f.launchServerManager(dlg);
        SwingUtilities.invokeAndWait(() -> f.setUiStatus(ok));
        return ok;
    }

    /**
     * Disconnects, and waits until the old session has handled the notifications it had received
     * (or its handler has stopped): a record it handles later lands in the tree the next login fills.
     */
    public static void disconnect(Frame1 f) throws Exception {
        // Read before disconnecting, so that the wait below follows the old session's handler.
        ConnectHandler.ReceiveHandler.NotifyHandler h = f.svrMgr.getConnectHandler().m_recvObj.notifyHandler;
        f.DisconnectNpcServer(false);
        // Done once its queue is drained or its thread has ended.
        waitFor(() -> h.packList.isEmpty() || !h.isAlive());
    }

    /** A started server from CONF and a frame logged in with its tree filled. */
    public static Frame1 connected() throws Exception {
        startServer(CONF);
        Frame1 f = frame();
        if (!connect(f, "secret"))
            throw new AssertionError("login failed");
        // A true login does not mean the tree is filled; the three controller names from CONF
        // arrive later.
        waitFor(() -> find(f, "Lab-A") != null && find(f, "Lab-B") != null && find(f, "Backup") != null);
        return f;
    }

    /** The first tree node whose text contains the given text, or null. */
    public static DefaultMutableTreeNode find(Frame1 f, String text) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) f.getTreeObject().getModel().getRoot();
        // depthFirstEnumeration is post-order, so children come before their parent. Matching is
        // by substring, and a null user object reads as the text null.
        for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (String.valueOf(n.getUserObject()).contains(text))
                return n;
        }
        return null;
    }

    /** Presses the first button with this text inside the component. */
    public static void click(Component c, String text) throws Exception {
        AbstractButton b = button(c, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        // invokeAndWait waits for the click's listeners to return, so a click that opens a modal
        // dialog would block here; clickWhenShown avoids that.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static AbstractButton button(Component c, String text) {
        // Exact text match, with the component itself checked before its children.
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                AbstractButton b = button(k, text);
                if (b != null)
                    return b;
            }
        return null;
    }

    /** Waits for a showing window that has a button with this text, and presses it. */
    public static void clickWhenShown(String text) throws Exception {
        AbstractButton[] b = new AbstractButton[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (b[0] = button(w, text)) != null)
                    return true;
            return false;
        });
        // invokeLater, so a modal dialog opened by this click cannot hold the test thread.
        SwingUtilities.invokeLater(b[0]::doClick);
    }

    /** True while a showing window holds a label or text field whose text contains this text. */
    public static boolean shown(String text) {
        for (Window w : Window.getWindows())
            if (w.isShowing() && holds(w, text))
                return true;
        return false;
    }

    static boolean holds(Component c, String text) {
        // A label's text may be null, hence String.valueOf.
        if (c instanceof javax.swing.JLabel && String.valueOf(((javax.swing.JLabel) c).getText()).contains(text)
                || c instanceof javax.swing.text.JTextComponent && ((javax.swing.text.JTextComponent) c).getText().contains(text))
            return true;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                if (holds(k, text))
                    return true;
        return false;
    }

    /** Waits up to 20 s for the condition. */
    public static void waitFor(BooleanSupplier cond) throws Exception {
        // 200 tries of 100 ms make the 20 s. The condition is tested before the first sleep, so
        // one that already holds returns at once.
        for (int i = 0; i < 200; i++) {
            if (cond.getAsBoolean())
                return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for a shown dialog of this class, or holding a component of this class. */
    static Window shownDialog(Class<?> c) throws Exception {
        Window[] w = new Window[1];
        Fixture.waitFor(() -> {
            // Only the content pane's direct children are checked. The assignment inside the
            // return stores the window and always yields true, because k is never null.
            for (Window k : Window.getWindows())
                if (k.isShowing() && (c.isInstance(k) || k instanceof JDialog
                        && Arrays.stream(((JDialog) k).getContentPane().getComponents()).anyMatch(c::isInstance)))
                    return (w[0] = k) != null;
            return false;
        });
        return w[0];
    }

    /** Types the texts into the window's text fields, in their order. */
    static void fill(Container c, String... texts) throws Exception {
        // Fields are filled in pre-order. The texts must not outnumber the fields; any extra
        // fields keep their text.
        List<JTextField> fields = all(c, JTextField.class, new ArrayList<>());
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < texts.length; i++)
                fields.get(i).setText(texts[i]);
        });
    }

    /** Every component of this type inside c, in their order, added to found. */
    static <T> List<T> all(Component c, Class<T> type, List<T> found) {
        // Returns the same list it was given, so a caller can pass a fresh list and use the result
        // directly.
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                all(k, type, found);
        return found;
    }

    /** The showing window of this type, or null. */
    static <T> T shown(Class<T> type) {
        // Returns the first match in Window.getWindows order and skips hidden windows of the type.
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    /** The first component of this type inside c, or null. */
    static <T> T find(Component c, Class<T> type) {
        // Unlike the tree-node find, this returns c itself when c matches.
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type);
                if (t != null)
                    return t;
            }
        return null;
    }
}
