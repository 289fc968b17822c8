/*
 * Rounds a capacity up to the next power of two: 17 gives 32.
 */
package util.collect;

public final class CapacityUtil {

    public static int tableSizeFor(int cap) {
        return 1 << (32 - Integer.numberOfLeadingZeros(cap - 1));
    }
}
