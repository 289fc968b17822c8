// Stand-in for the image loader's preconditions: b = string not empty, d = reference not null.
package d3;

public final class j_2 {
    public static String b(String s) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return s;
    }

    public static <T> T d(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
