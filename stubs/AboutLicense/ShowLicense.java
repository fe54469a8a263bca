// Stand-in for the licence viewer, a host program that is not to be had. The client starts it in its
// own JVM from AboutLicense.jar (Frame1.butLicenseInfo_actionPerformed); this one prints the
// arguments it was given and exits, so the client's log (StreamGobbler) shows them.
package AboutLicense;

public class ShowLicense {
    public static void main(String[] args) {
        System.out.println("AboutLicense.ShowLicense started in " + new java.io.File("").getAbsolutePath() + " with " + args.length + " arguments:");
        for (int i = 0; i < args.length; i++)
            System.out.println("  [" + i + "] " + args[i]);
    }
}
