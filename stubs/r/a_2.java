// Stand-in for the small array map: keys kept in hash order (so equal maps iterate alike), i = key
// at, m = value at, j = put all; equality and hash as for java.util.Map.
package r;

import java.util.ArrayList;
import java.util.Objects;

public class a_2<K, V> {
    final ArrayList<K> keys = new ArrayList<>();
    final ArrayList<V> values = new ArrayList<>();

    public int size() {
        return keys.size();
    }

    public K i(int index) {
        return keys.get(index);
    }

    public V m(int index) {
        return values.get(index);
    }

    public boolean containsKey(Object key) {
        return keys.indexOf(key) >= 0;
    }

    public V get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public V put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        int hash = Objects.hashCode(key);
        index = 0;
        while (index < keys.size() && Objects.hashCode(keys.get(index)) <= hash) {
            index++;
        }
        keys.add(index, key);
        values.add(index, value);
        return null;
    }

    public void j(a_2<? extends K, ? extends V> map) {
        for (int n = 0; n < map.size(); n++) {
            put(map.i(n), map.m(n));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof a_2) || ((a_2<?, ?>) o).size() != size()) {
            return false;
        }
        a_2<?, ?> other = (a_2<?, ?>) o;
        for (int n = 0; n < size(); n++) {
            if (!other.containsKey(keys.get(n)) || !Objects.equals(values.get(n), other.get(keys.get(n)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (int n = 0; n < size(); n++) {
            h += Objects.hashCode(keys.get(n)) ^ Objects.hashCode(values.get(n));
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int n = 0; n < size(); n++) {
            sb.append(n == 0 ? "" : ", ").append(keys.get(n)).append('=').append(values.get(n));
        }
        return sb.append('}').toString();
    }
}
