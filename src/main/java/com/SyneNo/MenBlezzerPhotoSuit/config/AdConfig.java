package com.SyneNo.MenBlezzerPhotoSuit.config;

/**
 * Ad settings shared by every screen, and the rules that pick the icon-list order from the app
 * list. The unit ids are the ad networks' sample ids; the ad stand-ins answer no-fill to any id.
 */
public class AdConfig {
    /**
     * A compile-time constant, so Java copies it into every class that reads it; changing it means
     * rebuilding those classes.
     */
    public static final boolean adsEnabled = true;

    public static final String appId = "ca-app-pub-3940256099942544~3347511713";
    public static final String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String facebookInterstitialId = "YOUR_PLACEMENT_ID";
    public static final String facebookNativePlacementId = "YOUR_NATIVE_PLACEMENT_ID";

    /**
     * Matches the Link of the one app-list entry that carries the icon-list type order in its
     * Value; no app's package matches it, so that entry is never shown.
     */
    public static final String hiddenLinkRegex = "hidden_.*";

    /**
     * Two-character type codes, in the order the icon list shows them when no entry carries one.
     */
    public static final String defaultTypeOrder = "0102";
}
