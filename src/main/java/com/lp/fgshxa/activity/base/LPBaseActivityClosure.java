package com.lp.fgshxa.activity.base;

import android.view.View;

class LPBaseActivityClosure
  implements View.OnSystemUiVisibilityChangeListener
{
  View decorView;

  // Restores the immersive full-screen flags once the system bars become visible again.
  @Override
  public void onSystemUiVisibilityChange(int visibility)
  {
    if ((visibility & 0x4) == 0)
      this.decorView.setSystemUiVisibility(5894);
  }
}
