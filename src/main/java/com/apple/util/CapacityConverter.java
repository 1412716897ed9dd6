/*
 * Converts byte counts to kilobytes, megabytes, gigabytes and terabytes by dividing repeatedly by
 * one kilobyte size, then formats the results with at most two fraction digits in the default
 * locale. The kilobyte size is a static field, so calling setConversionUnits on any instance
 * changes the results of every static conversion method.
 */
package com.apple.util;

import java.text.NumberFormat;

/**
 * Utility for converting a byte count into some other unit.
 */
public class CapacityConverter {

    /**
     * one kilobyte == 1024 bytes
     */
    public static final int BINARY = 0;

    /**
     * one kilobyte == 1000 bytes
     */
    public static final int DECIMAL = 1;

    private long bytes;

    private static final double BINARY_KB = 1024.0;
    private static final double DECIMAL_KB = 1000.0;

    /**
     * Starts at 1024 and is changed only by setConversionUnits; all callers share it.
     */
    private static double kb = 1024.0;

    public CapacityConverter(long bytes) {
        this.bytes = bytes;
    }

    public static double toTerabytes(long bytes) {
        return bytes / kb / kb / kb / kb;
    }

    public static double toGigabytes(long bytes) {
        // Example: 1,500,000,000 bytes gives about 1.397 with a 1024 kilobyte and 1.5 with a 1000
        // kilobyte.
        return bytes / kb / kb / kb;
    }

    public static double toMegabytes(long bytes) {
        return bytes / kb / kb;
    }

    public static double toKilobytes(long bytes) {
        return bytes / kb;
    }

    /**
     * Sets the units used to convert bytes.
     * @param units either BINARY or DECIMAL
     */
    public void setConversionUnits(int units) {
        // Any value other than BINARY or DECIMAL throws and leaves kb unchanged.
        if (units == BINARY || units == DECIMAL) {
            if (units == BINARY) kb = BINARY_KB; else kb = DECIMAL_KB;
        } else {
            throw new IllegalArgumentException("Illegal units " + units);
        }
    }

    public static String toTerabyteString(long bytes) {
        return toString(toTerabytes(bytes), 2);
    }

    public static String toGigabyteString(long bytes) {
        return toString(toGigabytes(bytes), 2);
    }

    public static String toMegabyteString(long bytes) {
        return toString(toMegabytes(bytes), 2);
    }

    public static String toKilobyteString(long bytes) {
        return toString(toKilobytes(bytes), 2);
    }

    /**
     * Rounds to maxFractionDigits and uses locale grouping; with 2 digits, 1.397 formats as "1.4"
     * because trailing zeros are dropped.
     */
    public static String toString(double n, int maxFractionDigits) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(maxFractionDigits);
        return nf.format(n);
    }
}
