package utils;

import android.content.Context;

import i4.f_2;

/**
 * Builds the AdMob request every native ad load sends.
 */
public class AdConfig {

    public f_2 getAdRequest(Context context) {
        return new f_2.a_2().c();
    }
}
