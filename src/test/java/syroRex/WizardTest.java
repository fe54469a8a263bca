package syroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;
import autoraidclass.data.LogicalDrive;
import syroRex.data.DeviceInfo;

/**
 * The data-protection wizard, switched off by Frame1.isSupportDataProtectWizard(): its path from
 * launchDataProtectWizard on a controller of the stand-in server to the backup source page.
 */
public class WizardTest {
    @Test
    public void wizardOpensOnTheSelectedControllersLogicalDrives() throws Exception {
        // In this input, Mail's trailing 500000 splits the drive: of the mirror's 1999744 MB, the
        // second partition keeps 1999744 - 500000 = 1499744 MB.
        String[] conf = Stream.concat(Stream.of(Fixture.CONF), Stream.of(
            "channel = 1, 1, drive, SAS, 6, 6",
            "disk = 1, 1, 1, 0, 2000000, 3A1F0C21, good, 200, ST2000NM0001",
            "disk = 1, 2, 1, 1, 2000000, 3A1F0C21, good, 200, ST2000NM0001",
            "disk = 1, 3, 1, 2, 1000000, 5E27B804, good, 150, WD1003FBYX",
            "ld = 1, 3A1F0C21, RAID1, Mail, 500000",
            "ld = 1, 5E27B804, NRAID, Scratch")).toArray(String[]::new);
        Fixture.startServer(conf);
        Frame1 f = Fixture.frame();
        assertTrue(Fixture.connect(f, "secret"));
        Fixture.waitFor(() -> {     // the record with its logical drives and their partitions
            DefaultMutableTreeNode n = Fixture.find(f, "Lab-A");
            // The record arrives asynchronously, so n stays null until Lab-A is in the tree.
            LogicalDrive ld = n == null ? null : ((DeviceInfo) n.getUserObject()).getLdById(0x3A1F0C21);
            return ld != null && ld.getPartitionCount() == 2;
        });
        assertFalse(f.isSupportDataProtectWizard());

        TreePath path = new TreePath(Fixture.find(f, "Lab-A").getPath());
        SwingUtilities.invokeAndWait(() -> f.getTreeObject().setSelectionPath(path));
        // The launch runs outside both the test thread and the event thread, so the test finds the
        // dialogs by polling instead of waiting for the call to return.
        new Thread(f::launchDataProtectWizard).start();
        DataServWizard first = (DataServWizard) showing(DataServWizard.class);
        assertTrue(first.backupBtn.isSelected() && first.recoveryBtn.isShowing());
        // The Next button is found by its localized label.
        Fixture.clickWhenShown(f.loadCustomTextMsg("DataServiceWizardNextButton"));

        DataServBackupWizard backup = (DataServBackupWizard) showing(DataServBackupWizard.class);
        assertEquals(2, backup.srcLDList.getModel().getSize());
        assertTrue(String.valueOf(backup.srcLDList.getModel().getElementAt(0)).contains("ID: 3A1F0C21, RAID 1, Size: 1999744MB"));
        assertEquals(2, backup.srcPartitions.getPartitionCount());
        assertEquals(1499744, backup.srcPartitions.getPartitionSize(1));
        // Scratch has no partition split, so it shows a single partition.
        SwingUtilities.invokeAndWait(() -> backup.srcLDList.setSelectedIndex(1));
        assertEquals(1, backup.srcPartitions.getPartitionCount());
        // Disposal is queued without waiting, so the test ends whether or not the dialogs close at
        // once.
        SwingUtilities.invokeLater(() -> {
            backup.dispose();
            first.dispose();
        });
    }

    static Window showing(Class<?> c) throws Exception {
        // A one-element array carries the match out of the lambda; the assignment inside the
        // return is always true, because x is never null.
        Window[] w = new Window[1];
        Fixture.waitFor(() -> {
            for (Window x : Window.getWindows())
                if (c.isInstance(x) && x.isShowing())
                    return (w[0] = x) != null;
            return false;
        });
        return w[0];
    }
}
