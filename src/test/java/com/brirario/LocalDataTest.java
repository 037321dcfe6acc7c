/*
 * Checks the local store through DbManager's DAOs, FlowDataUtil and the ContactManager singleton.
 * Flow rows are grouped by type: a RATE_ALL query or delete also covers the two NAV_ types, but
 * not RATE_TO_ME. A contact added twice under the same number stays as one row that carries the
 * newer name. That row can be found by the number itself or by the number's MD5. clearAll empties
 * the contact, flow and remind tables together.
 */
package com.brirario;

import com.brirario.dao.FlowDataUtil;
import com.brirario.manager.ContactManager;
import com.brirario.manager.DbManager;
import com.brirario.model.ContactDataItem;
import com.brirario.model.FlowDataItem;
import com.brirario.model.RemindDataItem;
import com.brirario.util.Md5Utils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The database and contacts as the screens read and write them.
 */
public class LocalDataTest extends AppTestBase {

    @Test
    public void rateAllFlowCoversNavEntries() {
        DbManager.getFlowDao().insertInTx(Arrays.asList(new FlowDataItem(null, "RATE_ALL", "{}"),
                new FlowDataItem(null, "NAV_ME", "{}"), new FlowDataItem(null, "NAV_BRIRARIO", "{}"),
                new FlowDataItem(null, "RATE_TO_ME", "{}")));

        // Three of the four rows match RATE_ALL: the row of that type and the NAV_ME and
        // NAV_BRIRARIO rows.
        assertEquals(3, FlowDataUtil.queryRateData("RATE_ALL").size());
        assertEquals(1, FlowDataUtil.queryRateData("RATE_TO_ME").size());

        FlowDataUtil.deleteRateData("RATE_ALL");
        assertEquals(0, FlowDataUtil.queryRateData("RATE_ALL").size());
        // After the delete, only the RATE_TO_ME row is left, so it is the first row loadAll
        // returns.
        assertEquals("RATE_TO_ME", DbManager.getFlowDao().loadAll().get(0).getType());
    }

    @Test
    public void contactsAreFoundByNumberAndByConversationId() {
        ContactManager.getInstance().addContact("13800138000", "Ann");
        // This is the same number again, so the count check below expects one row, and the lookup
        // expects the newer name.
        ContactManager.getInstance().addContact("13800138000", "Annie");

        assertEquals("Annie", ContactManager.getInstance().getContact("13800138000").getPhoneName());
        // queryContact takes the MD5 of the number and still gives back the plain number.
        ContactDataItem byTarget = ContactManager.getInstance().queryContact(Md5Utils.md5("13800138000"));
        assertEquals("13800138000", byTarget.getPhoneNumber());
        assertNull(ContactManager.getInstance().getContact("13900139000"));
        assertNull(ContactManager.getInstance().queryContact(Md5Utils.md5("13900139000")));
        assertEquals(1, DbManager.getContactDao().count());
    }

    @Test
    public void clearAllEmptiesEveryTable() {
        ContactManager.getInstance().addContact("13800138000", "Ann");
        DbManager.getFlowDao().insert(new FlowDataItem(null, "RATE_ALL", "{}"));
        DbManager.getRemindDao().insert(new RemindDataItem("r1", "Ann", "", "rated you", 1L));

        DbManager.clearAll();

        // Adding the three counts checks all three tables at once, because none of the counts can
        // be negative.
        assertEquals(0, DbManager.getContactDao().count() + DbManager.getFlowDao().count() + DbManager.getRemindDao().count());
    }
}
