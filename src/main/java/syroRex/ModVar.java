/*
 * Holds per-module tables for a settings UI. Parallel arrays indexed by module position give each
 * module's name, icon key, description and text key, and two-column arrays give each module's
 * configuration variable names with display labels. Constructing an instance replaces default
 * descriptions and labels with texts from Frame1.loadCustomTextMsg, writing into the shared static
 * arrays, then rebuilds the static MOD_VAR_MAP from module name to its variable table. Since all
 * tables and the map are static, every instance and every caller of getModVarHashMap share them,
 * and the latest construction's texts win.
 */
package syroRex;

import java.util.HashMap;

public class ModVar
{
	public static int MAX_SEVERITY_LEVEL = 3;
	public static int MAX_DELAYTIME = 10;
	public static int MAX_PASSWORD = 20;
	public static int MAX_DEVICE_PASSWORD = 31;
	public static int MAX_ICQ_PASSWORD = 8;
	public static int MAX_SMS_PINCODE = 8;
														 			
	/**
	 * Source of localized texts; it must be set before either loader runs, since both call it.
	 */
	Frame1 parent;
	
	/**
	 * Maps a module name from MOD to its String[][] variable table; because it is static, each
	 * constructor call clears and refills it for all instances.
	 */
	static HashMap MOD_VAR_MAP = new HashMap();
	
	// mod related information
	static String[] MOD = {
			  "AGENT", "LOG", "SNMP", "EMAIL", "BROADCAST",
              "FAX", "PAGER", "ICQ", "MSN", "SMS",
              "AUTODISCOVERY", "PHONEHOME", "PLUGIN"};
	/**
	 * Parallel to MOD: index i of MOD, MOD_ICON, MOD_DESCRIPTION and MOD_DESC_KEY all refer to the
	 * same module, so entries must be added or reordered in all of them together.
	 */
	static String[] MOD_ICON = {
			  "AGENT_ICON", "LOG_ICON", "SNMP_ICON", "EMAIL_ICON", "BROADCAST_ICON",
              "FAX_ICON", "PAGER_ICON", "ICQ_ICON", "MSN_ICON", "SMS_ICON",
              "AUTODISCOVERY_ICON", "PHONEHOME_ICON", "PLUGIN_ICON"};
    /**
     * Three severity names; MAX_SEVERITY_LEVEL equals this array's length.
     */
    public static String[] MOD_EVT_SEVERITY = {"EVENT_NOTIFICATION", "EVENT_WARNING", "EVENT_CRITICAL"};
	static String[] WINDOWS_MASK = {"FAX_DEVICE"}; 
	
	/**
	 * Default descriptions; loadModDesc overwrites entries in place, so after construction they
	 * may hold loaded text rather than these literals.
	 */
	static String[] MOD_DESCRIPTION = 	  {"RootAgent Setting", "RootAgent Log", "SNMP trap", "Email", "Broadcast", "Fax", "Pager", "ICQ", "MSN", "Short Message Service", "Auto Discovery", "Home Phone", "Plugin"};
	/**
	 * Text keys looked up by loadModDesc, one per MOD entry; position 0, npcDesc, supplies the
	 * AGENT description.
	 */
	static String[] MOD_DESC_KEY     = {"npcDesc", "logDesc", "snmpDesc", "emailDesc", "broadcastDesc", "faxDesc", "pagerDesc", "icqDesc", "msnDesc", "smsDesc", "autoDiscoveryDesc", "phonehomeDesc", "pluginDesc"};

	/**
	 * Also indexed like MOD, with thirteen entries.
	 */
	static String[] MOD_RECV_KEY     = {"npcAgentDesc", "", "snmpRecvDesc", "emailRecvDesc", "broadcastRecvDesc", "faxRecvDesc", "pagerRecvDesc", "icqRecvDesc", "msnRecvDesc", "smsRecvDesc", "autoRecvDesc", "phonehomeRecvDesc", "pluginRecDesc"};
	
	// mod configuration variable
	static String[][] NPC_VAR 	   = { {"AGENT_ADMIN_PASSWORD",  "Administrator password" }};
	/**
	 * Each row is {variable name, display label}; column 0 doubles as the text key that
	 * loadVarData looks up, and column 1 is the fallback label kept when no text is found.
	 */
	static String[][] LOG_VAR 	   = { {"LOG_ENABLED",  	   "Startup Status" },
								       {"LOG_SMTP", 	   	       "SMTP server"            },
								       {"LOG_SMTP_PORT",          "SMTP port"           },
								       {"LOG_SMTP_AUTH_ACCOUNT",      "Account"             },
									   {"LOG_SMTP_AUTH_PASSWORD",       "Password"             },
								       {"LOG_SENDER_MAIL_BOX",    "Sender mail box"           },
                                       {"LOG_RECEIVER",           "Recipient Email"    },
                                       {"LOG_SEND_PERIOD",        "Send period(hour)"}                                       
								       };
	
										        
	static String[][] SNMP_VAR     = { {"SNMP_SEVERITY",        "Severity"        },
								       {"SNMP_LOCAL_HOST",        "SNMP Local IP"  },
								     };
								     
	static String[][] EMAIL_VAR    = { {"EMAIL_SEVERITY",      "Severity"          },
	                                   {"EMAIL_SUBJECT",        "Mail subject"    }, 
								       {"EMAIL_SMTP_SERVER",    "SMTP server"       },
								       {"EMAIL_SMTP_PORT",      "SMTP port"         },
								       {"EMAIL_SMTP_AUTH_ACCOUNT",  "Account"           },
								       {"EMAIL_SMTP_AUTH_PASSWORD",   "Password"           },
								       {"EMAIL_SENDER_MAIL_BOX", "Sender email address"     },
								      };
    static String[][] PHONEHOME_VAR = { {"PHONEHOME_HEART_BEAT_ENABLED",  "Daily Heart-beat Check"},
    								 {"PHONEHOME_SMTP_SERVER",  "SMTP server"},
    								 {"PHONEHOME_SMTP_PORT",  "SMTP port"},
    								 {"PHONEHOME_SMTP_AUTH_ACCOUNT",  "Account"},
    								 {"PHONEHOME_SMTP_AUTH_PASSWORD", "Password"},
    								 {"PHONEHOME_SENDER_MAIL_BOX",  "Sender email address"},
    								 {"PHONEHOME_COMPANY",  "Company Name"},
	     				             {"PHONEHOME_CONTACT_PERSON",  "Contact Person"},
			                         {"PHONEHOME_CONTACT_PHONE",  "Contact Phone Number"},
    							   };
	
	static String[][] BR_VAR       = { {"BROADCAST_SEVERITY",   "Severity"           } };
	
	/**
	 * FAX_DEVICE here is also the only name listed in WINDOWS_MASK.
	 */
	static String[][] FAX_VAR      = { {"FAX_SEVERITY",         "Severity"           },
								       {"FAX_DEVICE",			 "Fax device"	       },
								       {"FAX_MAXCONUT",          "Queue size"        },
								     }; 
	
	static String[][] PAGER_VAR	   = { {"PAGER_SEVERITY",	"Severity"			} };
	
	static String[][] ICQ_VAR      = { {"ICQ_SEVERITY",		"Severity"     		 },
									   {"ICQ_NUMBER",		"ICQ number"		 },
									   {"ICQ_PASSWORD",		"ICQ password"			}
								     };
	
	static String[][] MSN_VAR      = { {"MSN_SEVERITY",		"Severity"			},
									   {"MSN_USERNAME",		"MSN username"		},
									   {"MSN_PASSWORD",		"MSN password"		}
				       };
	
	static String[][] SMS_VAR      = { {"SMS_SEVERITY",		"Severity"			},
									   {"SMS_COM_PORT",		"COM port"			},
									   {"SMS_PINCODE",		"Pin Code"			},
									   {"SMS_SEND_PERIOD",	"Send period"		},
									   {"SMS_RETRY_TIMES",	"Retry times"		}
				       };
	
	static String[][] AUTODISCOVERY_VAR    = { {"AUTODISCOVERY_RANGE",        "IP scan range"				},
								               {"AUTODISCOVERY_RESCAN_TIME",      "Rescan time"    } 
								             };
	
	/**
	 * Localizes a variable table in place and registers it: a non-null text for a row's variable
	 * name replaces its label, and a null keeps the default. The same array object goes into
	 * MOD_VAR_MAP, so later edits through the map change these statics too. Example: if the lookup
	 * of SNMP_LOCAL_HOST returns null, SNMP_VAR[1][1] stays "SNMP Local IP".
	 */
	void loadVarData(String modName, String[][] vars )
	{
		for( int atemp = 0; atemp < vars.length; atemp++ )
		{
			String temp = parent.loadCustomTextMsg( vars[atemp][0] );
			
			if( temp != null )
			{
				vars[atemp][1] = temp;
			}
		}		
		
		MOD_VAR_MAP.put( modName, vars );
	}
	
	/**
	 * Replaces one default description by position; modIndex must lie within MOD_DESCRIPTION's
	 * thirteen entries, and a null lookup leaves the default in place.
	 */
	void loadModDesc(int modIndex, String modKey )
	{		
		String temp = parent.loadCustomTextMsg( modKey );		
		if( temp != null ) MOD_DESCRIPTION[modIndex] = temp;
	}
	
	public ModVar(Frame1 parent)
	{
		this.parent = parent;
		// Clearing first drops the tables from an earlier instance, so the map reflects only this
		// construction.
		MOD_VAR_MAP.clear();
		
		for( int atemp =0; atemp < MOD_DESC_KEY.length; atemp++ )
		{
			loadModDesc( atemp, MOD_DESC_KEY[atemp] );
		}			
		
		if( MOD_VAR_MAP.size() == 0 )
		{
			// atemp++ walks MOD in order, so these calls must keep MOD's order: AGENT gets
			// NPC_VAR, and so on through PHONEHOME with PHONEHOME_VAR. There are twelve calls for
			// thirteen MOD entries, so PLUGIN, at index 12, gets no key in the map.
			int atemp = 0;
			loadVarData( MOD[atemp++], NPC_VAR );
			loadVarData( MOD[atemp++], LOG_VAR );
			loadVarData( MOD[atemp++], SNMP_VAR );
			loadVarData( MOD[atemp++], EMAIL_VAR );
			loadVarData( MOD[atemp++], BR_VAR );
			loadVarData( MOD[atemp++], FAX_VAR );
			loadVarData( MOD[atemp++], PAGER_VAR );
			loadVarData( MOD[atemp++], ICQ_VAR );
			loadVarData( MOD[atemp++], MSN_VAR );
			loadVarData( MOD[atemp++], SMS_VAR );
			loadVarData( MOD[atemp++], AUTODISCOVERY_VAR );
			loadVarData( MOD[atemp++], PHONEHOME_VAR );
		}
	}
	
	/**
	 * Returns the shared static map itself, so a caller that modifies it affects every ModVar.
	 */
	public HashMap getModVarHashMap()
	{
		return MOD_VAR_MAP;
	}
}
