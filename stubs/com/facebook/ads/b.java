// Stand-in for Facebook Audience Network's Ad interface (obfuscated name b).
package com.facebook.ads;

public interface b {
}
