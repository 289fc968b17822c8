/*
 * Stores a set in one array whose length is a power of two, using linear probing from a mixed
 * hash; elements must be non-null, since their hashCode is called. add stops at an equal element
 * or the first empty slot, and it doubles the table once size reaches threshold. remove closes the
 * gap by shifting later chain members back, so probing can keep stopping at the first empty slot.
 * toArray returns the backing array itself, empty slots included.
 */
package util.collect;

public final class OpenHashSet<T> {
    public T[] table;
    /**
     * Array length minus one; & mask wraps any index into the table.
     */
    public int mask;
    public int size;
    /**
     * Size at which add doubles the table: length times loadFactor, so 16 slots at 0.75 give 12.
     */
    public int threshold;
    public final float loadFactor;

    public OpenHashSet(int size, float loadFactor) {
        this.loadFactor = loadFactor;
        // Rounded up so the length is a power of two and mask works, e.g. 10 becomes 16.
        size = CapacityUtil.tableSizeFor(size);
        mask = size - 1;
        threshold = (int) ((float) size * loadFactor);
        table = (T[]) new Object[size];
    }

    public OpenHashSet() {
        this(16, 0.75f);
    }

    public static int hash(int h) {
        // Multiply by 2^32 / phi (golden ratio)
        // to ensure hash values are distributed more uniformly.
        h *= 0x9E3779B9;
        // XOR folds the high half into the low bits, which are the only ones the mask keeps.
        return h ^ h >>> 16;
    }

    public boolean add(T obj) {
        final T[] data = table;
        final int mask = this.mask;
        int idx = hash(obj.hashCode()) & mask;
        T e = data[idx];

        if (e != null) {
            if (e.equals(obj)) return false;
            while (true) {
                idx = idx + 1 & mask;
                e = data[idx];
                if (e == null)
                    break;
                if (e.equals(obj))
                    return false;
            }
        }
        data[idx] = obj;
        size++;

        if (size >= threshold) resize();

        return true;
    }

    public Object[] toArray() {
        return table;
    }

    public void resize() {
        T[] oldData = table;
        int oldSize = oldData.length;
        int newSize = oldSize << 1;

        int newMask = newSize - 1;
        T[] newData = (T[]) new Object[newSize];

        // Runs size times, walking oldSize down from the end past empty slots, so each element
        // moves exactly once.
        for (int i = size; i-- > 0; ) {
            do {
                oldSize--;
            } while (oldData[oldSize] == null);

            // Rehashed with the wider mask, since an element's home slot can change when one more
            // bit is kept.
            int idx = hash(oldData[oldSize].hashCode()) & newMask;
            if (newData[idx] != null)
                do {
                    idx = idx + 1 & newMask;
                } while (newData[idx] != null);

            newData[idx] = oldData[oldSize];
        }

        this.mask = newMask;
        threshold = (int) ((float) newSize * loadFactor);
        table = newData;
    }

    public boolean remove(T o) {
        final T[] data = table;
        final int mask = this.mask;
        int idx = hash(o.hashCode()) & mask;
        T e = data[idx];
        if (e == null)
            return false;

        if (e.equals(o))
            return shiftBack(idx, data, mask);

        while (true) {
            idx = idx + 1 & mask;
            e = data[idx];
            if (e == null)
                return false;
            if (e.equals(o))
                return shiftBack(idx, data, mask);
        }
    }

    // Backward-shift deletion: fills the hole at idx with later entries
    // of the probe chain until an empty slot is reached.
    public boolean shiftBack(int idx, T[] data, int mask) {
        size--;
        while (true) {
            int i = idx + 1;
            T e;
            while (true) {
                // An empty slot ends the chain: the current hole is cleared and nothing more must
                // move.
                if ((e = data[i &= mask]) == null) {
                    data[idx] = null;
                    return true;
                }

                int k = hash(e.hashCode()) & mask;
                // move e into the hole unless its home slot lies cyclically in (idx, i]
                if (idx <= i
                    ? idx >= k || k > i
                    : idx >= k
                    && k > i)
                    break;

                i++;
            }
            // e fills the hole, and its old slot becomes the hole to fill next.
            data[idx] = e;
            idx = i;
        }
    }
}
