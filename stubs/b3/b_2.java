// Stand-in for the image loader's transition handed to a target with its resource (none here: null).
package b3;

public interface b_2<R> {
}
