/*
 * Runs a Frame1 against the Fixture server and checks three things. A full connect fills the tree
 * and disconnect empties it. A wrong password leaves no server manager or tree, while a later
 * correct one still connects. A controller set to go offline moves between tree branches and back.
 * Tree changes come from the server asynchronously, so the checks poll with waitFor instead of
 * asserting at once.
 */
package syroRex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.Test;

/** Connect, wrong password, and a controller going offline and back, against the stand-in server. */
public class ConnectTest {
    @Test
    public void connectFillsTheTreeWithAgentsAndControllers() throws Exception {
        Frame1 f = Fixture.connected();
        assertNotNull(Fixture.find(f, "Lab-A"));
        assertNotNull(Fixture.find(f, "Backup"));
        assertTrue(f.jMenuDisconnect.isEnabled());
        // After disconnecting, the controllers are gone from the tree.
        f.DisconnectNpcServer(false);
        assertNull(Fixture.find(f, "Lab-A"));
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesNoTree() throws Exception {
        Fixture.startServer(Fixture.CONF);
        Frame1 f = Fixture.frame();
        assertFalse(Fixture.connect(f, "wrong"));
        Fixture.waitFor(() -> Fixture.shown("password is incorrect"));
        assertNull(f.svrMgr);
        assertNull(Fixture.find(f, "Lab-A"));
        // The refused attempt doesn't stop a new connect on the same frame.
        assertTrue(Fixture.connect(f, "secret"));
    }

    @Test
    public void controllerOfflineAndBackShowsInTheTree() throws Exception {
        // The base CONF is copied, not changed, so other tests keep the unchanged configuration.
        String[] conf = java.util.Arrays.copyOf(Fixture.CONF, Fixture.CONF.length + 1);
        conf[conf.length - 1] = "offline = 3 at 4 for 4";
        Fixture.startServer(conf);
        Frame1 f = Fixture.frame();
        assertTrue(Fixture.connect(f, "secret"));
        // These waits must pass in order: the controller first sits under outbandCtlr, then
        // disappears by name while its address shows under unknownCtlr, and then returns under
        // outbandCtlr.
        Fixture.waitFor(() -> parentOf(f, "Backup").equals("outbandCtlr"));
        Fixture.waitFor(() -> Fixture.find(f, "Backup") == null && parentOf(f, "127.0.0.12").equals("unknownCtlr"));
        Fixture.waitFor(() -> parentOf(f, "Backup").equals("outbandCtlr"));
    }

    static String parentOf(Frame1 f, String text) {
        DefaultMutableTreeNode n = Fixture.find(f, text);
        // Gives "" when the node is missing, so the equals checks in waitFor stay false until it
        // appears instead of throwing.
        return n == null ? "" : String.valueOf(((DefaultMutableTreeNode) n.getParent()).getUserObject());
    }
}
