// Stand-in for the Android support library's GridLayoutManager (not on Maven Central): a grid of
// spanCount equal-width columns, filled row by row from the top.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    void layoutItems(RecyclerView parent, List<View> items) {
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % spanCount == 0) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                // Items go into LinearLayout rows added to the RecyclerView, so an item view's
                // parent is a row; in the library, item views are direct children of the
                // RecyclerView.
                parent.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View item = items.get(i);
            row.addView(item, cellParams(item.getLayoutParams()));
        }
    }

    // Keeps the item's height, margins and gravity; the width becomes one equal share of the row.
    private static LinearLayout.LayoutParams cellParams(ViewGroup.LayoutParams source) {
        LinearLayout.LayoutParams params;
        if (source instanceof LinearLayout.LayoutParams) {
            params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) source);
        } else if (source instanceof ViewGroup.MarginLayoutParams) {
            params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) source);
        } else if (source != null) {
            params = new LinearLayout.LayoutParams(source);
        } else {
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = 0;
        params.weight = 1f;
        return params;
    }
}
