package com.brirario.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirario.R;
import com.brirario.widget.ClearEditText;

/**
 * ButterKnife binding for LoginActivity. It fills the two input fields and the two buttons, and
 * routes clicks on the buttons and privacy_txt to their handlers.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View requestVerifyCodeView;

  private View submitView;

  private View privacyView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.text_phone_number, "field 'mPhoneNumberText'", ClearEditText.class);
    target.mVerifyCodeText = Utils.findRequiredViewAsType(source, R.id.text_verify_code, "field 'mVerifyCodeText'", ClearEditText.class);
    // This view is both a bound field and a click target, so it is looked up once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_request_verify_code, "field 'mRequestVerifyCodeBtn' and method 'requestVerifyCode'");
    target.mRequestVerifyCodeBtn = Utils.castView(view,
        R.id.btn_request_verify_code, "field 'mRequestVerifyCodeBtn'", Button.class);
    requestVerifyCodeView = view;
    // DebouncingOnClickListener passes each click to doClick, where the target's handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'doSubmit'");
    target.mSubmitBtn = Utils.castView(view,
        R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_txt, "method 'gotoPrivacyPage'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPrivacyPage();
      }
    });
  }

  /**
   * Nulls every field and detaches all three listeners. A second call throws because target is
   * already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneNumberText = null;
    target.mVerifyCodeText = null;
    target.mRequestVerifyCodeBtn = null;

    requestVerifyCodeView.setOnClickListener(null);
    requestVerifyCodeView = null;

    target.mSubmitBtn = null;

    submitView.setOnClickListener(null);
    submitView = null;

    privacyView.setOnClickListener(null);
    privacyView = null;

    this.target = null;
  }
}
