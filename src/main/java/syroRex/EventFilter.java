/*
 * Declares the contract for an event view filter: implementations hold severity, event type,
 * column and time filters and apply them through applyView. Within each constant group the values
 * are distinct powers of two, so several choices combine into one int mask; for example,
 * SEVERITY_WARNNING | SEVERITY_CRITICAL is 6.
 */
package syroRex;

import java.util.ArrayList;
import java.util.Date;

public interface EventFilter {
    //set sorting priority
    ArrayList sortingFilter = new ArrayList();
    /**
     * Interface fields are implicitly static and final, so these two lists are single instances
     * shared by every implementation; the reference cannot change, but the contents can.
     */
    ArrayList sortingDescendFilter = new ArrayList();

    //severity type value
    int SEVERITY_INFORMATION =1 ;
    int SEVERITY_WARNNING = 2;
    int SEVERITY_CRITICAL = 4;
    //event type value
    int EVENT_TYPE_CONTROLLER = 1;
    int EVENT_TYPE_DRIVE = 2;
    int EVENT_TYPE_HOST = 4;
    int EVENT_TYPE_LD = 8;
    int EVENT_TYPE_GENERALIZED =16;

    //column value
    int COLUMN_DEVICE = 1;
    int COLUMN_INDEX = 2;
    int COLUMN_SEVERITY = 4;
    int COLUMN_TYPE = 8;
    int COLUMN_TIME = 16;

    //vds object type value
    int VDS_TYPE_UNKNOWN = 1;
    int VDS_TYPE_PACK = 2;
    int VDS_TYPE_VOLUME = 4;
    int VDS_TYPE_DISK = 8;
    int VDS_TYPE_PARTITION = 16;
    int VDS_TYPE_DRIVE_LETTER = 32;
    int VDS_TYPE_FILE_SYSTEM = 64;
    int VDS_TYPE_MOUNT_POINT = 128;
    int VDS_TYPE_SUB_SYSTEM = 256;
    int VDS_TYPE_CONTROLLER = 512;
    int VDS_TYPE_DRIVE = 1024;
    int VDS_TYPE_LUN = 2048;
    int VDS_TYPE_SERVICE = 4096;

    //apply filter and update view
    public void applyView();

    public void defaultFilter();

    public void defaultColumn();

    public int getSeverityFilter();

    public int getTypeFilter();

    public int getColumnFilter();

    public Date[] getTimeFilter();

    public void setSeverityFilter(int filter);

    public void setTypeFilter(int type);

    public void setColumnFilter(int column);

    public void setTimeFilter(Date[] filter);
}
