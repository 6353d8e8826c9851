/*
 * Shows sticker images from the app's assets in a RecyclerView and lets each be toggled on or off.
 * Each item's selected flag is stored on the StickerItem itself, so it survives view recycling and
 * is reapplied on every bind. A click flips the flag, updates the mark at once and reports the
 * asset path and new state to the StickerSelectListener.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list; setStickers copies items into it rather than keeping the
     * caller's list.
     */
    private ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();
    StickerSelectListener listener;
    Context context;

    public StickerAdapter(Context context, StickerSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView emMarkView;
        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            emMarkView = (ImageView) view.findViewById(R.id.img_emmark);
        }
    }
    public StickerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    /**
     * Clears the selected flag on every item and returns a new list that nothing is added to. No
     * refresh is requested, so marks already on screen change only when rows are rebound.
     */
    public ArrayList<StickerItem> clearSelection() {
        ArrayList<StickerItem> list = new ArrayList<StickerItem>();
        for (StickerItem stickerItem : stickers) {
            stickerItem.selected = false;
        }
        return list;
    }

    public void bindSticker(final StickerViewHolder holder, final int position) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + stickers.get(position).assetPath)).fitCenter().skipMemoryCache(false).into(holder.imageView);
        if (stickers.get(position).selected) {
            holder.emMarkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
            // when it is toggled.
            holder.emMarkView.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on each bind and holds the position and holder it was bound with.
        holder.imageView.setOnClickListener(new StickerClickListener(position, holder));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSticker((StickerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setStickers(ArrayList<StickerItem> stickers) {
        // Copies the items in. For a null list, clear has already run when addAll throws, so the
        // adapter ends up empty and is still refreshed.
        try {
        	this.stickers.clear();
			this.stickers.addAll(stickers);
		} catch (Exception e) {
		}
        notifyDataSetChanged();
    }

    class StickerClickListener implements View.OnClickListener {
        int position;
        StickerViewHolder holder;

        StickerClickListener(int position, StickerViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        /**
         * Toggles the item's flag and the mark together so the view and the data stay in step. The
         * listener then gets the new state: true means the sticker was just selected.
         */
        public void onClick(View v) {
            if (stickers.get(position).selected) {
                holder.emMarkView.setVisibility(View.INVISIBLE);
                stickers.get(position).selected = false;
            } else {
                holder.emMarkView.setVisibility(View.VISIBLE);
                stickers.get(position).selected = true;
            }
            listener.onStickerSelected(stickers.get(position).assetPath, stickers.get(position).selected);
        }
    }
}
