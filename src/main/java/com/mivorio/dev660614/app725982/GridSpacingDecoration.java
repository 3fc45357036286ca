/*
 * Pads each grid item by half a gap on every side, so neighbours sit one full gap apart and the
 * outer edges get half.
 */
package com.mivorio.dev660614.app725982;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces a grid's items the given dp apart, with half of it on each side of every item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public GridSpacingDecoration(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // For example, 3 dp at mdpi is 3 px; half is 1.5, rounded to 2, so neighbours end 4 px
        // apart.
        halfSpace = Math.round(px / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
