// Stand-in for AdMob's VideoOptions; a_2 is its builder (a() = build).
package i4;

public class x_2 {
    public static class a_2 {
        public x_2 a() {
            return new x_2();
        }
    }
}
