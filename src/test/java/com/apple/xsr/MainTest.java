package com.apple.xsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program as a user starts it: Main in a JVM of its own.
 */
public class MainTest {

    /** Runs a main class in the given folder and returns its exit status and output. */
    public static Object[] run(File folder, String mainClass, String[] args) throws Exception {
        return run(folder, mainClass, args, System.getenv("PATH"));
    }

    /** As run, with the given program search path. */
    public static Object[] run(File folder, String mainClass, String[] args, String path) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] command = new String[args.length + 4];
        command[0] = java;
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = mainClass;
        System.arraycopy(args, 0, command, 4, args.length);
        File output = File.createTempFile("out", ".txt");
        ProcessBuilder builder = new ProcessBuilder(command).directory(folder).redirectErrorStream(true)
            .redirectOutput(output);
        builder.environment().put("PATH", path);
        Process process = builder.start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
        }
        return new Object[] { new Integer(process.exitValue()), new String(Files.readAllBytes(output.toPath()), "UTF-8") };
    }

    @Test
    public void versionPrintsTheVersionLine() throws Exception {
        Object[] result = run(new File("."), "com.apple.xsr.Main", new String[] { "-version" });
        assertEquals(result[1].toString(), 0, ((Integer) result[0]).intValue());
        assertTrue(result[1].toString(), result[1].toString().startsWith("RAID Admin v" + RaidAdmin.getAppVersion()));
    }
}
