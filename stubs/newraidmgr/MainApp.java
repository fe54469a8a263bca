// Stand-in for the controller's device manager GUI (and the multipath manager, the same main class
// in eonpath.jar), a host program that is not to be had. The client starts it in its own JVM (the
// device manager launch in Frame1) from the jar version.sets.ini names; this one prints the arguments
// it was given and exits, so the client's log (StreamGobbler) shows them.
package newraidmgr;

public class MainApp {
    public static void main(String[] args) {
        System.out.println("newraidmgr.MainApp started in " + new java.io.File("").getAbsolutePath() + " with " + args.length + " arguments:");
        for (int i = 0; i < args.length; i++)
            System.out.println("  [" + i + "] " + args[i]);
    }
}
