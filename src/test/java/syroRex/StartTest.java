/*
 * Builds Frame1 on the event thread without any server and checks that the menus got non-empty
 * texts and that the navigation tree's root starts with no children.
 */
package syroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import org.junit.Test;

/** The start path: the main window is built from the shipped text, image and settings files. */
public class StartTest {
    @Test
    public void startBuildsTheMainWindow() throws Exception {
        // The one-element array lets the lambda hand the frame back to the test thread.
        final Frame1[] frame = new Frame1[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new Frame1());
        Frame1 f = frame[0];
        assertTrue(f.getJMenuBar().getMenuCount() > 0);
        assertFalse(f.jMenuFile.getText().isEmpty());
        assertFalse(f.jMenuFileExit.getText().isEmpty());
        assertEquals(0, f.getTreeObject().getModel().getChildCount(f.getTreeObject().getModel().getRoot()));
        f.dispose();
    }
}
