/*
 * Tests the plugin and receiver view against a server started with two plugin program files.
 * connect starts that server, shows the frame and logs in, and open reaches the plugin panel the
 * way a user does. Tests create plugins either through DialogPlugin or straight through the
 * ConnectHandler. They then check both the panel's widgets and the server's lists through labels
 * and getPluginReceiver, calling open again to make the panel reread from the server.
 */
package syroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import org.junit.Test;
import syroRex.dialog.DialogPlugin;

/** Plugins and their receivers through PluginPanel and DialogPlugin, against the stand-in server. */
public class PluginTest {
    @Test
    public void createdPluginIsListedByDescriptionWithItsProgram() throws Exception {
        Frame1 f = connect();
        PluginPanel p = open(f);
        // DialogPlugin is modal, so the click is queued and shownDialog waits for the dialog.
        SwingUtilities.invokeLater(p.jButtonCreatePluginDlg::doClick);
        Window d = Fixture.shownDialog(DialogPlugin.class);
        Fixture.fill(d, "Mail alert", "mail1");          // description, label; the first program offered stays chosen
        Fixture.click(d, f.loadCustomTextMsg("buttonCreatePlugin"));
        // The plugin list updates after the create, so the test polls for the single entry.
        Fixture.waitFor(() -> p.jComboBoxPlugin.getItemCount() == 1);
        open(f);                                 // read again from the server
        assertEquals("Mail alert", p.jComboBoxPlugin.getSelectedItem());
        assertEquals("mail-alert.sh", p.jLabelProgram.getText());
        assertEquals(Arrays.asList("mail1"), labels(f));
    }

    @Test
    public void deletedPluginIsGoneFromTheList() throws Exception {
        Frame1 f = connect();
        // Created directly on the server without the dialog, so the test starts with two plugins.
        f.svrMgr.getConnectHandler().createPlugin("mail1", "Mail alert", "mail-alert.sh");
        f.svrMgr.getConnectHandler().createPlugin("sms1", "SMS gateway", "sms-gateway.py");
        PluginPanel p = open(f);
        // closing the question with the window's close button is no answer: nothing is deleted
        Thread click = new Thread(() -> {     // the first plugin is selected
            try {
                SwingUtilities.invokeAndWait(p.jButtonDelPlugin::doClick);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        click.start();
        Window q = Fixture.shownDialog(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> q.dispatchEvent(new WindowEvent(q, WindowEvent.WINDOW_CLOSING)));
        // The delete click runs inside invokeAndWait on its own thread, which blocks until the
        // modal question closes. join makes sure the handler has finished before the labels are
        // checked.
        click.join();
        assertEquals(Arrays.asList("mail1", "sms1"), labels(f));
        SwingUtilities.invokeLater(p.jButtonDelPlugin::doClick);
        // The Yes label comes from UIManager, so the click matches whatever text the look and feel
        // uses.
        Fixture.click(Fixture.shownDialog(JOptionPane.class), UIManager.getString("OptionPane.yesButtonText"));
        Fixture.waitFor(() -> p.jComboBoxPlugin.getItemCount() == 1);
        // After mail1 is deleted, the remaining plugin becomes the selected one.
        assertEquals("SMS gateway", p.jComboBoxPlugin.getSelectedItem());
        assertEquals(Arrays.asList("sms1"), labels(f));
    }

    @Test
    public void receiversAreAddedAndDeletedByButtonPopupAndDeleteKey() throws Exception {
        Frame1 f = connect();
        f.svrMgr.getConnectHandler().createPlugin("mail1", "Mail alert", "mail-alert.sh");
        f.svrMgr.getConnectHandler().createPlugin("sms1", "SMS gateway", "sms-gateway.py");
        PluginPanel p = open(f);
        addReceiver(p, p.jButtonCreatePluginRec, "ops@example.com");
        addReceiver(p, p.jButtonCreatePluginRec, "dev@example.com");
        addReceiver(p, p.jMenuItemPluginRecvCreate, "+15550100");
        // right press on the first row, then the popup's Delete Receiver
        Rectangle r = p.jTablePluginRecv.getCellRect(0, 0, true);
        // A right press with the popup trigger flag set, 2 pixels inside the first cell, opens the
        // receiver popup.
        SwingUtilities.invokeAndWait(() -> p.jTablePluginRecv.dispatchEvent(new MouseEvent(p.jTablePluginRecv,
                MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3)));
        Fixture.click(p.jPopupMenuPluginRecv, f.loadCustomTextMsg("pluginRecvPopupDel"));
        // the second row selected, then the Delete key
        SwingUtilities.invokeAndWait(() -> {
            // With the first receiver gone, row 1 holds the third one added, so only the second
            // receiver is left afterwards.
            p.jTablePluginRecv.setRowSelectionInterval(1, 1);
            pressDelete(p);
        });
        open(f);                                 // read again from the server
        assertEquals(1, p.jTablePluginRecv.getRowCount());
        assertEquals("dev@example.com", p.jTablePluginRecv.getValueAt(0, 0));
        // The server confirms that only one receiver remains for mail1.
        assertEquals(Arrays.asList("dev@example.com"), f.svrMgr.getConnectHandler().getPluginReceiver("mail1"));
        // a row selected, then a plugin with no receivers chosen: the Delete key has no row to act on
        SwingUtilities.invokeAndWait(() -> {
            p.jTablePluginRecv.setRowSelectionInterval(0, 0);
            // Choosing the receiverless plugin empties the table, so the selected row is gone
            // before the key press.
            p.jComboBoxPlugin.setSelectedItem("SMS gateway");
            pressDelete(p);
        });
        assertEquals(0, p.jTablePluginRecv.getRowCount());
        assertEquals(Arrays.asList("dev@example.com"), f.svrMgr.getConnectHandler().getPluginReceiver("mail1"));
    }

    static void pressDelete(PluginPanel p) {
        // KEY_PRESSED with VK_DELETE and no character, the same event as pressing the Delete key.
        KeyEvent e = new KeyEvent(p.jTablePluginRecv, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
                KeyEvent.CHAR_UNDEFINED);
        // Each key listener is called directly, so the handling runs synchronously on the caller's
        // thread, which here is the event thread.
        for (KeyListener l : p.jTablePluginRecv.getKeyListeners())
            l.keyPressed(e);
    }

    @Test
    public void dialogRefusesALabelWithAnEqualsSign() throws Exception {
        Frame1 f = connect();
        PluginPanel p = open(f);
        SwingUtilities.invokeLater(p.jButtonCreatePluginDlg::doClick);
        Window d = Fixture.shownDialog(DialogPlugin.class);
        Fixture.fill(d, "Mail alert", "a=b");
        Fixture.click(d, f.loadCustomTextMsg("buttonCreatePlugin"));
        String msg = f.loadCustomTextMsg("msgPluginLabelInvalid");
        // Only the text after the first comma of the message is looked for. With no comma, indexOf
        // gives -1 and substring(0) keeps the whole text.
        Fixture.waitFor(() -> Fixture.shown(msg.substring(msg.indexOf(',') + 1)));
        // The refused dialog stays open, and no plugin reaches the server.
        assertTrue(d.isShowing());
        assertEquals(Arrays.asList(), labels(f));
        Fixture.click(d, f.loadCustomTextMsg("dlgCancel"));
    }

    /** A shown main window logged in to a stand-in server that offers two plugin programs. */
    static Frame1 connect() throws Exception {
        // Copies the shared configuration with two extra slots for the plugin program lines.
        String[] conf = Arrays.copyOf(Fixture.CONF, Fixture.CONF.length + 2);
        conf[conf.length - 2] = "plugin-file = mail-alert.sh";
        conf[conf.length - 1] = "plugin-file = sms-gateway.py";
        Fixture.startServer(conf);
        Frame1 f = Fixture.frame();
        // The frame is made visible before login.
        SwingUtilities.invokeAndWait(() -> f.setVisible(true));
        assertTrue(Fixture.connect(f, "secret"));
        return f;
    }

    /** The plugin view as the user opens it: Notification Configuration, then the PLUGIN button. */
    static PluginPanel open(Frame1 f) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            f.jButtonConfigNotify_actionPerformed(null);
            // Both steps run together on the event thread, so the panel exists when panelPlugin is
            // read.
            f.m_panel.getModButton(12).doClick();
        });
        return f.m_panel.panelPlugin;
    }

    static void addReceiver(PluginPanel p, AbstractButton via, String receiver) throws Exception {
        // The row count is taken before the click so the wait below can detect exactly one added
        // row.
        int rows = p.jTablePluginRecv.getRowCount();
        SwingUtilities.invokeLater(via::doClick);
        Window d = Fixture.shownDialog(JOptionPane.class);
        // The receiver is typed into the input dialog and confirmed with the look and feel's OK
        // label.
        Fixture.fill(d, receiver);
        Fixture.click(d, UIManager.getString("OptionPane.okButtonText"));
        Fixture.waitFor(() -> p.jTablePluginRecv.getRowCount() == rows + 1);
    }

    static List<?> labels(Frame1 f) {
        // Element 0 of the server's plugin information is the list of plugin labels.
        return (List<?>) f.svrMgr.getConnectHandler().getAllPluginInformation().get(0);
    }
}
