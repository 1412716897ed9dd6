/*
 * STAND-IN for the network-attached RAID storage hardware, which is not here: the device's kept
 * state (two controllers with drives, arrays, slices, LUN map, settings, event logs) and the
 * replies computed from it. Not part of the program.
 */
package raidstub;

import com.apple.net.acp.AcpPropertyCode;
import com.apple.xsr.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class DeviceState {

    /** How long work that takes time on a real device takes here, in milliseconds. */
    static final long WORK_MILLIS = 4000;
    static final int DISK_SECTORS = 234441648; // 120 GB
    static final int UNMAPPED = 15;

    String name = "RAID Stand-in";
    String guestPassword = "public";
    String adminPassword = "private";
    String systemVersion = "1.5.1";
    final String address;
    final long bootTime = System.currentTimeMillis();
    long clockOffset = 0;
    int powerState = 1;
    boolean serviceId = false;
    boolean locked = false;
    final Map monitor = new TreeMap();
    final Controller[] controllers = { new Controller(1), new Controller(2) };
    int sequence = 1;

    public DeviceState(String address) {
        this.address = address;
        String[] names = { "emu-temperature", "blower-speed", "raid-controller-temperature", "blower-temperature",
            "battery", "ambient-temperature", "drive-temperature", "raid-communication", "smart", "power-supply" };
        for (int i = 0; i < names.length; i++) {
            monitor.put(names[i], "ok");
        }
        for (int c = 0; c < 2; c++) {
            Controller controller = controllers[c];
            Map p = controller.props;
            p.put(code(AcpPropertyCode.SYS_DESCRIPTION), "RAID storage system");
            p.put(code(AcpPropertyCode.SYS_CONTACT), "");
            p.put(code(AcpPropertyCode.SYS_LOCATION), "");
            p.put(code(AcpPropertyCode.SYS_FLAGS), new Integer(c == 0 ? 0x7000 : 0x1000));
            p.put(code(AcpPropertyCode.LAN_MAC_ADDRESS), "00:0a:95:00:00:0" + (c + 1));
            p.put(code(AcpPropertyCode.LAN_CONFIGURE_VIA), new Integer(0x400));
            p.put(code(AcpPropertyCode.LAN_IP_ADDRESS), address);
            p.put(code(AcpPropertyCode.LAN_SUBNET_MASK), "255.0.0.0");
            p.put(code(AcpPropertyCode.LAN_ROUTER_ADDRESS), "0.0.0.0");
            p.put(code(AcpPropertyCode.WAN_CURRENT_DNS_1), "0.0.0.0");
            p.put(code(AcpPropertyCode.WAN_CURRENT_DNS_2), "0.0.0.0");
            p.put(code(AcpPropertyCode.WAN_CURRENT_DNS_3), "0.0.0.0");
            p.put(code(AcpPropertyCode.LAN_DHCP_CLIENT_ID), "");
            p.put(code(AcpPropertyCode.LAN_INTERFACE_STATE), new Integer(0x303));
            p.put(code(AcpPropertyCode.SMTP_SERVER), "0.0.0.0");
            p.put(code(AcpPropertyCode.NTP_CONFIG), ".");
            p.put(code(AcpPropertyCode.SNMP_ACCESS_FLAGS), new Integer(1));
            p.put(code(AcpPropertyCode.SERVER_MODE), new Integer(0));
            p.put(code(AcpPropertyCode.EFFECT_FLAGS), new Integer(0));
            p.put(code(AcpPropertyCode.EMAIL_NOTIFICATION), "");
            p.put(code(AcpPropertyCode.SYS_APPLE_PRODUCT_ID), new Integer(4));
            p.put(code(AcpPropertyCode.SYS_APPLE_SERIAL_NUMBER), "STUB000" + (c + 1));
            // the features include the global drive cache flags, one bit a slot
            p.put(code(AcpPropertyCode.FEATURES), new Integer(0x00800000));
            p.put(code(AcpPropertyCode.DRIVE_CACHE_FLAGS), new Integer(0x7f));
        }
        setName(name);
        setSystemVersion(systemVersion);
        for (int c = 0; c < 2; c++) {
            controllers[c].log(1, 2000, "Powered On");
        }
    }

    static String code(AcpPropertyCode code) {
        return code.toString();
    }

    void setName(String newName) {
        name = newName;
        for (int c = 0; c < 2; c++) {
            controllers[c].props.put(code(AcpPropertyCode.SYS_NAME), newName);
            controllers[c].props.put(code(AcpPropertyCode.SYS_DNS_NAME), newName);
            controllers[c].props.put(code(AcpPropertyCode.SYS_PRESENTATION_NAME), newName);
        }
    }

    void setSystemVersion(String version) {
        systemVersion = version;
        for (int c = 0; c < 2; c++) {
            controllers[c].props.put(code(AcpPropertyCode.SYS_VERSION), version);
        }
    }

    void monitorBad(String variable) {
        if (!monitor.containsKey(variable)) {
            throw new IllegalArgumentException("unknown monitor value " + variable + ", one of " + monitor.keySet());
        }
        monitor.put(variable, "bad");
    }

    /**
     * Leaves orphaned drives on the lower controller: slots 5 and 6 hold a RAID 1 array whose ID
     * conflicts (it can be recognized again), slot 7 a drive of an array that is gone.
     */
    void makeOrphan() {
        for (int slot = 5; slot <= 7; slot++) {
            Disk disk = controllers[1].disks[slot - 1];
            disk.orphanReason = slot == 7 ? 1 : 2;
            disk.orphanArray = slot == 7 ? 3 : 1;
            disk.orphanLevel = slot == 7 ? 5 : 1;
            disk.orphanCount = slot == 7 ? 3 : 2;
            disk.orphanIndex = slot == 7 ? 2 : slot - 5;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Requests
    // ------------------------------------------------------------------------------------------

    /**
     * Answers one request. The body is a plist root, or the raw bytes of a firmware image.
     */
    public synchronized Object request(String path, Map headers, Object body, Map session) {
        tick();
        String user = (String) headers.get("acp-user");
        String password = (String) headers.get("acp-password");
        Controller target = target((String) headers.get("apple-xsync"));
        if (path.equals("/cgi-bin/noop")) {
            return null;
        }
        boolean admin;
        if ("admin".equals(user)) {
            admin = true;
        } else if ("guest".equals(user)) {
            admin = false;
        } else {
            return status(-27);
        }
        if (!matches(password, admin ? adminPassword : guestPassword) && !(admin && matches(password, target.formerAdminPassword))) {
            return status(-16);
        }
        if (session.put("user", user) == null) {
            controllers[0].log(5, 2000, "User \"" + user + "\" Login");
        }
        try {
            if (path.equals("/cgi-bin/acp-get")) {
                return acpGet(target, (List) body, admin);
            } else if (path.equals("/cgi-bin/acp-set")) {
                return admin ? acpSet(target, (Map) body) : status(-28);
            } else if (path.equals("/cgi-bin/perform")) {
                return perform(target, (Map) body, admin);
            } else if (path.startsWith("/cgi-bin/firmware-update") || path.equals("/cgi-bin/update-raid-firmware")) {
                return admin ? firmware(target, path, headers, (byte[]) body) : status(-28);
            } else {
                Map request = (Map) body;
                String verb = null;
                for (Iterator i = request.keySet().iterator(); i.hasNext(); ) {
                    String key = (String) i.next();
                    if (!key.equals("timeout")) {
                        verb = key;
                    }
                }
                Map params = request.get(verb) instanceof Map ? (Map) request.get(verb) : new HashMap();
                if (!admin && !READ_VERBS.contains(verb)) {
                    return status(-28);
                }
                Map reply = new HashMap();
                Map result = new HashMap();
                reply.put(verb, result);
                int status = action(target, path, verb, params, result);
                if (status != 0) {
                    result.put("status", new Integer(status));
                    if (verb.equals("get-device-properties")) {
                        reply.put("status", new Integer(status));
                    }
                }
                return reply;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return status(-100);
        }
    }

    static final List READ_VERBS = Arrays.asList(new String[] { "get-page", "get-rtc", "power-state-get",
        "get-temperature", "get-device-properties", "boot-check-results-get", "read-signature" });

    static boolean matches(String header, String password) {
        try {
            return header != null && header.equals(Utilities.crypt(password));
        } catch (Exception e) {
            return false;
        }
    }

    static Map status(int status) {
        Map reply = new HashMap();
        reply.put("status", new Integer(status));
        return reply;
    }

    Controller target(String xsync) {
        if ("bottom".equals(xsync) || "companion".equals(xsync)) {
            return controllers[1];
        }
        return controllers[0];
    }

    Controller other(Controller controller) {
        return controllers[controller.id == 1 ? 1 : 0];
    }

    Object acpGet(Controller target, List codes, boolean admin) {
        Map reply = new HashMap();
        for (Iterator i = codes.iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            Map entry = new HashMap();
            Object value = target.props.get(key);
            if (key.equals(code(AcpPropertyCode.SYS_UP_TIME))) {
                value = new Integer((int) ((System.currentTimeMillis() - target.upSince) / 1000));
            } else if (key.equals(code(AcpPropertyCode.SYS_PASSWORD_RO)) || key.equals(code(AcpPropertyCode.SYS_GUEST_PASSWORD))
                    || key.equals(code(AcpPropertyCode.SYS_PASSWORD_RW))) {
                value = "";
            }
            if (value == null) {
                entry.put("status", new Integer(-10));
            } else {
                entry.put("data", value);
            }
            reply.put(key, entry);
        }
        return reply;
    }

    Object acpSet(Controller target, Map values) {
        Map reply = new HashMap();
        for (Iterator i = values.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Long) {
                value = new Integer(((Long) value).intValue());
            }
            if (key.equals(code(AcpPropertyCode.SYS_GUEST_PASSWORD))) {
                guestPassword = (String) value;
                target.log(11, 2000, "\"guest\" Password Changed");
            } else if (key.equals(code(AcpPropertyCode.SYS_PASSWORD_RW))) {
                for (int c = 0; c < 2; c++) {
                    if (controllers[c].formerAdminPassword == null) {
                        controllers[c].formerAdminPassword = adminPassword;
                    }
                }
                adminPassword = (String) value;
                target.log(11, 2000, "\"admin\" Password Changed");
            } else if (key.equals(code(AcpPropertyCode.ACTION_FLUSH_NVRAM))) {
                // settings are kept in memory; the synced controller takes the new password alone
                target.formerAdminPassword = null;
            } else if (key.startsWith("waD")) {
                target.props.put("waC" + key.substring(3), value);
            } else {
                Object old = target.props.put(key, value);
                if (key.equals(code(AcpPropertyCode.SYS_PRESENTATION_NAME)) && target.id == 1) {
                    name = (String) value;
                } else if (key.equals(code(AcpPropertyCode.SYS_LOCATION)) && !value.equals(old)) {
                    target.log(8, 2000, "Location Changed");
                } else if (key.equals(code(AcpPropertyCode.SYS_CONTACT)) && !value.equals(old)) {
                    target.log(9, 2000, "Contact Changed");
                } else if (key.equals(code(AcpPropertyCode.EFFECT_FLAGS)) && !value.equals(old)) {
                    target.log(12, 2000, "Audible Alert State Changed");
                } else if (key.equals(code(AcpPropertyCode.SERVER_MODE)) && !value.equals(old)) {
                    target.log(13, 2000, "Auto-Restart State Changed");
                } else if (key.startsWith("la") && !value.equals(old)) {
                    target.log(14, 2000, "Network Settings Changed");
                } else if (key.equals(code(AcpPropertyCode.DRIVE_CACHE_FLAGS))) {
                    for (int d = 0; d < 7; d++) {
                        target.disks[d].cache = (num(value) & (1 << d)) != 0;
                    }
                }
            }
            Map result = new HashMap();
            result.put("status", new Integer(0));
            reply.put(key, result);
        }
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // acp-action, rsp-action and diagnostic-action verbs
    // ------------------------------------------------------------------------------------------

    int action(Controller c, String path, String verb, Map p, Map r) {
        if (verb.equals("power-state-get")) {
            r.put("power-state", new Integer(powerState));
        } else if (verb.equals("power")) {
            powerState = "off".equals(p.get("action")) ? 0 : 1;
            for (int i = 0; i < 2; i++) {
                controllers[i].log(powerState == 1 ? 23 : 24, 2000, powerState == 1 ? "Enclosure Powered On" : "Enclosure Powered Off");
            }
        } else if (verb.equals("restart")) {
            c.formerAdminPassword = null;
            for (int i = 0; i < 2; i++) {
                controllers[i].log(4, 2000, "Restart");
                controllers[i].restart();
            }
        } else if (verb.equals("led")) {
            if ("service".equals(p.get("name"))) {
                serviceId = "on".equals(p.get("state"));
                c.log(serviceId ? 30 : 31, 2000, serviceId ? "Service ID Turned On" : "Service ID Turned Off");
            }
            r.put("state", p.get("state"));
        } else if (verb.equals("delete-array")) {
            return c.deleteArray(num(p.get("array-id")));
        } else if (verb.equals("create-array")) {
            return c.createArray(num(p.get("array-id")), (String) p.get("raid-level"), (String) p.get("raid-type"), (List) p.get("drive-ids"));
        } else if (verb.equals("raid-reset-nvram")) {
            // the RAID controller forgets its LUN map and starts again
            c.lunMap = Controller.emptyLunMap();
            c.log(67, 2000, "RAID Controller " + c.id + " Restart");
            c.readyAt = System.currentTimeMillis() + WORK_MILLIS;
        } else if (verb.equals("morse-code") || verb.equals("led-test")) {
            c.diagnostics.put(verb, p.get("action") == null ? "start" : p.get("action"));
        } else if (verb.equals("get-page")) {
            return c.page(num(p.get("page-id")), r);
        } else if (verb.equals("get-rtc")) {
            r.put("rtc", new Date(System.currentTimeMillis() + clockOffset));
        } else if (verb.equals("set-rtc")) {
            Date date = (Date) p.get("rtc");
            clockOffset = date.getTime() - System.currentTimeMillis();
            c.log(10, 2000, "Date/Time Changed");
        } else if (verb.equals("set-fibre-channel-speed")) {
            if (!Arrays.asList(new String[] { "auto-negotiated", "1Gb/sec", "2Gb/sec" }).contains(p.get("speed"))) {
                return -6;
            }
            c.speed = (String) p.get("speed");
            c.log(86, 2000, "RAID Controller " + c.id + " Fibre Speed Changed");
        } else if (verb.equals("jbod-mask-enable")) {
            c.jbodMask = !"disable".equals(p.get("enable-disable"));
            c.log(c.jbodMask ? 118 : 117, 2000, c.jbodMask ? "JBOD Deleted" : "JBOD Created");
        } else if (verb.equals("recalculate-check-data")) {
            Array array = (Array) c.arrays.get(new Integer(num(p.get("array-id"))));
            if (array == null) {
                return -6;
            }
            if ("stop".equals(p.get("action"))) {
                array.progress.clear();
            } else {
                array.start("initialize");
                c.log(46, 2000, "RAID Set " + array.id + " Rebuild Started");
            }
        } else if (verb.equals("restart-controller")) {
            c.log(67, 2000, "RAID Controller " + c.id + " Restart");
            c.readyAt = System.currentTimeMillis() + WORK_MILLIS;
        } else if (verb.equals("clear-log")) {
            c.raidLog.clear();
        } else if (verb.equals("boot-check-results-get")) {
            // Boot checks answer pass for memory, fibre channel and drive channels without running
            // anything, where real hardware reports the outcome of its own power-on checks.
            r.put("memory", "pass");
            r.put("fibre-channel", "pass");
            r.put("drive-channels", "pass");
        } else if (verb.equals("drive-test") || verb.equals("dram-test") || verb.equals("fibre-channel-test")
                || verb.equals("serial-port-test")) {
            // Each diagnostic test only records the requested action, "start" when none is given,
            // and answers pass at once; no drive, memory, fibre channel or serial port is
            // exercised, unlike real hardware, which runs the test.
            c.diagnostics.put(verb, p.get("action") == null ? "start" : p.get("action"));
            r.put("result", "pass");
        } else if (verb.equals("write-signature")) {
            c.signatures.put(new Integer(num(p.get("block-number"))), p.get("signature"));
        } else if (verb.equals("read-signature")) {
            Object signature = c.signatures.get(new Integer(num(p.get("block-number"))));
            r.put("signature", signature == null ? new byte[0] : signature);
        } else if (verb.equals("get-temperature")) {
            // The temperature is fixed: 40 when the name is "controller" and 25 for any other
            // name, including an unknown one, where real hardware reports what its sensors read.
            r.put("temperature", new Integer("controller".equals(p.get("name")) ? 40 : 25));
        } else if (verb.equals("get-device-properties")) {
            return deviceProperties(c, (String) p.get("name"), p.get("id"), r);
        } else {
            return -10;
        }
        return 0;
    }

    int deviceProperties(Controller c, String device, Object id, Map r) {
        if ("keylock".equals(device)) {
            r.put("state", locked ? "locked" : "unlocked");
        } else if ("power-supply".equals(device)) {
            r.put("id", new Integer(id == null ? c.id : num(id)));
            r.put("state", "bad".equals(monitor.get("power-supply")) ? "failed" : "okay");
        } else if ("battery".equals(device)) {
            // The battery always reads as present, not charging and fully charged, whatever the
            // monitor values say, where real hardware reports the battery's actual state.
            r.put("present", Boolean.TRUE);
            r.put("charging", Boolean.FALSE);
            r.put("charge-percentage", new Integer(100));
        } else if ("blower".equals(device)) {
            // The blower always reads as present at a fixed 3000 rpm, even after
            // monitorBad("blower-speed"), where real hardware reports the measured speed.
            r.put("present", Boolean.TRUE);
            r.put("rpm", new Integer(3000));
        } else if ("emu".equals(device)) {
            r.put("location", c.id == 1 ? "top" : "bottom");
        } else if (device != null && device.startsWith("drive-id-")) {
            // Every drive handle reads as closed for any slot number after the prefix, where real
            // hardware reports the handle's actual position.
            r.put("handle-state", "closed");
        } else {
            return -6;
        }
        return 0;
    }

    // ------------------------------------------------------------------------------------------
    // perform methods
    // ------------------------------------------------------------------------------------------

    Object perform(Controller c, Map body, boolean admin) {
        List responses = new ArrayList();
        List requests = (List) body.get("requests");
        for (Iterator i = requests.iterator(); i.hasNext(); ) {
            Map request = (Map) i.next();
            String method = (String) request.get("method");
            Map inputs = request.get("inputs") instanceof Map ? (Map) request.get("inputs") : new HashMap();
            Map response = new HashMap();
            Map outputs = new HashMap();
            response.put("method", method);
            response.put("outputs", outputs);
            int status;
            if (!admin && !method.equals("/system/get-system-status") && !method.equals("/system/get-event-log")) {
                status = -28;
            } else {
                status = method(c, method, inputs, outputs);
            }
            if (status != 0) {
                response.put("status", new Integer(status));
            }
            responses.add(response);
        }
        Map reply = new HashMap();
        reply.put("responses", responses);
        return reply;
    }

    int method(Controller c, String method, Map in, Map out) {
        if (method.equals("/system/get-system-status")) {
            out.put("status", systemStatus(c));
        } else if (method.equals("/system/get-event-log")) {
            Date after = (Date) in.get("date");
            List entries = new ArrayList();
            for (Iterator i = c.events.iterator(); i.hasNext(); ) {
                Object[] event = (Object[]) i.next();
                if (after == null || ((Date) event[0]).getTime() / 1000 > after.getTime() / 1000) {
                    entries.add(event[1]);
                }
            }
            out.put("entries", entries);
        } else if (method.equals("/system/clear-event-log")) {
            c.events.clear();
            c.log(16, 2000, "Event Log Cleared");
        } else if (method.equals("/system/monitor-reset")) {
            for (Iterator i = monitor.keySet().iterator(); i.hasNext(); ) {
                monitor.put(i.next(), "ok");
            }
        } else if (method.equals("/system/send-email")) {
            Map settings = (Map) in.get("settings");
            Map headers = (Map) settings.get("headers");
            // The message is only printed to standard output with its sender, recipients, server,
            // user name, subject and body. No connection is made to the named SMTP server, unlike
            // real hardware, which sends the mail; the event is logged as sent either way.
            System.out.println("Mail from " + settings.get("from") + " to " + settings.get("to")
                + " through " + settings.get("smtp-server")
                + (settings.get("username") != null ? " as " + settings.get("username") : "")
                + ", subject \"" + (headers == null ? "" : headers.get("Subject")) + "\":\n" + settings.get("body"));
            c.log(15, 2000, "Event Notification Sent (0)");
        } else if (method.equals("/raid/array/create")) {
            return c.createArray(num(in.get("array-id")), (String) in.get("raid-level"), (String) in.get("raid-type"), (List) in.get("drives"));
        } else if (method.equals("/raid/array/expand")) {
            Array array = (Array) c.arrays.get(new Integer(num(in.get("array-id"))));
            if (array == null) {
                return -6;
            }
            return array.expand(c, num(in.get("count")));
        } else if (method.equals("/raid/array/set-slice-size")) {
            Array array = (Array) c.arrays.get(new Integer(num(in.get("array-id"))));
            if (array == null) {
                return -6;
            }
            return array.setSlice(num(in.get("slice-id")), num(in.get("slice-size-mb")));
        } else if (method.equals("/raid/array/verify-check-data")) {
            Array array = (Array) c.arrays.get(new Integer(num(in.get("array-id"))));
            if (array == null) {
                return -6;
            }
            if (num(in.get("flag")) == 1) {
                array.start("verify");
                c.log(48, 2000, "RAID Set " + array.id + " Verify Started");
            } else {
                array.progress.remove("verify");
            }
        } else if (method.equals("/raid/array/background-raid-read-and-write")) {
            int flag = num(in.get("flag"));
            for (Iterator i = c.arrays.values().iterator(); i.hasNext(); ) {
                Array array = (Array) i.next();
                int id = num(in.get("array-id"));
                if (id != 0 && id != array.id) {
                    continue;
                }
                if (flag == 1) {
                    boolean resume = array.progress.containsKey("background-read-write") && array.bgrw.equals("pause");
                    if (resume) {
                        array.resume("background-read-write");
                    } else {
                        array.start("background-read-write");
                    }
                    array.bgrw = "start";
                    c.log(resume ? 123 : 120, 2000, resume ? "Drive Conditioning Resumed" : "Drive Conditioning Started");
                } else if (flag == 3) {
                    array.pause("background-read-write");
                    array.bgrw = "pause";
                    c.log(122, 2000, "Drive Conditioning Paused");
                } else {
                    array.progress.remove("background-read-write");
                    array.bgrw = "stop";
                    c.log(121, 2000, "Drive Conditioning Stopped");
                }
            }
        } else if (method.equals("/raid/set-background-raid-read-and-write-threshold")) {
            c.bgrwThreshold = num(in.get("threshold"));
        } else if (method.equals("/raid/fibre/topology-control")) {
            if (!Arrays.asList(new String[] { "auto", "arbitrated-loop", "point-to-point" }).contains(in.get("topology"))) {
                return -6;
            }
            c.topology = (String) in.get("topology");
            c.log(87, 2000, "RAID Controller " + c.id + " Fibre Topology Changed");
        } else if (method.equals("/raid/fibre/hard-loop-id-control")) {
            c.hardLoopEnabled = "enable".equals(in.get("state"));
        } else if (method.equals("/raid/fibre/hard-loop-id-set")) {
            c.hardLoopId = num(in.get("hard-loop-id"));
            c.log(88, 2000, "RAID Controller " + c.id + " Fibre Hard Loop ID Changed");
        } else if (method.equals("/raid/lun/mask-control")) {
            c.lunMaskEnabled = "enable".equals(in.get("state"));
        } else if (method.equals("/raid/lun/mask-set")) {
            c.lunMasks = new ArrayList();
            for (Iterator i = ((List) in.get("lun-masks")).iterator(); i.hasNext(); ) {
                Map mask = (Map) i.next();
                Map kept = new HashMap();
                kept.put("id", new Integer(num(mask.get("host-id"))));
                kept.put("fibre-channel-mac-address", mask.get("fibre-channel-mac-address"));
                List luns = new ArrayList();
                for (Iterator l = ((List) mask.get("lun-ids")).iterator(); l.hasNext(); ) {
                    luns.add(new Integer(num(l.next())));
                }
                kept.put("lun-ids", luns);
                c.lunMasks.add(kept);
            }
            c.log(89, 2000, "RAID Controller " + c.id + " Fibre LUN Masking Settings Changed");
        } else if (method.equals("/raid/lun/assign")) {
            int lun = num(in.get("lun-id"));
            if (lun < 0 || lun > 7) {
                return -6;
            }
            c.lunMap[lun][0] = num(in.get("array-id"));
            c.lunMap[lun][1] = num(in.get("slice-id"));
        } else if (method.equals("/raid/cache-control")) {
            c.writeCache = "enable".equals(in.get("state"));
            c.log(76, 2000, "RAID Controller " + c.id + " Write Cache State Changed");
        } else if (method.equals("/raid/drive/cache-control")) {
            int slot = num(in.get("drive-id"));
            for (int i = 0; i < 7; i++) {
                if (slot == 0 || slot == i + 1) {
                    c.disks[i].cache = "enable".equals(in.get("state"));
                }
            }
        } else if (method.equals("/raid/set-prefetch-size")) {
            c.prefetch = num(in.get("size"));
            c.log(77, 2000, "RAID Controller " + c.id + " Read Prefetch Changed");
        } else if (method.equals("/raid/set-synchronize-cache")) {
            c.syncCache = num(in.get("enable-disable"));
        } else if (method.equals("/raid/real-time-slow-read-bypass-mode-enable")) {
            c.slowRead = num(in.get("enable-disable"));
        } else if (method.equals("/raid/flush-nvram")) {
            // settings are kept in memory; nothing to flush
        } else if (method.equals("/raid/delete-broken-raid-member")) {
            Disk disk = c.disk(num(in.get("drive-id")));
            if (disk == null || disk.orphanArray == 0) {
                return -6;
            }
            disk.orphanArray = 0;
        } else if (method.equals("/raid/change-broken-raid-id")) {
            return c.recognize(num(in.get("drive-id")), num(in.get("array-id")));
        } else {
            return -10;
        }
        return 0;
    }

    Map systemStatus(Controller c) {
        Map status = new HashMap();
        Map raid = new HashMap();
        raid.put("fibre-link-state", "up");
        raid.put("state", c.ready() && powerState == 1 ? "on" : "off");
        status.put("raid-controller", raid);
        Map enclosure = new HashMap();
        enclosure.put("xsync-state", c.id == 1 ? "master" : "companion");
        enclosure.put("service-id", serviceId ? "on" : "off");
        status.put("enclosure", enclosure);
        List smart = new ArrayList();
        for (int i = 0; i < 7; i++) {
            Map item = new HashMap();
            item.put("drive-id", new Integer(i + 1));
            // Each present slot reports a passed drive test with empty SMART data, where real
            // hardware reports what each drive returns.
            item.put("state", c.disks[i].present ? "drive-tested-ok" : "slot-is-empty");
            item.put("status", new Integer(0));
            item.put("smart-data", new byte[0]);
            smart.add(item);
        }
        status.put("smart", smart);
        status.put("monitor", new HashMap(monitor));
        Map ups = new HashMap();
        ups.put("battery-in-use", Boolean.FALSE);
        ups.put("battery-is-low", Boolean.FALSE);
        ups.put("line-power-is-down", Boolean.FALSE);
        status.put("ups", ups);
        return status;
    }

    Object firmware(Controller c, String path, Map headers, byte[] image) {
        // The image is only checked for being non-empty; its bytes are never read or written
        // anywhere, unlike real hardware, which installs the image. The new version comes from the
        // request header, and without that header the current version is kept.
        if (image == null || image.length == 0) {
            return status(-6);
        }
        String version = (String) headers.get("x-apple-raid-firmware-version");
        if (path.equals("/cgi-bin/update-raid-firmware")) {
            String newVersion = version != null ? version : c.firmwareVersion;
            c.log(81, 2000, "RAID Controller " + c.id + " Firmware V" + newVersion + " Update Started");
            c.firmwareVersion = newVersion;
            c.log(82, 2000, "RAID Controller " + c.id + " Firmware V" + newVersion + " Update Complete (0)");
            // The RAID controller's update finishes at once. Only a WORK_MILLIS wait until ready
            // follows, where real hardware takes the time the flash needs.
            c.readyAt = System.currentTimeMillis() + WORK_MILLIS;
        } else {
            String newVersion = version != null ? version : systemVersion;
            c.log(17, 2000, "Firmware V" + newVersion + " Update Started");
            c.props.put(code(AcpPropertyCode.SYS_VERSION), newVersion);
            if (c.id == 1) {
                systemVersion = newVersion;
            }
            c.log(18, 2000, "Firmware V" + newVersion + " Update Complete (0)");
            c.restart();
        }
        return status(0);
    }

    /** Finishes the work whose time is up. */
    void tick() {
        for (int i = 0; i < 2; i++) {
            Controller c = controllers[i];
            for (Iterator a = c.arrays.values().iterator(); a.hasNext(); ) {
                Array array = (Array) a.next();
                for (Iterator o = new ArrayList(array.progress.keySet()).iterator(); o.hasNext(); ) {
                    String operation = (String) o.next();
                    if (array.percent(operation) >= 100) {
                        array.progress.remove(operation);
                        array.status = "online";
                        if (operation.equals("initialize")) {
                            c.log(41, 2000, "RAID Set " + array.id + " Initialization Complete (0)");
                        } else if (operation.equals("verify")) {
                            c.log(49, 2000, "RAID Set " + array.id + " Verify Complete (0)");
                        } else if (operation.equals("expand")) {
                            array.members.addAll(array.adding);
                            array.adding.clear();
                            c.log(51, 2000, "RAID Set " + array.id + " Expansion Complete (0)");
                        } else if (operation.equals("background-read-write")) {
                            array.bgrw = "stop";
                            c.log(124, 2000, "Drive Conditioning Is Complete");
                        }
                    }
                }
            }
        }
    }

    static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return o == null ? 0 : Integer.parseInt(o.toString().trim());
    }

    // ------------------------------------------------------------------------------------------
    // Parts
    // ------------------------------------------------------------------------------------------

    static class Disk {
        final int slot;
        boolean present = true;
        boolean cache = true;
        int orphanReason;
        int orphanArray;
        int orphanLevel;
        int orphanCount;
        int orphanIndex;

        Disk(int slot) {
            this.slot = slot;
        }
    }

    static class Array {
        final int id;
        String level;
        String type;
        final List members = new ArrayList();
        final List adding = new ArrayList();
        final int[] slices = new int[8];
        String status = "online";
        String bgrw = "stop";
        /** operation -> {start time, time already done before a pause, paused 0/1} */
        final Map progress = new HashMap();

        Array(int id) {
            this.id = id;
        }

        int dataDisks() {
            int n = members.size();
            if (level.equals("1")) return 1;
            if (level.equals("0+1")) return n / 2;
            if (level.equals("3") || level.equals("5")) return n - 1;
            return n;
        }

        int capacity() {
            return dataDisks() * (DISK_SECTORS - 2048);
        }

        void start(String operation) {
            progress.put(operation, new long[] { System.currentTimeMillis(), 0, 0 });
        }

        void pause(String operation) {
            long[] p = (long[]) progress.get(operation);
            if (p != null && p[2] == 0) {
                p[1] += System.currentTimeMillis() - p[0];
                p[2] = 1;
            }
        }

        void resume(String operation) {
            long[] p = (long[]) progress.get(operation);
            if (p != null && p[2] == 1) {
                p[0] = System.currentTimeMillis();
                p[2] = 0;
            }
        }

        /** Conditioning reads every block of the drives, so it takes longer than the rest. */
        int percent(String operation) {
            long[] p = (long[]) progress.get(operation);
            long done = p[1] + (p[2] == 1 ? 0 : System.currentTimeMillis() - p[0]);
            long takes = operation.equals("background-read-write") ? 30 * WORK_MILLIS : WORK_MILLIS;
            return (int) Math.min(100, done * 100 / takes);
        }

        int expand(Controller c, int count) {
            List free = c.freeDisks();
            if (count <= 0 || count > free.size() || level.equals("1") || level.equals("0+1")) {
                return -6;
            }
            adding.addAll(free.subList(0, count));
            start("expand");
            c.log(50, 2000, "RAID Set " + id + " Expansion Started");
            return 0;
        }

        /** Sets one slice's size, 0 removing it; a slice gets no more than the capacity left. */
        int setSlice(int slice, int megabytes) {
            if (slice < 0 || slice > 7 || megabytes < 0) {
                return -6;
            }
            int used = 0;
            for (int i = 0; i < 8; i++) {
                used += i == slice ? 0 : slices[i];
            }
            slices[slice] = Math.min(megabytes * 2048, capacity() - used);
            return 0;
        }
    }

    class Controller {
        final int id;
        final Map props = new HashMap();
        final Disk[] disks = new Disk[7];
        final TreeMap arrays = new TreeMap();
        int[][] lunMap = emptyLunMap();
        final List events = new ArrayList();
        final List raidLog = new ArrayList();
        final Map signatures = new HashMap();
        final Map diagnostics = new HashMap();
        long upSince = System.currentTimeMillis();
        long readyAt = 0;
        boolean jbodMask = true;
        boolean writeCache = true;
        boolean hardLoopEnabled = false;
        boolean lunMaskEnabled = false;
        List lunMasks = new ArrayList();
        int hardLoopId = 0;
        int prefetch = 3;
        int syncCache = 1;
        int slowRead = 2;
        int bgrwThreshold = 50;
        String speed = "auto-negotiated";
        String topology = "auto";
        String firmwareVersion = "1.51f";
        /** The management password a change replaced, still taken until this controller syncs its NVRAM or restarts. */
        String formerAdminPassword;

        Controller(int id) {
            this.id = id;
            for (int i = 0; i < 7; i++) {
                disks[i] = new Disk(i + 1);
            }
        }

        static int[][] emptyLunMap() {
            int[][] map = new int[8][2];
            for (int i = 0; i < 8; i++) {
                map[i][0] = UNMAPPED;
                map[i][1] = UNMAPPED;
            }
            return map;
        }

        boolean ready() {
            return System.currentTimeMillis() >= readyAt;
        }

        void restart() {
            upSince = System.currentTimeMillis();
            readyAt = upSince + WORK_MILLIS;
        }

        Disk disk(int slot) {
            return slot >= 1 && slot <= 7 ? disks[slot - 1] : null;
        }

        /** Appends an event in the form the program's event log reads. */
        void log(int type, int priority, String message) {
            Date now = new Date(System.currentTimeMillis() + clockOffset);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String entry = format.format(now) + "," + (sequence++) + "," + priority + "," + type + "," + message;
            events.add(new Object[] { now, entry });
            raidLog.add(entry);
        }

        List freeDisks() {
            List free = new ArrayList();
            for (int i = 0; i < 7; i++) {
                Integer slot = new Integer(i + 1);
                if (disks[i].present && disks[i].orphanArray == 0 && owner(slot) == null) {
                    free.add(slot);
                }
            }
            return free;
        }

        Array owner(Integer slot) {
            for (Iterator a = arrays.values().iterator(); a.hasNext(); ) {
                Array array = (Array) a.next();
                if (array.members.contains(slot) || array.adding.contains(slot)) {
                    return array;
                }
            }
            return null;
        }

        int createArray(int arrayId, String level, String type, List drives) {
            if (arrayId < 1 || arrayId > 4 || arrays.containsKey(new Integer(arrayId)) || drives == null) {
                return -6;
            }
            int min = level.equals("0") ? 2 : level.equals("1") ? 2 : level.equals("0+1") ? 4 : 3;
            List members = new ArrayList();
            List free = freeDisks();
            for (Iterator i = drives.iterator(); i.hasNext(); ) {
                Integer slot = new Integer(num(i.next()));
                if (!free.contains(slot) || members.contains(slot)) {
                    return -6;
                }
                members.add(slot);
            }
            if (members.size() < min || (level.equals("1") && members.size() != 2) || (level.equals("0+1") && members.size() % 2 != 0)) {
                return -6;
            }
            Array array = new Array(arrayId);
            array.level = level;
            array.type = type == null ? "raid-now" : type;
            array.members.addAll(members);
            array.slices[0] = array.capacity();
            if (!level.equals("0")) {
                array.start("initialize");
                if (!array.type.equals("raid-now")) {
                    array.status = "offline";
                }
            }
            arrays.put(new Integer(arrayId), array);
            log(38, 2000, "RAID Set " + arrayId + " Creation Started");
            log(39, 2000, "RAID Set " + arrayId + " Creation Complete (0)");
            if (!level.equals("0")) {
                log(40, 2000, "RAID Set " + arrayId + " Initialization Started");
            }
            return 0;
        }

        int deleteArray(int arrayId) {
            if (arrays.remove(new Integer(arrayId)) == null) {
                return -6;
            }
            for (int i = 0; i < 8; i++) {
                if (lunMap[i][0] == arrayId) {
                    lunMap[i][0] = UNMAPPED;
                    lunMap[i][1] = UNMAPPED;
                }
            }
            log(42, 2000, "RAID Set " + arrayId + " Deleted");
            return 0;
        }

        /** Rejoins the orphaned drives of an array under the given array ID. */
        int recognize(int slot, int arrayId) {
            Disk disk = disk(slot);
            if (disk == null || disk.orphanArray == 0) {
                return -6;
            }
            Array array = (Array) arrays.get(new Integer(arrayId));
            if (array == null) {
                array = new Array(arrayId);
                array.level = disk.orphanLevel == 6 ? "0+1" : String.valueOf(disk.orphanLevel);
                array.type = "regular";
                arrays.put(new Integer(arrayId), array);
            }
            array.members.add(new Integer(slot));
            array.slices[0] = array.capacity();
            array.status = array.members.size() < disk.orphanCount ? "degraded" : "online";
            disk.orphanArray = 0;
            return 0;
        }

        int page(int page, Map r) {
            r.put("id", new Integer(page));
            if (!ready() && page != 2) {
                return -6;
            }
            if (page == 0) {
                r.put("production-id", "RAID-STUB");
                r.put("model-name", "RAID Controller Stand-in");
                r.put("serial-number", "STUB-RC-" + id);
                // Page 0 reports fixed hardware figures: stripe size, memory size, channel counts
                // and a zero cache hit ratio. Only the settings kept in this object change between
                // calls, where real hardware reports its measured and configured values.
                r.put("stripe-size", new Integer(128));
                r.put("write-buffer-enabled", Boolean.valueOf(writeCache));
                r.put("host-interface-count", new Integer(1));
                r.put("drive-channel-count", new Integer(7));
                r.put("slot-count", new Integer(7));
                r.put("memory-size", new Integer(512));
                r.put("cache-hit-ratio", new Integer(0));
                r.put("ready-state", Boolean.valueOf(ready()));
                r.put("client-count", new Integer(1));
                r.put("firmware-version", firmwareVersion);
                r.put("fibre-channel-mac-address", "20:00:00:0a:95:00:00:0" + id);
                r.put("access-mode", "random");
                r.put("prefetch-size", new Integer(prefetch));
                r.put("auto-rebuild-enabled", Boolean.TRUE);
                r.put("rebuild-rate", new Integer(4));
                r.put("check-data-generation-enabled", Boolean.TRUE);
                r.put("lun-mask-enabled", Boolean.valueOf(lunMaskEnabled));
                r.put("jbod-mask-enabled", Boolean.valueOf(jbodMask));
                r.put("jbod-enabled", new Integer(jbodMask ? 0 : 1));
                r.put("diagnostic-function-status", "ready");
                r.put("bgrw-threshold", new Integer(bgrwThreshold));
                r.put("slow-read-bypass-mode", new Integer(slowRead));
                r.put("synchronize-cache-mode", new Integer(syncCache));
                List channels = new ArrayList();
                for (int i = 1; i <= 7; i++) {
                    Map channel = new HashMap();
                    channel.put("id", new Integer(i));
                    channel.put("dma-mode", new Integer(2));
                    channel.put("ultra-dma-mode", new Integer(5));
                    channels.add(channel);
                }
                r.put("drive-channels", channels);
                Map fc = new HashMap();
                fc.put("id", new Integer(1));
                fc.put("type", "fibre-channel");
                fc.put("hard-loop-id", new Integer(hardLoopId));
                fc.put("hard-loop-id-enabled", Boolean.valueOf(hardLoopEnabled));
                fc.put("topology", topology);
                fc.put("actual-topology", topology.equals("point-to-point") ? "point-to-point" : "arbitrated-loop");
                fc.put("speed", speed);
                fc.put("actual-speed", speed.equals("1Gb/sec") ? "1Gb/sec" : "2Gb/sec");
                fc.put("max-speed", "2Gb/sec");
                List luns = new ArrayList();
                for (int i = 0; i < 8; i++) {
                    Map lun = new HashMap();
                    lun.put("id", new Integer(i));
                    lun.put("array-id", new Integer(lunMap[i][0]));
                    lun.put("slice-id", new Integer(lunMap[i][1]));
                    luns.add(lun);
                }
                fc.put("lun-map", luns);
                List interfaces = new ArrayList();
                interfaces.add(fc);
                r.put("host-interfaces", interfaces);
                r.put("lun-masks", lunMasks);
            } else if (page == 1) {
                Map controller = new HashMap();
                Map status = new HashMap();
                status.put("ups-warning", Boolean.FALSE);
                status.put("temperature-warning", Boolean.FALSE);
                status.put("fan-warning", Boolean.FALSE);
                status.put("power-warning", Boolean.FALSE);
                controller.put("status", status);
                r.put("controller", controller);
                r.put("cpu-temperature", new Integer(40));
                List arrayList = new ArrayList();
                for (Iterator a = arrays.values().iterator(); a.hasNext(); ) {
                    Array array = (Array) a.next();
                    Map m = new HashMap();
                    m.put("id", new Integer(array.id));
                    m.put("stripe-size", new Integer(128));
                    m.put("raid-level", array.level);
                    m.put("member-count", new Integer(array.members.size()));
                    m.put("raid-type", array.type);
                    m.put("sector-capacity", new Integer(array.capacity()));
                    List slices = new ArrayList();
                    for (int s = 0; s < 8; s++) {
                        if (array.slices[s] > 0) {
                            Map slice = new HashMap();
                            slice.put("id", new Integer(s));
                            slice.put("size", new Integer(array.slices[s]));
                            slices.add(slice);
                        }
                    }
                    m.put("slices", slices);
                    m.put("bgrw-status", array.bgrw);
                    Map progress = new HashMap();
                    for (Iterator o = array.progress.keySet().iterator(); o.hasNext(); ) {
                        String operation = (String) o.next();
                        progress.put(operation, new Integer(array.percent(operation)));
                    }
                    m.put("progress", progress);
                    List members = new ArrayList();
                    for (Iterator s = array.members.iterator(); s.hasNext(); ) {
                        Map member = new HashMap();
                        member.put("slot-id", s.next());
                        members.add(member);
                    }
                    m.put("members", members);
                    m.put("raid-status", array.status);
                    arrayList.add(m);
                }
                r.put("arrays", arrayList);
                List slots = new ArrayList();
                for (int i = 0; i < 7; i++) {
                    Map slot = new HashMap();
                    Map status2 = new HashMap();
                    Array owner = owner(new Integer(i + 1));
                    status2.put("online", Boolean.valueOf(disks[i].present));
                    status2.put("array-member", Boolean.valueOf(owner != null));
                    status2.put("rebuilding", Boolean.valueOf(owner != null && owner.progress.containsKey("initialize") && owner.type.equals("regular")));
                    status2.put("disk-cache-enabled", Boolean.valueOf(disks[i].cache));
                    slot.put("id", new Integer(i + 1));
                    slot.put("status", status2);
                    slots.add(slot);
                }
                r.put("slots", slots);
            } else if (page == 2) {
                r.put("baud-rate", new Integer(115200));
                r.put("ready-state", ready() ? "ready" : "not-ready");
            } else if (page >= 3 && page <= 6) {
                int from = Math.max(0, raidLog.size() - 32 * (page - 2));
                int to = Math.max(0, raidLog.size() - 32 * (page - 3));
                r.put("entries", new ArrayList(raidLog.subList(from, to)));
            } else if (page >= 16 && page <= 22) {
                List slots = new ArrayList();
                for (int i = 0; i < 7; i++) {
                    if (!disks[i].present) {
                        continue;
                    }
                    Map slot = new HashMap();
                    slot.put("id", new Integer(i + 1));
                    // Every present drive reports the same vendor string and firmware version, the
                    // fixed DISK_SECTORS capacity, and no bad or remapped blocks, where real
                    // hardware reports each drive's own data.
                    slot.put("disk-vendor-id", "STUB DISK 120GB");
                    slot.put("disk-firmware-version", "1.00");
                    slot.put("disk-sector-capacity", new Integer(DISK_SECTORS));
                    slot.put("disk-bad-block-count", new Integer(0));
                    slot.put("disk-remap-count", new Integer(0));
                    slots.add(slot);
                }
                r.put("slots", slots);
            } else if (page == 32) {
                List slots = new ArrayList();
                for (int i = 0; i < 7; i++) {
                    Map slot = new HashMap();
                    Disk disk = disks[i];
                    slot.put("id", new Integer(i + 1));
                    slot.put("reason", new Integer(disk.orphanArray == 0 ? 0 : disk.orphanReason));
                    if (disk.orphanArray != 0) {
                        slot.put("metadata-id-no", new Integer(0x5100 + disk.orphanArray));
                        slot.put("raid-no", new Integer(disk.orphanArray));
                        slot.put("raid-level", new Integer(disk.orphanLevel));
                        slot.put("disk-number", new Integer(disk.orphanCount));
                        slot.put("member-no", new Integer(disk.orphanIndex));
                        slot.put("raid-type", new Integer(0));
                        slot.put("sn-no", "STUBSN-" + disk.orphanArray);
                        slot.put("metadata-id-no-3", new Integer(1));
                    }
                    slots.add(slot);
                }
                r.put("slots", slots);
            } else {
                return -6;
            }
            return 0;
        }
    }
}
