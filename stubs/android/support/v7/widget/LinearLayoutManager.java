// Stand-in for the Android support library's LinearLayoutManager (not on Maven Central): puts the
// items in a row (HORIZONTAL) or a column (VERTICAL), last item first when reversed.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    void layoutItems(RecyclerView parent, List<View> items) {
        parent.setOrientation(orientation);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            parent.addView(items.get(reverseLayout ? count - 1 - i : i));
        }
    }
}
