/*
 * Shows every non-hidden ad entry as a banner image and passes the tapped entry's Link to the
 * AdListener. Unlike the best-apps list, it keeps the input order and does no type grouping.
 */
package com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder> {

	private ArrayList<GsonRespone.AdsClass> data = new ArrayList<GsonRespone.AdsClass>();
	Context mcontext;
	AdListener adViewListener;

	public MoreAppAdapter(Context context, AdListener adViewListener) {
		mcontext = context;
		this.adViewListener = adViewListener;

	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;

		public MyViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.iv_thumbnail);

		}
	}

	/**
	 * Replaces the current entries with all entries whose Link does not match
	 * AdConfig.hiddenLinkRegex, then refreshes the whole list. An empty result just leaves the
	 * list empty; no layout is hidden here.
	 */
	public void addAll(ArrayList<GsonRespone.AdsClass> List) {
		data.clear();
		for (int i = 0; i < List.size(); i++) {
			if (!List.get(i).Link.matches(AdConfig.hiddenLinkRegex))
				data.add(List.get(i));
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		// Loads the Banner URL, not the Image used by the icon list.
		Glide.with(mcontext)
				.load(data.get(position).Banner).centerCrop().into(holder.imageView);

		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click reports the Link of the row bound at this position.
				adViewListener.onaddclick(data.get(position).Link);

			}
		});

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.banner_single, parent, false);

		return new MyViewHolder(itemView);
	}

}
