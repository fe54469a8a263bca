// Stand-in for the central configuration manager, a host program that is not to be had. The client
// runs ConfigCenter/Configuration.jar with -jar in ./ConfigCenter/ (Frame1.launchConfCenter); this
// one, that jar's main class, prints the arguments it was given and exits, so the client's log
// (StreamGobbler) shows them.
package configcenter;

public class Configuration {
    public static void main(String[] args) {
        System.out.println("ConfigCenter/Configuration.jar started in " + new java.io.File("").getAbsolutePath() + " with " + args.length + " arguments:");
        for (int i = 0; i < args.length; i++)
            System.out.println("  [" + i + "] " + args[i]);
    }
}
