// Stand-in for the image loader's buffered input stream, which adds mark/reset to any stream.
package q2;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class r_2 extends BufferedInputStream {
    public r_2(InputStream in, j2.b_2 byteArrayPool) {
        super(in);
    }
}
