// Stand-in for DiskWatch, the disk monitor, a host program that is not to be had. The client starts
// it in its own JVM from DiskWatch.jar (Frame1.launchDiskWatch); this one prints the arguments it
// was given and exits, so the client's log (StreamGobbler) shows them.
package driveinfo;

public class MainApp {
    public static void main(String[] args) {
        System.out.println("driveinfo.MainApp started in " + new java.io.File("").getAbsolutePath() + " with " + args.length + " arguments:");
        for (int i = 0; i < args.length; i++)
            System.out.println("  [" + i + "] " + args[i]);
    }
}
