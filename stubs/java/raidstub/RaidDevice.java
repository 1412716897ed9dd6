/*
 * STAND-IN for the network-attached RAID storage hardware, which is not here. It answers the
 * program's HTTP requests on port 80 of one loopback address, from the state kept in DeviceState,
 * so that the GUI and the command line can be used without the device. Not part of the program.
 */
package raidstub;

import com.apple.net.acp.SimpleCryptCoder;
import com.apple.util.plist.PropertyList;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;

/**
 * Starts the stand-in device: {@code RaidDevice <loopback address> [-name N] [-guest P] [-admin P]
 * [-version V] [-bad MONITOR] [-orphan] [-noadvertise]}.
 */
public class RaidDevice {

    final DeviceState state;
    final ServerSocket server;
    JmDNS advertiser;

    public RaidDevice(InetAddress address, int port, DeviceState state) throws IOException {
        this.state = state;
        this.server = new ServerSocket(port, 50, address);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: RaidDevice <loopback address> [-name N] [-guest P] [-admin P] [-version V] [-bad MONITOR] [-orphan] [-noadvertise]");
            System.exit(2);
        }
        RaidDevice device = start(args);
        System.out.println("RAID device stand-in \"" + device.state.name + "\" listening on " + args[0] + ":80");
    }

    /** Starts a device from the command line's arguments; it serves until close. */
    public static RaidDevice start(String[] args) throws Exception {
        InetAddress address = InetAddress.getByName(args[0]);
        DeviceState state = new DeviceState(address.getHostAddress());
        boolean advertise = true;
        for (int i = 1; i < args.length; i++) {
            String option = args[i];
            if (option.equals("-orphan")) {
                state.makeOrphan();
            } else if (option.equals("-noadvertise")) {
                advertise = false;
            } else if (i + 1 < args.length) {
                String value = args[++i];
                if (option.equals("-name")) state.setName(value);
                else if (option.equals("-guest")) state.guestPassword = value;
                else if (option.equals("-admin")) state.adminPassword = value;
                else if (option.equals("-version")) state.setSystemVersion(value);
                else if (option.equals("-bad")) state.monitorBad(value);
                else throw new IllegalArgumentException("unknown option " + option);
            } else {
                throw new IllegalArgumentException("missing value for " + option);
            }
        }
        final RaidDevice device = new RaidDevice(address, 80, state);
        if (advertise) {
            device.advertiser = Advertiser.start(address, state);
        }
        new Thread(new Runnable() {
            public void run() {
                device.serve();
            }
        }, "device " + args[0]).start();
        return device;
    }

    /** Accepts connections until the socket is closed, one thread a connection. */
    public void serve() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        handle(socket);
                    }
                }, "connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public void close() throws IOException {
        if (advertiser != null) {
            advertiser.close();
        }
        server.close();
    }

    void handle(Socket socket) {
        Map session = new HashMap();
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            for (;;) {
                String requestLine = readLine(in);
                if (requestLine == null) {
                    break;
                }
                if (requestLine.length() == 0) {
                    continue;
                }
                Map headers = new HashMap();
                for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                    }
                }
                String[] parts = requestLine.split(" ");
                String path = parts.length > 1 ? parts[1] : "/";
                int length = headers.containsKey("content-length") ? Integer.parseInt((String) headers.get("content-length")) : 0;
                byte[] body = new byte[length];
                for (int read = 0; read < length; ) {
                    int n = in.read(body, read, length - read);
                    if (n < 0) {
                        throw new IOException("short body");
                    }
                    read += n;
                }
                boolean crypt = "acp-crypt".equals(headers.get("content-encoding"));
                if (crypt) {
                    SimpleCryptCoder.crypt(body);
                }
                byte[] replyBody;
                try {
                    replyBody = toBytes(answer(path, headers, body, session));
                } catch (Exception e) {
                    e.printStackTrace();
                    replyBody = toBytes(DeviceState.status(-100));
                }
                if (crypt) {
                    SimpleCryptCoder.crypt(replyBody);
                }
                boolean close = "close".equalsIgnoreCase((String) headers.get("connection"));
                StringBuffer head = new StringBuffer("HTTP/1.1 200 OK\r\n");
                head.append("Content-Type: text/xml\r\n");
                head.append("Content-Length: ").append(replyBody.length).append("\r\n");
                if (close) {
                    head.append("Connection: close\r\n");
                }
                head.append("\r\n");
                out.write(head.toString().getBytes("ISO-8859-1"));
                out.write(replyBody);
                out.flush();
                if (close) {
                    break;
                }
            }
        } catch (Exception e) {
            if (!(e instanceof java.net.SocketException)) {
                e.printStackTrace();
            }
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    Object answer(String path, Map headers, byte[] body, Map session) throws Exception {
        if (path.startsWith("/cgi-bin/firmware-update") || path.startsWith("/cgi-bin/update-raid-firmware")) {
            return state.request(path, headers, body, session);
        }
        Object request = null;
        if (body.length > 0) {
            request = new PropertyList(new ByteArrayInputStream(body)).getRootElement();
        }
        return state.request(path, headers, request, session);
    }

    static byte[] toBytes(Object reply) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (reply != null) {
            new PropertyList(reply).writeTo(bytes);
        }
        return bytes.toByteArray();
    }

    static String readLine(InputStream in) throws IOException {
        StringBuffer line = new StringBuffer();
        for (;;) {
            int c = in.read();
            if (c < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            if (c == '\n') {
                int end = line.length();
                if (end > 0 && line.charAt(end - 1) == '\r') {
                    line.setLength(end - 1);
                }
                return line.toString();
            }
            line.append((char) c);
        }
    }
}
