/*
 * Holds the default image file names as properties. The embedded text is parsed into the object
 * when it is constructed, and the shared imgInfo instance is created at class initialization, so
 * readers look names up by key, such as "connected", through imgInfo.
 */
package syroRex.custom;

import java.io.StringBufferInputStream;
import java.util.Properties;

public class DefaultImg extends Properties {
	public static final DefaultImg imgInfo = new DefaultImg();
	
	/**
	 * A constant expression, so it is available while imgInfo is being initialized; blank lines
	 * and '#' comment lines are ignored by Properties.load.
	 */
	static final String defaultImg = 
		"# The root directory of the images, remember add the last \"/\" character, \"\\\" for \r\n" +
		"# windows platform\r\n" +
		"# Leave it empty for default path\r\n" +
		"imgRoot=\r\n" +
		"\r\n" +
		"# Opening\r\n" +
		"openLogo=npc-opening.gif\r\n" +
		"\r\n" +
		"# About\r\n" +
		"aboutImg = about.gif\r\n" +
		"\r\n" +
		"# Toolbar icon\r\n" +
		"toolbarOpenBookmark=open.gif\r\n" +
		"toolbarSaveBookmark=save.gif\r\n" +
		"toolbarConnect=connect.gif\r\n" +
		"toolbarDisconnect=disconnect.gif\r\n" +
		"toolbarHelp=help.gif\r\n" +
		"\r\n" +
		"# Left panel\r\n" +
		"connectView=globel.gif\r\n" +
		"disconnected=npcConnect.gif\r\n" +
		"connected=npcConnected.gif\r\n" +
		"controller=controller.gif\r\n" +
		"adminTool=admin.gif\r\n" +
		"\r\n" +
		"# Admin tool panel\r\n" +
		"modStatusOn=on.gif\r\n" +
		"modStatusOff=off.gif\r\n";

	public DefaultImg() {
		try {
			// A load failure is swallowed, and the object then holds only the entries read before
			// the error.
			this.load(new StringBufferInputStream(defaultImg));
		} catch (Exception e)	{
			
		}
	}

}
