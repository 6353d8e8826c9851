// Stand-in for the Android support library's RecyclerView (not on Maven Central): a LinearLayout
// that creates and binds one holder per adapter item and lays the item views out as its layout
// manager says. Like the real one it builds its items at the next layout pass after the adapter,
// the layout manager or the data changes. No scrolling or recycling.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private boolean stale;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        rebuild();
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.attachedViews.remove(this);
        }
        adapter = newAdapter;
        if (newAdapter != null && !newAdapter.attachedViews.contains(this)) {
            newAdapter.attachedViews.add(this);
        }
        rebuild();
    }

    public void setItemAnimator(ItemAnimator animator) {
        // The animator is only stored, so item changes are never animated, unlike the library,
        // which runs it on adds, removals and moves.
        itemAnimator = animator;
    }

    private void rebuild() {
        stale = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (stale) {
            stale = false;
            fill();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fill() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        List<View> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            items.add(createItemView(adapter, i));
        }
        layoutManager.layoutItems(this, items);
    }

    private <VH extends ViewHolder> View createItemView(Adapter<VH> itemAdapter, int position) {
        // Every holder is created with view type 0, whereas the library passes
        // getItemViewType(position) for the item.
        VH holder = itemAdapter.onCreateViewHolder(this, 0);
        itemAdapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> attachedViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attachedViews)) {
                view.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        // Default placement: one column, in adapter order.
        void layoutItems(RecyclerView parent, List<View> items) {
            parent.setOrientation(VERTICAL);
            for (View item : items) {
                parent.addView(item);
            }
        }
    }

    public abstract static class ItemAnimator {
    }
}
