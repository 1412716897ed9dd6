package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/**
 * The program as a user starts it: Main in a JVM of its own.
 */
public class MainTest {

    /** Runs Main with the given arguments and returns its exit status and output. */
    static Object[] runMain(String[] args) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] command = new String[args.length + 4];
        command[0] = java;
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = "com.apple.xsr.Main";
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new Object[] { new Integer(process.waitFor()), out.toString("UTF-8") };
    }

    @Test
    public void versionPrintsTheVersionLine() throws Exception {
        Object[] result = runMain(new String[] { "-version" });
        assertEquals(result[1].toString(), 0, ((Integer) result[0]).intValue());
        assertTrue(result[1].toString(), result[1].toString().startsWith("RAID Admin v" + RaidAdmin.getAppVersion()));
    }
}
