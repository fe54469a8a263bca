// Stand-in for the schedule dialogs of the backup tool library: the schedule dialog of a volume
// pair, whose prune setting can be switched off.
package ntool;

import java.awt.Window;
import java.util.ArrayList;

public class VolumePairScheduleDialog extends SnapshotScheduleDialog {
    public VolumePairScheduleDialog(Window owner, String name, ArrayList rules, int maxCount) {
        super(owner, name, rules, maxCount);
    }

    public void setPruneFunctionEnabled(boolean b) {
        prune.setEnabled(b);
        pruneType.setEnabled(b);
        pruneValue.setEnabled(b);
    }

    public boolean isPruneFunctionEnabled() { return prune.isEnabled(); }
}
