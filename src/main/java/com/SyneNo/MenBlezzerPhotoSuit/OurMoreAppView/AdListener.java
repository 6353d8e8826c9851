/*
 * Callback used by the ad adapters to report which app link was tapped.
 */
package com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView;

public interface AdListener {

	void onaddclick(String packageid);
}
