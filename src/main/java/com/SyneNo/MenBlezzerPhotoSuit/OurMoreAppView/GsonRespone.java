/*
 * Gson model for the ad feed: the "AdActivity" array maps to a list of AdsClass entries whose
 * fields are read by the ad adapters.
 */
package com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GsonRespone{
	
	
	@SerializedName("AdActivity")
	public ArrayList<AdsClass> AdsArrayList = new ArrayList<AdsClass>();
	

	
	
	public class AdsClass{
		
		public String Name;
		public String Desk;
		public String Image;
		public String Link;
		public String Banner;
		public String Type;
		public String Value;
		public String App_id;
	}
	 
	
}
