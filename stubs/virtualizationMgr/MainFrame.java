// Stand-in for the virtualization manager, a host program that is not to be had. The client starts
// it in its own JVM from virtualStrMgr.jar (Frame1.launchVirtualizationManager); this one prints the
// arguments it was given and exits, so the client's log (StreamGobbler) shows them.
package virtualizationMgr;

public class MainFrame {
    public static void main(String[] args) {
        System.out.println("virtualizationMgr.MainFrame started in " + new java.io.File("").getAbsolutePath() + " with " + args.length + " arguments:");
        for (int i = 0; i < args.length; i++)
            System.out.println("  [" + i + "] " + args[i]);
    }
}
