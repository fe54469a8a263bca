// Stands in for the monitoring/notification server the client logs in to. That server commands
// other machines and is not to be had, so it is not rebuilt: this one speaks the client's protocol
// (see the client's ConnectHandler) for real, from state kept in memory that the requests change.
// What it starts with (admin password, agents and their controllers, events, plugin program files,
// groups, controllers going offline and back) comes from an input file; example.conf beside this
// file describes the format.
//   java -cp <classes> standin.StandInServer [port] [input file]
// Listens on 127.0.0.1 only. Console commands on stdin: offline <id>, online <id>,
// event <id> <severity> <text>.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final String[] MOD = {"AGENT", "LOG", "SNMP", "EMAIL", "BROADCAST", "FAX", "PAGER", "ICQ",
            "MSN", "SMS", "AUTODISCOVERY", "PHONEHOME", "PLUGIN"};
    static final String GROUP_LIST = "=GroupListSection=";
    static final Pattern NUMBERED = Pattern.compile("(AGENT_ADDR|[A-Z]+_RECIPIENT)(\\d+)");
    static final int FLAGS = 0x14;          // features: INI (4) and health check (16); agents are IPv4 only
    static final int SCAN_SECONDS = 4;      // how long an auto discovery "scans"
    // the configuration variables every module has, with their values at start
    static final String DEFAULTS = """
            AGENT_ADMIN_PASSWORD=root
            LOG_SMTP= LOG_SMTP_PORT=25 LOG_SMTP_AUTH_ACCOUNT= LOG_SMTP_AUTH_PASSWORD= LOG_SENDER_MAIL_BOX=
            LOG_RECEIVER= LOG_SEND_PERIOD=24
            SNMP_SEVERITY=1 SNMP_LOCAL_HOST=
            EMAIL_SEVERITY=1 EMAIL_SUBJECT= EMAIL_SMTP_SERVER= EMAIL_SMTP_PORT=25 EMAIL_SMTP_AUTH_ACCOUNT=
            EMAIL_SMTP_AUTH_PASSWORD= EMAIL_SENDER_MAIL_BOX=
            PHONEHOME_HEART_BEAT_ENABLED=Disable PHONEHOME_SMTP_SERVER= PHONEHOME_SMTP_PORT=25
            PHONEHOME_SMTP_AUTH_ACCOUNT= PHONEHOME_SMTP_AUTH_PASSWORD= PHONEHOME_SENDER_MAIL_BOX=
            PHONEHOME_COMPANY= PHONEHOME_CONTACT_PERSON= PHONEHOME_CONTACT_PHONE=
            BROADCAST_SEVERITY=1 FAX_SEVERITY=1 FAX_DEVICE= FAX_MAXCONUT=10 PAGER_SEVERITY=1
            ICQ_SEVERITY=1 ICQ_NUMBER= ICQ_PASSWORD= MSN_SEVERITY=1 MSN_USERNAME= MSN_PASSWORD=
            SMS_SEVERITY=1 SMS_COM_PORT= SMS_PINCODE= SMS_SEND_PERIOD=1 SMS_RETRY_TIMES=3
            AUTODISCOVERY_RANGE= AUTODISCOVERY_RESCAN_TIME=0
            """;

    record Event(int index, int severity, int type, long time, String text) {}
    record Secret(int flag, String value) {}

    static class Ctrl {
        int id, uid, port, flags;
        String ip, model, name;
        boolean online = true;
        List<Event> events = new ArrayList<>();
        Map<String, List<String[]>> parts = new LinkedHashMap<>();     // component lines by key (Components)
    }

    final TreeMap<String, String> cfg = new TreeMap<>();
    final int[] modState = new int[MOD.length];
    final Map<String, Map<String, String>> ini = new LinkedHashMap<>();
    final Map<String, Secret> devPw = new HashMap<>();
    final Map<String, String[]> plugins = new LinkedHashMap<>();     // label -> description, program
    final Map<String, List<String>> receivers = new HashMap<>();
    final List<String> pluginFiles = new ArrayList<>();
    final Map<Integer, String> baselines = new HashMap<>();
    final List<Ctrl> ctrls = new ArrayList<>();
    final Set<String> hosts = new LinkedHashSet<>();                  // agents auto discovery can find
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "timer");
        t.setDaemon(true);
        return t;
    });
    String version = "1.0.7.0";
    Conn admin;                                                      // the one admin session
    ScheduledFuture<?> scan;                                         // a running auto discovery

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 58634;
        Path input = Path.of(args.length > 1 ? args[1] : "stubs/standin/example.conf");
        StandInServer srv = new StandInServer(args.length > 1 || Files.exists(input) ? input : null);
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in server on 127.0.0.1:" + port + ", agents " + srv.agents());
        Thread console = new Thread(srv::console, "console");
        console.setDaemon(true);
        console.start();
        while (true) srv.new Conn(ss.accept()).start();
    }

    // ---- input file and console ----

    StandInServer(Path file) throws IOException {
        for (String v : DEFAULTS.trim().split("\\s+")) cfg.put(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1));
        for (int i = 1; i < MOD.length; i++) cfg.put(MOD[i] + "_ENABLED", "Disable");
        ini.put(GROUP_LIST, new LinkedHashMap<>());
        long now = System.currentTimeMillis() / 1000;
        for (String raw : file == null ? List.<String>of() : Files.readAllLines(file)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                input(line, now);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("bad input line: " + raw, e);
            }
        }
        ctrls.forEach(Components::new);             // reports bad component lines at the start
        modState[0] = 1;
        for (int i = 1; i < MOD.length; i++) modState[i] = "Enable".equals(cfg.get(MOD[i] + "_ENABLED")) ? 1 : 0;
    }

    // one line of the input file (see example.conf)
    void input(String line, long now) {
        int eq = line.indexOf('=');
        String key = line.substring(0, eq).trim(), val = line.substring(eq + 1).trim();
        String[] f = val.split("\\s*,\\s*");
        switch (key) {
            case "password" -> cfg.put("AGENT_ADMIN_PASSWORD", val);
            case "version" -> version = val;
            case "agent" -> { ipv4(val); hosts.add(val); cfg.put("AGENT_ADDR" + (count("AGENT_ADDR") + 1), val); }
            case "findable" -> { ipv4(val); hosts.add(val); }
            case "controller" -> {
                Ctrl c = new Ctrl();
                c.id = Integer.parseInt(f[0]); c.ip = f[1]; c.uid = Integer.decode(f[2]);
                c.port = Integer.parseInt(f[3]); c.flags = Integer.decode(f[4]); c.model = f[5]; c.name = f[6];
                ipv4(c.ip);
                ctrls.add(c);
                hosts.add(c.ip);
            }
            case "event" -> {
                String[] e = val.split("\\s*,\\s*", 4);
                Ctrl c = ctrl(Integer.parseInt(e[0]));
                c.events.add(new Event(c.events.size() + 1, Integer.parseInt(e[1]), Integer.parseInt(e[2]), now, e[3]));
            }
            case "plugin-file" -> pluginFiles.add(val);
            case "set" -> cfg.put(val.substring(0, val.indexOf('=')).trim(), val.substring(val.indexOf('=') + 1).trim());
            case "group" -> {
                String name = val.substring(0, val.indexOf(':')).trim();
                ini.get(GROUP_LIST).put(name, "");
                Map<String, String> members = ini.computeIfAbsent(name, k -> new LinkedHashMap<>());
                for (String ip : val.substring(val.indexOf(':') + 1).trim().split("\\s*,\\s*"))
                    if (!ip.isEmpty()) members.put(ip, "");
            }
            case "offline" -> {    // <id> at <secs> for <secs>
                String[] w = val.split("\\s+");
                Ctrl c = ctrl(Integer.parseInt(w[0]));
                int at = Integer.parseInt(w[2]), dur = Integer.parseInt(w[4]);
                timer.schedule(() -> setOnline(c, false), at, TimeUnit.SECONDS);
                timer.schedule(() -> setOnline(c, true), at + dur, TimeUnit.SECONDS);
            }
            case "board", "channel", "disk", "ld", "lv", "lun", "enclosure", "pool", "volume" ->
                    ctrl(Integer.parseInt(f[0])).parts.computeIfAbsent(key, x -> new ArrayList<>()).add(f);
            default -> throw new IllegalArgumentException("unknown key " + key);
        }
    }

    void console() {
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] w = in.nextLine().trim().split("\\s+", 4);
            try {
                if (w[0].equals("offline") || w[0].equals("online")) setOnline(ctrl(Integer.parseInt(w[1])), w[0].equals("online"));
                else if (w[0].equals("event")) addEvent(ctrl(Integer.parseInt(w[1])), Integer.parseInt(w[2]), 1, w[3]);
                else if (!w[0].isEmpty()) System.out.println("commands: offline <id>, online <id>, event <id> <severity> <text>");
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
    }

    // ---- connections ----

    class Conn extends Thread {
        final Socket sock;
        boolean registered;                      // asked for event notifications
        final Set<Integer> eventsSent = new HashSet<>();
        Runnable after;                          // pushes that follow the reply

        Conn(Socket sock) {
            this.sock = sock;
            setDaemon(true);
        }

        public void run() {
            try (sock) {
                DataInputStream in = new DataInputStream(sock.getInputStream());
                while (true) {
                    byte[] h = new byte[6];
                    in.readFully(h);
                    int len = le(h, 2, 4);
                    if (h[0] != (byte) 0xFA || h[1] != (byte) 0xE0 || len < 10 || len > 102400) break;
                    byte[] b = new byte[len - 6];
                    in.readFully(b);
                    int cmd = le(b, 2, 2);
                    if (cmd == 0x04 || cmd == 0x0E || cmd == 0x10 || cmd == 0x11 || cmd == 0x70) continue;  // confirms
                    byte[] r;
                    try {
                        r = handle(this, cmd, b).toByteArray();
                    } catch (RuntimeException e) {
                        System.out.println("bad request 0x" + Integer.toHexString(cmd) + ": " + e);
                        r = reply(cmd, 1).toByteArray();
                    }
                    System.out.printf("request 0x%02X -> status %d%n", cmd, le(r, 4, 2));
                    send(r);
                    if (after != null) {
                        Runnable a = after;
                        after = null;
                        a.run();
                    }
                }
            } catch (IOException e) {
                // connection closed
            }
            closed(this);
        }

        synchronized void send(byte[] body) {
            try {
                OutputStream out = sock.getOutputStream();
                out.write(new Out().n(0xFA, 1).n(0xE0, 1).n(body.length + 6, 4).b(body).toByteArray());
                out.flush();
            } catch (IOException e) {
                try { sock.close(); } catch (IOException ignored) { }
            }
        }
    }

    synchronized void closed(Conn c) {
        if (admin == c) admin = null;
    }

    // sends a notification to the admin session once it has registered for events
    synchronized void push(Out body) {
        if (admin != null && admin.registered) admin.send(body.toByteArray());
    }

    // ---- requests ----

    synchronized Out handle(Conn c, int cmd, byte[] b) {
        if (cmd != 0x01 && admin != c) return reply(cmd, 1);    // only the logged-in admin session
        switch (cmd) {
            case 0x01: {   // LOGIN: user root and the admin password; one admin session at a time
                String user = str(b, le(b, 6, 2), le(b, 4, 2)), pass = str(b, le(b, 10, 2), le(b, 8, 2));
                int st = !user.equals("root") ? 102 : !pass.equals(cfg.get("AGENT_ADMIN_PASSWORD")) ? 101
                        : admin != null && admin != c ? 100 : 0;
                if (st == 0) admin = c;
                return new Out().n(0, 1).n(2, 1).n(cmd, 2).n(st, 2).n(0, 2)
                        .s(version).s(System.getProperty("os.name")).n(FLAGS, 2);
            }
            case 0x02:     // LOGOUT: ends the admin session
                admin = null;
                return reply(cmd, 0);
            case 0x03: {   // EVT_REG: 0x3E9 while auto discovery scans; else device records follow
                c.registered = true;
                if (scan != null) return reply(cmd, 0x3E9);
                timer.schedule(() -> pushDevices(null), 1, TimeUnit.SECONDS);
                return reply(cmd, 0);
            }
            case 0x05: {   // GET_SUPPORTED_MOD: module ids
                Out o = reply(cmd, 0);
                for (int i = 0; i < MOD.length; i++) o.n(i, 4);
                return o;
            }
            case 0x06: {   // GET_SUPPORTED_MOD_NAME
                byte[] name = MOD[le(b, 4, 4)].getBytes();
                return reply(cmd, 0).n(name.length, 2).n(0, 2).b(name);
            }
            case 0x07: {   // GET_MOD_VAR_VALUE ("" for a variable not set)
                byte[] v = cfg.getOrDefault(str(b, 12, le(b, 8, 2)), "").getBytes();
                return reply(cmd, 0).n(v.length, 2).n(0, 2).b(v);
            }
            case 0x08:     // SET_CREATE_VAR_VALUE
                return reply(cmd, setVar(str(b, le(b, 10, 2), le(b, 8, 2)), str(b, le(b, 14, 2), le(b, 12, 2))));
            case 0x09: {   // GET_MONITOR_CTLR_DATA: model, name, id, agent IP of each connected controller
                List<Ctrl> on = ctrls.stream().filter(k -> k.online && watched(k.ip)).toList();
                Out o = reply(cmd, 0).n(on.size(), 2);
                for (Ctrl k : on) o.s(k.model).s(k.name).s("" + k.id).s(k.ip);
                return o;
            }
            case 0x0A: {   // GET_RA_CONFIG: entry count, then key and value of each entry
                Out data = new Out().n(cfg.size(), 2);
                cfg.forEach((k, v) -> data.u(k).u(v));
                return reply(cmd, 0).n(data.size(), 2).b(data.toByteArray());
            }
            case 0x0B: {   // GET_MOD_STATUS: 1 online, 0 offline
                int mod = le(b, 4, 4);
                boolean known = mod >= 0 && mod < MOD.length;
                return reply(cmd, known ? 0 : 1).n(mod, 4).n(known ? modState[mod] : 2, 2);
            }
            case 0x0C: {   // SET_MOD_STATUS, then 0x10; starting module 10 starts a discovery scan
                int mod = le(b, 4, 4), on = le(b, 8, 2) == 1 ? 1 : 0;
                modState[mod] = on;
                if (mod == 10 && scan != null) scan.cancel(false);
                scan = mod == 10 && on == 1 ? timer.schedule(this::scanDone, SCAN_SECONDS, TimeUnit.SECONDS)
                        : mod == 10 ? null : scan;
                c.after = () -> push(new Out().n(0, 1).n(1, 1).n(0x10, 2).n(mod, 4).n(on, 2).s(""));
                return reply(cmd, 0);
            }
            case 0x0D:     // DEL_VAR: later AGENT_ADDRn / <MOD>_RECIPIENTn move down by one
                return reply(cmd, delVar(str(b, le(b, 10, 2), le(b, 8, 2))) ? 0 : 1);
            case 0x12: {   // GENERATE_DUMMY_EVT: a new event on every connected controller, pushed as 0x04
                List<Ctrl> on = ctrls.stream().filter(k -> k.online && watched(k.ip)).toList();
                c.after = () -> on.forEach(k -> addEvent(k, 1, 1, "Dummy event generated on request"));
                return reply(cmd, on.isEmpty() ? 1 : 0);
            }
            case 0x20: {   // GET_CFG_KEY_VALUE
                String v = cfg.get(str(b, 6, le(b, 4, 2)));
                return reply(cmd, v == null ? 1 : 0).s(v == null ? "" : v);
            }
            case 0x30: {   // SET_ENCRYPT: device passwords keyed "ip\ruid"; an empty value clears one
                for (int i = 0, off = 8; i < le(b, 4, 2); i++) {
                    int idLen = le(b, off + 2, 2), valLen = le(b, off + 4, 2);
                    String id = str(b, off + 6, idLen), val = str(b, off + 6 + idLen, valLen);
                    if (val.isEmpty()) devPw.remove(id); else devPw.put(id, new Secret(b[off], val));
                    off += 6 + idLen + valLen;
                }
                return reply(cmd, 0).n(0, 8);
            }
            case 0x31: {   // GET_ENCRYPT: one entry per id asked, empty when none is kept
                int n = le(b, 4, 2);
                Out o = reply(cmd, 0).n(n, 2);
                for (int i = 0, off = 6; i < n; i++) {
                    Secret s = devPw.get(str(b, off + 2, le(b, off, 2)));
                    off += 2 + le(b, off, 2);
                    o.n(s == null ? 0 : s.flag(), 2).s(s == null ? "" : s.value());
                }
                return o;
            }
            case 0x50: {   // GET_PLUGIN_FILES: the program files offered
                Out o = reply(cmd, 0).n(pluginFiles.size(), 2);
                pluginFiles.forEach(o::s);
                return o;
            }
            case 0x51: {   // CREATE_PLUGIN: label, description, program
                int l1 = le(b, 4, 2), l2 = le(b, 6, 2);
                String label = str(b, 10, l1), desc = str(b, 10 + l1, l2), prog = str(b, 10 + l1 + l2, le(b, 8, 2));
                if (label.isEmpty() || plugins.containsKey(label) || !pluginFiles.contains(prog)) return reply(cmd, 1);
                plugins.put(label, new String[] {desc, prog});
                receivers.put(label, new ArrayList<>());
                return reply(cmd, 0);
            }
            case 0x52: {   // DEL_PLUGIN, with its receivers
                String label = str(b, 6, le(b, 4, 2));
                receivers.remove(label);
                return reply(cmd, plugins.remove(label) == null ? 1 : 0);
            }
            case 0x53:     // CREATE_PLUGIN_RECV
            case 0x54: {   // DEL_PLUGIN_RECV
                String label = str(b, 8, le(b, 4, 2)), recv = str(b, 8 + le(b, 4, 2), le(b, 6, 2));
                List<String> list = receivers.get(label);
                if (list == null || recv.isEmpty() || list.contains(recv) == (cmd == 0x53)) return reply(cmd, 1);
                if (cmd == 0x53) list.add(recv); else list.remove(recv);
                return reply(cmd, 0);
            }
            case 0x55: {   // GET_ALL_PLUGIN: label, description, program of each
                Out o = reply(cmd, 0).n(plugins.size(), 2);
                plugins.forEach((label, p) -> o.s(label).s(p[0]).s(p[1]));
                return o;
            }
            case 0x56: {   // GET_PLUGIN_RECVS
                List<String> list = receivers.get(str(b, 6, le(b, 4, 2)));
                Out o = reply(cmd, list == null ? 1 : 0).n(list == null ? 0 : list.size(), 2);
                if (list != null) list.forEach(o::s);
                return o;
            }
            case 0x57:     // PHONE_HOME: a test needs the SMTP server and sender set
                return reply(cmd, le(b, 4, 2) != 0 || !cfg.getOrDefault("PHONEHOME_SMTP_SERVER", "").isEmpty()
                        && !cfg.getOrDefault("PHONEHOME_SENDER_MAIL_BOX", "").isEmpty() ? 0 : 1);
            case 0x60: {   // GET_INI_FILE: the group INI as UTF-16 text
                StringBuilder t = new StringBuilder();
                ini.forEach((sec, keys) -> {
                    t.append('[').append(sec).append("]\r\n");
                    keys.forEach((k, v) -> t.append(k).append('=').append(v).append("\r\n"));
                });
                byte[] data = t.toString().getBytes(StandardCharsets.UTF_16);
                return reply(cmd, 0).n(data.length, 4).b(data);
            }
            case 0x61:     // CREATE_GROUP
            case 0x62: {   // DEL_GROUP
                String group = utf16(b, 6, le(b, 4, 2));
                if (group.isEmpty() || ini.get(GROUP_LIST).containsKey(group) == (cmd == 0x61)) return reply(cmd, 1);
                if (cmd == 0x61) {
                    ini.get(GROUP_LIST).put(group, "");
                    ini.put(group, new LinkedHashMap<>());
                } else {
                    ini.get(GROUP_LIST).remove(group);
                    ini.remove(group);
                }
                return reply(cmd, 0);
            }
            case 0x63:     // ADD_GROUP_AGENT
            case 0x64: {   // REMOVE_GROUP_AGENT
                int gl = le(b, 4, 2);
                String group = utf16(b, 8, gl), agent = utf16(b, 8 + gl, le(b, 6, 2));
                Map<String, String> sec = ini.get(group);
                if (sec == null || agent.isEmpty() || sec.containsKey(agent) == (cmd == 0x63)) return reply(cmd, 1);
                if (cmd == 0x63) sec.put(agent, ""); else sec.remove(agent);
                return reply(cmd, 0);
            }
            case 0x65: {   // SET_INI_PRO: one key of one section
                int gl = le(b, 4, 2), kl = le(b, 6, 2);
                ini.computeIfAbsent(utf16(b, 10, gl), k -> new LinkedHashMap<>())
                        .put(utf16(b, 10 + gl, kl), utf16(b, 10 + gl + kl, le(b, 8, 2)));
                return reply(cmd, 0);
            }
            case 0x75: {   // IMPROP_STATUS: a device's health-check baseline, sent back after EVT_REG
                int dev = le(b, 4, 4);
                if (ctrls.stream().noneMatch(k -> k.id == dev)) return reply(cmd, 1);
                baselines.put(dev, str(b, le(b, 8, 2), le(b, 10, 2)));
                return reply(cmd, 0);
            }
            default:
                return reply(cmd, 0xFFFE);
        }
    }

    int setVar(String key, String value) {
        if (key.isEmpty()) return 1;
        Matcher m = NUMBERED.matcher(key);
        if (m.matches()) {
            int n = Integer.parseInt(m.group(2));
            if (n < 1 || n > count(m.group(1)) + 1) return 1;                        // no gaps
            if (m.group(1).equals("AGENT_ADDR")) {
                if (watched(value) && !value.equals(cfg.get(key))) return 1;          // already watched
                timer.schedule(() -> pushDevices(value), 1, TimeUnit.SECONDS);
            }
        }
        cfg.put(key, value);
        return 0;
    }

    boolean delVar(String key) {
        if (!cfg.containsKey(key)) return false;
        Matcher m = NUMBERED.matcher(key);
        if (!m.matches()) {
            cfg.remove(key);
            return true;
        }
        String base = m.group(1);
        int i = Integer.parseInt(m.group(2));
        for (; cfg.containsKey(base + (i + 1)); i++) cfg.put(base + i, cfg.get(base + (i + 1)));
        cfg.remove(base + i);
        return true;
    }

    // ---- controllers, events, discovery ----

    // device records (custom notify 2/2) of the connected controllers of the watched agents (or of
    // one agent), each followed by its events not yet sent and its health-check baseline (4/1)
    synchronized void pushDevices(String agentIp) {
        if (admin == null || !admin.registered) return;
        for (Ctrl k : ctrls) {
            if (!k.online || !watched(k.ip) || agentIp != null && !agentIp.equals(k.ip)) continue;
            pushRecord(k);
            if (admin.eventsSent.add(k.id)) k.events.forEach(e -> push(event(k, e)));
            String base = baselines.get(k.id);
            if (base != null) push(custom(4, 1, new Out().n(k.id, 4).n(0, 8).n(0, 8).b(base.getBytes()).toByteArray()));
        }
    }

    // a controller going offline (0x0E state 2) or back (0x0E state 1 and its device record)
    synchronized void setOnline(Ctrl k, boolean on) {
        if (k.online == on) return;
        k.online = on;
        System.out.println("controller " + k.id + (on ? " online" : " offline"));
        if (!watched(k.ip)) return;
        push(new Out().n(0, 1).n(1, 1).n(0x0E, 2).n(on ? 1 : 2, 2).n(k.id, 4).s(k.ip));
        if (on) pushRecord(k);
    }

    synchronized void addEvent(Ctrl k, int severity, int type, String text) {
        Event e = new Event(k.events.size() + 1, severity, type, System.currentTimeMillis() / 1000, text);
        k.events.add(e);
        if (k.online && watched(k.ip)) push(event(k, e));
    }

    // the scan ends: agents of the input in AUTODISCOVERY_RANGE become AGENT_ADDRn, then 1/1
    synchronized void scanDone() {
        scan = null;
        for (String ip : hosts) {
            if (!watched(ip) && inRange(ip, cfg.getOrDefault("AUTODISCOVERY_RANGE", ""))) {
                cfg.put("AGENT_ADDR" + (count("AGENT_ADDR") + 1), ip);
                System.out.println("discovered " + ip);
            }
        }
        push(custom(1, 1, new byte[0]));
    }

    // a controller's device record (2/2), then its component data (2/3)
    void pushRecord(Ctrl k) {
        push(custom(2, 2, record(k)));
        for (byte[] data : new Components(k).data()) push(custom(2, 3, data));
    }

    // header and device part as DeviceInfo.def and DeviceInfo.initDevice read them, with the
    // components of the controller (Components.record)
    static byte[] record(Ctrl k) {
        byte[] model = k.model.getBytes(), name = k.name.getBytes();
        List<byte[]> comps = new Components(k).record();
        int d = 16, size = Components.STRIDE, texts = d + 24 + comps.size() * size;
        Out o = new Out().n(0, 1).n(1, 1).n(200, 2).n(k.uid, 4).n(texts + model.length + name.length - d, 4).n(d, 2).n(0, 2)
                .n(k.id, 4).n(ipv4(k.ip), 4).n(k.port, 2).n(0, 2).n(k.flags, 1).n(0, 1)
                .n(model.length, 2).n(texts, 2).n(name.length, 2).n(texts + model.length, 2).n(comps.size(), 1).n(size, 1);
        comps.forEach(o::b);
        return o.b(model).b(name).toByteArray();
    }

    // 0x04: "agentIp,deviceId,date,index,severity,type,time,description" from offset 16
    static Out event(Ctrl k, Event e) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(e.time() * 1000));
        byte[] t = (k.ip + "," + k.id + "," + date + "," + e.index() + "," + e.severity() + "," + e.type() + ","
                + e.time() + "," + e.text()).getBytes();
        return new Out().n(0, 1).n(1, 1).n(0x04, 2).n(0, 4).n(0, 4).n(t.length, 2).n(0, 2).b(t);
    }

    static Out custom(int type, int code, byte[] data) {
        return new Out().n(0, 1).n(1, 1).n(0x11, 2).n(type, 2).n(code, 2).n(data.length, 2).b(data);
    }

    boolean watched(String ip) {
        return cfg.entrySet().stream().anyMatch(e -> e.getKey().matches("AGENT_ADDR\\d+") && e.getValue().equals(ip));
    }

    List<String> agents() {
        List<String> l = new ArrayList<>();
        for (int i = 1; cfg.containsKey("AGENT_ADDR" + i); i++) l.add(cfg.get("AGENT_ADDR" + i));
        return l;
    }

    int count(String base) {
        int n = 0;
        while (cfg.containsKey(base + (n + 1))) n++;
        return n;
    }

    Ctrl ctrl(int id) {
        return ctrls.stream().filter(k -> k.id == id).findFirst().orElseThrow(() -> new IllegalArgumentException("no controller " + id));
    }

    // ranges "from:to" (or "from\rto") joined by commas
    static boolean inRange(String ip, String ranges) {
        for (String r : ranges.split(",")) {
            String[] ft = r.trim().split("[:\r]");
            try {   // compared in address order, a.b.c.d as a big-endian number
                long v = Integer.reverseBytes(ipv4(ip)) & 0xFFFFFFFFL;
                if (ft.length == 2 && v >= (Integer.reverseBytes(ipv4(ft[0])) & 0xFFFFFFFFL)
                        && v <= (Integer.reverseBytes(ipv4(ft[1])) & 0xFFFFFFFFL)) return true;
            } catch (RuntimeException e) {
                // not an IPv4 range
            }
        }
        return false;
    }

    // an IPv4 address as the 4 bytes a.b.c.d in that order, read as a little-endian int
    static int ipv4(String ip) {
        String[] p = ip.trim().split("\\.");
        if (p.length != 4) throw new IllegalArgumentException("not an IPv4 address: " + ip);
        int v = 0;
        for (int i = 0; i < 4; i++) v |= Integer.parseInt(p[i]) << (8 * i);
        return v;
    }

    // ---- bytes ----

    static Out reply(int cmd, int status) {
        return new Out().n(0, 1).n(1, 1).n(cmd, 2).n(status, 2).n(0, 2);
    }

    static int le(byte[] b, int off, int len) {
        int v = 0;
        for (int i = 0; i < len; i++) v |= (b[off + i] & 0xFF) << (8 * i);
        return v;
    }

    static String str(byte[] b, int off, int len) {
        return new String(b, off, len);
    }

    static String utf16(byte[] b, int off, int len) {
        return new String(b, off, len, StandardCharsets.UTF_16);
    }

    static class Out extends ByteArrayOutputStream {
        Out n(long v, int bytes) {          // little-endian number
            for (int i = 0; i < bytes; i++) write((int) (v >> (8 * i)));
            return this;
        }

        Out b(byte[] v) {
            write(v, 0, v.length);
            return this;
        }

        Out s(String v) {                   // [length LE16][bytes]
            return n(v.getBytes().length, 2).b(v.getBytes());
        }

        Out u(String v) {                   // the same in UTF-8
            return n(v.getBytes(StandardCharsets.UTF_8).length, 2).b(v.getBytes(StandardCharsets.UTF_8));
        }
    }
}
