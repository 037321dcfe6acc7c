/*
 * Connects SettingActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each required view, assigns the three fields, and wraps the seven buttons in debouncing
 * listeners that call the matching target methods. unbind reverses this by nulling the fields,
 * detaching the listeners and dropping the target, and it may run only once.
 */
package com.brirario.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirario.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * The target is non-null from construction until unbind; unbind uses null to detect a second
   * call.
   */
  protected T target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View logoutView;

  private View newVersionView;

  private View aboutView;

  private View scoreRuleView;

  private View rateRuleView;

  private View mmsRuleView;

  private View syncContactView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field or method given in the
    // description string, when the layout lacks the id; the typed lookup also fails on a type
    // mismatch.
    target.mPhoneNumberTxt = Utils.findRequiredViewAsType(source, R.id.text_phone_number, "field 'mPhoneNumberTxt'", TextView.class);
    target.mPointNewVersion = Utils.findRequiredView(source, R.id.point_new_version, "field 'mPointNewVersion'");
    target.mSyncContactText = Utils.findRequiredViewAsType(source, R.id.sync_context_txt, "field 'mSyncContactText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    logoutView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the next main-loop
    // pass, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_version, "method 'checkNewVersion'");
    newVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkNewVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "method 'gotoAboutPage'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoAboutPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_score_rule, "method 'gotoScoreRulePage'");
    scoreRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoScoreRulePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_rule, "method 'gotoRateRulePage'");
    rateRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRateRulePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mms_rule, "method 'gotoMmsRulePage'");
    mmsRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoMmsRulePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync_contact, "method 'syncContacts'");
    syncContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncContacts();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the end of the first unbind set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneNumberTxt = null;
    target.mPointNewVersion = null;
    target.mSyncContactText = null;

    // Removing the listeners stops them from holding the activity through the target.
    logoutView.setOnClickListener(null);
    logoutView = null;
    newVersionView.setOnClickListener(null);
    newVersionView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    scoreRuleView.setOnClickListener(null);
    scoreRuleView = null;
    rateRuleView.setOnClickListener(null);
    rateRuleView = null;
    mmsRuleView.setOnClickListener(null);
    mmsRuleView = null;
    syncContactView.setOnClickListener(null);
    syncContactView = null;

    this.target = null;
  }
}
