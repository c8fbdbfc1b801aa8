/*
 * Assigns SplashFragment's two view fields from the inflated layout and clears them again on
 * unbind; no listeners are involved.
 */
package com.welleno.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.welleno.R;

/**
 * Binds mSplashImage and circularFillableLoaders. The constructor throws if either id is missing
 * from source.
 */
public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  /**
   * Runs on the UI thread, with source being the fragment's inflated root. Each lookup also checks
   * the view's type and throws on a mismatch.
   */
  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    target.mSplashImage = Utils.findRequiredViewAsType(source, R.id.splashLet, "field 'mSplashImage'", ImageView.class);
    target.circularFillableLoaders = Utils.findRequiredViewAsType(source, R.id.circularFillableLoaders, "field 'circularFillableLoaders'", CircularFillableLoaders.class);
  }

  /**
   * Nulls target first, so a second call throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SplashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashImage = null;
    target.circularFillableLoaders = null;
  }
}
