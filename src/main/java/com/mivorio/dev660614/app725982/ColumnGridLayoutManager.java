/*
 * Grid layout manager that, on tablets, raises the span count to suit the RecyclerView's real
 * width. On attach it keeps a weak reference to the view and recomputes the count. If the view has
 * no width yet, a one-shot layout listener repeats the calculation after layout. The overriding
 * setSpanCount stores each applied count in spanCount, so each recalculated result becomes the
 * base for the next one.
 */
package com.mivorio.dev660614.app725982;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

  /**
   * Weak so the manager does not keep a view alive. It is empty before attach and after detach,
   * and calculateSpanCount then returns its input.
   */
  protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
  protected int spanCount;

  protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanCountUpdater(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
      // removeOnGlobalLayoutListener exists only from API 16, so older versions use the deprecated
      // name. Removing the listener first makes it run once per registration.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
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

  /**
   * Returns n unchanged when detached, when not yet measured (after queuing a retry) or when not
   * on a tablet.
   */
  protected final int calculateSpanCount(int n) {
    final RecyclerView recyclerView = recyclerRef.get();
    if (recyclerView == null) {
      return n;
    }
    if (recyclerView.getWidth() == 0) {
      recyclerView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
      return n;
    }
    final Context context = recyclerView.getContext();
    if (DeviceUtils.isTablet(context)) {
      final int width = recyclerView.getWidth();
      // Example: screen 600 and n = 2 give target 300. On a 1200-wide view, counts 2, 3 and 4 give
      // diffs 300, 100 and 0. Count 5 gives 60, which is worse than the previous diff, so the loop
      // stops and returns 4.
      final int targetColumnWidth = DeviceUtils.screenWidth(context) / n;
      int previousDiff = Integer.MAX_VALUE;
      int bestCount = n;
      int bestDiff = Integer.MAX_VALUE;
      // Try up to nine larger counts and keep the one whose column width is closest to the target
      for (int i = 0; i < 9; ++i) {
        final int count = n + i;
        final int diff = Math.abs(width / count - targetColumnWidth);
        if (diff < bestDiff) {
          bestCount = count;
          bestDiff = diff;
        } else if (diff > previousDiff) {
          break;
        }
        previousDiff = diff;
      }
      return bestCount;
    }
    return n;
  }

  @Override
  public void onAttachedToWindow(final RecyclerView recyclerView) {
    super.onAttachedToWindow(recyclerView);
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
    this.spanCount = spanCount;
  }

}
