/*
 * Implements a client for a framed binary TCP protocol: every frame is a two-byte delimiter, a
 * four-byte little-endian total length and a payload whose first four bytes hold a protocol
 * version and a two-byte command number. connectSvr opens the socket and starts a daemon receive
 * thread. That thread reads whole frames, confirms server notifications and queues them for a
 * second daemon thread, and puts every other frame into cmdPackList. Each public request method
 * builds a payload and hands it to sendRecvPackage, which writes it and polls cmdHandleProc until
 * a reply with the same command number appears or the timeout passes. The parsed reply is returned
 * while its status words stay in m_status and m_addStatus, so callers check isTimeout and then
 * getLastStatus right after each request, before the next request overwrites them.
 */
package syroRex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import syroRex.dialog.DlgMessage;
import syroRex.utl.Encrypter;

import org.apache.log4j.Logger;

import tool.Ipv6Tool;

public class ConnectHandler 
{
	static Logger log = Logger.getLogger("jnpc_c_log");
	//packet delimiter
	byte[] DELIMITER_CODE = {(byte)0xFA, (byte)0xE0};
	int DELIMITER_LEN = DELIMITER_CODE.length;
	/**
	 * Header on the wire is the two delimiter bytes followed by a four-byte little-endian length
	 * that counts the whole frame, header included, so HEADER_LEN is 6.
	 */
	int HEADER_LEN = DELIMITER_LEN + 4;
	
	/**
	 * Largest frame the receive thread accepts; recvPolling rejects a frame whose length field
	 * exceeds it, and that ends the receive loop.
	 */
	int MAX_RCV = 1024*100; //recv buffer size
	int NORMAL_TIMEOUT = 1000 * 120;  //normal timeout
	/**
	 * How long sendRecvPackage keeps polling for a reply; at 50 ms per poll the default 120000 ms
	 * allows 2400 polls.
	 */
	int TIMEOUT = NORMAL_TIMEOUT;	//timeout in millisecond
	int WAIT_AGENT_DEVICE_TIMEOUT = 2000;
	
	/**
	 * Filled from the login reply by cmdHandleProc; stays empty until a login reply carrying a
	 * nonzero version length arrives.
	 */
	String m_npcVersion = "";
	ReceiveHandler m_recvObj;
	/**
	 * These feature switches start from the application-wide settings, and loginSvr can only turn
	 * them off, never on, according to the flag word the server returns.
	 */
	public boolean IPv6_ENABLE = Application1.MODE_IPv6_ENABLE;
	public boolean NEW_SETTING_SUPPORT = Application1.NEW_SETTING_SUPPORT;
	public boolean INI_SETTING_SUPPORT = Application1.INI_SETTING_SUPPORT;
	public boolean REMOTE_LOG_SUPPORT = Application1.REMOTE_LOG_SUPPORT;
	public boolean HEALTH_CHECK_SUPPORT = Application1.HEALTH_CHECK_SUPPORT;
	/**
	 * Observers of remote-log notifications (command 112) receive the raw payload; notifyObservers
	 * is overridden to call setChanged first because java.util.Observable skips notification while
	 * its changed flag is clear.
	 */
	Observable rlnObservable = new Observable() {
		
		@Override
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};
	
	/**
	 * Set true only after loginSvr gets a reply with zero status and a supported server version.
	 */
	boolean m_bLogined=false;
	
	/**
	 * -1 before login and after a successful logout; loginSvr sets 1 for the user named root and 0
	 * for anyone else.
	 */
	int ADMIN = -1;
	
	static int DATE_TIME_FIELD = 0;
	static int EVT_DESC_FIELD = 1;
	
	
	/**
	 * Index of each field inside one agent entry of the list getMonitorCtrlsData returns, matching
	 * the order in which cmdHandleProc reads the four strings of command 9.
	 */
	static int CTRL_DATA_MODEL = 0;
	static int CTRL_DATA_NAME = 1;
	static int CTRL_DATA_ID = 2;
	static int CTRL_DATA_AGENT_IP = 3;
	
	/**
	 * Index of each field in the list eventNotify builds; the event text sits at index 3 although
	 * it comes last in the wire string.
	 */
	static int EVT_DATA_AGENT_IP = 0;
	static int EVT_DATA_DEVICE_ID = 1;
	static int EVT_DATA_DATE = 2;
	static int EVT_DATA_STRING = 3;
	static int EVT_DATA_INDEX = 4;
	static int EVT_DATA_SEVERITY = 5;
	static int EVT_DATA_TYPE = 6;
	static int EVT_DATA_TIME = 7;
	
	
	Socket m_sock=null;
	public DlgMessage m_dlgMsg = null;
	/**
	 * Address as given by the caller, kept even though the socket connected through the address
	 * Ipv6Tool returned.
	 */
	String m_ip;
	
	InputStream m_in;
	OutputStream m_out;
	
	Thread m_recvThrd = null;
	
	/**
	 * Status and additional status words (payload bytes 4-5 and 6-7) of the last reply taken by
	 * cmdHandleProc; every request method reads them right after sendRecvPackage returns.
	 */
	int m_status = 0;	
	int m_addStatus = 0;
	
	ServerManager m_manager = null;
	
	Object m_mutexObj = new Object();
	
	/**
	 * Set by sendRecvPackage when no reply arrived in time; cleared at the start of every send,
	 * including confirmations sent from the receive thread.
	 */
	boolean m_bTimeout = false;
	
	//received command responses waiting to be handled
	List cmdPackList = Collections.synchronizedList(new ArrayList());
	
	Thread thread;
	
	/**
	 * The manager receives error notifications and event callbacks and supplies the parent window
	 * used for messages; connectSvr must run before any request because it creates the streams.
	 */
	public ConnectHandler(ServerManager manager)
	{
		m_dlgMsg = new DlgMessage("");		
		m_manager = manager;
	}
	
	public Socket getSocket(){
		return m_sock;
	}
	/**
	 * Resolves the address to dial through Ipv6Tool, connects with a 30 s timeout and starts the
	 * daemon receive thread; building ReceiveHandler also starts the NotifyHandler thread. Returns
	 * false on any IOException, and since the thread starts last, no receive thread runs in that
	 * case.
	 */
	public boolean connectSvr(String ip)
	{
		try{
			m_sock = new Socket();
			m_sock.setKeepAlive(true);
			String ip_tmp=Ipv6Tool.getConnectIp(ip ,Application1.NPC_CFG_UPDATE_PORT, 30000);			
			log.debug(ip_tmp + " is use to connect");
			m_sock.connect(new InetSocketAddress(ip_tmp, Application1.NPC_CFG_UPDATE_PORT),30 * 1000);
			// m_ip is recorded only after the connection succeeds.
			m_ip = ip;
			m_in = m_sock.getInputStream();
			m_out = m_sock.getOutputStream();
			
/**** create thread to receive server's message ****/
			m_recvObj = new ReceiveHandler();
			m_recvThrd = new Thread(m_recvObj, "ReceiveHandler");
			// Daemon, so an open connection never keeps the JVM alive.
			m_recvThrd.setDaemon(true);
			
			m_recvThrd.start();
		}catch(IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Closing the socket makes the receive thread's blocking read fail, so recvPolling reports
	 * error -1 to the manager and the thread ends. Returns false only if close throws.
	 */
	public boolean disconnectSvr(){
		 try{
		 m_sock.close();
		 if(thread != null)
		 	thread.interrupt();
		 return true;}
		 catch(IOException e){
			e.printStackTrace(); 
		 }
		 return false;
	}
	
	/**
	 * Shared failure path: report error -1 to the manager and close the socket, which also stops
	 * the receive thread.
	 */
	void outputStreamException(Exception e)
	{
		e.printStackTrace();
		m_manager.errorNotify(-1);
		try {
			m_sock.close();
		} catch (IOException e1) {
			e.printStackTrace();	
		}
	}
	
	public boolean isLogined(){
		return m_bLogined;
	}
	
	/**
	 * True when buf holds len bytes starting at off; comparing off with buf.length - len avoids
	 * the int overflow that off + len could hit. Example: for a 20-byte buf, off 16 with len 4
	 * fits, len 5 does not.
	 */
	private static boolean fits(byte[] buf, int off, int len)
	{
		return off >= 0 && len >= 0 && off <= buf.length - len;
	}
	
	/**
	 * Reads len bytes as a little-endian number, the byte at off least significant. Example: bytes
	 * 0x34, 0x12 give 0x1234 = 4660. With len 4 and a top byte of 0x80 or more the int result is
	 * negative.
	 */
	public static int byte2Int(byte[] buf, int off, int len) 
	{
		int i;
		int val = 0;
		
		for(i=off; i<(off+len) ; i++){
			int shift = i-off;
			val += (buf[i]&0xFF)<<(8*shift);
		}
		
		return val; 
	}

	/**
	 * Little-endian like byte2Int but into a long, each byte scaled by 256 to the power of its
	 * position through a double product; used for the 8-byte time and reply values.
	 */
	public static long byte2Long(byte[]buf,int off,int len)
	{
		int i;
		long val=0;

		for(i=off;i < (off+len);i++){
			int shift=i-off;
			val += ((long)(buf[i]&0xFF))*Math.pow(256, shift);
			
		}
		return val;
	}
	
	/**
	 * Writes the low len bytes of inputlen at off, least significant first, the inverse of
	 * byte2Int. Example: 300 with len 2 writes 0x2C then 0x01; bytes beyond len are dropped.
	 */
	public static void writeInt2Byte(byte inbytes[], int inputlen, int off, int len)
	{
		int i;
		
		for(i=off; i<(off+len); i++){
			int shift = i - off;
			inbytes[i] = (byte) ((inputlen >> (8*shift)) & 0xFF);
		}
					
	}

	public String getNpcServerVersion()
	{
		return m_npcVersion;
	}
	
	//send command and wait for its response
	Object sendRecvPackage(int cmd, byte[] data)throws Exception
	{
		// Frames data, writes it, then polls cmdHandleProc every 50 ms until it yields anything
		// but EmptyObj, so a null parse result also ends the wait. On timeout m_bTimeout is set
		// and null is returned, which is why callers test isTimeout before trusting m_status.
		int timeoutChecker=0;//mS
		Object obj = null;
	
		m_bTimeout = false;

		// Frame is header plus payload; a 4-byte payload gives a 10-byte frame whose length field
		// holds 10.
		byte sndBf[] = new byte[data.length+HEADER_LEN]; //new a buf.
		Arrays.fill(sndBf, (byte)0);
		
		//copy HEADER, then copy original  data left
		System.arraycopy(DELIMITER_CODE, 0, sndBf, 0, DELIMITER_LEN);
		writeInt2Byte(sndBf, sndBf.length, DELIMITER_LEN, 4);
		
		System.arraycopy(data, 0, sndBf, HEADER_LEN, data.length);

		try {
			m_out.write(sndBf);
			m_out.flush();
			log.debug("Cmd " + cmd + " write");
		} catch (IOException e) {
			// A failed write is reported to the manager and the socket closed before the exception
			// reaches the caller.
			m_manager.errorNotify(-1);
			try {
				m_sock.close();
			} catch (IOException e1) {
				log.error("", e);
				throw e1;
			}
			throw e;
		}
		
		try {
			do{
				// cmdHandleProc removes the first queued reply whose command number equals cmd and
				// leaves any others queued.
				obj = cmdHandleProc(cmd);
				if(!(obj instanceof EmptyObj)){
					return obj;
				}

				Thread.sleep(50);
				timeoutChecker+=50;
			}while(timeoutChecker<TIMEOUT);
			
			if(timeoutChecker>=TIMEOUT){
				m_bTimeout = true;
				return null;
			}			
		} catch (IllegalMonitorStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Observers registered here are called on the NotifyHandler thread, once for each remote-log
	 * packet.
	 */
	public void addRlnListener(Observer ob) {
		rlnObservable.addObserver(ob);
	}

	public void clearRlnListener() {
		rlnObservable.deleteObservers();
	}
	
	//take the response of the given command from the received packets and parse it
	Object cmdHandleProc(int cmd)
	{
		// Returns EmptyObj when no queued reply carries cmd, so sendRecvPackage keeps waiting;
		// otherwise removes that reply, stores its status words and parses the body by command. A
		// null result means the reply was taken but had no usable body or its command has no
		// parser. Offsets below count from the version bytes, as the receive thread has already
		// stripped the frame header.
		boolean found = false;
		Object obj = null;
		byte[] recv = null;
		int recvCmd = 0;
		String str = "";
		
		if(cmdPackList.size() == 0)
			return new EmptyObj();
		
		for(int k=0; k<cmdPackList.size(); k++){
			recv = (byte[])cmdPackList.get(k);
			recvCmd = byte2Int(recv, 2, 2);
			if(recvCmd == cmd){
				cmdPackList.remove(k);
				found = true;
				break;
			}
		}
		
		if(!found)
			return new EmptyObj();
		
		m_status = byte2Int(recv, 4, 2);
		m_addStatus = byte2Int(recv, 6, 2);
		
		switch(recvCmd){
			// Version length at 8 and text at 10; the OS length follows right after the version
			// and its text two bytes later. Example: verLen 5 puts the OS length at 15 and its
			// text at 17. The whole payload is returned so loginSvr can read its flag word.
			case 1:{ //login: server version and os
				int verLen = byte2Int(recv, 8, 2);
				if(verLen > 0)
					m_npcVersion = new String(recv, 10, verLen);
				int osLen = byte2Int(recv, 10+verLen, 2);
				if(osLen > 0)
					m_manager.os = new String(recv, 10+verLen+2, osLen);
				obj = recv;
			}break;
			case 5:{ //module id list
				// Every 4-byte value after byte 8 is one module id; a 20-byte payload gives
				// (20-8)/4 = 3 ids at 8, 12 and 16.
				int[] moduleId = new int[(recv.length-8)/4];
				for(int k=0; k<moduleId.length; k++)
					moduleId[k] = byte2Int(recv, 8+k*4, 4);
				obj = moduleId;
			}break;
			case 6:
			case 7:{ //module name, module variable value
				// Length at 8 but the text starts at 12, skipping bytes 10-11; a zero length
				// yields an empty string.
				int len = byte2Int(recv, 8, 2);
				if(len > 0)
					str = new String(recv, 12, len);
				obj = str;
			}break;
			case 9:{ //agent list: model, name, id, agent ip
				// count agents, each four length-prefixed strings in CTRL_DATA_* order; offset
				// advances past each 2-byte length and then its text.
				int count = byte2Int(recv, 8, 2);
				int offset = 10;
				ArrayList ctrlList = new ArrayList();
				for(int k=0; k<count; k++){
					ArrayList ctrl = new ArrayList();
					for(int f=0; f<4; f++){
						int len = byte2Int(recv, offset, 2);
						offset += 2;
						String field = "";
						if(len > 0)
							field = new String(recv, offset, len);
						offset += len;
						ctrl.add(field);
					}
					ctrlList.add(ctrl);
				}
				obj = ctrlList;
			}break;
			case 10:{ //npc config
				// Config bytes are copied only when the length is nonzero and fits; otherwise the
				// result is null and getNpcConfig returns null.
				int len = byte2Int(recv, 8, 2);
				if(fits(recv, 10, len) && len > 0){
					byte[] config = new byte[len];
					System.arraycopy(recv, 10, config, 0, len);
					obj = config;
				}
			}break;
			case 11:
				// Module status value from bytes 12-13.
				obj = Integer.valueOf(byte2Int(recv, 12, 2));
				break;
			case 12:
				// Returns the same status word already stored in m_status.
				obj = Integer.valueOf(byte2Int(recv, 4, 2));
				break;
			case 32:{ //value by key
				int len = byte2Int(recv, 8, 2);
				// Length at 8 and text at 10.
				obj = new String(recv, 10, len);
			}break;
			case 48:
				// The whole payload, so setEncrypt can read its 8-byte result at offset 8.
				obj = recv.clone();
				break;
			case 49:{ //encrypted attributes
				ArrayList encList = new ArrayList();
				// Each entry is a type byte, one skipped byte, a 2-byte length and that many bytes
				// handed to Encrypter; a zero length adds an Encrypter built with no data.
				int count = byte2Int(recv, 8, 2);
				int offset = 10;
				for(int k=0; k<count; k++){
					byte type = recv[offset];
					offset += 2;
					int len = byte2Int(recv, offset, 2);
					offset += 2;
					Encrypter encrypter;
					if(len > 0){
						encrypter = new Encrypter(type, recv, offset, len);
						offset += len;
					}else
						encrypter = new Encrypter();
					encList.add(encrypter);
				}
				obj = encList;
			}break;
			case 80:{ //plugin file names
				ArrayList nameList = new ArrayList();
				// count length-prefixed strings starting at 10.
				int count = byte2Int(recv, 8, 2);
				int offset = 10;
				for(int k=0; k<count; k++){
					int len = byte2Int(recv, offset, 2);
					offset += 2;
					nameList.add(new String(recv, offset, len));
					offset += len;
				}
				obj = nameList;
			}break;
			case 85:{ //plugin information: three string lists
				ArrayList list1 = new ArrayList();
				ArrayList list2 = new ArrayList();
				ArrayList list3 = new ArrayList();
				// Each of count entries holds three length-prefixed strings; the k-th string of
				// each entry goes into list1, list2 and list3 at index k, keeping the three lists
				// parallel.
				int count = byte2Int(recv, 8, 2);
				int offset = 10;
				for(int k=0; k<count; k++){
					int len = byte2Int(recv, offset, 2);
					offset += 2;
					list1.add(new String(recv, offset, len));
					offset += len;
					len = byte2Int(recv, offset, 2);
					offset += 2;
					list2.add(new String(recv, offset, len));
					offset += len;
					len = byte2Int(recv, offset, 2);
					offset += 2;
					list3.add(new String(recv, offset, len));
					offset += len;
				}
				ArrayList infoList = new ArrayList();
				infoList.add(list1);
				infoList.add(list2);
				infoList.add(list3);
				obj = infoList;
			}break;
			case 86:{ //plugin receivers
				ArrayList receiverList = new ArrayList();
				int count = byte2Int(recv, 8, 2);
				int offset = 10;
				for(int k=0; k<count; k++){
					int len = byte2Int(recv, offset, 2);
					offset += 2;
					receiverList.add(new String(recv, offset, len));
					offset += len;
				}
				obj = receiverList;
			}break;
			case 96:{ //ini file
				byte[] iniData = null;
				// 4-byte length at 8 and data at 12; null when the length does not fit the
				// payload, an empty array when it is zero.
				int len = byte2Int(recv, 8, 4);
				if(fits(recv, 12, len)){
					iniData = new byte[len];
					System.arraycopy(recv, 12, iniData, 0, len);
				}
				obj = iniData;
			}break;
			default:
				break;
		}
		
		log.debug("Cmd " + recvCmd + " handled");
		return obj;
	}
	
	/**
	 * Body of the receive thread: reads frames one at a time, strips the header, confirms and
	 * queues notifications for NotifyHandler and queues every other frame in cmdPackList. The
	 * first failed or rejected frame closes the socket and ends the thread.
	 */
	class ReceiveHandler implements Runnable
	{
		/**
		 * Created along with this object, so the notify thread starts as soon as connectSvr builds
		 * the ReceiveHandler.
		 */
		NotifyHandler notifyHandler = new NotifyHandler();
		
		ReceiveHandler()
		{
			
		}

		//read from server's packet
		int readStream(InputStream fin, byte[] buf, int start, int len)throws IOException
		{
			// Blocks until exactly len bytes are stored from start on, looping because one read
			// may return fewer; end of stream throws IOException. Returns len.
			int readLen = 0;
			int size = 0;
			int i=start;

			try {				
				while(readLen != len)
				{
					if( (size=fin.read(buf, i, len-readLen) ) ==-1 )
						throw new IOException("readStream return -1");
						
					readLen += size;
					i+=size;

				}
				
			} catch (IOException e) {
				throw e;
			}
				
			
			return readLen;
		}
		
		int recvPolling(byte[] rcvBuf, int off, int len)
		{
			// Reads one frame into rcvBuf: the delimiter, the rest of the header, then the
			// remaining tlen bytes. Returns the frame length, 0 when the delimiter or the length
			// field is rejected, and -1 after a read failure, which is also reported to the
			// manager and closes the socket.
			int size = 0;
			int totalSize = 0;
			try {
					//parse header, return if the delimiter does not match
					if((size = readStream(m_in, rcvBuf, off, DELIMITER_CODE.length))<0)
						return -1;
					else if(size == DELIMITER_CODE.length)
					{
						if(rcvBuf[0] != DELIMITER_CODE[0] || rcvBuf[1] != DELIMITER_CODE[1])
							return 0;
					}
					else
						return 0;							
					totalSize +=size;

					//copy package len	
					size=readStream(m_in, rcvBuf, off+totalSize, HEADER_LEN-totalSize);
					totalSize +=size;
					
					int tlen = byte2Int(rcvBuf, DELIMITER_LEN, 4);
					// A frame must hold at least the header plus an 8-byte reply head, 14 bytes,
					// and must fit the buffer, at most 102400 bytes with MAX_RCV.
					if(tlen < HEADER_LEN + 8 || tlen > len - off)
						return 0;
					if(tlen>0){
						//read command id;
						size=readStream(m_in, rcvBuf, off+totalSize,(HEADER_LEN+2-totalSize));
						totalSize +=size;

						int cmd_id = rcvBuf[HEADER_LEN]&0xFF;
						int module = rcvBuf[HEADER_LEN+1]&0xFF;
						try{							
							//read following... command 
							size=readStream(m_in, rcvBuf, off+totalSize,(tlen -totalSize));
							totalSize +=size;
						}
						catch (Exception e)
						{
							log.error("Total length is "+tlen+", position now is "+totalSize);
						}
					}
			} catch (IOException e) {
				m_manager.errorNotify(-1);
				try {
					m_sock.close();
				} catch (IOException e1) {
				}
				
				return -1;
			}
			
			return totalSize;
		}
		
		public ArrayList eventNotify(byte[] recv)
		{

			// Splits the event text (length at 12, text at 16) at commas into seven leading
			// fields, keeping everything after the seventh comma as the event string, which may
			// itself contain commas. Example: "a,1,d,9,2,1,t,disk full, retry" has seven
			// one-character tokens plus seven commas, 14 characters, leaving "disk full, retry".
			// Fewer than seven tokens throw NoSuchElementException, which the notify loop catches,
			// dropping the packet.
			int len = byte2Int(recv, 12, 2);
			String persStr="";		
			
			if(len > 0)
				persStr = new String(recv, 16, len);			
			
			String agentIp, deviceId, date, index, severity, type, time;
			
			log.debug("eventNotify:" + persStr);

			StringTokenizer st = new StringTokenizer(persStr, ",");
			agentIp = st.nextToken();
			deviceId = st.nextToken();
			date = st.nextToken();
			index = st.nextToken();
			severity = st.nextToken();
			type = st.nextToken();
			time = st.nextToken();
			
			//the event string is everything after the seventh comma
			String evtString = persStr.substring(agentIp.length()+deviceId.length()+date.length()+index.length()+severity.length()+type.length()+time.length()+7);
			
			// Order matches the EVT_DATA_* indexes.
			ArrayList filter=new ArrayList();
			
			filter.add(agentIp);
			filter.add(deviceId);
			filter.add(date);
			filter.add(evtString);
			filter.add(index);
			filter.add(severity);
			filter.add(type);
			filter.add(time);
						
			return filter;
		}

		//send confirm msg
		int sendPackage(byte[] inbytes)
		{
			// Frames and writes a payload without waiting for a reply; used for confirmations from
			// the receive thread. Returns -1 after a write failure, which is reported to the
			// manager and closes the socket.
			m_bTimeout = false;

			byte sndBf[] = new byte[inbytes.length + HEADER_LEN]; //new a buf.
			Arrays.fill(sndBf, (byte)0);
			
			//copy HEADER, then copy original  bytes left
			System.arraycopy(DELIMITER_CODE, 0, sndBf, 0, DELIMITER_CODE.length);
			writeInt2Byte(sndBf, sndBf.length, DELIMITER_CODE.length, 4);
			
			System.arraycopy(inbytes, 0, sndBf, DELIMITER_CODE.length + 4, inbytes.length);

			try {
				m_out.write(sndBf);
				m_out.flush();
			} catch (IOException e) {
				m_manager.errorNotify(-1);
				try {
					m_sock.close();
				} catch (IOException e1) {
					e.printStackTrace();
				}
				
				return -1;
			}
			
			return 0;
		}
		
		int sendConfirm(int cmd, int status, int addStatus)
		{
			// Confirmation payload of 8 bytes: client version, the confirmed command number,
			// status and additional status.
			byte sndBf[] = new byte[8]; //new a buf.
			Arrays.fill(sndBf, (byte)0);
			
			sndBf[0] = (byte)Application1.VERSION_MAJOR;
			sndBf[1] = (byte)Application1.VERSION_MINOR;		
			//write in command
			writeInt2Byte(sndBf, cmd, 2, 2);			
			writeInt2Byte(sndBf, status, 4, 2);				
			writeInt2Byte(sndBf, addStatus, 6, 2);

			if(sendPackage(sndBf)< 0)
				return -1;
			
			return 0;
		}
		
		int sendConfirm(int cmd, int status, int addStatus, byte[]bytes)
		{
			// Same head as the 8-byte confirmation, with the given bytes appended from offset 8.
			byte sndBf[] = new byte[8+bytes.length]; //new a buf.
			Arrays.fill(sndBf, (byte)0);
			
			sndBf[0] = (byte)Application1.VERSION_MAJOR;
			sndBf[1] = (byte)Application1.VERSION_MINOR;		
			//write in command
			writeInt2Byte(sndBf, cmd, 2, 2);			
			writeInt2Byte(sndBf, status, 4, 2);				
			writeInt2Byte(sndBf, addStatus, 6, 2);
			
			System.arraycopy(bytes, 0, sndBf, 8, bytes.length);
			
			if(sendPackage(sndBf) < 0)
				return -1;
			
			return 0;
		}
		/**
		 * Worker that handles queued notification payloads one per pass, so the receive thread
		 * never waits on manager or window callbacks. It starts itself from its constructor and
		 * runs until interrupted.
		 */
		class NotifyHandler extends Thread{
			List packList;  				
					
			NotifyHandler(){
				// Appended by the receive thread, read and removed only by this thread and always
				// at index 0, which keeps arrival order.
				packList = Collections.synchronizedList(new ArrayList());  				

				setName("NotifyHandler");
				setDaemon(true);
				start();
			}
			public void run(){
				int cmd;
				byte [] recv;
				ArrayList list=null;
				
				int res;
				int module;
				int len;
				String persStr;
				int addId;
				
				try{     			
				// Every branch removes the head before moving on, including the exception path, so
				// a bad packet cannot stall the queue; after each handled packet the thread sleeps
				// 100 ms.
				while(!Thread.currentThread().isInterrupted()){
					try{
					if(packList.size()>0){ 
					recv=(byte[])packList.get(0);
					byte majVer = recv[0];
					byte minVer = recv[1];
						 
					cmd = byte2Int(recv,  2, 2);

					if(cmd == 4){ //CMD_EVT_NOTIFY
						// Commands 4, 14, 16 and 17 are accepted only from protocol version 0.1;
						// other versions are dropped with a log line.
						if(majVer != 0x00 || minVer != 0x01){
							log.debug("<<<CMD_EVT_NOTIFY>>>, but protocol version not compatible," + majVer +" "+ minVer);
							packList.remove(0);
							continue;
						}
						log.debug("<<<CMD_EVT_NOTIFY>>>");
						// Needs the 16-byte head, and the event text whose length is at 12 must
						// fit from 16 on.
						if(recv.length<(16) || !fits(recv, 16, byte2Int(recv, 12, 2))){
							packList.remove(0);
							continue;
						}

						if((list = eventNotify(recv)) == null)
							break;
						m_manager.eventNotify(list);
						
					}else if(cmd == 14){ //CMD_CTLR_STAT_NOTIFY
						
						if(majVer != 0x00 || minVer != 0x01){
							log.debug("<<<CMD_CTLR_STAT_NOTIFY>>>, but protocol version not compatible," + majVer +" "+ minVer);
							packList.remove(0);
							continue;
						}
						
						// Head is 12 bytes: status at 4, 4-byte device id at 6, text length at 10,
						// text from 12.
						if(recv.length < 12 || !fits(recv, 12, byte2Int(recv, 10, 2))){
							packList.remove(0);
							continue;
						}
						
						int status = byte2Int(recv, 4, 2);
						int id = byte2Int(recv,6,4);
						int persOff = 12;
						len = byte2Int(recv, persOff-2, 2);					
						persStr = new String(recv, persOff, len); 
						
						m_manager.updateTreeCtlrNode(persStr, id, status);
						
						// Status 1 adds the agent and shows the connected message, 2 removes it
						// and shows the disconnected one, with #strIP# and #deviceID# in the
						// loaded text replaced by the text and id; other status values only update
						// the tree.
						if(status == 1){
							m_manager.addCtrlEvtList(persStr, id);		
																																	
							m_dlgMsg.setMessageWithTime(m_manager.parent.
																					loadCustomTextMsg("msgAgentConnected").
																					replaceAll("#strIP#", persStr).
																					replaceAll("#deviceID#", Integer.toString(id)));
						}else if(status ==2){
							m_manager.removeCtrlEvtList(persStr, id);											
							
							m_dlgMsg.setMessageWithTime(m_manager.parent.
																					loadCustomTextMsg("msgAgentDisconnected").
																					replaceAll("#strIP#", persStr).
																					replaceAll("#deviceID#", Integer.toString(id)));
						}
					}else if(cmd == 16){ //CMD_SERVICE_STAT_NOTIFY
						
						if(majVer != 0x00 || minVer != 0x01){
							log.debug("<<<CMD_SERVICE_STAT_NOTIFY>>>, but protocol version not compatible," + majVer +" "+ minVer);
							packList.remove(0);
							continue;
						}
						
						if(recv.length < 12 || !fits(recv, 12, byte2Int(recv, 10, 2))){
							packList.remove(0);
							continue;
						}
						
						// Module at 4 (4 bytes), result at 8, text length at 10, text from 12.
						module = byte2Int(recv, 4 , 4);
						res = byte2Int(recv, 8, 2);						
						len = byte2Int(recv, 10, 2);
						
						persStr = new String(recv, 12, len); 
						
						// Module 11 with result 0 hides the progress message.
						if(module==11&&res==0){
							m_manager.parent.getProgressMessage().setVisible(false);
						}

						// Text beginning SVRMSG:svrMsg is replaced by the custom text whose key
						// follows the SVRMSG: prefix; e.g. SVRMSG:svrMsgDone loads the key
						// svrMsgDone.
						if(persStr.startsWith("SVRMSG:svrMsg"))
							persStr = m_manager.parent.loadCustomTextMsg(persStr.substring("SVRMSG:".length()));

						m_manager.parent.moduleStatusChanged(module, res, persStr);
					}else if(cmd == 112){ //CMD_REMOTE_LOG_NOTIFY
						// Bytes 16-17 give the offset of the log text within the payload and 18-19
						// its length, and both must fit before reading; bytes 8-15 are
						// milliseconds for Calendar. The protocol version is not checked for this
						// command.
						if(recv.length < 20 || !fits(recv, byte2Int(recv, 16, 2), byte2Int(recv, 18, 2))){
							packList.remove(0);
							continue;
						}
						byte moduleID = recv[4];
						byte logType = recv[5];
						int destCmd = byte2Int(recv, 6, 2);
						long time = byte2Long(recv, 8, 8);
						int len1 = byte2Int(recv, 16, 2);
						int len2 = byte2Int(recv, 18, 2);

						byte[] binary = new byte[len2];
						Calendar c = Calendar.getInstance();
						log.debug("MILLI " + byte2Long(recv, 8, 8));
						c.setTimeInMillis(time);

						System.arraycopy(recv, len1, binary, 0, len2);
						String str = new String(recv, len1, len2);

						log.debug("<<<CMD_REMOTE_LOG_NOTIFY>>>, module " + moduleID + ", time " + c.toString() + ", RLN " + destCmd + ": " + str);
						// Observers get the whole raw payload, not the decoded fields.
						rlnObservable.notifyObservers(recv);					
					}else if(cmd == 17){ //CMD_SERVICE_CUSTOM_NOTIFY_MSG
						if(majVer != 0x00 || minVer != 0x01){
							log.debug("<<<CMD_SERVICE_CUSTOM_NOTIFY_MSG>>>, but protocol version not compatible," + majVer +" "+ minVer);
							packList.remove(0);
							continue;
						}
						// Custom type at 4, id at 6, data length at 8, data from 10.
						if(recv.length < 10 || !fits(recv, 10, byte2Int(recv, 8, 2))){
							packList.remove(0);
							continue;
						}

					int custmType= byte2Int(recv, 4, 2);
					addId = byte2Int(recv, 6, 2);						
					len = byte2Int(recv, 8, 2);

					log.debug("CMD_SERVICE_CUSTOM_NOTIFY_MSG received...."+custmType+", "+addId);

					byte[] buf = new byte[len];
					System.arraycopy(recv, 10, buf, 0, len);

					m_manager.handleSvrCustomNotifyMsg(custmType, addId, buf);
					Thread.sleep(10);		
					}

					packList.remove(0);
			 }
					}catch(InterruptedException e){
						// Interruption is rethrown to leave the loop; any other failure drops the
						// head packet.
						throw e;
					}catch(Exception e){
						e.printStackTrace();
						if(packList.size()>0)
							packList.remove(0);
					}
			 // sleep throws InterruptedException when interrupted, which ends the thread through
			 // the outer catch.
			 sleep(100);
			}
				}catch(Exception e){
					e.printStackTrace();
				}
				System.out.println("NOTIFY STOP !!");
			}
		}   		

		@Override
		public void run()
		{
			int i;
			// One MAX_RCV buffer is reused for every frame, so each frame is copied out as a new
			// array without its header before being queued.
			byte [] rcvBuf = new byte[MAX_RCV];
			int cmd;
			byte[] recv;
			int len;
					
			while(true){
			// init buffer every execute
			Arrays.fill(rcvBuf, (byte)0);		
			i=0;
			
			//recv from server
				if( (len=recvPolling(rcvBuf,i,rcvBuf.length)) <=0){
					// Any rejected frame or read failure ends the thread after closing the socket;
					// there is no search for the next delimiter.
					try {
						m_sock.close();
					} catch (IOException e) {
					}
					return;
				}
					//deal with commands
					recv=new byte[len-HEADER_LEN];
					System.arraycopy(rcvBuf, HEADER_LEN, recv, 0, len-HEADER_LEN);
					log.debug("Recv cmd "+byte2Int(recv, 2, 2));
				
					cmd = byte2Int(recv,  2, 2);
					   
					//notifications are confirmed and handed to the notify thread
			if(cmd == 4 ||
									cmd ==	14 ||
									cmd == 	16 || 
									cmd == 112){								

									// Notifications 4, 14, 16 and 112 are confirmed with status 0
									// at once, before the notify thread handles them.
									sendConfirm(cmd, 0,0);
									notifyHandler.packList.add(recv);

			}else if(cmd == 17){

						log.debug("CMD_SERVICE_CUSTOM_NOTIFY_MSG ready to stack,  "+byte2Int(recv, 4, 2)+" "
								+""+byte2Int(recv, 6, 2));


						// Custom notifications: types 1 and 2 are confirmed with a 6-byte body
						// holding the type and id copied from bytes 4-7, types 3 and 4 are queued
						// unconfirmed, and any other type is neither confirmed nor queued.
						if(byte2Int(recv, 4, 2)==1){

									byte[] bf=new byte[6];
									Arrays.fill(bf, (byte)0);
 
									System.arraycopy(recv, 4, bf, 0, 2);  							//customNotifyType
									System.arraycopy(recv, 6, bf, 2, 2);  							//customNotifyId
									sendConfirm(cmd, 0, 0, bf);

									notifyHandler.packList.add(recv);
						}else if(byte2Int(recv, 4, 2)==2){

										byte[] bf=new byte[6];
										Arrays.fill(bf, (byte)0);

									System.arraycopy(recv, 4, bf, 0, 2);  							//customNotifyType
									System.arraycopy(recv, 6, bf, 2, 2);  							//customNotifyId
									sendConfirm(cmd, 0, 0, bf);

									// For type 2 the id selects a body whose length is at 8 and
									// which must fit from offset 10; a body that does not fit is
									// skipped, and the packet is queued either way.
									switch(byte2Int(recv, 6, 2)){  //customNotifyId
											case 1:{ 
												if(recv.length < 10)
													break;
												int svrListStrLen = byte2Int(recv, 8, 2);
												if(!fits(recv, 10, svrListStrLen))
													break;
											  	byte[] svrMsgList =new byte[svrListStrLen];
											  	System.arraycopy(recv, 10, svrMsgList, 0, svrMsgList.length);
											}break;
											case 2:{
												if(recv.length < 10)
													break;
												int packLen = byte2Int(recv, 8, 2);
												if(!fits(recv, 10, packLen))
													break;
											  	byte[] bf1=new byte[packLen];
											  	System.arraycopy(recv, 10, bf1, 0, bf1.length);
											}break;
											case 3:{
												if(recv.length < 10)
													break;
												int packLen = byte2Int(recv, 8, 2);
												if(!fits(recv, 10, packLen))
													break;
											  	byte[] bf1=new byte[packLen];
											  	System.arraycopy(recv, 10, bf1, 0, bf1.length);

											}break;
									}
									notifyHandler.packList.add(recv);
						}else if(byte2Int(recv, 4, 2)==3||
															byte2Int(recv, 4, 2)==4){
								notifyHandler.packList.add(recv);	
						}
				}else{
					// Everything else is a reply awaiting sendRecvPackage.
					cmdPackList.add(recv);
				}
			       
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		}
	}
	
	public int getLastStatus()
	{
		return m_status;
	}

	public int getLastAdditionalStatus()
	{
		return m_addStatus;
	}
	public boolean isTimeout()
	{
		return m_bTimeout;
	}

	/**
	 * Command 1 sent with minor version 2. User length and offset sit at 4-7, password length and
	 * offset at 8-11, the user from 12 and the password after it; then at 12+u+p the model number,
	 * at +4 the client version length, at +6 its offset and the version from +8. Example: user
	 * root, password abcd and a 3-byte version give a 31-byte payload with the password at 16, the
	 * model at 20 and version offset 28.
	 */
	public int loginSvr(String user, String pass)
	{
		byte pkt[] = null;
		
		int userLen = user.length();
		int passLen = pass.length();
		int clientVerLen = Application1.CLIENT_VERSION.length();
		// Lengths come from String.length() while the copied bytes come from getBytes(), so each
		// text is expected to take one byte per character.
		pkt = new byte[ 4+8 + userLen + passLen + 8+clientVerLen];  //new a buf. user len, pass len, user, pass;
		//+8 bytes model number, client version length and offset
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = 2;
		
		//write in command
		writeInt2Byte(pkt, 1, 2, 2);		
		//write in user name len
		writeInt2Byte(pkt, userLen, 4, 2);
		//write in offset of user name
		writeInt2Byte(pkt, 8+4, 4+2, 2);
		//write in password len
		writeInt2Byte(pkt, passLen, 4+4, 2);
		//write in offset of password
		writeInt2Byte(pkt, 8+4+userLen, 4+6, 2);
		//write in user name
		System.arraycopy(user.getBytes(), 0, pkt, 4+8, userLen);
		//write in password
		System.arraycopy(pass.getBytes(), 0, pkt, 4+8+userLen, passLen);
		//write in model number
		writeInt2Byte(pkt, Application1.makeClientMode() , 4+8+userLen+passLen, 2);
		//write in client version length
		writeInt2Byte(pkt, clientVerLen,4+8+userLen+passLen +4, 2);
		//write in offset of client version
		writeInt2Byte(pkt, 4+8+userLen+passLen+8 , 4+8+userLen+passLen +4+2, 2);
		//write in client version
		System.arraycopy(Application1.CLIENT_VERSION.getBytes(), 0, pkt, 4+8+userLen+passLen +8, clientVerLen);

		byte[] retData = null;
		try {
			retData = (byte[])sendRecvPackage(1, pkt);
		} catch (Exception e) {
			return -1;
		}
		
		// Checks run in order: timeout, nonzero status (shown to the user), then the server
		// version from the reply against the supported one.
		if(m_bTimeout)
			return returnCodes.TIMEOUT;

		if(m_status != 0){
			getErrorStringAndShow(m_status);
			return m_status;
		}
		
		if(m_manager.parent.compareVersion(getNpcServerVersion(), 
				Application1.SUPPORTED_SERVER_VERSION)<0)
			return returnCodes.LOGIN_VESION_NOT_SUPPORT;
		
		// Replies marked major 0 and minor 2 or more carry a flag word after the service and
		// version strings; e.g. serviceLen 5 and verLen 3 put verLen at 15 and the flags at 20.
		// Each bit can only clear a switch that is on: 0x01 IPv6, 0x02 new settings, 0x04 INI,
		// 0x08 remote log, 0x10 health check.
		if(retData[0]==0&& retData[1]>=2){
			int serviceLen = byte2Int(retData, 8, 2);
			int verLen = byte2Int(retData, 10+serviceLen, 2);
			int flag = byte2Int(retData, 12+serviceLen+verLen, 2);
			
			if(IPv6_ENABLE)
				IPv6_ENABLE = ((flag & 0x01) > 0);
			if(NEW_SETTING_SUPPORT)
				NEW_SETTING_SUPPORT = ((flag & 0x02) > 0);
			if(INI_SETTING_SUPPORT)
				INI_SETTING_SUPPORT = ((flag & 0x04) > 0);
			if(REMOTE_LOG_SUPPORT)
				REMOTE_LOG_SUPPORT = ((flag & 0x08) > 0);
			if(HEALTH_CHECK_SUPPORT)
				HEALTH_CHECK_SUPPORT = ((flag & 0x10) > 0);
		}else{
			// Older replies clear only IPv6 and new-setting support; the other switches keep their
			// values.
			IPv6_ENABLE = false;
			NEW_SETTING_SUPPORT = false;
		}
		
		if(user.compareTo("root") == 0 )
			ADMIN = 1;
		else
			ADMIN = 0;
		
		m_bLogined = true;
		return 0;
	}
	
	public int	logoutSvr()
	{					
		// Command 2 with no body; ADMIN returns to -1 only on success, and m_bLogined is left as
		// is.
		byte pkt[] = new byte[4]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		writeInt2Byte(pkt, 2, 2, 2);
				
		try {
			sendRecvPackage(2, pkt);
		} catch (Exception e) {
			return -1;
		}
		
		if(m_bTimeout)
			return returnCodes.TIMEOUT;

		if(m_status != 0)
			return m_status;
		
		ADMIN = -1;
		return 0;
	}
	
	public int eventRegistry()
	{
		// Command 3 with no body; returns 0, the timeout code or the nonzero status.
		int pktLen= 4;//2 byte command
		byte pkt[] = new byte[pktLen]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 3, 2 , 2);
	      log.debug("eventRegistry ready....");
		try {
			sendRecvPackage(3, pkt);
		} catch (Exception e) {
			return -1;
		}	
		
		if(m_bTimeout)
			return returnCodes.TIMEOUT;
		
		if(m_status != 0){
			return m_status;
		}
			log.debug("eventRegistry sent");
		
		return 0;
	}
	
	public int [] getSupportMod()
	{						
		// Command 5; null on failure or timeout, otherwise the id array parsed from the reply
		// whatever its status.
		byte pkt[] = new byte[4]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 5 , 2, 2);
		
		Object retObj = null;
		try {
			retObj = sendRecvPackage(5, pkt);
		} catch (Exception e) {
			return null;
		}
		
		if(m_bTimeout)
			return null;
		
		return (int[])retObj;
	}
	
	/**
	 * Command 12 with the module id at 4 and 1 or 0 at 8. On success it also stores the MOD name
	 * plus _ENABLED as Enable or Disable through setCreateModVarValue, so the returned status is
	 * that second request's.
	 */
	public int setModStatus(int modId, boolean bRun)
	{				
		
		int status = bRun?0x01:0;
		
		byte pkt[] = new byte[10]; //new a buf. len=10
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 12, 2, 2);		
		
		//write in service module number
		writeInt2Byte(pkt, modId, 4, 4);		
		
		//write in run status
		writeInt2Byte(pkt, status, 8, 2);

		try {
			sendRecvPackage(12, pkt);
		} catch (Exception e) {
			return -1;
		}
		
		if(m_bTimeout)
			return returnCodes.TIMEOUT;
		
		if(m_status != 0){
			return m_status;
		}
		
		setCreateModVarValue(modId, ModVar.MOD[modId]+"_ENABLED", status==0x0?"Disable":"Enable");
		
		return getLastStatus();
	}
	
	public int getModStatus(int modId)
	{				
		
		// Command 11; -1 on send failure, -2 on timeout, -3 when the reply had no value, else the
		// value from reply bytes 12-13.
		byte pkt[] = new byte[8]; //new a buf. len=8
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 11 , 2, 2);
		//write in service module number
		writeInt2Byte(pkt, modId, 4, 4);
		
		Object retObj=null;
		
		try {
			retObj = sendRecvPackage(11, pkt);
		} catch (Exception e) {
			return -1;
		}
		
		if(m_bTimeout)
			return -2;
		if(retObj ==null)
			return -3;	
		Integer retInt=null;
		try {retInt= (Integer)retObj;}
		catch (Exception e) 
		{ log.error("getModStatus() Class Cast error!"); 
		}
		
		return retInt;
	
	}

	public String getSupportModName(int modId)
	{			
		
		// Command 6; the module name, or null on failure or timeout.
		byte pkt[] = new byte[8]; //new a buf. len=8
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 6 , 2, 2);
		
		//write in service module number
		writeInt2Byte(pkt, modId, 4, 4);
		
		Object retObj=null;
		try {
			retObj = sendRecvPackage(6, pkt);
		} catch (Exception e) {
			return null;
		}
		
		if(m_bTimeout)
			return null;
		
		return (String)retObj;
	
	}
	
	
	/**
	 * Command 7: module id at 4, name length at 8, name from 12 with bytes 10-11 left zero.
	 * Returns null on failure, timeout or nonzero status.
	 */
	public String	getModVarValue(int modId, String varName)
	{			
	 
		int lLen = varName.length();
		byte pkt[] = new byte[12+lLen]; //new a buf.
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 7, 2, 2);
		
		//write in service module id
		writeInt2Byte(pkt, modId, 4, 4);
		
		//write in service variable length
		writeInt2Byte(pkt, lLen, 8, 2);		
		//write in service variable
		System.arraycopy(varName.getBytes(), 0, pkt, 12, lLen);
		
		Object retObj = null;
		try {
			retObj = sendRecvPackage(7, pkt);
		} catch (Exception e) {
			return null;
		}
		
		if(m_bTimeout)
			return null;
		
		String varValue = (String)retObj;
		if(m_status != 0)
			return null;
		
		return varValue;
	
	}
	
	/**
	 * Command 8: module at 4, name length and offset at 8 and 10, value length and offset at 12
	 * and 14, then the name from 16 and the value after it. Example: a 9-character name and
	 * 6-character value give a 31-byte payload with the value at 25. Minor version 2 is sent when
	 * login left NEW_SETTING_SUPPORT on.
	 */
	public int setCreateModVarValue(int modId, String varName, String setting)
	{			

		
		int lLen = varName.length();
		int vLen = setting.length();

		byte pkt[] = new byte[14+2+lLen+vLen]; //new a buf.
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		if(NEW_SETTING_SUPPORT)
			pkt[1] = 2;
		else
			pkt[1] = (byte)Application1.VERSION_MINOR;
		
		//write in command
		writeInt2Byte(pkt, 8, 2, 2);		
		//write in service module number
		writeInt2Byte(pkt, modId, 4, 4);		
		//write in service variable length
		writeInt2Byte(pkt, lLen, 8, 2);		
		//write in service variable offset
		writeInt2Byte(pkt, 16, 10, 2);
		//write in setting length
		writeInt2Byte(pkt, vLen, 12, 2);	
		//write in setting offset
		writeInt2Byte(pkt, 16 + lLen, 14, 2);		
		//write in service variable
		System.arraycopy(varName.getBytes(), 0, pkt, 16, lLen);
		//write in setting
		System.arraycopy(setting.getBytes(), 0, pkt, 16 + lLen, vLen);

		
		try {
			sendRecvPackage(8, pkt);
		} catch (Exception e) {
			return -1;
		}

		
		if(m_bTimeout)
			return returnCodes.TIMEOUT;
		
		if(m_status != 0){
			getErrorStringAndShow(m_status);
			return m_status;
		}else
			return 0;
		}
	
	
	/**
	 * Command 32: key length at 4 and key from 6; null on failure, timeout or nonzero status.
	 */
	public String getKeyValue(String key){

		int lKeyLen = key.length();
		
		byte pkt[] = new byte[6+lKeyLen]; //new a buf.
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 32, 2, 2);
		writeInt2Byte(pkt, lKeyLen, 4, 2);
		//write in key string
		System.arraycopy(key.getBytes(), 0, pkt, 6, lKeyLen);
		
		Object retObj = null;
		try {
			retObj = sendRecvPackage(32, pkt);
		} catch (Exception e) {
			return null;
		}
		
		if(m_bTimeout)
			return null;
		String retStr = (String)retObj;
		if(m_status != 0){
			return null;
		}

		return retStr;
	}
	
	/**
	 * Command 13: module at 4, name length at 8, name offset 12 written at 10, name from 12. A
	 * nonzero status is shown to the user and returned.
	 */
	public int delModVarValue(int modId, String varName)
	{				
		int lLen = varName.length();
		byte pkt[] = new byte[12+lLen]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 13, 2, 2);
		
		//write in service module id
		writeInt2Byte(pkt, modId, 4, 4);		
		//write in service variable bytes len
		writeInt2Byte(pkt, lLen, 8, 2);
		//write in offset of service variable
		writeInt2Byte(pkt, 12, 10, 2);
				
		//write in service variable
		System.arraycopy(varName.getBytes(), 0, pkt, 12, lLen);
		
		try {
			sendRecvPackage(13, pkt);
		} catch (Exception e) {
			return -1;
		}
		
		if(m_bTimeout)
			return returnCodes.TIMEOUT;
		
		if(m_status != 0){
			getErrorStringAndShow(m_status);
			return m_status;
		}
		
		return m_status;
	}
				
	/**
	 * Command 9; null only for status 0xffff, so other nonzero statuses still return the parsed
	 * list.
	 */
	public ArrayList getMonitorCtrlsData()
	{
		int pktLen= 4;//2byte command
		byte pkt[] = new byte[pktLen]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 9, 2, 2);

		Object retObj = null;
		try {
			retObj=sendRecvPackage(9, pkt);
		} catch (Exception e) {
			return null;
		}
		
		if(m_bTimeout)
			return null;

		ArrayList retList = (ArrayList)retObj;
		if(m_status == 0xffff){
			return null;
		}
		
		return retList;
	}
	
	/**
	 * Command 10, synchronized like setEncrypt and getEncrypt. Null on failure, timeout, status
	 * 0xffff, or a config block that is empty or does not fit.
	 */
	public synchronized byte[] getNpcConfig()
	{
		int pktLen= 4;//2byte command
		byte pkt[] = new byte[pktLen]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 10, 2, 2);

		Object retObj = null;

		try {
			retObj = sendRecvPackage(10, pkt);
		} catch (Exception e) {
			return null;
		}
		
		if(m_bTimeout)
			return null;

		if(m_status == 0xffff){
			return null;
		}
		
	  return (byte[])retObj;
		
	}
	
	
	/**
	 * Command 18; returns the reply status or the timeout code.
	 */
	public int generateDummyEvent()
	{
		int pktLen= 4;//2bytes command
		byte pkt[] = new byte[pktLen]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 18, 2, 2);
		
		try {
			sendRecvPackage(18, pkt);
		} catch (Exception e) {
			return -1;
		}
		
		if(m_bTimeout)
			return returnCodes.TIMEOUT;
		
		return m_status;
	}
	
	
	
	/**
	 * Command 80; null on failure, timeout or nonzero status.
	 */
	public ArrayList getPluginFilenames()
	{
		int pktLen= 4;//2byte command
		byte pkt[] = new byte[pktLen]; //new a buf.
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = (byte)Application1.VERSION_MAJOR;
		pkt[1] = (byte)Application1.VERSION_MINOR;
		//write in command
		writeInt2Byte(pkt, 80, 2, 2);

		ArrayList retList = null;
		try {
			retList = (ArrayList)sendRecvPackage(80, pkt);
		} catch (Exception e) {
			return null;
		}
		
		if(m_bTimeout)
			return null;
		
		if(m_status != 0)
		{
			return null;
		}
		
		return retList;
	}
	
	/*******Encrypt****/
	public synchronized long setEncrypt(List<String> attrID, List<String> attrVal, List<Byte> clear){
		
		// Command 48 built in a 4096-byte scratch buffer, so all entries must fit in it. Count at
		// 4; entries start at 8, each a flag byte from clear, one zero byte, attribute and value
		// lengths, then both texts, reading the three lists by the same index. Example: one entry
		// with attribute ab and value xyz ends at 8+6+2+3 = 19, and only those 19 bytes are sent.
		int totalLen=4096;//4096 byte command
		byte pkt[] = new byte[totalLen]; 
		int offset=8;
		int attrLen, valLen;
		byte bEncrypt;

		
		int size=attrID.size();
			
			Arrays.fill(pkt, (byte)0);
			  	
			pkt[0] = 0;
			pkt[1] = 0;
			//write in command
			writeInt2Byte(pkt, 48, 2, 2);
	    //write amount of instances
			writeInt2Byte(pkt, size, 4, 2);
		
			for(int k=0;k<size;k++){
				
				attrLen=attrID.get(k).length();
				valLen=attrVal.get(k).length();
				bEncrypt= clear.get(k).byteValue();
				
        pkt[offset] = bEncrypt;
        offset+=2;

        writeInt2Byte(pkt, attrLen, offset, 2);
        offset+=2;

        writeInt2Byte(pkt, valLen, offset, 2);
        offset+=2;

        if(attrLen>0){
        	System.arraycopy(attrID.get(k).getBytes(), 0, pkt,offset , attrLen);
          offset+=attrLen;
        }
        if(valLen>0){
        	System.arraycopy(attrVal.get(k).getBytes(), 0, pkt,offset , valLen);
          offset+=valLen;
        }
			}
			byte[]bf=new byte[offset];
			System.arraycopy(pkt, 0, bf, 0, bf.length);
			
			byte[] reply=null;
			
			try {
				reply = (byte[])sendRecvPackage(48,bf);
			} catch (Exception e) {
				return -1;
			}
			
			if(m_bTimeout)
				return returnCodes.TIMEOUT;

			// The result is the 8-byte value at reply offset 8; failures return -1 and a timeout
			// the timeout code.
			return byte2Long(reply, 8,8); 
	}
	
	public synchronized int getEncrypt(List<String> attrID, ArrayList<Encrypter> retList) {

		// Command 49: count at 4, then each attribute as a 2-byte length and its text from 6, in a
		// 4096-byte scratch buffer. Parsed Encrypter objects are appended to retList in reply
		// order; returns -1 on failure or status 0xffff.
		int totalLen=4096;//4096 byte command
		byte pkt[] = new byte[totalLen]; 
		int offset=6;
		int attrLen;

		int size=attrID.size();

		Arrays.fill(pkt, (byte)0);


		pkt[0] = 0;
		pkt[1] = 0;

		writeInt2Byte(pkt, 49, 2, 2);
		writeInt2Byte(pkt, size, 4, 2);

		for(int k=0;k<size;k++){  
			attrLen=attrID.get(k).length();

			writeInt2Byte(pkt, attrLen, offset, 2);
			offset+=2;
			System.arraycopy(attrID.get(k).getBytes(), 0, pkt,offset , attrLen);
			offset+=attrLen;
		}
		byte[]bf=new byte[offset];
		System.arraycopy(pkt, 0, bf, 0, bf.length);



		try {
			retList.addAll((ArrayList)sendRecvPackage(49, bf));		
		} catch (Exception e) {
			return -1;
		}

		if(m_bTimeout)
			return returnCodes.TIMEOUT;

		if(m_status == 0xffff)
			return -1;


		return 0;
	}

	
	public int createPlugin(String name, String desc, String source)
  {
  	
  	// Command 81: the three lengths at 4, 6 and 8, then name, description and source packed from
  	// 10 with no separators.
  	byte pkt[] = new byte[10+name.length()+desc.length()+source.length()]; //new a buf.
  	Arrays.fill(pkt, (byte)0);
  	
  	pkt[0] = (byte)Application1.VERSION_MAJOR;
  	pkt[1] = (byte)Application1.VERSION_MINOR;
  	writeInt2Byte(pkt, 81, 2, 2);
  	//write in name len
  	writeInt2Byte(pkt, name.length(), 4, 2);
  	//write desc len
  	writeInt2Byte(pkt, desc.length(), 6, 2);
  	//write source code len
  	writeInt2Byte(pkt, source.length(), 8, 2);
  	
  	//write in name, desc and source
  	int len=10;
  	System.arraycopy(name.getBytes(), 0, pkt, len, name.length());
  	len+=name.length();
  	System.arraycopy(desc.getBytes(), 0, pkt, len, desc.length());
  	len+=desc.length();
  	System.arraycopy(source.getBytes(), 0, pkt, len, source.length());
  		 
  	
  	try {
      sendRecvPackage(81, pkt);
    } catch (Exception e) {
      return -1;
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
   
    return m_status;
  }
  
	 
  public int deletePlugin(String name)
  {
  	int nameLen=name.length();
  	// Command 82: name length at 4, name from 6; returns the reply status.
  	byte pkt[] = new byte[6+nameLen]; 
  	pkt[0] = (byte)Application1.VERSION_MAJOR;
  	pkt[1] = (byte)Application1.VERSION_MINOR;
  	writeInt2Byte(pkt, 82, 2, 2);
  	
  	writeInt2Byte(pkt, nameLen, 4, 2);
  	System.arraycopy(name.getBytes(), 0, pkt, 6, nameLen);
    try {
      sendRecvPackage(82, pkt);
    } catch (Exception e) {
      return -1;
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
    
    return m_status;
  }
  
  public int createPluginReceiver(String pluginName, String receiver)
  {
  	 int pluginNameLen = pluginName.length();
	   int receiverLen = receiver.length();
  	 // Commands 83 and 84 share this layout: plugin name length at 4, receiver length at 6, then
  	 // both texts from 8.
  	 byte pkt[] = new byte[8+pluginNameLen+receiverLen]; 
  		
  	 pkt[0] = (byte)Application1.VERSION_MAJOR;
  	 pkt[1] = (byte)Application1.VERSION_MINOR;
  		writeInt2Byte(pkt, 83, 2, 2);
  		 
  		writeInt2Byte(pkt, pluginNameLen, 4, 2);
  		writeInt2Byte(pkt, receiverLen, 6, 2);
  		
  		System.arraycopy(pluginName.getBytes(), 0, pkt, 8, pluginNameLen);
  		System.arraycopy(receiver.getBytes(), 0, pkt, 8+pluginNameLen, receiverLen);
    try {
      sendRecvPackage(83, pkt);
    } catch (Exception e) {
      return -1;
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;

    return m_status;
  }
  
  
  public int deletePluginReceiver(String pluginName, String receiver)
  {
   int pluginNameLen = pluginName.length();
	   int receiverLen = receiver.length();
  	 byte pkt[] = new byte[8+pluginNameLen+receiverLen]; 
  		
  	 pkt[0] = (byte)Application1.VERSION_MAJOR;
  	 pkt[1] = (byte)Application1.VERSION_MINOR;
  		writeInt2Byte(pkt, 84, 2, 2);
  		 
  		writeInt2Byte(pkt, pluginNameLen, 4, 2);
  		writeInt2Byte(pkt, receiverLen, 6, 2);
  		
  		System.arraycopy(pluginName.getBytes(), 0, pkt, 8, pluginNameLen);
  		System.arraycopy(receiver.getBytes(), 0, pkt, 8+pluginNameLen, receiverLen);
    try {
      sendRecvPackage(84, pkt);
    } catch (Exception e) {
      return -1;
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
    
    return m_status;
  }
  
  public ArrayList getAllPluginInformation()
  {
  	// Command 85; the list of three parallel lists from cmdHandleProc, or null on failure or
  	// timeout whatever the status.
  	byte pkt[] = new byte[4]; //new a buf.
  	Arrays.fill(pkt, (byte)0);
  	
  	pkt[0] = (byte)Application1.VERSION_MAJOR;
  	pkt[1] = (byte)Application1.VERSION_MINOR;
  	writeInt2Byte(pkt, 85, 2, 2);
    
  	ArrayList retList = null;
  	
    try {
      retList =(ArrayList)sendRecvPackage(85, pkt); 
    } catch (Exception e) {
      return null;
    }

    if(m_bTimeout)
      return null;
    
    return retList;
  }
  
  public ArrayList getPluginReceiver(String pluginName)
  {
  	int pluginNameLen = pluginName.length();
  	// Command 86: name length at 4, name from 6; returns the receiver strings parsed by
  	// cmdHandleProc.
  	byte pkt[] = new byte[8+pluginNameLen];
  	pkt[0] = (byte)Application1.VERSION_MAJOR;
  	pkt[1] = (byte)Application1.VERSION_MINOR;
  	writeInt2Byte(pkt, 86, 2, 2);
  	 
  	writeInt2Byte(pkt, pluginNameLen, 4, 2);
  		
  	System.arraycopy(pluginName.getBytes(), 0, pkt, 6, pluginNameLen);
  	ArrayList retList = null;
    try {
      retList =(ArrayList)sendRecvPackage(86, pkt); 
    } catch (Exception e) {
      return null;
    }

    if(m_bTimeout)
      return null;
    
    return retList;
  }
  
  /*****INI setting*****/ 
  public byte[]  getIniFile()
  {
  	// Command 96 sent as version 0.1 whatever the application version; a nonzero status is shown
  	// and yields null, as does a data length that does not fit.
  	int pktLen= 4;//2byte command
  	byte pkt[] = new byte[pktLen]; //new a buf.
  	Arrays.fill(pkt, (byte)0);
  	
  	pkt[0] = 0;
  	pkt[1] = 1;
  	//write in command
  	writeInt2Byte(pkt, 96, 2, 2);

  	byte[] retData = null;
    try {
      retData = (byte[]) sendRecvPackage(96, pkt);
    } catch (Exception e) {
      return null;
    }
  
    if(m_bTimeout)
      return null;

    if(m_status != 0)
    {
        getErrorStringAndShow(m_status);
    	return null;
    }
  
    return retData;
  }
  
  public int phoneHomeCmd(int bStart)
  {
    // Command 87 with the 2-byte argument at 4, version 0.1; a nonzero status is shown and
    // returned.
    int pktLen= 6;//2byte command, 2byte argument
    byte pkt[] = new byte[pktLen]; //new a buf.
    Arrays.fill(pkt, (byte)0);
    
    pkt[0] = 0;
    pkt[1] = 1;
    //write in command
  	writeInt2Byte(pkt, 87, 2, 2);
  	writeInt2Byte(pkt, bStart, 4, 2);
  	
    try {
      sendRecvPackage(87, pkt);
    } catch (Exception e) {
    	e.printStackTrace();
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
  
    if(m_status != 0)
    {
    	getErrorStringAndShow(m_status);
    	return m_status;
    }
    
    return m_status;
  }
  public int createIniGroup(String group)
  {
    int sLen= 0;
    byte pkt[] = null;
    byte[] bGroup = null;
    try {
    	// Group names go out as Java UTF-16, which writes a two-byte byte-order mark and two bytes
    	// per character, so ab becomes 6 bytes; the length field counts bytes, not characters.
    	bGroup = group.getBytes("UTF-16");
    	sLen = bGroup.length;
      pkt = new byte[6+sLen]; //new a buf. 6 bytes header
    	Arrays.fill(pkt, (byte)0);
    } catch (UnsupportedEncodingException e) {
    	e.printStackTrace();
    } 
    pkt[0] = 0;
    pkt[1] = 1;
    //write in command
  	writeInt2Byte(pkt, 97, 2, 2);
  	writeInt2Byte(pkt, sLen, 4, 2);
  	System.arraycopy(bGroup, 0, pkt, 6, sLen);
  	
    try {
      sendRecvPackage(97, pkt);
    } catch (Exception e) {
    	e.printStackTrace();
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
  
    if(m_status != 0)
    {
    	getErrorStringAndShow(m_status);
    	return m_status;
    }
    
    return m_status;
  }
    
  public int delIniGroup(String group)
  {
    // Command 98, same layout as command 97: byte length at 4 and the UTF-16 group from 6.
    byte pkt[] = null;
    int tLen = 0;
    byte[] bGroup = null;
    try {
    	bGroup = group.getBytes("UTF-16");
    	tLen = bGroup.length;
      pkt = new byte[6+tLen];
    } catch (UnsupportedEncodingException e) {
    	e.printStackTrace();
    } 
    Arrays.fill(pkt, (byte)0);
    pkt[0] = 0;
    pkt[1] = 1;
    //write in command
  	writeInt2Byte(pkt, 98, 2, 2);
  	writeInt2Byte(pkt, tLen, 4, 2);
  	System.arraycopy(bGroup, 0, pkt, 6, tLen);
  	
    try {
      sendRecvPackage(98, pkt);
    } catch (Exception e) {
    	e.printStackTrace();
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
  
    if(m_status != 0)
    {
    	getErrorStringAndShow(m_status);
    	return m_status;
    }
    
    return m_status;
  }
  
  public int addAgentIniGroup(String group, String agent)
  {
    // Command 99: group and agent byte lengths at 4 and 6, then both UTF-16 texts from 8.
    int gLen= 0, tLen = 0;;
    byte pkt[] = null;
    byte[] bGroup = null;
    byte[] bAgent = null;
    try {
      bGroup = group.getBytes("UTF-16");
      bAgent = agent.getBytes("UTF-16");
    	gLen = bGroup.length;
    	tLen = bAgent.length;
      pkt = new byte[8+gLen+tLen]; //new a buf. 8 bytes header
    	Arrays.fill(pkt, (byte)0);
    } catch (UnsupportedEncodingException e) {
    	e.printStackTrace();
    } 
    pkt[0] = 0;
    pkt[1] = 1;
    //write in command
  	writeInt2Byte(pkt, 99, 2, 2);
  	writeInt2Byte(pkt, gLen, 4, 2);
  	writeInt2Byte(pkt, tLen, 6, 2);
  	System.arraycopy(bGroup, 0, pkt, 8, gLen);
  	System.arraycopy(bAgent, 0, pkt, 8+gLen, tLen);
  	
    try {
      sendRecvPackage(99, pkt);
    } catch (Exception e) {
    	e.printStackTrace();
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
  
    if(m_status != 0)
    {
    	getErrorStringAndShow(m_status);
    	return m_status;
    }
    
    return m_status;
  }
  
  public int removeAgentIniGroup(String group, String agent)
  {
    // Command 100, same layout as command 99.
    int gLen= 0, tLen = 0;;
    byte pkt[] = null;
    byte[] bGroup = null;
    byte[] bAgent = null;
    try {
      bGroup = group.getBytes("UTF-16");
      bAgent = agent.getBytes("UTF-16");
    	gLen = bGroup.length;
    	tLen = bAgent.length;
      pkt = new byte[8+gLen+tLen]; //new a buf. 8 bytes header
    	Arrays.fill(pkt, (byte)0);
    } catch (UnsupportedEncodingException e) {
    	e.printStackTrace();
    } 
    pkt[0] = 0;
    pkt[1] = 1;
    //write in command
  	writeInt2Byte(pkt, 100, 2, 2);
  	writeInt2Byte(pkt, gLen, 4, 2);
  	writeInt2Byte(pkt, tLen, 6, 2);
  	System.arraycopy(bGroup, 0, pkt, 8, gLen);
  	System.arraycopy(bAgent, 0, pkt, 8+gLen, tLen);
  	
    try {
      sendRecvPackage(100, pkt);
    } catch (Exception e) {
    	e.printStackTrace();
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
  
    if(m_status != 0)
    {
    	getErrorStringAndShow(m_status);
    	return m_status;
    }
    
    return m_status;
  }
  
  public int setIniProperty(String group, String key, String value)
  {
    // Command 101: group, key and value byte lengths at 4, 6 and 8, then the three UTF-16 texts
    // packed from 10.
    int gLen= 0, kLen = 0, vLen = 0;;
    byte pkt[] = null;
    byte[] bGroup = null;
    byte[] bKey = null;
    byte[] bValue = null;
    
    try {
      bGroup = group.getBytes("UTF-16");
      bKey = key.getBytes("UTF-16");
      bValue = value.getBytes("UTF-16");
    	gLen = bGroup.length;
    	kLen = bKey.length;
    	vLen = bValue.length;
      pkt = new byte[10+gLen+kLen+vLen]; //new a buf. 10 bytes header
    	Arrays.fill(pkt, (byte)0);
    } catch (UnsupportedEncodingException e) {
    	e.printStackTrace();
    } 
    pkt[0] = 0;
    pkt[1] = 1;
    //write in command
  	writeInt2Byte(pkt, 101, 2, 2);
  	writeInt2Byte(pkt, gLen, 4, 2);
  	writeInt2Byte(pkt, kLen, 6, 2);
  	writeInt2Byte(pkt, vLen, 8, 2);
  	
  	System.arraycopy(bGroup, 0, pkt, 10, gLen);
  	System.arraycopy(bKey, 0, pkt, 10+gLen, kLen);
  	System.arraycopy(bValue, 0, pkt, 10+gLen+kLen, vLen);
  	
    try {
      sendRecvPackage(101, pkt);
    } catch (Exception e) {
    	e.printStackTrace();
    }
    
    if(m_bTimeout)
      return returnCodes.TIMEOUT;
  
    if(m_status != 0)
    {
    	getErrorStringAndShow(m_status);
    	return m_status;
    }
    
    return m_status;
  }
  
	
	/**
	 * Loads custom text by key in the form time,message and shows the message for that many
	 * milliseconds; e.g. 3000,Saved shows Saved for 3000 ms. A missing key or empty text shows
	 * nothing; a missing comma or a time that is not an integer shows a format warning for 3 s.
	 */
	public void getOkStringAndShow(String key)
	{
		String errString = m_manager.parent.loadCustomTextMsg(key);
		
	  if(errString == null) //no such key
	  	return;
	  
		if(errString.length() != 0){
			int f2mTime = -1;
			int colon = errString.indexOf(",");
			
			if(colon == -1)
			{
				m_manager.m_dlgMsg.setMessageAndShow(
						"Your "+ key+" description format is illegal, please check it!"
						, 3*1000);
				return;
			}
			
			try {
				f2mTime = Integer.parseInt(errString.substring(0, colon));
			} catch (NumberFormatException e) {
				m_manager.m_dlgMsg.setMessageAndShow(
						"Your "+ key+" description show time filed is not a integer, please check it!"
						, 3*1000);
				return;
			}
			m_manager.m_dlgMsg.setMessageAndShow(errString.substring(colon+1), f2mTime);
		}
	}
	
	
	/**
	 * Same as getOkStringAndShow with the key err followed by the code, e.g. status 5 looks up
	 * err5.
	 */
	public void getErrorStringAndShow(int err)
	{
		String errString = m_manager.parent.loadCustomTextMsg("err"+err);
		
	  if(errString == null) //no such key
	  	return;
	  
		if(errString.length() != 0){
			int f2mTime = -1;
			int colon = errString.indexOf(",");
			
			if(colon == -1)
			{
				m_manager.m_dlgMsg.setMessageAndShow(
						"Your err"+ err+" description format is illegal, please check it!"
						, 3*1000);
				return;
			}
			
			try {
				f2mTime = Integer.parseInt(errString.substring(0, colon));
			} catch (NumberFormatException e) {
				m_manager.m_dlgMsg.setMessageAndShow(
						"Your err"+ err+" description show time filed is not a integer, please check it!"
						, 3*1000);
				return;
			}
			m_manager.m_dlgMsg.setMessageAndShow(errString.substring(colon+1), f2mTime);
		}
	}
	

	/**
	 * Raw text for err plus the code, time prefix included; empty when the key is missing.
	 */
	public String getErrorString(int err)
	{
		String errString = m_manager.parent.loadCustomTextMsg("err"+err);
		
  	if(errString == null) //no such key
  		return "";
		
		return errString;
	}
	
	public int setDevImproperConfig(int devId, byte[] data)
	{
		// Command 117: device id at 4, data offset 12 at 8, data length at 10, data from 12; a
		// nonzero status is shown and returned.
		byte pkt[] = new byte[12+data.length]; //new a buf. len=12 + data.length
		Arrays.fill(pkt, (byte)0);
		
		pkt[0] = 0;
		pkt[1] = 1;
		//write in command
		writeInt2Byte(pkt, 117, 2, 2);		
		//write in device number
		writeInt2Byte(pkt, devId, 4, 4);		
		//write in the offset of config data
		writeInt2Byte(pkt, 12, 8, 2);		
		//write in config data length
		writeInt2Byte(pkt, data.length, 10, 2);		
		//write in config data
		System.arraycopy(data, 0, pkt, 12, data.length);

		
		try {
			sendRecvPackage(117, pkt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(m_bTimeout)
			return returnCodes.TIMEOUT;
		
		if(m_status != 0){
			getErrorStringAndShow(m_status);
			return m_status;
		}
		else
			return m_status;		
	}
	
	/**
	 * Marker returned by cmdHandleProc while no reply for the command is queued; kept distinct
	 * from null, which ends the wait in sendRecvPackage.
	 */
	class EmptyObj{
		
	}
	
	
	class SendException extends Exception{
		SendException(){
			super();
		}
		
		SendException(String str){
			super(str);
		}
	}
	
}
