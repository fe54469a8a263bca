// Stand-in for the storage-device library: names the data service uses.
package autoraidclass.dataService;

public class dataServiceCode {
    /** Attribute keys every data-service object may carry; [0] is the backup label. */
    public static final String[] preDefinedObjAttribute = { "BackupLabel", "Description" };
}
