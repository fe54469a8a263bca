// Part of the stand-in server (StandInServer): the components of a stand-in controller, built from
// its input lines board, channel, disk, ld, lv, lun, enclosure, pool and volume (see example.conf). They reach the
// client as the component counts and states of the device record (custom notify 2/2, read by
// DeviceInfo.initDevice) and as component data (custom notify 2/3, read by
// DeviceInfo.initComponentData and the autoraidclass stand-ins, whose files give the record layouts).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Ctrl;
import standin.StandInServer.Out;

class Components {
    static final int STRIDE = 66;            // bytes per component in the device record (218 reads +64)
    static final List<String> RAID = List.of("single", "NRAID", "RAID0", "RAID1", "RAID3", "RAID4", "RAID5", "RAID6");
    static final int[] TOLERATES = {0, 0, 0, 1, 1, 1, 1, 2};        // failed members each RAID level survives
    // features of the board line, bits 0-7 of component 218 in this order; "redundant" is component 208
    static final List<String> FEATURES = List.of("snapshot", "eonpath", "volume-copy", "remote-replication",
            "starter", "esva-license", "esva", "ds");
    static final List<String> TYPES = List.of("SCSI", "", "FC", "", "", "SATA", "SAS");   // channel type codes
    static final int EMPTY = 0x3F, FAILED = 0x40, LOCAL_SPARE = 3, GLOBAL_SPARE = 9;      // drive status bytes
    static final int RESERVED = 256;         // MB of each drive the controller keeps for itself
    static final int STRIPE = 17;            // stripe index of every logical drive (128 KB)

    record Chl(int no, boolean host, int type, int clock, int minClock, int[] ids) {}
    record Dsk(int slot, int ch, int id, long mb, int ld, int status, int speed, String model) {}
    record Vol(int id, int raid, String name, int[] lds, long[] parts) {}    // an LD (raid >= 0) or an LV (its LDs)
    record Lun(int ch, int target, int lun, int vol, int part, String host, String mask) {}
    record Encl(int id, String serial, String name, int slots, int ch, int ses) {}
    record Pool(int id, int[] lds, boolean online, String name, String desc) {}
    record VVol(int id, int pool, long mb, long alloc, long used, int snaps, String name, String desc, int[] map) {}

    final Ctrl k;
    String ip = "0.0.0.0", cpu = "", fw = "";
    int cache;
    final Set<String> features = new LinkedHashSet<>();
    final List<Chl> chls = new ArrayList<>();
    final List<Dsk> dsks = new ArrayList<>();
    final List<Vol> lds = new ArrayList<>(), lvs = new ArrayList<>();
    final List<Lun> luns = new ArrayList<>();
    final List<Encl> encls = new ArrayList<>();
    final List<Pool> pools = new ArrayList<>();
    final List<VVol> vvols = new ArrayList<>();

    Components(Ctrl k) {
        this.k = k;
        for (Map.Entry<String, List<String[]>> e : k.parts.entrySet())
            for (String[] f : e.getValue())
                try {
                    parse(e.getKey(), f);
                } catch (RuntimeException x) {
                    throw new IllegalArgumentException("bad input line: " + e.getKey() + " = " + String.join(", ", f), x);
                }
    }

    void parse(String key, String[] f) {
        switch (key) {
            case "board" -> {
                StandInServer.ipv4(f[1]);
                ip = f[1]; cpu = f[2]; cache = Integer.parseInt(f[3]); fw = f[4];
                for (int i = 5; i < f.length; i++) {
                    if (!f[i].equals("redundant") && !FEATURES.contains(f[i])) throw new IllegalArgumentException("unknown feature " + f[i]);
                    features.add(f[i]);
                }
            }
            case "channel" -> {
                int type = TYPES.indexOf(f[3]);
                if (type < 2 || !f[2].matches("host|drive")) throw new IllegalArgumentException("channel type FC, SAS or SATA; host or drive");
                chls.add(new Chl(Integer.parseInt(f[1]), f[2].equals("host"), type, clock(f[4]), clock(f[5]),
                        ints(f.length > 6 ? f[6] : f[2].equals("host") ? "0" : "", 10)));
            }
            case "disk" -> {
                int status = switch (f[6]) {
                    case "good" -> f[5].equals("-") ? 0 : 1;
                    case "spare" -> f[5].equals("-") ? GLOBAL_SPARE : LOCAL_SPARE;
                    case "failed" -> FAILED;
                    case "empty" -> EMPTY;
                    default -> throw new IllegalArgumentException("state good, spare, failed or empty");
                };
                dsks.add(new Dsk(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                        status == EMPTY ? 0 : Long.parseLong(f[4]), id(f[5]), status, Integer.parseInt(f[7]), f[8]));
            }
            case "ld" -> {
                if (RAID.indexOf(f[2]) < 1) throw new IllegalArgumentException("RAID level NRAID, RAID0, RAID1, RAID3, RAID4, RAID5 or RAID6");
                lds.add(new Vol(id(f[1]), RAID.indexOf(f[2]), f[3], new int[0], longs(f.length > 4 ? f[4] : "")));
            }
            case "lv" -> lvs.add(new Vol(id(f[1]), -1, f[3], ints(f[2], 16), longs(f.length > 4 ? f[4] : "")));
            case "lun" -> luns.add(new Lun(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), id(f[4]),
                    Integer.parseInt(f[5]), f.length > 6 ? f[6] : "", f.length > 7 ? f[7] : ""));
            case "enclosure" -> encls.add(new Encl(Integer.parseInt(f[1]), f[2], f[3], Integer.parseInt(f[4]),
                    Integer.parseInt(f[5]), Integer.parseInt(f[6])));
            case "pool" -> {
                if (!f[3].matches("online|offline")) throw new IllegalArgumentException("pool state online or offline");
                pools.add(new Pool(id(f[1]), ints(f[2], 16), f[3].equals("online"), f[4], f.length > 5 ? f[5] : ""));
            }
            case "volume" -> vvols.add(new VVol(id(f[1]), id(f[2]), Long.parseLong(f[3]), Long.parseLong(f[4]),
                    Long.parseLong(f[5]), Integer.parseInt(f[6]), f[7], f.length > 8 ? f[8] : "", ints(f.length > 9 ? f[9] : "", 10)));
            default -> throw new IllegalArgumentException("unknown key " + key);
        }
    }

    // a speed in Gbps as the transfer clock of an FC, SAS or SATA channel (32000 / Mbps; 0 = none)
    static int clock(String gbps) {
        double g = Double.parseDouble(gbps);
        return g == 0 ? 0 : (int) (32 / g);
    }

    static int id(String hex) {
        return hex.equals("-") ? 0 : (int) Long.parseLong(hex, 16);
    }

    static int[] ints(String list, int radix) {
        return list.isBlank() ? new int[0] : java.util.Arrays.stream(list.trim().split("\\s+")).mapToInt(s -> (int) Long.parseLong(s, radix)).toArray();
    }

    static long[] longs(String list) {
        return list.isBlank() ? new long[0] : java.util.Arrays.stream(list.trim().split("\\s+")).mapToLong(Long::parseLong).toArray();
    }

    // ---- what follows from the input ----

    // the drives of a logical drive (its local spares are not)
    List<Dsk> members(Vol ld) {
        return dsks.stream().filter(d -> d.ld() == ld.id() && (d.status() < EMPTY && d.status() != LOCAL_SPARE || d.status() == FAILED)).toList();
    }

    // MB: from the smallest member, as the RAID level uses its drives; an LV: the sum of its LDs
    long size(Vol v) {
        if (v.raid() < 0) return lds.stream().filter(l -> contains(v.lds(), l.id())).mapToLong(this::size).sum();
        List<Dsk> m = members(v);
        if (m.isEmpty()) return 0;
        long min = m.stream().mapToLong(d -> d.mb() - RESERVED).min().getAsLong(), n = m.size();
        return switch (RAID.get(v.raid())) {
            case "NRAID" -> m.stream().mapToLong(d -> d.mb() - RESERVED).sum();
            case "RAID0" -> n * min;
            case "RAID1" -> n / 2 * min;
            case "RAID6" -> (n - 2) * min;
            default -> (n - 1) * min;
        };
    }

    // 0 good, 2 degraded (lost no more members than its RAID level survives), 3 failed; an LV: its worst LD
    int state(Vol v) {
        if (v.raid() < 0) return lds.stream().filter(l -> contains(v.lds(), l.id())).mapToInt(this::state).max().orElse(0);
        long failed = members(v).stream().filter(d -> d.status() == FAILED).count();
        return failed == 0 ? 0 : failed <= TOLERATES[v.raid()] ? 2 : 3;
    }

    // partition sizes: those given, and the rest of the volume as one more
    long[] parts(Vol v) {
        long size = size(v), given = java.util.Arrays.stream(v.parts()).sum();
        long[] p = java.util.Arrays.copyOf(v.parts(), v.parts().length + (given < size ? 1 : 0));
        if (given < size) p[p.length - 1] = size - given;
        return p;
    }

    // use flags of a partition: 0x10 a LUN maps it, 0x20 it is part of an LV or a pool (an LD's partition 0)
    int use(Vol v, int part) {
        int flags = luns.stream().anyMatch(l -> l.vol() == v.id() && l.part() == part) ? 0x10 : 0;
        if (v.raid() >= 0 && part == 0 && lvs.stream().anyMatch(lv -> contains(lv.lds(), v.id()))) flags |= 0x20;
        if (v.raid() >= 0 && part == 0 && pools.stream().anyMatch(p -> contains(p.lds(), v.id()))) flags |= 0x20;
        return flags;
    }

    static boolean contains(int[] a, int v) {
        return java.util.Arrays.stream(a).anyMatch(x -> x == v);
    }

    // MB: a pool holds its logical drives; what its volumes take (allocated, or used when more) is not available
    long total(Pool p) {
        return lds.stream().filter(v -> contains(p.lds(), v.id())).mapToLong(this::size).sum();
    }

    long available(Pool p) {
        return total(p) - vvols.stream().filter(v -> v.pool() == p.id()).mapToLong(v -> Math.max(v.alloc(), v.used())).sum();
    }

    long count(int status) {
        return dsks.stream().filter(d -> d.status() == status).count();
    }

    // ---- the device record ----

    // the components of the device record (2/2): type, 0, then the values from +2, STRIDE bytes each
    List<byte[]> record() {
        List<Out> c = new ArrayList<>();
        c.add(comp(201).n(chls.stream().filter(Chl::host).count(), 1));
        c.add(comp(202).n(dsks.size(), 2).n(count(FAILED), 2).n(count(LOCAL_SPARE), 2).n(count(GLOBAL_SPARE), 2).n(count(EMPTY), 2));
        c.add(comp(203).n(lds.size(), 2).n(lds.stream().filter(v -> state(v) != 0).count(), 2));
        c.add(comp(208).n((features.contains("redundant") ? 1 : 0), 1));
        c.add(comp(211).n(luns.stream().filter(l -> l.host().isEmpty()).count(), 2).n(luns.stream().filter(l -> !l.host().isEmpty()).count()
                + vvols.stream().filter(v -> v.map().length == 3).count(), 2));      // filters: also those of mapped virtual volumes
        c.add(comp(215).n(dsks.stream().mapToLong(Dsk::mb).sum(), 4));
        c.add(comp(216).n(lds.stream().flatMap(v -> members(v).stream()).mapToLong(Dsk::mb).sum(), 4));
        c.add(comp(217).n(1 + encls.size(), 4));
        int bits = 0;
        for (int i = 0; i < FEATURES.size(); i++) if (features.contains(FEATURES.get(i))) bits |= 1 << i;
        Out lic = comp(218).n(bits, 4);
        c.add(lic.n(0, 64 - lic.size()).n(1, 2));                           // scale-out count 1 at +64
        c.add(comp(219).n(lds.stream().mapToInt(v -> parts(v).length).sum() + lvs.stream().mapToInt(v -> parts(v).length).sum(), 2));
        if (!fw.isEmpty()) c.add(comp(221).n(fw.length(), 1).b(fw.getBytes()));
        c.add(comp(222).n(lvs.size(), 2).n(lvs.stream().filter(v -> state(v) != 0).count(), 2));
        if (!ip.equals("0.0.0.0")) c.add(comp(223).n(0, 4).n(StandInServer.ipv4(ip), 4));   // priority 0, IPv4, static
        // (pools and virtual volumes have no component here: they come as component data only)
        List<byte[]> r = new ArrayList<>();
        for (Out o : c) r.add(java.util.Arrays.copyOf(o.toByteArray(), STRIDE));
        return r;
    }

    static Out comp(int type) {
        return new Out().n(type, 1).n(0, 1);
    }

    // ---- component data ----

    // the component data of the controller (2/3), one block of records per type, in the order the
    // client needs them (partitions after their volumes, enclosure slots after the enclosures)
    List<byte[]> data() {
        List<byte[]> d = new ArrayList<>();
        d.add(block(224, List.of(page00())));
        List<Out> r = new ArrayList<>();
        for (Chl c : chls) {
            Out o = new Out().n(c.no(), 1).n(c.no(), 1).n(c.type(), 1).n(c.host() ? 1 : 0, 1).n(0, 2)
                    .n(c.clock(), 1).n(0, 1).n(c.minClock(), 1).n(32, 1).n(0, 2).n(0, 4).n(c.ids().length, 1).n(0, 1);
            for (int id : c.ids()) o.n(id, 1);
            r.add(o);
        }
        d.add(block(201, r));
        r = new ArrayList<>();
        for (Encl e : encls)        // the SES device of each JBOD, its path on the JBOD's channel
            r.add(disk(e.ch(), e.ses(), 0, 0, 0, 0, 0, 1, e.name()).n(e.ch(), 2).n(e.ch(), 1).n(0, 1));
        for (Dsk x : dsks)
            r.add(disk(x.ch(), x.id(), x.slot(), x.ld(), x.mb(), x.status(), x.speed(), 0, x.model()));
        d.add(block(202, r));
        r = new ArrayList<>();
        for (Vol v : lds) r.add(volume(v));
        d.add(block(203, r));
        r = new ArrayList<>();
        for (Vol v : lvs) r.add(volume(v));
        d.add(block(222, r));
        r = new ArrayList<>();
        for (Vol v : lds) r.add(partitions(v));
        for (Vol v : lvs) r.add(partitions(v));
        d.add(block(219, r));
        r = new ArrayList<>();
        for (Lun l : luns)
            r.add(new Out().n(l.target(), 2).n(l.ch(), 1).n(l.lun(), 1).n(l.host().isEmpty() ? 0 : 1, 1).n(l.lun(), 1)
                    .n(l.vol(), 8).n(l.part(), 2).n(0, 2).b(text(l.host(), 16)).b(text(l.mask(), 16)).n(0, 2));
        d.add(block(211, r));
        r = new ArrayList<>();          // the controller's own enclosure first (descriptor 0), then the JBODs
        r.add(unit(0, 0, 0xFFFF, 0, Integer.toHexString(k.uid).toUpperCase(), k.model));
        for (int i = 0; i < encls.size(); i++) {
            Encl e = encls.get(i);
            r.add(unit(i + 1, e.ch(), e.ses(), e.id(), e.serial(), e.name()));
        }
        d.add(block(217, r));
        r = new ArrayList<>();          // the drive slots of each JBOD, with the disk of its channel in that slot
        for (int i = 0; i < encls.size(); i++) {
            Encl e = encls.get(i);
            for (int s = 1; s <= e.slots(); s++) {
                final int slot = s;
                int id = dsks.stream().filter(x -> x.ch() == e.ch() && x.slot() == slot && x.status() != EMPTY)
                        .mapToInt(Dsk::id).findFirst().orElse(0xFFFF);
                r.add(new Out().n(i + 1, 2).n(17, 1).n(e.ch(), 1).n(id, 2).n(e.id(), 2).n(0, 6).n(0x100 * (i + 1) + s, 4));
            }
        }
        d.add(block(238, r));
        // the pools: a media extent per logical drive (228), total and available size (235), the pool (231);
        // the virtual volumes: attributes (236), the volume (232), and the LUN filters of those mapped
        // to a host (211 again, as page flag 4: added to the list above). Attributes come first, so
        // that the tree built from 231 and 232 shows them at once.
        r = new ArrayList<>();
        for (Pool p : pools)
            for (int ld : p.lds()) r.add(new Out().n(r.size() + 1, 8).n(p.id(), 8).n(ld, 8).n(ld, 4).n(0, 2));
        d.add(block(228, r));
        r = new ArrayList<>();
        for (Pool p : pools) {
            r.add(new Out().n(1, 1).n(0, 1).n(p.id(), 8).n(8, 2).n(total(p), 8));
            r.add(new Out().n(2, 1).n(0, 1).n(p.id(), 8).n(8, 2).n(available(p), 8));
        }
        d.add(block(235, r));
        r = new ArrayList<>();
        for (VVol v : vvols) {
            long[] n = {v.mb(), v.used(), 0, 0, v.alloc(), v.snaps()};      // attributes 1 size, 2 used, 5 allocated, 6 snapshots
            for (int t : new int[] {1, 2, 5, 6}) r.add(new Out().n(t, 1).n(0, 1).n(v.id(), 8).n(8, 2).n(n[t - 1], 8));
            r.add(new Out().n(3, 1).n(0, 1).n(v.id(), 8).s(v.name()));        // 3 name, 4 description
            r.add(new Out().n(4, 1).n(0, 1).n(v.id(), 8).s(v.desc()));
        }
        d.add(block(236, r));
        r = new ArrayList<>();          // [length][SAS record][length][name][length][comment][length][attribute]
        for (Pool p : pools) {
            byte[] sas = new Out().n(p.id(), 8).n(total(p), 8).n(total(p) - available(p), 8).n(p.online() ? 3 : 2, 1).n(1, 1).toByteArray();
            r.add(new Out().n(sas.length, 2).b(sas).s(p.name()).s(p.desc()).s(""));
        }
        d.add(block(231, r));
        r = new ArrayList<>();          // [length][BAT record][length][name][length][comment], two empty fields
        for (VVol v : vvols) {
            byte[] bat = new Out().n(v.id(), 8).n(0, 8).n(v.pool(), 8).n(0, 4).n(0, 4).n(0, 1).n(100, 1)
                    .n(v.map().length > 0 ? 2 : 0, 1).toByteArray();
            r.add(new Out().n(bat.length, 2).b(bat).s(v.name()).s(v.desc()).s("").s(""));
        }
        d.add(block(232, r));
        r = new ArrayList<>();          // flags 0x09: a LUN filter of a snapshot volume, the volume's uid at @6
        for (VVol v : vvols)
            if (v.map().length == 3)
                r.add(new Out().n(v.map()[1], 2).n(v.map()[0], 1).n(v.map()[2], 1).n(0x09, 1).n(v.map()[2], 1)
                        .n(v.id(), 8).n(0, 2).n(0, 2).b(text("", 16)).b(text("", 16)).n(0, 2));
        if (!r.isEmpty()) {
            byte[] page = block(211, r);
            page[28] = 4;
            d.add(page);
        }
        return d;
    }

    // 2/3: @4 type, @8 device id, @20 IPv4 of the agent, @28 page flags (0: the full list),
    // @30 record count, records from @44 as [length LE16][bytes]
    byte[] block(int type, List<Out> records) {
        Out o = new Out().n(0, 4).n(type, 1).n(0, 3).n(k.id, 4).n(0, 8).n(StandInServer.ipv4(k.ip), 4).n(0, 4)
                .n(0, 2).n(records.size(), 2).n(0, 12);
        for (Out r : records) o.n(r.size(), 2).b(r.toByteArray());
        return o.toByteArray();
    }

    // a drive (layout in autoraidclass/data/Disk.java); its size less what the controller reserves
    static Out disk(int ch, int id, int slot, int ld, long mb, int status, int speed, int flags, String model) {
        return new Out().n(ch, 1).n(id, 1).n(slot, 2).n(ld, 4).n(mb == 0 ? 0 : mb - RESERVED, 4).n(RESERVED, 4)
                .n(status, 1).n(0, 1).n(speed, 1).n(flags, 1).n(flags == 1 ? 40 : 0, 2).n(flags == 1 ? 4 : 0, 2)
                .b(text(model, 16));
    }

    // a logical drive or volume (layout in autoraidclass/data/LogicalMedia.java)
    Out volume(Vol v) {
        return new Out().n(v.id(), 4).n(size(v), 8).n(state(v), 1).n(0, 1).n(Math.max(v.raid(), 0), 1)
                .n(v.raid() < 0 ? 0 : STRIPE, 1).b(v.name().getBytes());
    }

    // partition table: @0 id, @8 count, from @10 per partition size (4), 1, use flags (1), 2, name length (2)
    Out partitions(Vol v) {
        long[] p = parts(v);
        Out o = new Out().n(v.id(), 4).n(0, 4).n(p.length, 2);
        for (int i = 0; i < p.length; i++) o.n(p[i], 4).n(0, 1).n(use(v, i), 1).n(0, 2).n(0, 2);
        return o;
    }

    // an enclosure (layout in autoraidclass/SAFTE/SAFTEUnit.java)
    static Out unit(int descriptor, int ch, int ses, int id, String serial, String name) {
        return new Out().n(0, 1).n(ch, 1).n(ses, 2).n(id, 2).n(0, 6).n(descriptor, 4).b(text(serial, 16)).b(name.getBytes());
    }

    // controller information page 0/0 (layout in autoraidclass/data/PAGE00.java); the serial number is the uid
    Out page00() {
        return new Out().n(0, 1).n(0, 1).b(text("03.61", 8)).n(k.uid, 4).n(cache, 4).b(text(cpu, 16)).b(text(fw, 16));
    }

    static byte[] text(String s, int len) {
        return java.util.Arrays.copyOf(s.getBytes(), len);
    }
}
