/*
 * Checks an open-addressing hash set through its size, threshold, mask and backing table as
 * toArray exposes it. add and remove report whether anything changed, and the table doubles when
 * size reaches the threshold. Keys that share one probe chain stay reachable after a removal, and
 * requested capacities round up to a power of two.
 */
package util.collect;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class OpenHashSetTest {

    static Set<Object> contents(OpenHashSet<?> set) {
        // toArray gives the whole table with empty slots as null, so the null is dropped.
        Set<Object> out = new HashSet<>(Arrays.asList(set.toArray()));
        out.remove(null);
        return out;
    }

    /** Keys that all land in one probe chain, so removal must shift later entries back. */
    static final class Same {
        final int id;
        Same(int id) { this.id = id; }
        /**
         * Every instance hashes to the same home slot, while equals still tells the ids apart.
         */
        @Override public int hashCode() { return 7; }
        @Override public boolean equals(Object o) { return o instanceof Same && ((Same) o).id == id; }
    }

    @Test
    public void addRemoveAndContents() {
        OpenHashSet<String> set = new OpenHashSet<>();
        assertTrue(set.add("a"));
        assertTrue(set.add("b"));
        assertFalse(set.add("a"));
        assertEquals(2, set.size);
        assertTrue(set.remove("a"));
        assertFalse(set.remove("a"));
        assertFalse(set.remove("zzz"));
        assertEquals(1, set.size);
        assertEquals(new HashSet<>(Arrays.asList("b")), contents(set));
    }

    @Test
    public void growsAtThresholdAndKeepsEveryEntry() {
        OpenHashSet<Integer> set = new OpenHashSet<>();
        assertEquals(16, set.toArray().length);
        // 16 slots with a threshold of 12 give a load factor of 0.75.
        assertEquals(12, set.threshold);
        for (int i = 0; i < 11; i++) set.add(i);
        assertEquals(16, set.toArray().length);
        // The twelfth entry brings size to the threshold of 12 and doubles the table to 32 slots,
        // mask 31, threshold 24.
        set.add(11);
        assertEquals(32, set.toArray().length);
        assertEquals(31, set.mask);
        assertEquals(24, set.threshold);
        for (int i = 12; i < 500; i++) set.add(i);
        assertEquals(500, set.size);
        // 500 entries pass the threshold of 384 for 512 slots, so the table has grown to 1024.
        assertEquals(1024, set.toArray().length);
        for (int i = 0; i < 500; i++) assertFalse(set.add(i));
        for (int i = 0; i < 500; i += 2) assertTrue(set.remove(i));
        for (int i = 1; i < 500; i += 2) assertTrue(set.remove(i));
        assertEquals(0, set.size);
        assertTrue(contents(set).isEmpty());
    }

    @Test
    public void removalShiftsCollidingEntriesBack() {
        // 0.9 of 8 slots is 7.2, which is above six, so all six colliding keys share one chain
        // without a resize.
        OpenHashSet<Same> set = new OpenHashSet<>(8, 0.9f);
        for (int i = 0; i < 6; i++) set.add(new Same(i));
        assertTrue(set.remove(new Same(1)));
        // Entries after the hole stay reachable and no duplicates can be added.
        for (int i = 0; i < 6; i++) assertEquals(i == 1, set.add(new Same(i)));
        for (int i = 5; i >= 0; i--) assertTrue(set.remove(new Same(i)));
        assertTrue(contents(set).isEmpty());
    }

    @Test
    public void capacityRoundsUpToPowerOfTwo() {
        // Gives the least power of two not below the argument: 3 gives 4, 16 stays 16 and 17 gives
        // 32.
        assertEquals(1, CapacityUtil.tableSizeFor(1));
        assertEquals(4, CapacityUtil.tableSizeFor(3));
        assertEquals(16, CapacityUtil.tableSizeFor(16));
        assertEquals(32, CapacityUtil.tableSizeFor(17));
        assertEquals(32, new OpenHashSet<String>(17, 0.5f).toArray().length);
        assertEquals(16, new OpenHashSet<String>(17, 0.5f).threshold);
    }
}
