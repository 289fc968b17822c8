// Stand-in for the image loader's array map that Options keeps its values in; r.a_2 does the work.
package d3;

public final class b_2<K, V> extends r.a_2<K, V> {
}
