// Stand-in for the DB flush agent, a host program that is not to be had. The client runs
// DBflushAgent/DBFlushMain.jar with -jar in ./DBflushAgent/ (Frame1.launchDBFlushAgent); this one,
// that jar's main class, prints the arguments it was given and exits, so the client's log
// (StreamGobbler) shows them.
package dbflushagent;

public class DBFlushMain {
    public static void main(String[] args) {
        System.out.println("DBflushAgent/DBFlushMain.jar started in " + new java.io.File("").getAbsolutePath() + " with " + args.length + " arguments:");
        for (int i = 0; i < args.length; i++)
            System.out.println("  [" + i + "] " + args[i]);
    }
}
