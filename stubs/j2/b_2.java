// Stand-in for the image loader's byte array pool; the library parts only pass it along.
package j2;

public interface b_2 {
}
