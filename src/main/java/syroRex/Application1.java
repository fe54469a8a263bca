/*
 * Starts the desktop client: it waits for a splash panel to report completion, sizes and shows the
 * main frame, inspects network interfaces to pick an IPv6 scope, then tells the frame to connect
 * to its server. Static feature flags and version strings are shared with other classes, and
 * makeClientMode packs five of the flags into a bit mask. Two static helpers turn raw or textual
 * addresses into upper-case address strings, and startSystemTray installs a tray icon with a popup
 * menu on Windows and then blocks its thread until interrupted.
 */
package syroRex;

import IftUi.IftUiInit;

import com.gc.systray.SystemTrayIconManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import syroRex.utl.TrayListener;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Application1
{
	static Logger log = Logger.getLogger("jnpc_c_log");
	/**
	 * Logging is configured once when the class loads; a missing or unreadable properties file is
	 * silently ignored.
	 */
	static
	{
		try
		{
			PropertyConfigurator.configure("jnpc_c_log.properties");
		} catch (Exception e)
		{
		}
		
	}
	static String CLIENT_VERSION = "1.2.0";
	static String CLIENT_VERSION_INTERNAL = CLIENT_VERSION + ".1";
	static String SUPPORTED_SERVER_VERSION = "1.0.5.6";
	public static boolean MODE_IPv6_ENABLE = true;
	public static boolean NEW_SETTING_SUPPORT = false;
	public static boolean INI_SETTING_SUPPORT = true;
	public static boolean REMOTE_LOG_SUPPORT = false;
	public static boolean HEALTH_CHECK_SUPPORT = true;
	public static boolean PASSWORD_MGR_ENABLE = true;
	public static boolean ISCSI_INITIATOR_ENABLE = false;
	public static boolean REMOVE_INBAND_DEVICE_ENABLE = false;
	public static boolean GENERATE_DUMMY_EVENT_ENABLE = true;
	public static boolean PHONE_HOME_ENABLE = true;
	static String SUPPORTED_IPV6_SERVER_VERSION = "1.0.7.0";
	/**
	 * Scope ID chosen by NetworkInit; stays -1 when no link-local IPv6 address qualifies.
	 */
	public static int NET_INT_SCOPE = -1;
	static int VERSION_MAJOR = 0;
	static int VERSION_MINOR = 1;
	static int NPC_CFG_UPDATE_PORT = 58634;
	boolean packFrame = false;
	final Frame1 frame = new Frame1();
	static String osName;

	public Application1()
	{

		InitScreenPanel jp = new InitScreenPanel(frame);
		// Screen size is read before the frame is shown and cut by 30 pixels in height in both
		// branches, e.g. a 1080-pixel-tall screen gives a 1050-pixel frame.
		Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
		// wait for the splash screen to finish
		while (!jp.completed)
			try
			{
				Thread.sleep(100);
			} catch (Exception e1)
			{
			}
		jp.dispose();
		if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH))
		{
			frameSize.height = frameSize.height - 30;
			frame.setSize(frameSize);
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		} else
		{
			frameSize.height = frameSize.height - 30;
			frame.setSize(frameSize);
		}

		frame.setVisible(true);
		log.debug("Configuration Client version " + CLIENT_VERSION);
		log.debug("Supported Dynamic NPC Configuration Updating protocol version "
				+ VERSION_MAJOR
				+ "."
				+ VERSION_MINOR);
		osName = System.getProperty("os.name");
		// Runs before connecting so NET_INT_SCOPE is already decided when ConnectNpcServer is
		// called.
		NetworkInit();
		//start connecting to npc server
		frame.ConnectNpcServer();
	}


	private synchronized void NetworkInit()
	{
		if (MODE_IPv6_ENABLE)
			try
			{
				int have_non_IPv6_inet_address = 0;
				int scope_issue = 0;
				for (Enumeration<NetworkInterface> enumNi = NetworkInterface.getNetworkInterfaces();
						(enumNi.hasMoreElements()) && (scope_issue == 0);)
				{
					NetworkInterface ni = (NetworkInterface) enumNi.nextElement();
					for (Enumeration<InetAddress> enumAddr = ni.getInetAddresses();
							enumAddr.hasMoreElements();)
					{
						InetAddress address = (InetAddress) enumAddr.nextElement();
						if (address.isLoopbackAddress()) continue;
						log.debug("Interface "
								+ ni.getDisplayName()
								+ ", "
								+ address.getHostAddress()
								+ ", MCGlobal:"
								+ address.isMCGlobal() +
								", MulticastAddress:" +
								address.isMulticastAddress() +
								", SiteLocalAddress:" +
								address.isSiteLocalAddress());
						if ((address.isSiteLocalAddress())
								|| (have_non_IPv6_inet_address != 0))
						{
							have_non_IPv6_inet_address = 1;
							if (!(address instanceof Inet6Address))
								continue;
							Inet6Address ipv6 = (Inet6Address) address;
							if (!ipv6.isLinkLocalAddress())
							{
								NET_INT_SCOPE = -1;
								break;
							}
							NET_INT_SCOPE = ipv6.getScopeId();
							scope_issue = 1;
						}
					}

					// Reset per interface, so a site-local address only unlocks later addresses on
					// the same interface.
					have_non_IPv6_inet_address = 0;
				}
			} catch (IOException e)
			{
				log.debug("", e);
			}
	}

	public static String getIpString(byte[] ip)
	{
		try
		{
			// toString yields "host/literal"; the part after the slash is upper-cased so IPv6 hex
			// digits come out uniform. A byte array that is neither 4 nor 16 long throws
			// UnknownHostException and gives null.
			return InetAddress.getByAddress(ip).toString().split("/")[1].toUpperCase();
		} catch (UnknownHostException e)
		{
			e.printStackTrace();
			return null;
		}
	}


	public static String covert2StanrdIp(String input)
	{
		String rc = "";
		// Null, empty or dot-terminated input gives an empty string, as does input that parses as
		// a plain integer such as "10".
		if ((input == null) || (input.length() == 0) || (input.endsWith(".")))
		{
			return rc;
		}
		try
		{
			Integer.valueOf(input);
			return "";
		} catch (Exception localException)
		{
			try
			{
				InetAddress address = InetAddress.getByName(input);
				// Keeps the literal after the slash and drops any %scope suffix, e.g. "fe80::1%4"
				// becomes "FE80::1"; a host name is resolved first, and an unresolvable one leaves
				// rc empty.
				rc = address.toString().split("/")[1].split("%")[0].toUpperCase();
			} catch (UnknownHostException eUnknownHost)
			{
				eUnknownHost.printStackTrace();
			}
		}
		return rc;
	}

	void startSystemTray()
	{
		// Only Windows gets a tray icon; elsewhere the method returns at once.
		if (System.getProperty("os.name").startsWith("Windows"))
		{
			JPopupMenu popup = new JPopupMenu();
			final JMenuItem exit = new JMenuItem();
			JMenuItem version = new JMenuItem();
			JSeparator separator1 = new JSeparator();
			version.setText("JRE Version: " + System.getProperty("java.vm.version"));
			popup.add(version);
			popup.add(separator1);
			exit.setText(frame.loadCustomTextMsg("exit"));
			popup.add(exit);

			// Native support has to load before the icon image can be loaded; either failure is
			// logged and no icon is shown.
			if (!SystemTrayIconManager.initializeSystemDependent())
			{
				log.debug("DLL error");
				return;
			}


			int iconHandle = SystemTrayIconManager.loadImage("icon.ico");
			if (iconHandle == -1)
			{
				log.debug("image icon.ico error");
				return;
			}
			final SystemTrayIconManager mgr = new SystemTrayIconManager(iconHandle,
					"Configuration Client "
							+ CLIENT_VERSION);
			exit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Removes the tray icon before the process exits.
					mgr.finalize();
					System.exit(0);
				}
			});
			mgr.setRightClickView(popup);
			TrayListener sl = new TrayListener(frame);
			mgr.addSystemTrayIconListener(sl);
			mgr.setVisible(true);


			//the loop below only ends when the thread is interrupted
			try
			{
				while (true)
				{
					synchronized (sl)
					{
						sl.wait(1);
					}
				}
			} catch (InterruptedException e)
			{
				// On interrupt the icon is hidden and the listener detached before the method
				// returns.
				mgr.setVisible(false);
				mgr.removeSystemTrayIconListener(sl);
			}
		}
	}

	public static int makeClientMode()
	{
		// Bits 1, 2, 4, 8 and 16 map to the five flags in order; with the defaults above (IPv6 on,
		// new setting off, INI on, remote log off, health check on) the mask is 1 + 4 + 16 = 21.
		return (MODE_IPv6_ENABLE ? 1 : 0) | (NEW_SETTING_SUPPORT ? 2 : 0)
				| (INI_SETTING_SUPPORT ? 4 : 0) | (REMOTE_LOG_SUPPORT ? 8 : 0)
				| (HEALTH_CHECK_SUPPORT ? 16 : 0);
	}

	public static void main(String[] args)
	{
		try
		{
			// If setting the look and feel throws, IftUiInit is skipped too; either failure is
			// printed and startup continues.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			IftUiInit.initIftUi();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		new Application1();
	}
}
