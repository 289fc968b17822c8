// Stand-in for AdMob's NativeAdOptions; a_2 is its builder (g video options, a build).
package w4;

import i4.x_2;

public class c_2 {
    public static class a_2 {
        public a_2 g(x_2 videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
