// Stand-in for the image loader's data source: where a delivered resource came from.
package f2;

public enum a_2 {
    REMOTE
}
