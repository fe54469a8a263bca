// Stand-in for the storage-device library: a snapshot set's schedule entry; here only its prune
// setting (pruneType 0: delete images older than pruneParameter days, 1: keep pruneParameter
// images).
package autoraidclass.dataService;

public class BackupSchedule {
    public int pruneParameter, pruneType = -1;

    public static BackupSchedule createEmpty() { return new BackupSchedule(); }

    public void setPruneOnly(int pruneParameter, int pruneType) {
        this.pruneParameter = pruneParameter;
        this.pruneType = pruneType;
    }
}
