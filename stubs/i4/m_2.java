// Stand-in for AdMob's LoadAdError; the stand-ins answer with code 3 "No fill".
package i4;

public class m_2 extends a_2 {
    public m_2(int code, String message) {
        super(code, message);
    }
}
