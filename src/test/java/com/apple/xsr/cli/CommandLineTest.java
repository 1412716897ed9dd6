/*
 * Runs command lines through CommandLineInterface.execute against one RaidDevice shared by all the
 * tests, and checks the property-list text each command writes. run splits a line on spaces, puts
 * -a and the host first, and adds guest credentials unless the line names a user with -u; admin
 * adds the admin credentials. An exception from execute becomes the text of a
 * CommandLineException, so error codes are checked the same way as normal output. Further tests
 * cover global options, error codes, a Main run with no address, and the option and member-list
 * parsers.
 */
package com.apple.xsr.cli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.apple.xsr.MainTest;
import com.apple.xsr.RaidAdmin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import raidstub.RaidDevice;

/**
 * Typed commands through CommandLineInterface.execute, as Main calls it, against a stand-in device.
 */
public class CommandLineTest {

    static final String HOST = "127.0.0.31";
    static RaidDevice device;

    @BeforeClass
    public static void startDevice() throws Exception {
        device = RaidDevice.start(new String[] { HOST, "-noadvertise" });
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    /** Runs a command as guest (or as the user the arguments name) and returns what it prints. */
    static String run(String line) throws Exception {
        // Splitting on single spaces means no value can hold a space, and two spaces in a row
        // produce an empty word.
        String[] words = line.split(" ");
        boolean user = line.contains("-u ");
        // Room for -a and the host, plus the four guest words when no user is given; for example
        // "get name" gives 2 + 6 = 8 slots: -a, host, -u, guest, -p, public, get, name.
        String[] args = new String[words.length + (user ? 2 : 6)];
        args[0] = "-a";
        args[1] = HOST;
        int n = 2;
        if (!user) {
            args[n++] = "-u";
            args[n++] = "guest";
            args[n++] = "-p";
            args[n++] = "public";
        }
        System.arraycopy(words, 0, args, n, words.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            CommandLineInterface.getInstance().execute(args, out);
        } catch (Exception e) {
            // The wrapped exception's toString carries the error code in the same form as normal
            // output, so callers check it with contains.
            return new CommandLineException(e).toString();
        }
        return out.toString("UTF-8");
    }

    /**
     * Removes all whitespace so checks do not depend on how the output is indented or split into
     * lines.
     */
    static String flat(String text) {
        return text.replaceAll("\\s+", "");
    }

    static String admin(String line) throws Exception {
        return run("-u admin -p private " + line);
    }

    @Test
    public void getNamedPropertiesPagesAndVersions() throws Exception {
        assertTrue(run("get name").contains("<string>RAID Stand-in</string>"));
        assertTrue(run("get ip_address").contains("<string>" + HOST + "</string>"));
        assertTrue(run("get syVs").contains("<string>1.5.1</string>"));
        assertTrue(run("get page -p 16").contains("disk-vendor-id"));
        assertTrue(run("get temperature -n ambient").contains("<key>temperature</key>"));
        assertTrue(run("get device_properties -n power-supply -i 2").contains("<string>okay</string>"));
        assertTrue(run("get system_status").contains("<key>raid-controller</key>"));
        assertTrue(run("get versions").contains("<string>" + RaidAdmin.getAppVersion() + "</string>"));
    }

    @Test
    public void setWritesAValueThatGetReadsBackAndNeedsTheAdmin() throws Exception {
        assertTrue(admin("set contact Storage").contains("<integer>0</integer>"));
        assertTrue(run("get contact").contains("<string>Storage</string>"));
        assertTrue(admin("set server_mode on").contains("<key>svMd</key>"));
        assertTrue(run("get server_mode").contains("<integer>1</integer>"));
        // A set run as guest, and a login with a wrong password, must each print an error code
        // instead of a value.
        assertTrue(run("set contact Nobody").contains("<integer>-28</integer>"));
        assertTrue(run("-u guest -p wrong get name").contains("<integer>-16</integer>"));
    }

    @Test
    public void arrayCommandsChangeTheControllersArrays() throws Exception {
        // Array 1 is created, mapped, checked and deleted within this one test, so no array is
        // left behind on the shared device.
        admin("do create_array -i 1 -l 5 -m 1-3");
        admin("do map_lun -i 1 -s 0 -l 0");
        assertTrue(flat(run("get raid_info")).contains("<key>raid-level</key><string>5</string>"));
        assertTrue(flat(run("get controller_info")).contains("<key>array-id</key><integer>1</integer>"));
        admin("do delete_array -i 1");
        assertFalse(run("get raid_info").contains("raid-level"));
    }

    @Test
    public void diagnosticsSignatureAndFlash() throws Exception {
        admin("do write_signature -s hello");
        assertTrue(flat(admin("do read_signature")).contains("<data>aGVsbG8=</data>"));
        assertTrue(admin("do disk_test").contains("<string>pass</string>"));
        // The image is a four-byte temporary file; its path is added to the command line, which is
        // split on spaces, so the path must contain none.
        File image = File.createTempFile("rom", ".bin");
        Files.write(image.toPath(), new byte[] { 1, 2, 3, 4 });
        assertTrue(admin("-c bottom do flash -d raid_controller -i " + image).contains("<integer>0</integer>"));
    }

    @Test
    public void globalOptionsPickControllerAndEncryption() throws Exception {
        // -c bottom must return the second controller's MAC address, while -x off still returns
        // the first controller's.
        assertTrue(run("-c bottom get mac_address").contains("00:0a:95:00:00:02"));
        assertTrue(run("-x off get mac_address").contains("00:0a:95:00:00:01"));
    }

    @Test
    public void errorsArePrintedWithTheirCodes() throws Exception {
        // A member list with a non-number and one with two dashes in a range must both give the
        // same error code.
        assertTrue(run("do create_array -i 2 -l 5 -m 1-x").contains("<integer>-410</integer>"));
        assertTrue(run("do create_array -i 2 -l 5 -m 1-3-5").contains("<integer>-410</integer>"));
        assertTrue(run("set ipconfig_method carrier").contains("<integer>-401</integer>"));
        // Runs Main from the current folder with no -a address; result[0] is the exit status,
        // which must be 255, and result[1] is the printed text carrying the error code.
        Object[] result = MainTest.run(new File("."), "com.apple.xsr.Main", new String[] { "get", "name" });
        assertEquals(255, ((Integer) result[0]).intValue());
        assertTrue((String) result[1], ((String) result[1]).contains("<integer>-405</integer>"));
        try {
            // An unknown verb sent straight to the dispatcher must throw OptionException, whose
            // wrapped text carries its own code.
            CommandDispatcher.getInstance().dispatch("frob", "name", new String[0], new String[0], new ByteArrayOutputStream());
            fail();
        } catch (OptionException e) {
            assertTrue(new CommandLineException(e).toString().contains("<integer>-403</integer>"));
        }
    }

    @Test
    public void optionsAndMemberListsParse() throws Exception {
        // In the getopt-style spec "i:l:", the colon after each letter means that option takes an
        // argument.
        OptionSet options = new OptionSet(new String[] { "-i", "3", "-l", "5" }, "i:l:");
        assertEquals(new Integer(3), options.get("i").argIntegerValue(0));
        assertEquals("5", options.get("l").argStringValue(0));
        // Ranges and single numbers expand in order, so "1-3,5" gives 1, 2, 3, 5.
        assertArrayEquals(new Integer[] { new Integer(1), new Integer(2), new Integer(3), new Integer(5) },
            CommandLineUtils.parseMembers("1-3,5"));
        try {
            CommandLineUtils.parseMembers("-3");
            fail();
        } catch (CommandLineUtils.MemberListFormatException e) {
            // a dash needs a number before it
        }
    }
}
