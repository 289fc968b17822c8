// Stand-in for AdMob's InterstitialAdLoadCallback: a(error) failed to load, b(ad) loaded.
package s4;

import i4.m_2;

public abstract class b_2 {
    public abstract void a(m_2 error);

    public abstract void b(a_2 ad);
}
