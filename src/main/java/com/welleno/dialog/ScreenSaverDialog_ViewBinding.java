/*
 * Connects ScreenSaverDialog's imageView field to the company_image view and clears it again on
 * unbind.
 */
package com.welleno.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welleno.R;

/** @noinspection ALL*/
public class ScreenSaverDialog_ViewBinding implements Unbinder {
  private ScreenSaverDialog target;

  @UiThread
  public ScreenSaverDialog_ViewBinding(ScreenSaverDialog target) {
    // Looks the view up under the dialog's decor view, which holds the content once it has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenSaverDialog_ViewBinding(ScreenSaverDialog target, View source) {
    this.target = target;

    // Throws an exception naming the field if the view is missing or of another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.company_image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenSaverDialog target = this.target;
    // A second unbind throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
