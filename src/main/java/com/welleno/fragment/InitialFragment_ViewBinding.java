/*
 * Binds InitialFragment's server address field and sends debounced clicks on the submit view to
 * submit, passing the clicked view along. unbind may run only once: it clears the field, detaches
 * the listener, and throws if called again.
 */
package com.welleno.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welleno.R;

public class InitialFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value makes a second unbind throw IllegalStateException.
   */
  private InitialFragment target;

  private View submitButton;

  @UiThread
  public InitialFragment_ViewBinding(final InitialFragment target, View source) {
    this.target = target;

    View view;
    target.mServerAddress = Utils.findRequiredViewAsType(source, R.id.server_address, "field 'mServerAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServerAddress = null;

    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}
