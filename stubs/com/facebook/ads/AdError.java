// Stand-in for Facebook Audience Network's AdError; the stand-ins answer NO_FILL.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No Fill");
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
