/*
 * Shows private conversations through a custom adapter, tracks their unread count and lets the
 * user start a chat by picking a phone contact. onActivityCreated installs the adapter and list
 * URI and registers the unread observer; onDestroyView removes it. Picking takes two steps:
 * pickPhoneContact starts the picker from the activity, so the activity's result handler must pass
 * the returned Intent to handlePickedContact. That method normalizes and validates the number,
 * opens ConversationActivity and records the contact. Unread changes are saved to preferences and
 * then announced on the RxBus.
 */
package com.brirario.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirario.R;
import com.brirario.activity.ConversationActivity;
import com.brirario.adapter.ContactConversationAdapter;
import com.brirario.manager.AppContext;
import com.brirario.manager.ContactManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.CursorUtils;
import com.brirario.util.Logger;
import com.brirario.util.PhoneUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

public class ConversationListPickFragment extends ConversationListFragment implements
    IUnReadMessageObserver {

  static final String TAG = ConversationListPickFragment.class.getSimpleName();

  /**
   * The conversation types whose unread count is observed; only private chats are counted.
   */
  final Conversation.ConversationType[] conversationTypes = {
      Conversation.ConversationType.PRIVATE
  };

  private void setupAdapter() {
    ContactConversationAdapter adapter = new ContactConversationAdapter(getActivity());
    setAdapter(adapter);
  }

  private void setupConversationList() {
    Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName)
        .buildUpon()
        .appendPath("conversationlist")
        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
        .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
        .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
        .build();

    setUri(uri);

    // Must stay paired with the removal in onDestroyView, or the observer stays registered after
    // the view is gone.
    RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);

  }

  public void onTabSelected() {
    Logger.debug(TAG, "onTabSelected");
  }

  public void pickPhoneContact(int requestCode) {
    // The picker is started through the activity, so the result arrives in the activity's
    // onActivityResult with this requestCode, not in this fragment's.
    Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
    intent.setType(Phone.CONTENT_TYPE);
    getActivity().startActivityForResult(intent, requestCode);
  }

  /**
   * Any failure here lands in the catch below: null data, a null or empty cursor, or a missing
   * column. The catch treats every failure as missing contacts permission and offers to open app
   * settings. The cursor is passed to closeQuietly in finally whether or not the lookup succeeded.
   */
  public void handlePickedContact(Intent data) {
    Cursor cursor = null;
    try {
      Uri contactData = data.getData();
      String[] columns = new String[]{Phone.NUMBER, Phone.DISPLAY_NAME};
      cursor = AppContext.getContentResolver().query(contactData, columns, null, null, null);
      // The return value is not checked; on an empty cursor the getString below throws and control
      // goes to the catch.
      cursor.moveToFirst();
      String oriPhoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
      // The raw number is masked before it is logged.
      Logger.debug(TAG, "phoneNumber-->" + PhoneUtils.maskPhone(oriPhoneNumber));
      String phoneNumber = PhoneUtils.normalizePhone(oriPhoneNumber);
      // Only a number that passes validation after normalization opens a chat; any other number
      // shows a toast and nothing else happens.
      if (PhoneUtils.isValidPhone(phoneNumber)) {
        String displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("from", "contacts");
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("phoneName", displayName);
        startActivity(intent);

        // The contact is recorded under the normalized number, after the chat screen has been
        // launched.
        ContactManager.getInstance().addContact(phoneNumber, displayName);
      } else {
        Toast.makeText(getActivity(), R.string.illegal_phone_number, Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      Logger.exception(TAG, "onSelectPhoneNumber Error ", e);
      new MaterialDialog.Builder(getActivity())
          .iconRes(R.drawable.icon)
          .limitIconToDefaultSize()
          .title(R.string.dialog_contacts_perm_title)
          .content(R.string.dialog_contacts_perm_content)
          .positiveText(R.string.dialog_contacts_perm_yes)
          .negativeText(R.string.dialog_contacts_perm_no)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              // Points the settings screen at this app's own detail page, where permissions can be
              // granted.
              intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
              startActivity(intent);
            }
          })
          .show();
    } finally {
      CursorUtils.closeQuietly(cursor);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupAdapter();
    setupConversationList();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
  }

  @Override
  public void onCountChanged(int count) {
    Logger.debug(TAG, "onCountChanged -> " + count);
    // The count is stored before event 101 is posted, so any subscriber that reads
    // "pre_chat_unread_cnt" on the event sees the new value.
    PreferenceUtil.putInt("pre_chat_unread_cnt", count);
    RxBus.getInstance().post(new RxEvent(101));
  }
}
