package com.brirario;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirario.activity.SettingActivity;
import com.brirario.dao.FlowDataUtil;
import com.brirario.manager.ContactManager;
import com.brirario.manager.DbManager;
import com.brirario.model.ContactDataItem;
import com.brirario.model.FlowDataItem;
import com.brirario.model.RemindDataItem;
import com.brirario.util.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The database and contacts as the screens read and write them.
 */
public class LocalDataTest extends AppTestBase {

    /**
     * The phone's contacts: two mobile numbers, written as people write them, and a landline.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            cursor.addRow(new Object[]{"+86 138-0013-8001", "Ann"});
            cursor.addRow(new Object[]{"139 0013 9002", "Bob"});
            cursor.addRow(new Object[]{"010 6552 9988", "Office"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void rateAllFlowCoversNavEntries() {
        DbManager.getFlowDao().insertInTx(Arrays.asList(new FlowDataItem(null, "RATE_ALL", "{}"),
                new FlowDataItem(null, "NAV_ME", "{}"), new FlowDataItem(null, "NAV_BRIRARIO", "{}"),
                new FlowDataItem(null, "RATE_TO_ME", "{}")));

        assertEquals(3, FlowDataUtil.queryRateData("RATE_ALL").size());
        assertEquals(1, FlowDataUtil.queryRateData("RATE_TO_ME").size());

        FlowDataUtil.deleteRateData("RATE_ALL");
        assertEquals(0, FlowDataUtil.queryRateData("RATE_ALL").size());
        assertEquals("RATE_TO_ME", DbManager.getFlowDao().loadAll().get(0).getType());
    }

    @Test
    public void contactsAreFoundByNumberAndByConversationId() {
        ContactManager.getInstance().addContact("13800138000", "Ann");
        ContactManager.getInstance().addContact("13800138000", "Annie");

        assertEquals("Annie", ContactManager.getInstance().getContact("13800138000").getPhoneName());
        ContactDataItem byTarget = ContactManager.getInstance().queryContact(Md5Utils.md5("13800138000"));
        assertEquals("13800138000", byTarget.getPhoneNumber());
        assertNull(ContactManager.getInstance().getContact("13900139000"));
        assertNull(ContactManager.getInstance().queryContact(Md5Utils.md5("13900139000")));
        assertEquals(1, DbManager.getContactDao().count());
    }

    @Test
    public void contactSyncUploadsPhoneContactsOnce() throws Exception {
        login("13700137000");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactManager.getInstance().addContact("13800138001", "Ann");

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView syncText = activity.findViewById(R.id.sync_context_txt);
        activity.findViewById(R.id.btn_sync_contact).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(activity.getString(R.string.contact_syncing_tip), syncText.getText().toString());
        waitUntil(() -> activity.getString(R.string.setting_sync_contact).equals(syncText.getText().toString()));

        assertEquals(2, DbManager.getContactDao().count());
        for (ContactDataItem contact : DbManager.getContactDao().loadAll()) {
            assertTrue(contact.getPhoneNumber(), contact.getIsUpload());
        }
        assertEquals("Bob", ContactManager.getInstance().getContact("13900139002").getPhoneName());
    }

    @Test
    public void clearAllEmptiesEveryTable() {
        ContactManager.getInstance().addContact("13800138000", "Ann");
        DbManager.getFlowDao().insert(new FlowDataItem(null, "RATE_ALL", "{}"));
        DbManager.getRemindDao().insert(new RemindDataItem("r1", "Ann", "", "rated you", 1L));

        DbManager.clearAll();

        assertEquals(0, DbManager.getContactDao().count() + DbManager.getFlowDao().count() + DbManager.getRemindDao().count());
    }
}
