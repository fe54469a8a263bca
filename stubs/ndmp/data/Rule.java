// Stand-in for the backup library: one rule of a schedule. Types: ONCE runs at time (ms);
// REPEAT runs every interval minutes from start to end (ms, end 0 = no end); PRUNE_COUNT keeps
// the newest count images; PRUNE_DAYS deletes images older than count days.
package ndmp.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Rule {
    public static final int ONCE = 0, REPEAT = 1, PRUNE_COUNT = 2, PRUNE_DAYS = 3;
    public String name;
    public int type, interval, count;
    public long start, end, time;

    public Rule(String name, int type, int interval, int count, long start, long end, long time) {
        this.name = name;
        this.type = type;
        this.interval = interval;
        this.count = count;
        this.start = start;
        this.end = end;
        this.time = time;
    }

    public String toString() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        switch (type) {
        case ONCE: return "Once at " + f.format(new Date(time));
        case REPEAT: return "Every " + interval + " min from " + f.format(new Date(start))
                + (end == 0 ? "" : " to " + f.format(new Date(end)));
        case PRUNE_COUNT: return "Keep the newest " + count;
        default: return "Delete after " + count + " days";
        }
    }
}
