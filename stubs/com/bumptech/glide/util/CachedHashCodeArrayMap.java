// Stand-in for the image loader's array map that Options keeps its values in; androidx's ArrayMap
// does the work.
package com.bumptech.glide.util;

import androidx.collection.ArrayMap;

public final class CachedHashCodeArrayMap<K, V> extends ArrayMap<K, V> {
}
