/*
 * Wires FirstFragment to its inflated layout. The constructor looks up eight views by id and
 * stores them into the fragment's fields. It also attaches click listeners that send the clear,
 * next and save buttons to the fragment's clear, register and saveClick methods. The three button
 * views are kept here so unbind can detach their listeners later. unbind may run only once after
 * construction: it nulls the fragment's view fields and the listeners, and a second call throws.
 */
package com.welleno.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welleno.R;

public class FirstFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  private FirstFragment target;

  private View clearButton;

  private View nextButton;

  private View saveButton;

  @UiThread
  public FirstFragment_ViewBinding(final FirstFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent from source or the view has another
    // type; the quoted text names the field in that error.
    target.mMobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mMobileNumber'", EditText.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastName'", EditText.class);
    target.mEmailId = Utils.findRequiredViewAsType(source, R.id.email_id, "field 'mEmailId'", EditText.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
    target.mCompanyAddress = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'mCompanyAddress'", TextView.class);
    target.mCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.company_website, "field 'mCompanyWebsite'", TextView.class);
    target.mCompanyImage = Utils.findRequiredViewAsType(source, R.id.company_image, "field 'mCompanyImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.clear_button, "method 'clear'");
    clearButton = view;
    // A debouncing listener ignores further clicks until the main thread has run once after the
    // first, so a quick double tap calls clear only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clear expects a TextView, so the clicked view is cast and the cast fails if clear_button
        // is another kind of view.
        target.clear(Utils.castParam(p0, "doClick", 0, "clear", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'register'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'saveClick'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local lets the field be nulled first, so a repeated call reaches the null
    // check and throws.
    FirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileNumber = null;
    target.mFirstName = null;
    target.mLastName = null;
    target.mEmailId = null;
    target.mCompanyName = null;
    target.mCompanyAddress = null;
    target.mCompanyWebsite = null;
    target.mCompanyImage = null;

    // Listeners are removed before the references are dropped so the button views no longer reach
    // the fragment through them.
    clearButton.setOnClickListener(null);
    clearButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
