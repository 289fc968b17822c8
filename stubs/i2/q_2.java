// Stand-in for the image loader's load failure, with the underlying error as its cause.
package i2;

public final class q_2 extends Exception {
    public q_2(String message, Throwable cause) {
        super(message, cause);
    }
}
