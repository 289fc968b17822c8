// Stand-in for AdMob's AdListener: l() loaded, g(error) failed, N() clicked, p() opened, f() closed.
package i4;

public abstract class c_2 {
    public void N() {
    }

    public void f() {
    }

    public void g(m_2 error) {
    }

    public void l() {
    }

    public void p() {
    }
}
