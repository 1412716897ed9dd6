/*
 * STAND-IN for the RAID hardware's Rendezvous (multicast DNS) announcement: advertises the
 * stand-in device as _xserveraid._tcp.local. with the TXT record the program reads, through the
 * jmdns package the program uses, bound to the device's loopback address. Not part of the program.
 */
package raidstub;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class Advertiser {

    public static final String TYPE = "_xserveraid._tcp.local.";

    /** Registers the device; where the machine allows no multicast, the device runs without it. */
    public static JmDNS start(InetAddress address, DeviceState state) {
        try {
            JmDNS jmdns = new JmDNS(address);
            jmdns.registerService(new ServiceInfo(TYPE, state.name + "." + TYPE, 80, 0, 0, textRecord(state)));
            return jmdns;
        } catch (Exception e) {
            System.err.println("Not advertised: " + e);
            return null;
        }
    }

    /** The length-prefixed sections of net/acp/AcpTextRecord: master, companion, then the name. */
    static byte[] textRecord(DeviceState state) throws Exception {
        String[] sections = {
            "laMA=" + state.controllers[0].props.get("laMA") + ",syFl=0x7000,syAP=4",
            "laIP=" + state.address + ",laMA=" + state.controllers[1].props.get("laMA") + ",syFl=0x0",
            "syPN=" + state.name };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < sections.length; i++) {
            byte[] bytes = sections[i].getBytes("UTF-8");
            out.write(bytes.length);
            out.write(bytes);
        }
        return out.toByteArray();
    }
}
