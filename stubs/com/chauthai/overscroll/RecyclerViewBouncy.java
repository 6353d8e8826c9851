// Stand-in for the overscroll library's RecyclerViewBouncy (not on Maven Central): a plain
// RecyclerView, without the bounce effect.
package com.chauthai.overscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewBouncy extends RecyclerView {

    public RecyclerViewBouncy(Context context) {
        super(context);
    }

    public RecyclerViewBouncy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewBouncy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
