// Stand-in for the image loader's preconditions.
package com.bumptech.glide.util;

public final class Preconditions {
    public static String checkNotEmpty(String s) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return s;
    }

    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
