/*
 * Wires SecondFragment to its inflated layout. The constructor looks up each required view in
 * source, stores it on the fragment's fields and attaches click listeners that forward to the
 * fragment's dob, submit, anniversary and back methods. The four clickable views are also kept
 * here so unbind can detach their listeners. unbind clears every field and listener the
 * constructor set, and it may run only once per binding.
 */
package com.welleno.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welleno.R;

public class SecondFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check there is what turns a second unbind into an
   * IllegalStateException.
   */
  private SecondFragment target;

  /**
   * Kept only so unbind can remove the listener attached to this view.
   */
  private View dobView;

  /**
   * This binding's own reference, kept for unbind; it is separate from target.submitButton, though
   * both point at the same view.
   */
  private View submitButton;

  private View anniversaryView;

  private View backButton;

  @UiThread
  public SecondFragment_ViewBinding(final SecondFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // views fails here rather than later. The description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.dob, "field 'dateOfBirth' and method 'dob'");
    target.dateOfBirth = Utils.castView(view, R.id.dob, "field 'dateOfBirth'", TextView.class);
    dobView = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the view has
    // run, so a fast double tap calls dob once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dob(Utils.castParam(p0, "doClick", 0, "dob", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'submit'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", TextView.class);
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(Utils.castParam(p0, "doClick", 0, "submit", 0, TextView.class));
      }
    });
    target.mAddressOne = Utils.findRequiredViewAsType(source, R.id.address_one, "field 'mAddressOne'", EditText.class);
    target.mIncomeRadioGroup = Utils.findRequiredViewAsType(source, R.id.income_radio, "field 'mIncomeRadioGroup'", RadioGroup.class);
    target.mWorkRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_work, "field 'mWorkRadioGroup'", RadioGroup.class);
    target.mPromotionalRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_promotional, "field 'mPromotionalRadioGroup'", RadioGroup.class);
    target.mGenderRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_gender, "field 'mGenderRadioGroup'", RadioGroup.class);
    target.mAddressTwo = Utils.findRequiredViewAsType(source, R.id.address_two, "field 'mAddressTwo'", EditText.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", EditText.class);
    target.mZipCode = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'mZipCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.anniversary, "field 'anniversaryDate' and method 'anniversary'");
    target.anniversaryDate = Utils.castView(view, R.id.anniversary, "field 'anniversaryDate'", TextView.class);
    anniversaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anniversary(Utils.castParam(p0, "doClick", 0, "anniversary", 0, TextView.class));
      }
    });
    // The back view gets a listener but no fragment field, so unbind has no target field to clear
    // for it.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'back'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(Utils.castParam(p0, "doClick", 0, "back", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before any clearing makes a later unbind
    // call hit the exception.
    SecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateOfBirth = null;
    target.submitButton = null;
    target.mAddressOne = null;
    target.mIncomeRadioGroup = null;
    target.mWorkRadioGroup = null;
    target.mPromotionalRadioGroup = null;
    target.mGenderRadioGroup = null;
    target.mAddressTwo = null;
    target.mCity = null;
    target.mZipCode = null;
    target.anniversaryDate = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // no longer keep it reachable.
    dobView.setOnClickListener(null);
    dobView = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
    anniversaryView.setOnClickListener(null);
    anniversaryView = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
