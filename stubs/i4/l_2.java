// Stand-in for AdMob's FullScreenContentCallback: e() shown, a() impression, b() dismissed,
// c(error) failed to show.
package i4;

public abstract class l_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(a_2 error) {
    }

    public void e() {
    }
}
