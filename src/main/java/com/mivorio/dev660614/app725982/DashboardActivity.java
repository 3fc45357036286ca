/*
 * Base activity for dashboard screens whose subclasses choose whether the action bar is hidden and
 * whether an ad banner is shown. On create it either hides the action bar or records the
 * activity's position in the getActivityClassNames list, then shows and loads the ad. The options
 * menu gains a share item that starts a share intent. Other items go to OptionsMenuHandler first
 * and then to the superclass.
 */
package com.mivorio.dev660614.app725982;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

  protected abstract boolean shouldHideActionBar();
  protected abstract boolean isAdEnabled();

  /**
   * Stays -1 when the action bar is hidden or when no entry matches the class name.
   */
  int activityIndex;

  private ImageView backgroundImage;

  public DashboardActivity() {
    activityIndex = -1;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.shouldHideActionBar()) {
      final ActionBar supportActionBar = getSupportActionBar();
      if (supportActionBar != null) {
        supportActionBar.hide();
      }
    } else if (activityIndex == -1) {
      // Entries are names relative to the package. For package p and class p.Foo, an entry "Foo"
      // at position 1 sets activityIndex to 1.
      final String[] activityClassNames = getActivityClassNames();
      final String name = getClass().getName();
      final String packagePrefix = getPackageName() + ".";
      int j = 0;
      while (j < activityClassNames.length) {
        if (name.equals(packagePrefix + activityClassNames[j])) {
          this.activityIndex = j;
          break;
        }
        j++;
      }
    }
    if (this.isAdEnabled()) {
      AdBanner.show(this, findViewById(R.id.contentAdLayout));
    }
    // Loading runs even when no banner is shown by this activity.
    AdBanner.load();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater menuInflater = this.getMenuInflater();
    if (menuInflater != null) {
      menuInflater.inflate(R.menu.dashboard_options_menu, menu);
    }
    // Added after inflation, so it follows the inflated menu items.
    final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null) {
      // Share stays in the action bar.
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops both drawables so the view no longer holds them after the activity ends.
    if (this.backgroundImage != null) {
      this.backgroundImage.setImageDrawable(null);
      this.backgroundImage.setBackgroundDrawable(null);
      this.backgroundImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem menuItem) {
    if (menuItem.getItemId() != R.id.share) {
      // Returns false only when neither the handler nor the superclass consumes the item.
      if (OptionsMenuHandler.handle(this, menuItem)) {
        return true;
      }
      if (super.onOptionsItemSelected(menuItem)) {
        return true;
      }
    } else {
      startActivity(ShareIntentFactory.create(this));
      return true;
    }
    return false;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
