/*
 * Holds the built-in help settings as properties. The constructor parses the embedded key=value
 * text into this object, and the shared helpInfo instance is built when the class initializes.
 */
package syroRex.custom;

import java.io.StringBufferInputStream;
import java.util.Properties;

public class DefaultHelp extends Properties {
	public static final DefaultHelp helpInfo = new DefaultHelp();
	
	/**
	 * The text is a constant expression, so it is ready even though helpInfo is initialized above
	 * it; Properties.load skips lines starting with '#' and trims spaces around '='.
	 */
	static final String defaultHelp = 
		"# Help file config\r\n" +
		"helpFile = IftHelp.jar\r\n" +
		"helpHS = contents/RAIDWatch Online Help\r\n" +
		"# Help ID\r\n" +
		"helpConfigurationClinetContent = Admin_setting\r\n" +
		"helpRootAgentConfig = Admin_setting\r\n" +
		"helpGuiToolbar = central_view\r\n" +
		"helpNotifyMethodBrCreate = broadcast\r\n" +
		"helpNotifyMethodMsnCreate = MSN\r\n" +
		"helpNotifyMethodIcqCreate = ICQ\r\n" +
		"helpNotifyMethodEmailCreate = Email\r\n" +
		"helpNotifyMethodSnmpCreate = SNMP\r\n" +
		"helpNotifyMethodPagerCreate = Pager\r\n" +
		"helpNotifyMethodFaxCreate = Fax\r\n";
			
	
	public DefaultHelp() {
		try {
			// Parse errors are ignored, which leaves whatever was loaded before the failure.
			this.load(new StringBufferInputStream(defaultHelp));
		} catch (Exception e)	{
			
		}
			
	}
}
