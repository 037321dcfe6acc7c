/*
 * Keeps contacts in the local database, keyed by phone number, with a targetId that is the MD5 of
 * that number. It can also sync the phone's address book to the server. tryUploadContacts first
 * checks the stored user choice and the READ_CONTACTS permission. It then reads the phone's
 * contacts into the database on a background thread and uploads the rows whose isUpload flag is
 * still false. The start of a sync is posted on RxBus as event 106. Event 107 is posted when
 * nothing is pending or when the upload's observable completes.
 */
package com.brirario.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.dao.ContactDataItemDao;
import com.brirario.model.ContactDataItem;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.CursorUtils;
import com.brirario.util.Logger;
import com.brirario.util.Md5Utils;
import com.brirario.util.PhoneUtils;
import com.brirario.util.ThreadUtils;
import com.brirario.util.UserStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The contacts the app knows: those picked to rate or chat with, and the phone's own once synced.
 * A contact's conversation id is the MD5 of its number.
 */
public class ContactManager {

    static final String TAG = ContactManager.class.getSimpleName();
    /**
     * Created once when the class loads. The class holds no per-instance fields, so getInstance
     * only gives shared access to these methods.
     */
    static final ContactManager instance = new ContactManager();
    /**
     * Passed to requestPermissions so the activity's permission-result callback can tell this
     * request apart from others.
     */
    public static final int REQUEST_CONTACTS_PERMISSION = 201;

    public static ContactManager getInstance() {
        return instance;
    }

    /**
     * Stores the contact, or renames it, keeping whether it was uploaded.
     */
    public void addContact(String phoneNumber, String phoneName) {
        // The existing row is read first so that renaming a contact keeps its isUpload flag. For
        // example, a contact already uploaded stays true after a rename, while a new number starts
        // false and goes out with the next uploadContacts.
        ContactDataItem contact = getContact(phoneNumber);
        boolean isUpload = contact != null && contact.getIsUpload();
        // insertOrReplace overwrites the row that has the same phone number key, so calling this
        // twice with one number leaves a single row with the latest name.
        DbManager.getContactDao().insertOrReplace(new ContactDataItem(phoneNumber, phoneName, Md5Utils.md5(phoneNumber), isUpload));
    }

    public ContactDataItem getContact(String phoneNumber) {
        // A null number returns null without touching the database; otherwise the row is loaded by
        // its phone-number key, and null comes back when there is none.
        return phoneNumber == null ? null : DbManager.getContactDao().load(phoneNumber);
    }

    public ContactDataItem queryContact(String targetId) {
        // Matches on the MD5 that addContact stores as targetId; limit(1) with unique() yields
        // that one row, or null when no contact matches.
        return targetId == null ? null : DbManager.getContactDao().queryBuilder()
                .where(ContactDataItemDao.Properties.targetId.eq(targetId)).limit(1).unique();
    }

    /**
     * Whether the phone's contacts are to be uploaded, as the user chose.
     */
    public void uploadLocalContacts(boolean upload) {
        // Only records the choice; nothing is read or sent until tryUploadContacts runs.
        PreferenceUtil.putBoolean("pre_upload_local_contacts", upload);
    }

    /**
     * Syncs the phone's contacts when the user chose to, asking for the contacts permission first.
     */
    public void tryUploadContacts(Activity activity) {
        // An unset preference counts as false, so no sync happens until the user has opted in.
        if (!PreferenceUtil.getBoolean("pre_upload_local_contacts", false)) {
            return;
        }
        // Without the permission, this only asks for it and returns. Syncing needs another call to
        // tryUploadContacts after the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
            return;
        }
        // Posted on the calling thread before the background work starts; RxBus delivers it to
        // listeners on the main thread.
        RxBus.getInstance().post(new RxEvent(106));
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Both steps run one after the other in the same runnable, so contacts read here
                // are already in the database when uploadContacts collects the pending rows.
                readLocalContacts();
                uploadContacts();
            }
        });
    }

    void readLocalContacts() {
        // The projection order makes column 0 the number and column 1 the display name.
        Cursor cursor = AppContext.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, null);
        // A null cursor skips the loop, and closeQuietly accepts null too.
        while (cursor != null && cursor.moveToNext()) {
            String phoneNumber = PhoneUtils.normalizePhone(cursor.getString(0));
            // Only valid numbers not yet stored are added. A number already known keeps its stored
            // name, and when the address book repeats a number, the first name read wins.
            if (PhoneUtils.isValidPhone(phoneNumber) && getContact(phoneNumber) == null) {
                addContact(phoneNumber, cursor.getString(1));
            }
        }
        CursorUtils.closeQuietly(cursor);
    }

    /**
     * Sends the contacts not uploaded yet and marks them uploaded once the server has them.
     */
    void uploadContacts() {
        // The pending set is every row whose isUpload is false. The list is final so the callback
        // can mark exactly these rows later.
        final List<ContactDataItem> contacts = DbManager.getContactDao().queryBuilder()
                .where(ContactDataItemDao.Properties.isUpload.eq(false)).list();
        // With nothing pending, no request is made, but 107 is still posted so listeners see the
        // sync end.
        if (contacts.isEmpty()) {
            RxBus.getInstance().post(new RxEvent(107));
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (ContactDataItem contact : contacts) {
                // Each contact becomes an object with phoneNumber and phoneName, and the whole
                // array is sent as one string.
                array.put(new JSONObject().put("phoneNumber", contact.getPhoneNumber()).put("phoneName", contact.getPhoneName()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.getAccountService().uploadContacts(UserStore.getUserId(), array.toString())
                .subscribe(new JsonResultSubscriber<Void>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Flags change only after the server succeeds. On failure they stay false,
                        // so the same contacts are sent again on the next sync. Rows added while
                        // the request runs are not in this list and stay pending.
                        for (ContactDataItem contact : contacts) {
                            contact.setIsUpload(true);
                        }
                        // updateInTx writes all the changed flags in one transaction.
                        DbManager.getContactDao().updateInTx(contacts);
                        Logger.debug(TAG, "uploadContacts onSuccess count: " + contacts.size());
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logger.error(TAG, "uploadContacts onError errCode: " + errCode + " errMsg: " + errMsg);
                    }

                    @Override
                    public void onCompleted() {
                        // Posts the sync-end event when the subscriber completes.
                        RxBus.getInstance().post(new RxEvent(107));
                    }
                });
    }
}
