// Stand-in for the backup library: a schedule of the backup data service: its rules, the job
// it runs (bu_type, e.g. VOLUMECOPY, STARTSYNC, CREATEBAT, DELBAT), the object it acts on and the
// group of schedules added together.
package ndmp.data;

import java.util.ArrayList;
import java.util.Date;

public class Schedule {
    public ArrayList rules;
    public String name, description, owner, bu_type;
    public Date begin, end;
    public AuthData auth;
    public boolean suspended;
    public long group;

    public Schedule(ArrayList rules, String name, String description, String owner, String bu_type,
            Date begin, Date end, AuthData auth, boolean suspended) {
        this.rules = rules == null ? new ArrayList() : new ArrayList(rules);
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.bu_type = bu_type;
        this.begin = begin;
        this.end = end;
        this.auth = auth;
        this.suspended = suspended;
    }
}
