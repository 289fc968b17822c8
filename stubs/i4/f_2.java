// Stand-in for AdMob's AdRequest; a_2 is its builder (c() = build).
package i4;

public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
