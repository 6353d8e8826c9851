// Stand-in for Facebook Audience Network's AdError (obfuscated name d): an error code and message.
package com.facebook.ads;

public class d {

    public static final d NO_FILL = new d(1001, "No fill");

    public final int code;
    public final String message;

    public d(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
