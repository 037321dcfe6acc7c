/*
 * Robolectric tests of the chat tab in MainActivity, from picking a contact, through a
 * ConversationActivity, and back to the tab's conversation list. setUp signs a user in, seeds an
 * unread count of 2, builds the main activity and selects tab 1; every test starts from there.
 * pickContact answers the tab's ACTION_PICK request by hand and returns whatever the app starts
 * next. find, rows and send walk view trees so that messages and list rows can be read without
 * ids. mainController is paused while another screen is in front and resumed afterwards, and the
 * assertions on conversationList come after that resume.
 */
package com.brirario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirario.activity.ConversationActivity;
import com.brirario.activity.MainActivity;
import com.brirario.activity.PeopleActivity;
import com.brirario.fragment.ConversationListPickFragment;
import com.brirario.manager.AppContext;
import com.brirario.manager.PreferenceUtil;
import com.brirario.manager.RongImManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tab picks a contact and opens a conversation, whose messages also go to the
 * number anonymously through the server; the tab lists conversations by contact name.
 */
public class ChatFlowTest extends AppTestBase {

    /**
     * Kept beside the activity so the tests can pause and resume it, as happens when a
     * conversation screen covers it and is left.
     */
    ActivityController<MainActivity> mainController;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Signs in before the activity is built, so it starts as a logged-in user.
        login("13800138000");
        // A nonzero count, so the first test can see the chat list reset it to 0.
        PreferenceUtil.putInt("pre_chat_unread_cnt", 2);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
    }

    /** Taps the chat tab's right button and answers the pick with the given contact row. */
    Intent pickContact(Uri contact) {
        main.findViewById(R.id.image_right).performClick();
        // Read first so the request code and the pick intent can be checked before the result is
        // sent back.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Phone.CONTENT_TYPE, pick.intent.getType());
        assertEquals(102, pick.requestCode);
        // The pick is also queued as a plain started activity; taking it off here means the call
        // on the last line returns what the app starts after the result, not the pick.
        shadowOf(main).getNextStartedActivity(); // the pick itself
        // Delivers RESULT_OK with the contact's URI as data, matched to request code 102 through
        // the pick intent.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        // Null when the result starts nothing, as for an invalid number or a contact that cannot
        // be read.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first and in child order: returns the view itself if it has the type, else the first
     * match among its descendants, else null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each row is built fresh with a null convertView and read from its first TextView; a row with
     * no TextView throws a NullPointerException.
     */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(find(adapter.getView(i, null, list), TextView.class).getText().toString());
        }
        return rows;
    }

    /**
     * Takes the first EditText and the first Button under R.id.content, so it depends on the input
     * coming before any other button in that tree.
     */
    static void send(Activity conversation, String text) {
        View content = conversation.findViewById(R.id.content);
        find(content, EditText.class).setText(text);
        find(content, Button.class).performClick();
    }

    /**
     * Fails the test with an AssertionError when the list fragment is not among the main
     * activity's fragments.
     */
    ListView conversationListView() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConversationListPickFragment) {
                return find(fragment.getView(), ListView.class);
            }
        }
        throw new AssertionError("no chat list");
    }

    List<String> conversationList() {
        return rows(conversationListView());
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pickedContactChatsAnonymouslyAndIsListedByName() throws Exception {
        // The chat list hears the unread count (0) when it starts, which clears the tab's dot.
        waitUntil(() -> main.getChatTab().pointView.getVisibility() != View.VISIBLE);
        // The default of -1 tells a missing value apart from a stored 0.
        assertEquals(0, PreferenceUtil.getInt("pre_chat_unread_cnt", -1));

        Intent started = pickContact(contact("+86 139-1234-5678", "Li Lei"));
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        // Paused as the conversation screen takes over, so the resume further down refreshes the
        // list.
        mainController.pause();
        // Built from the exact intent the pick produced, carrying the contact it was given.
        Activity conversation = Robolectric.buildActivity(ConversationActivity.class, started).setup().get();
        assertEquals("Li Lei", title(conversation));

        send(conversation, "Hello there");
        ListView messages = find(conversation.findViewById(R.id.content), ListView.class);
        assertEquals(Arrays.asList("Hello there"), rows(messages));
        // The test expects the toast to drop the country code and separators of "+86
        // 139-1234-5678" and mask its middle four digits: 139****5678.
        waitUntil(() -> "Anonymous message sent to 139****5678: Hello there".equals(ShadowToast.getTextOfLatestToast()));

        // A whitespace-only message is neither kept nor sent: only "Bye" is answered.
        int toasts = ShadowToast.shownToastCount();
        send(conversation, "   ");
        send(conversation, "Bye");
        waitUntil(() -> "Anonymous message sent to 139****5678: Bye".equals(ShadowToast.getTextOfLatestToast()));
        // A condition that is already true, so this wait only gives pending work its turn before
        // the toasts are counted.
        waitUntil(() -> true);
        // One toast since the count was taken, the one for "Bye"; the blank message produced none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("Hello there", "Bye"), rows(messages));

        // After the resume the new conversation is the first row, shown under the contact's name.
        mainController.resume();
        assertEquals("Li Lei", conversationList().get(0));

        // Tapping the row opens the conversation through the kit's view intent.
        ListView list = conversationListView();
        // Clicks position 0 with the row's own view and an id of 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        // The target is checked by resolving the intent through the package manager rather than by
        // reading a class name from it.
        assertEquals(ConversationActivity.class.getName(), main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity reopened = Robolectric.buildActivity(ConversationActivity.class, view).setup().get();
        assertEquals("Li Lei", title(reopened));
        assertEquals(Arrays.asList("Hello there", "Bye"), rows(find(reopened.findViewById(R.id.content), ListView.class)));

        // Another user, logged in and connected, sees none of these conversations.
        login("13900139000");
        // Connects as the new user, so the list reflects that user's session.
        RongImManager.getInstance().connect();
        // Pause then resume reloads the list for the user now signed in.
        mainController.pause().resume();
        assertTrue(conversationList().isEmpty());
    }

    @Test
    public void peopleConversationWithUnknownNumberIsOnlyKeptAndListedByDefaultTitle() {
        // PeopleActivity's chat button, on a person opened with the extras RateeAdapter puts.
        mainController.pause();
        Intent person = new Intent(AppContext.getInstance(), PeopleActivity.class)
                .putExtra("name", "Han Meimei").putExtra("phoneNumber", "13700001111");
        Activity people = Robolectric.buildActivity(PeopleActivity.class, person).setup().get();
        people.findViewById(R.id.view_people_chat).performClick();
        // Runs the main looper's queued tasks so the click's results can be read.
        idleMain();
        Intent intent = shadowOf(people).getNextStartedActivity();
        // The people screen closes itself once it has started the conversation.
        assertTrue(people.isFinishing());
        Activity conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("Han Meimei", title(conversation));

        // Not a stored contact: the message is kept but not sent anonymously.
        int toasts = ShadowToast.shownToastCount();
        send(conversation, "Hi");
        waitUntil(() -> true);
        assertEquals(Arrays.asList("Hi"), rows(find(conversation.findViewById(R.id.content), ListView.class)));
        // The toast count is unchanged: nothing was sent anonymously for this number.
        assertEquals(toasts, ShadowToast.shownToastCount());

        mainController.resume();
        // With no stored contact name, the row uses the default title string.
        assertEquals(main.getString(R.string.conversation_default_tilte), conversationList().get(0));
    }

    @Test
    public void invalidOrUnreadablePickedContactOpensNoConversation() {
        // Five digits is rejected as a phone number: a toast, and no conversation is started.
        assertNull(pickContact(contact("12345", "Short")));
        assertEquals(main.getString(R.string.illegal_phone_number), ShadowToast.getTextOfLatestToast());

        // A contact that cannot be read offers the app's settings page.
        assertNull(pickContact(Uri.parse("content://com.brirario.test.none/1")));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_contacts_perm_title), dialog.getTitleView().getText().toString());
        // The positive action opens the system page for this app's settings.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.brirario", settings.getDataString());
    }
}
