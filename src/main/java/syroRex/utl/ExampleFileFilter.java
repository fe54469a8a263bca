/*
 * Limits a file chooser to folders and to files whose last extension matches one in a list,
 * ignoring case. It also builds the text shown in the chooser's type box from a description and
 * that list.
 */
package syroRex.utl;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending in one of its extensions
 * (compared without case).
 */
public class ExampleFileFilter extends FileFilter
{
    private ArrayList extensions = new ArrayList();

    private String description = "";

    public void addExtension(String extension)
    {
        // Stored in lower case so accept can compare it with the lower-cased file name.
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;
        String name = f.getName().toLowerCase();
        int dot = name.lastIndexOf('.');
        // dot > 0 rejects names with no dot and names whose only dot comes first, such as ".npc";
        // "a.b.npc" is matched on "npc".
        return dot > 0 && extensions.contains(name.substring(dot + 1));
    }

    /**
     * The description followed by the extensions, e.g. "JNPC bookmark file (*.npc)".
     */
    public String getDescription()
    {
        StringBuffer sb = new StringBuffer(description).append(" (");
        for (int i = 0; i < extensions.size(); i++)
            sb.append(i == 0 ? "*." : ", *.").append(extensions.get(i));
        return sb.append(")").toString();
    }
}
