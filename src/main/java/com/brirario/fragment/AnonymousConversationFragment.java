/*
 * Relays each text the user sends in this chat screen to the server as an anonymous message
 * addressed to the partner's phone number. onAttach keeps the hosting activity so the network call
 * can follow its lifecycle. onActivityCreated resolves the phone number from the "targetId"
 * argument through the contact manager. onSendToggleClick lets the normal send run first and then
 * forwards the text. If no contact is found, phoneNumber stays null and nothing is relayed.
 */
package com.brirario.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirario.api.ApiClient;
import com.brirario.api.StringResultSubscriber;
import com.brirario.manager.ContactManager;
import com.brirario.model.ContactDataItem;
import com.brirario.util.Logger;
import com.brirario.util.ToastUtils;
import com.brirario.util.UserStore;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.rong.imkit.fragment.ConversationFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnonymousConversationFragment extends
    ConversationFragment {

  static final String TAG = AnonymousConversationFragment.class.getSimpleName();

  String targetId;
  String phoneNumber;
  /**
   * Set in onAttach by a cast, so the hosting activity must be an RxAppCompatActivity or attaching
   * throws ClassCastException.
   */
  RxAppCompatActivity host;

  private void sendAnonymousMessage(String phone, String message) {
    // The request runs on the IO scheduler and reports on the main thread. It is bound to the
    // host's lifecycle, so the callbacks stop once that lifecycle ends. A failure is only logged
    // and the user sees nothing.
    ApiClient.getImService().sendAnonyMsg(UserStore.getUserId(), phone, message)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.host.bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .subscribe(new StringResultSubscriber<Void>() {
          @Override
          public void onFailure(int errCode, String errMsg) {
            Logger.error(TAG, "sendAnonyMsg onError errCode: " + errCode
                + " errMsg: " + errMsg);
          }

          @Override
          public void onSuccess(String data) {
            Logger.debug(TAG, "sendAnonyMsg onSuccess ");
            // The string the server returns is shown to the user as a toast.
            ToastUtils.showToast(data);
          }
        });
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);

    // The fragment must be created with an arguments bundle holding "targetId"; that id is used as
    // the contact lookup key.
    targetId = getArguments().getString("targetId");

    ContactDataItem contact = ContactManager.getInstance().queryContact(targetId);
    if (contact != null) {
      phoneNumber = contact.getPhoneNumber();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    host = (RxAppCompatActivity) context;
  }

  @Override
  public void onSendToggleClick(View v, String msg) {
    super.onSendToggleClick(v, msg);
    // The relay needs a known phone number and text with at least one non-whitespace character.
    // For example, "   " is not empty but trims to "", so it is skipped. The superclass send above
    // has already run in every case.
    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(msg.trim())) {
      sendAnonymousMessage(phoneNumber, msg);
    }

  }
}
