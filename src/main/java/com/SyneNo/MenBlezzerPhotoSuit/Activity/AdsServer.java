package com.SyneNo.MenBlezzerPhotoSuit.Activity;

/**
 * Where FirstActivity fetches the app list: the app-list server on this machine, or the address
 * given in the system property ads.server.url.
 */
public class AdsServer {
    /**
     * Read once when the class loads, so later changes to the property are not seen.
     */
    public static String url = System.getProperty("ads.server.url", "http://127.0.0.1:8765/");
}
