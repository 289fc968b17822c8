// Stand-in for the image loader's resource wrapper; the library parts use it only as a type.
package i2;

public interface v_2<Z> {
}
