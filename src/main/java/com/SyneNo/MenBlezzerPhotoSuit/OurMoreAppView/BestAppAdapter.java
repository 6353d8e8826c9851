/*
 * Builds the "best apps" icon list from parsed ad entries and shows each as a thumbnail with its
 * name. addAll picks a type order string from the entry whose Link matches
 * AdConfig.hiddenLinkRegex, or from AdConfig.defaultTypeOrder if none matches. It then copies the
 * other entries into data, grouped by that order. Tapping an icon passes the entry's Link to the
 * AdListener given at construction.
 */
package com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.SyneNo.MenBlezzerPhotoSuit.Activity.FirstActivity;
import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Vector;

public class BestAppAdapter extends RecyclerView.Adapter<BestAppAdapter.MyViewHolder> {

	/**
	 * Holds only the filtered and ordered entries, not the list passed to addAll; it is rebuilt on
	 * each addAll call.
	 */
	private ArrayList<GsonRespone.AdsClass> data = new ArrayList<GsonRespone.AdsClass>();
	Context mcontext;
	AdListener adViewListener;
	public BestAppAdapter(Context context, AdListener adViewListener) {
		mcontext = context;

		this.adViewListener = adViewListener;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView appname;

		public MyViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.iv_thumbnail);
			appname = (TextView) view.findViewById(R.id.txt_app_name);

		}
	}

	public void addAll(ArrayList<GsonRespone.AdsClass> List) {

		// Rebuilds the list from scratch, so repeated calls replace the entries rather than append
		// to them.
		data.clear();
		// The entry whose link matches the hidden pattern carries the type order in its Value
		String iconAppsOrder = null;
		// If several entries match the hidden pattern, the last one's Value wins.
		for (int i = 0; i < List.size(); i++) {
			if (List.get(i).Link.matches(AdConfig.hiddenLinkRegex)) {
				iconAppsOrder = List.get(i).Value;
			}

		}
		// The default order is used both when no hidden entry exists and when the hidden entry's
		// Value is null.
		if (iconAppsOrder == null) {
			iconAppsOrder = AdConfig.defaultTypeOrder;
		}

		// Split the order string into two-character type codes
		Vector<String> iOrderVec = new Vector<String>();
		// Cuts the order into two-character codes; an odd-length tail stays as one character, so
		// "AABBC" gives "AA", "BB", "C".
		for (int i = 0; i < iconAppsOrder.length(); i += 2) {
			iOrderVec.add(iconAppsOrder.substring(i,
					i + 2 > iconAppsOrder.length() ? iconAppsOrder.length()
							: i + 2));
		}
		// Type codes come first in the outer loop, so entries are grouped by code and keep their
		// input order within a group. Each code is used as a regex against the whole Type. An
		// entry matching no code is dropped, and a code listed twice adds its entries twice.
		for (int t = 0; t < iOrderVec.size(); t++)
			for (int i = 0; i < List.size(); i++) {
				if ((String.valueOf(List.get(i).Type)).matches(iOrderVec
						.get(t).toString())
						&& !(List.get(i).Link
								.matches(AdConfig.hiddenLinkRegex)))
					data.add(List.get(i));

			}

		// With nothing to show, the whole section in FirstActivity is hidden instead of showing an
		// empty list.
		if (data.size() == 0) {
			FirstActivity.bestAppLayout.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		Glide.with(mcontext)
				.load(data.get(position).Image).centerCrop().into(holder.imageView);

		holder.appname.setText(data.get(position).Name);
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adViewListener.onaddclick(data.get(position).Link);

			}
		});

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.icon_single, parent, false);

		return new MyViewHolder(itemView);
	}

}
