/*
 * Robolectric tests of the social screens: suggested classmates, name search, address-book lookup,
 * follow lists with paging, and a message's likers. Each test signs in on the shared
 * StubServers.api, opens the screen with the intent its caller would use, and polls until the
 * server's data is on screen. It then clicks a row's controls and checks the server's follows set,
 * which holds "follower>followee" id strings. AddressBook is registered as the contacts provider
 * so lookups read one saved number. rowWith finds the list row that shows a given name, for the
 * follow buttons.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactsFragment;

import com.fenlenor.android.view.activity.DiscoverPeopleActivity;
import com.fenlenor.android.view.activity.FollowActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.MessageLikersActivity;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Social lists: finding classmates (with why each is suggested, from the address book unless they
 * turned contact discovery off, from the home's contacts card) and following one, a student's follow
 * lists paged to their end, a message's likers.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPeopleTest extends StandInTest {

    /**
     * The student follows a suggested classmate from the discover list, and the suggestion then
     * leaves the list.
     */
    @Test
    public void suggestedClassmateIsFollowedFromTheList() throws Exception {
        ApiStub.User me = signIn("09120004001", "نگار", "صالحی");
        // As the home and profile screens open it: a plain intent.
        DiscoverPeopleActivity discover = Robolectric.buildActivity(DiscoverPeopleActivity.class).setup().get();
        // Suggestions load asynchronously, so the list is polled until the classmate's name is
        // bound into a row.
        RecyclerView list = discover.views.recyclerView;
        awaitMain(() -> StartProgram.visibleTexts(list).contains("علی رضایی"));

        // The loop keeps the last bound row that shows the name. The row is then used for both the
        // reason text and the follow button.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartProgram.visibleTexts(list.getChildAt(i)).contains("علی رضایی")) row = list.getChildAt(i);
        }
        // Why the classmate is suggested, as a text: the same grade.
        assertTrue(StartProgram.visibleTexts(row).contains("هم‌پایه: سال سوم"));
        // The follows set stores "follower>followee" strings, so this pair means this student
        // follows 2002.
        String pair = me.id + ">2002";
        // Checking beforehand proves that the click below adds the follow, and that it was not
        // there already.
        assertFalse(StubServers.api.follows.contains(pair));
        row.findViewById(R.id.followSuggestionButton).performClick();
        awaitMain(() -> StubServers.api.follows.contains(pair));
        // Once followed, the classmate leaves the suggestions shown.
        awaitMain(() -> discover.people.stream().noneMatch(p -> "2002".equals(p.user_id)));
    }

    @Test
    public void typedNameSearchesClassmatesAndClearingBringsSuggestionsBack() throws Exception {
        signIn("09120004004", "نگار", "صالحی");
        DiscoverPeopleActivity discover = Robolectric.buildActivity(DiscoverPeopleActivity.class).setup().get();
        // At least three suggestions are waited for first, so the later size check compares
        // against a fully loaded list.
        awaitMain(() -> discover.suggestions.size() >= 3);
        android.widget.EditText search = discover.views.searchInput;

        // Typing goes out as one search once the user pauses; only the matching classmate is shown.
        search.setText("ک");
        // Two texts are set back to back, and only the final text is expected to be searched.
        search.setText("کریمی");
        // The result is checked by id, so the first, shorter query cannot pass the check by
        // returning the same single classmate.
        awaitMain(() -> discover.people.size() == 1 && "2003".equals(discover.people.get(0).user_id));
        awaitMain(() -> StartProgram.visibleTexts(discover.views.recyclerView).contains("مریم کریمی"));

        search.setText("");
        // An empty query puts the full suggestions back into people. The sizes are equal only once
        // the search results are gone.
        awaitMain(() -> discover.people.size() == discover.suggestions.size());
    }

    /** The phone's address book, as the contacts provider would answer: one saved number. */
    public static final class AddressBook extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single-row cursor whatever the uri, projection or
         * selection. The only column is the phone number column.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Saved the way people write it: with the leading 0 and spaces.
            cursor.addRow(new Object[]{"0912 000 2003"});
            return cursor;
        }
        /**
         * The write methods change nothing and report zero rows, because the tests only read
         * contacts.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactsButtonFindsClassmatesFromTheAddressBook() throws Exception {
        signIn("09120004005", "نگار", "صالحی");
        // Both the provider and the READ_CONTACTS grant are needed: without the grant the app
        // cannot read contacts, and without the provider there is nothing to read.
        Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        DiscoverPeopleActivity discover = Robolectric.buildActivity(DiscoverPeopleActivity.class).setup().get();
        // The contacts button is only clicked once the first suggestions have loaded, so the
        // contacts result is not overwritten by them.
        awaitMain(() -> !discover.suggestions.isEmpty());

        discover.views.contactsButton.performClick();
        // Only the classmate whose number is in the address book is shown, as a contact.
        awaitMain(() -> discover.people.size() == 1 && "2003".equals(discover.people.get(0).user_id));
        // A contact match carries its own reason text, not the grade reason shown for suggestions.
        assertEquals("از مخاطبان تو", discover.people.get(0).reason);
    }

    @Test
    public void aClassmateWhoTurnedDiscoveryOffIsNotFound() throws Exception {
        // Student 2003 is the same classmate the address book's number leads to in the other
        // contacts tests.
        ApiStub.User maryam = StubServers.api.users.get("2003");
        try {
            // Maryam turns contact discovery off in her settings.
            app.session.StudentSession.saveLogin(RuntimeEnvironment.getApplication(), StubServers.api.issueToken(maryam), maryam.id, maryam.displayName());
            StartProgram.deviceOnline();
            app.home.SettingsFragment settings = ProfileEditTest.openSettings(new com.fenlenor.android.view.activity.MainActivity[1]);
            // The switch is enabled and checked only after the server's current setting has been
            // loaded. Clicking it earlier could act on a default.
            awaitMain(() -> settings.binding.notificationsSwitch.isEnabled() && settings.binding.notificationsSwitch.isChecked());
            settings.binding.notificationsSwitch.performClick();
            // The click should reach the server as contact discovery turned off for 2003.
            awaitMain(() -> Boolean.FALSE.equals(maryam.contactPrivacy.get("contact_discovery_enabled")));

            // A classmate with her number in the address book no longer finds her.
            app.network.RetrofitProvider.retrofit = null;
            signIn("09120004007", "نگار", "صالحی");
            Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
            DiscoverPeopleActivity discover = Robolectric.buildActivity(DiscoverPeopleActivity.class).setup().get();
            awaitMain(() -> !discover.suggestions.isEmpty());
            discover.views.contactsButton.performClick();
            // With discovery off, the contacts lookup finds nobody, and the empty message is shown
            // instead of a list.
            awaitMain(() -> discover.people.isEmpty() && discover.views.emptyText.getVisibility() == View.VISIBLE);
        } finally {
            // The user object is shared by later tests, so discovery is turned back on even if an
            // assertion above fails.
            maryam.contactPrivacy.put("contact_discovery_enabled", true);
        }
    }

    @Test
    public void homeContactsCardListsTheClassmatesInTheAddressBookAndFollowsOne() throws Exception {
        ApiStub.User me = signIn("09120004006", "نگار", "صالحی");
        // The student turned contact discovery on in settings (the settings screen's call) and has
        // not looked the contacts up yet: the server's card for the student is contact discovery.
        StubServers.api.handle("PATCH", "profile/contact-discovery/privacy", new java.util.HashMap<>(),
                "{\"contact_discovery_enabled\":true}", new java.util.HashMap<>(), new java.util.HashMap<>(), StubServers.api.issueToken(me));
        Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // As the splash opens it for a saved session: a plain intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup cards = main.findViewById(R.id.card_container);
        // The home cards load asynchronously. The wait ends once a card with the contact-discovery
        // title is shown.
        awaitMain(() -> cards.getChildCount() > 0
                && "دوستانت را پیدا کن".equals(((android.widget.TextView) cards.findViewById(R.id.tv_title)).getText().toString()));
        // The card's call-to-action opens the contacts screen as a fragment inside MainActivity,
        // not as a new activity.
        cards.findViewById(R.id.btn_cta).performClick();

        ContactsFragment[] contacts = new ContactsFragment[1];
        awaitMain(() -> {
            // The fragment is found by type among all the activity's fragments, because the test
            // does not rely on a tag or container id.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContactsFragment) contacts[0] = (ContactsFragment) f;
            }
            // The binding field topRightSize holds the contacts list. Polling waits until it has
            // bound at least one row.
            return contacts[0] != null && contacts[0].binding != null
                    && ((RecyclerView) contacts[0].binding.topRightSize).getChildCount() > 0;
        });
        // The one saved number the server knows: the classmate, under the lookup's reason.
        assertEquals(1, contacts[0].contacts.size());
        // The contacts list holds SuggestionItem entries. The single one is 2003, matched from the
        // address book's number.
        assertEquals("2003", ((com.fenlenor.android.model.SuggestionItem) contacts[0].contacts.get(0)).user_id);
        View root = contacts[0].getView();
        assertTrue(StartProgram.visibleTexts(root).contains("مریم کریمی"));
        assertTrue(StartProgram.visibleTexts(root).contains("از مخاطبان تو"));

        // rowWith narrows the search to 2003's own row, so the button clicked belongs to that
        // contact.
        rowWith(root, "مریم کریمی").findViewById(R.id.followSuggestionButton).performClick();
        awaitMain(() -> StubServers.api.follows.contains(me.id + ">2003"));
    }

    @Test
    public void followListsShowTheServersFollowsAndFollowFromTheRow() throws Exception {
        // 2001's followers tab lists students the viewer may not follow yet, so a row offers a
        // follow button.
        ApiStub.User me = signIn("09120004002", "نگار", "صالحی");
        // As a classmate's profile opens it (FollowTabClickListener): followers tab of student 2001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("name", "سارا احمدی").putExtra("student_id", 2001).putExtra("start_tab", 0);
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        View root = follow.getWindow().getDecorView();
        // 2002 and 2003 follow 2001.
        awaitMain(() -> StartProgram.visibleTexts(root).containsAll(List.of("علی رضایی", "مریم کریمی")));

        // A listed classmate not yet followed has a follow button; once the server has the follow
        // the row shows the followed badge instead.
        View[] row = new View[1];
        // Waits for the row's follow button to be visible, not just for the row, because the
        // button only shows once the follow state is known.
        awaitMain(() -> (row[0] = rowWith(root, "مریم کریمی")) != null
                && row[0].findViewById(R.id.followSuggestionButton).getVisibility() == View.VISIBLE);
        row[0].findViewById(R.id.followSuggestionButton).performClick();
        awaitMain(() -> StubServers.api.follows.contains(me.id + ">2003"));
        // Both conditions are needed: the badge must appear and the button must go away, which
        // confirms the row was re-bound after the follow.
        awaitMain(() -> rowWith(root, "مریم کریمی").findViewById(R.id.followedBadge).getVisibility() == View.VISIBLE
                && rowWith(root, "مریم کریمی").findViewById(R.id.followSuggestionButton).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aLongFollowersListPagesToItsEnd() throws Exception {
        ApiStub.User me = signIn("09120004006", "نگار", "صالحی");
        // Adds 23 new students who follow this one, with phone suffixes 10 to 32 so each number is
        // unique. Each follow is stored as "newId>myId".
        for (int i = 0; i < 23; i++) {
            StubServers.api.follows.add(StubServers.api.addUser("091210000" + (10 + i), "پیرو", String.valueOf(i)).id + ">" + me.id);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("name", me.displayName()).putExtra("student_id", Integer.parseInt(me.id)).putExtra("start_tab", 0);
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        student.follow.FollowersFragment[] page = new student.follow.FollowersFragment[1];
        awaitMain(() -> {
            for (androidx.fragment.app.Fragment f : follow.getSupportFragmentManager().getFragments()) {
                if (f instanceof student.follow.FollowersFragment) page[0] = (student.follow.FollowersFragment) f;
            }
            // Waits until at least 20 followers are shown and no request is in flight, so the
            // scroll below asks for the next page rather than racing the first.
            return page[0] != null && page[0].students.size() >= 20 && !page[0].loading;
        });
        // Scrolled to the bottom, the next page follows the last student shown.
        page[0].binding.recyclerView.scrollBy(0, 100000);
        // Exactly 23 rows and hasMore false mean the second page was appended once and the list
        // knows it has reached its end.
        awaitMain(() -> page[0].students.size() == 23 && !page[0].hasMore);
    }

    /** The innermost list row (a RecyclerView child; the pager's pages are rows too) that shows the text. */
    static View rowWith(View view, String text) {
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWith(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return view.getParent() instanceof RecyclerView && StartProgram.visibleTexts(view).contains(text) ? view : null;
    }

    @Test
    public void likersListShowsWhoLikedTheMessageAndFollowsFromIt() throws Exception {
        ApiStub.User me = signIn("09120004003", "نگار", "صالحی");
        // The first feed message is used, and 2003 is added as a liker so the list has someone to
        // follow.
        ApiStub.FeedItem message = StubServers.api.feed.get(0);
        message.likers.add("2003");
        // As the feed's likes count opens it: the message id as an extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageLikersActivity.class)
                .putExtra("message_id", message.id);
        MessageLikersActivity likers = Robolectric.buildActivity(MessageLikersActivity.class, intent).setup().get();
        View root = likers.getWindow().getDecorView();
        awaitMain(() -> StartProgram.visibleTexts(root).contains("مریم کریمی"));

        // A liker not yet followed can be followed from the row; the button goes once it is done.
        View follow = rowWith(root, "مریم کریمی").findViewById(R.id.followButton);
        follow.performClick();
        // The button must be gone and the server must hold the follow, which shows the row reacts
        // to a successful follow.
        awaitMain(() -> StubServers.api.follows.contains(me.id + ">2003") && follow.getVisibility() == View.GONE);

        // The liker's row opens the liker's profile, filled from the server.
        rowWith(root, "مریم کریمی").performClick();
        // The row click only records a started activity under Robolectric. The profile is then
        // built from that same intent to check what it carries.
        Intent opened = shadowOf(likers).getNextStartedActivity();
        assertEquals(OtherPersonProfileActivity.class.getName(), opened.getComponent().getClassName());
        OtherPersonProfileActivity profile = Robolectric.buildActivity(OtherPersonProfileActivity.class, opened).setup().get();
        // The profile's scroll view turns visible only after its data arrives from the server, so
        // the name is checked after that.
        awaitMain(() -> profile.findViewById(R.id.profileScroll).getVisibility() == View.VISIBLE);
        assertTrue(StartProgram.visibleTexts(profile.getWindow().getDecorView()).contains("مریم کریمی"));
    }
}
