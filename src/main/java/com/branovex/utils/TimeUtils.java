package com.branovex.utils;

import java.util.concurrent.TimeUnit;

public abstract class TimeUtils {

    /**
     * Converts microseconds to milliseconds
     */
    public static long us2ms(long us) {
        // TimeUnit.convert truncates toward zero and clamps at Long.MIN_VALUE or Long.MAX_VALUE
        // instead of overflowing.
        return TimeUnit.MILLISECONDS.convert(us, TimeUnit.MICROSECONDS);
    }

    /**
     * Converts milliseconds to microseconds
     */
    public static long ms2us(long timeMs) {
        return TimeUnit.MICROSECONDS.convert(timeMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Converts nanoseconds to milliseconds
     */
    public static long ns2ms(long ns) {
        return TimeUnit.MILLISECONDS.convert(ns, TimeUnit.NANOSECONDS);
    }

    /**
     * Converts seconds to milliseconds
     */
    public static long s2ms(double s) {
        // Whole and fractional seconds are converted separately, and both truncate toward zero.
        // Example: 1.2345 s gives 1000 + 234 = 1234 ms, and -1.5 s gives -1500 ms.
        long sFull = (long) s;
        double sFrac = s % 1.0;
        return (sFull * 1000) + (long) (1000.0 * sFrac);
    }

    /**
     * Converts seconds to milliseconds
     */
    public static long s2ms(long s) {
        return TimeUnit.MILLISECONDS.convert(s, TimeUnit.SECONDS);
    }

    /**
     * Converts seconds to microseconds
     */
    public static long s2us(double s) {
        // Goes through milliseconds, so precision below 1 ms is lost. Example: 0.0015 s gives 1000
        // us.
        return ms2us(s2ms(s));
    }
}
