/*
 * Holds option-to-value pairs and acts as a cache Key. update feeds every stored pair into a
 * digest through each option's own updater, in the map's index order. In get, an option that was
 * never set falls back to the option's default. Equality and hashing delegate to the map, whose
 * keys match by key string alone.
 */
package app.load;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A set of {@link Option}s and their values.
 */
public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("unchecked")
    public static <T> void updateOption(
            Option<T> option,
            Object value,
            MessageDigest messageDigest) {
        // The cast relies on set having stored a value of the option's type T.
        option.update((T) value, messageDigest);
    }

    @Override
    public void update(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);
            updateOption(option, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        // containsKey is used rather than a null check, so a null stored explicitly is returned
        // instead of the default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(Options options) {
        // Entries whose options have equal keys are overwritten with the other set's values.
        values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
