/*
 * Keeps a window immersive: when a visibility change reports the fullscreen flag cleared, it sets
 * the hide-navigation, sticky-immersive, layout and fullscreen flags back on decorView.
 */
package com.lp.fgshxa.activity.base;

import android.view.View;

class LPBaseActivityClosure
  implements View.OnSystemUiVisibilityChangeListener
{
  /**
   * Must be assigned before the listener is registered, because nothing here sets it.
   */
  View decorView;

  // Restores the immersive full-screen flags once the system bars become visible again.
  @Override
  public void onSystemUiVisibilityChange(int visibility)
  {
    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
      this.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }
}
