// Stand-in for the IftHelp helper, which no registry serves: finds and opens a JavaHelp help
// set and hands out its HelpSet and HelpBroker.
package helpUtil;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class IftHelp {
    public static final String SECONDARY_WINDOW = "javax.help.SecondaryWindow";

    private HelpSet helpSet;
    private HelpBroker helpBroker;

    /**
     * Opens the help set called name (".hs" optional) for the given language and country,
     * looked for in the directory dir, in the jars there, then on the class path. Returns 0 when
     * it is open, -1 when it is not found or cannot be read (the previous one is then dropped).
     */
    public int setWorkingHS(String name, String dir, String language, String country) {
        helpSet = null;
        helpBroker = null;
        if (name == null || name.length() == 0) {
            return -1;
        }
        try {
            List<URL> urls = new ArrayList<URL>();
            File d = new File(dir);
            urls.add(d.toURI().toURL());
            File[] jars = d.listFiles();
            for (int i = 0; jars != null && i < jars.length; i++) {
                if (jars[i].getName().toLowerCase().endsWith(".jar")) {
                    urls.add(jars[i].toURI().toURL());
                }
            }
            ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), IftHelp.class.getClassLoader());
            if (name.toLowerCase().endsWith(".hs")) {
                name = name.substring(0, name.length() - 3);
            }
            Locale locale = new Locale(language == null ? "" : language, country == null ? "" : country);
            URL url = HelpSet.findHelpSet(cl, name, ".hs", locale);
            if (url == null) {
                return -1;
            }
            helpSet = new HelpSet(cl, url);
            helpBroker = helpSet.createHelpBroker();
            return 0;
        } catch (Exception e) {
            helpSet = null;
            helpBroker = null;
            return -1;
        }
    }

    public boolean isLoadSucceeded() {
        return helpSet != null;
    }

    public HelpSet getHelpSet() {
        return helpSet;
    }

    public HelpBroker getHelpBroker() {
        return helpBroker;
    }

    /** A listener that lets the user click a component and shows its help in the presentation. */
    public ActionListener DisplayHelpAfterTracking(String presentation, String presentationName) {
        return new CSH.DisplayHelpAfterTracking(helpSet, presentation, presentationName);
    }

    public static void setHelpIDString(Component comp, String helpID) {
        CSH.setHelpIDString(comp, helpID);
    }
}
