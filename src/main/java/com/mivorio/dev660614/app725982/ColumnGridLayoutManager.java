package com.mivorio.dev660614.app725982;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * On tablets, this picks the span count whose column width best matches the screen width divided
 * by the requested count. Elsewhere it keeps the requested count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

  protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
  protected int spanCount;

  protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanCountUpdater(RecyclerView size) {
      this.recyclerView = size;
    }

    @Override
    public final void onGlobalLayout() {
      final RecyclerView recyclerView = this.recyclerView;
      if (Build.VERSION.SDK_INT < 16) {
        // The listener removes itself first so it runs once per scheduling. API levels below 16
        // only offer the older removal method.
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ((GridLayoutManager) recyclerView.getLayoutManager())
          .setSpanCount(calculateSpanCount(spanCount));
    }
  }

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  protected final int calculateSpanCount(int n) {
    final RecyclerView recyclerView = recyclerRef.get();
    if (recyclerView == null) {
      return n;
    }
    // Before the first layout the width is 0. The current count is returned and the calculation
    // runs again after layout.
    if (recyclerView.getWidth() == 0) {
      recyclerView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
      return n;
    }
    final Context context = recyclerView.getContext();
    if (DeviceUtils.isTablet(context)) {
      final int height = recyclerView.getWidth();
      // Example: screen 1200 and n 3 give a target of 400. A view 1200 wide gives 3 → 0 off, then
      // 4 → 100 off, so 3 is kept.
      final int mtW = DeviceUtils.screenWidth(context) / n;
      int n3 = Integer.MAX_VALUE;
      int n4 = n;
      int n5 = Integer.MAX_VALUE;
      // Try up to nine larger counts and keep the one whose column width is closest to the target
      for (int i = 0; i < 9; ++i) {
        final int n6 = n + i;
        final int n7 = Math.abs(height / n6 - mtW);
        if (n7 < n5) {
          n4 = n6;
          n5 = n7;
        } else if (n7 > n3) {
          break;
        }
        n3 = n7;
      }
      return n4;
    }
    recyclerView.getWidth();
    return n;
  }

  @Override
  public void onAttachedToWindow(final RecyclerView recyclerView) {
    super.onAttachedToWindow(recyclerView);
    // A weak reference keeps the manager from holding the view alive. Clearing it on detach makes
    // calculateSpanCount return its input unchanged.
    recyclerRef = new WeakReference<RecyclerView>(recyclerView);
    setSpanCount(calculateSpanCount(spanCount));
  }

  @Override
  public void onDetachedFromWindow(final RecyclerView recyclerView, final RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(recyclerView, recycler);
    recyclerRef = new WeakReference<RecyclerView>(null);
  }

  @Override
  public void setSpanCount(final int spanCount) {
    super.setSpanCount(spanCount);
    // Computed counts are stored too, so later recalculations start from the last applied count.
    this.spanCount = spanCount;
  }

}
