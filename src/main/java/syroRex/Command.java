/*
 * Defines the integer command IDs, grouped by purpose: session and event registration, module
 * variables and status, config keys, encryption, plugins and their recipients, INI profiles,
 * groups, remote logs and module status.
 */
package syroRex;

/**
 * Interface fields are implicitly public static final, so any class can read them as
 * Command.CMD_LOGIN, and implementing classes can use them unqualified.
 */
public interface Command
{
    //Command ID definations
    final int CMD_LOGIN = 0x01;
    final int CMD_LOGOUT = 0x02;
    final int CMD_EVT_REG = 0x03;
    final int CMD_EVT_NOTIFY = 0x04;
    final int CMD_GET_SUPPORTED_MOD = 0x05;
    final int CMD_GET_SUPPORTED_MOD_NAME = 0x06;
    final int CMD_GET_MOD_VAR_VALUE = 0x07;
    final int CMD_SET_CREATE_VAR_VALUE = 0x08;
    final int CMD_GET_MONITOR_CTLR_DATA = 0x09;
    final int CMD_GET_RA_CONFIG = 0x0A;
    final int CMD_GET_MOD_STATUS = 0x0B;
    final int CMD_SET_MOD_STATUS = 0x0C;
    final int CMD_DEL_VAR = 0x0D;
    
    
    final int CMD_CTLR_STAT_NOTIFY = 0x0E;
    final int CMD_SERVICE_STAT_NOTIFY = 0x10;
    final int CMD_SERVICE_CUSTOM_NOTIFY_MSG = 0x11;
    final int CMD_GENERATE_DUMMY_EVT = 0x12;
    
    // config ini
    final int CMD_GET_CFG_KEY_VALUE = 0x020;
    final int CMD_SET_CFG_KEY_VALUE = 0x021;
    
    // config encrypt
    final int CMD_SET_ENCRYPT = 0x30;
    final int CMD_GET_ENCRYPT = 0x31;
    
    // related recipients
    final int CMD_GET_PLUGIN_FILES = 0x50;
    final int CMD_CREATE_PLUGIN = 0x51;
    final int CMD_DEL_PLUGIN = 0x52;
    final int CMD_CREATE_PLUGIN_RECV = 0x53;
    final int CMD_DEL_PLUGIN_RECV = 0x54;
    final int CMD_GET_ALL_PLUGIN = 0x55;
    final int CMD_GET_PLUGIN_RECVS = 0x56;
    
    /**
     * Uses the next value after the plugin commands, so it falls inside the 0x50 range.
     */
    final int CMD_PHONE_HOME = 0x57;
    
    // download ini profile
    final int CMD_GET_INI_FILE = 0x60;


    // group manage
    final int CMD_CREATE_GROUP = 0x61;
    final int CMD_DEL_GROUP = 0x62;
    final int CMD_ADD_GROUP_AGENT = 0x63;
    final int CMD_REMOVE_GROUP_AGENT = 0x64;
    final int CMD_SET_INI_PRO = 0x65;

    // remote log
    final int CMD_REMOTE_LOG_NOTIFY = 0x70;

    // mod status
    final int CMD_IMPROP_STATUS = 0x75;

}
