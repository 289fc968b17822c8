// Stand-in for the image loader's request listener: a = load failed, b = resource ready. Returning
// true means the listener handled it and the target is left alone.
package z2;

import a3.i_2;
import i2.q_2;

public interface e_2<R> {
    boolean a(q_2 e, Object model, i_2<R> target, boolean isFirstResource);

    boolean b(R resource, Object model, i_2<R> target, f2.a_2 dataSource, boolean isFirstResource);
}
