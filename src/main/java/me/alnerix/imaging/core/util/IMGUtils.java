package me.alnerix.imaging.core.util;

public class IMGUtils {

    /** The largest power of two not above n (1 for n below 2). */
    public static int powerOfTwo(int n) {
        return Math.max(1, Integer.highestOneBit(n));
    }
}
