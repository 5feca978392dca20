/*
 * Robolectric tests drive HerbsActivity through its screens: each test starts from an activity set
 * up in start() with the main looper drained, and the helpers read the toolbar title, check
 * fragment visibility by tag, pick drawer items and fill the contact form. Posted work such as
 * fragment switches and send results runs only when the main looper is idled, so most actions are
 * followed by idle(). The mail tests set PostmarkClient's URL system property either to a local
 * MailApiStandIn server, which writes each accepted message into the outbox folder, or to a closed
 * port so that sending fails.
 */
package quavotia.herbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.postmark.java.MailApiStandIn;
import com.postmark.java.PostmarkClient;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import quavotia.herbs.HerbsApplication;
import quavotia.herbs.HerbsLogger;
import quavotia.herbs.R;
import quavotia.herbs.ui.fragments.ConnectionFragment;

@RunWith(RobolectricTestRunner.class)
public class HerbsActivityTest {

    /**
     * A fresh folder for each test, so the number of files in it is the number of messages the
     * local server accepted during that test.
     */
    @Rule
    public TemporaryFolder outbox = new TemporaryFolder();

    ActivityController<HerbsActivity> controller;
    HerbsActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through its launch callbacks until it is resumed and visible.
        controller = Robolectric.buildActivity(HerbsActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs the main-looper tasks that are due, so posted fragment transactions and callbacks
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    boolean shown(String tag) {
        // findFragmentByTag gives null for a tag never added, so asking about such a tag throws
        // instead of returning false.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    ExpandableListView problemsList() {
        return (ExpandableListView) activity.findViewById(R.id.problemsExpandableListView);
    }

    void select(int itemId) {
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap on it would, and then lets the resulting fragment
        // switch run.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    @Test
    public void startShowsTitledProblemsPageWithCategoryImages() {
        assertEquals("Problémák", title());
        assertTrue(shown("Problems"));
        assertEquals(8, problemsList().getExpandableListAdapter().getGroupCount());
        // A line logged under this tag shows the crash-report session was started during launch.
        assertFalse(ShadowLog.getLogsForTag("Mint").isEmpty());

        // The category images arrive from a background loader; five rounds of 300 ms on the main
        // looper give them time to be delivered, and only the rows actually laid out are checked.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        ExpandableListView list = problemsList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertNotNull(((ImageView) row.findViewById(R.id.problemsListViewItemImageView)).getDrawable());
        }
    }

    @Test
    public void categoryExpandsToItsProblemsAndIndicatorShowsIt() {
        ExpandableListView list = problemsList();
        list.expandGroup(0);
        idle();
        // The first category, Légúti problémák, holds 13 problems, listed right under it.
        assertEquals(8 + 13, list.getCount());
        ImageView indicator = (ImageView) list.getChildAt(0).findViewById(R.id.groupIndicator);
        // The indicator's selected state marks an expanded group; its current drawable is kept to
        // compare after collapsing.
        assertTrue(indicator.isSelected());
        Drawable expanded = indicator.getDrawable().getCurrent();

        list.collapseGroup(0);
        idle();
        // The row is fetched again because the list may rebind its row views after collapsing.
        indicator = (ImageView) list.getChildAt(0).findViewById(R.id.groupIndicator);
        assertFalse(indicator.isSelected());
        assertNotSame(expanded, indicator.getDrawable().getCurrent());
    }

    @Test
    public void searchNarrowsListAndEmptyTextBringsAllBack() {
        EditText search = (EditText) activity.findViewById(R.id.problemsSearchEditText);
        ExpandableListView list = problemsList();

        // "Étvágytalanság" stands in two categories, lowercase matches it too.
        search.setText("étvágy");
        // setText fires the search listener at once, so the filtered counts can be read without
        // idling.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        search.setText("");
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());

        // A text that matches nothing leaves no groups at all.
        search.setText("nincs ilyen");
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void problemOpensItsPageAloneAndBackItemReturnsToProblems() {
        ExpandableListView list = problemsList();
        list.expandGroup(0);
        idle();
        // With group 0 expanded, flat position 0 is the group row, 1 its first problem and 2 its
        // second, so this opens the second problem of the first category.
        list.performItemClick(list.getChildAt(2), 2, 0);
        idle();

        WebView webView = (WebView) activity.findViewById(R.id.herbsWebView);
        assertEquals("http://www.herbal-guide.example/asztma", shadowOf(webView).getLastLoadedUrl());
        // The toolbar title becomes the caption of the problem that was clicked.
        assertEquals("Asztma", title());
        assertTrue(shown("HerbsWebViewFragment"));
        // The problems fragment is hidden, not merely covered, while the web page shows.
        assertFalse(shown("Problems"));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar's back item, not the system back key, returns to the problems list.
        toolbar.getMenu().performIdentifierAction(R.id.fragmentBackButton, 0);
        idle();
        assertTrue(shown("Problems"));
        assertFalse(shown("HerbsWebViewFragment"));
        assertEquals("Problémák", title());

        // A second click must open the web fragment again after it has been hidden by going back.
        list.performItemClick(list.getChildAt(2), 2, 0);
        idle();
        assertEquals("Asztma", title());
        assertTrue(shown("HerbsWebViewFragment"));
    }

    /** The drawer slides on draw calls, which nothing makes here without a screen. */
    void settleDrawer() {
        // A one-pixel canvas is enough because only the draw calls matter; each round moves the
        // clock 500 ms and then draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
        idle();
    }

    @Test
    public void drawerItemsShowTheirPagesAndCloseTheDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The four arrays are matched by index: item, expected title and expected fragment tag;
        // the articles and herbs items share one web fragment tag.
        int[] items = {R.id.connection, R.id.articles, R.id.herbs, R.id.problems};
        String[] titles = {"Kapcsolat", "Cikkek", "Gyógynövények", "Problémák"};
        String[] tags = {"ConnectionFragment", "HerbsWebViewFragment", "HerbsWebViewFragment", "Problems"};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation so the drawer counts as open at once.
            drawer.openDrawer(GravityCompat.START, false);
            select(items[i]);
            settleDrawer();
            assertEquals(titles[i], title());
            assertTrue(tags[i], shown(tags[i]));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        WebView webView = (WebView) activity.findViewById(R.id.herbsWebView);
        // The herbs item was the last web page selected, so its address is the last one loaded.
        assertEquals("http://www.herbinfo.example/gyogynoevenyek", shadowOf(webView).getLastLoadedUrl());

        drawer.openDrawer(GravityCompat.START, false);
        // Back while the drawer is open must only close the drawer, leaving the activity running.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restoredActivityShowsAndLoadsTheRestoredFragments() {
        select(R.id.articles);
        Bundle state = new Bundle();
        // The state is saved while the articles page shows, and then the old activity is torn
        // down.
        controller.saveInstanceState(state).pause().stop().destroy();
        activity = Robolectric.buildActivity(HerbsActivity.class).setup(state).get();
        idle();
        // A restored activity still starts on the problems caption.
        assertEquals("Problémák", title());

        select(R.id.problems);
        assertTrue(shown("Problems"));
        // Picking problems must hide the web fragment that came back from the saved state.
        assertFalse(shown("HerbsWebViewFragment"));

        select(R.id.articles);
        assertEquals("Cikkek", title());
        assertTrue(shown("HerbsWebViewFragment"));
        WebView webView = (WebView) activity.findViewById(R.id.herbsWebView);
        // The restored web fragment must still load the page for the newly selected item.
        assertEquals("http://www.herbinfo.example/cikkek", shadowOf(webView).getLastLoadedUrl());
    }

    void fillForm(String email) {
        // The texts follow the order of ids: name, email, subject, message.
        String[] texts = {"Kiss Anna", email, "Kamilla", "Mire jó a kamillatea?"};
        int[] ids = {R.id.nameEditText, R.id.emailEditText, R.id.subjectEditText, R.id.messageEditText};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    String error(int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null when the field has no error set.
        return error == null ? null : error.toString();
    }

    Button sendButton() {
        return (Button) activity.findViewById(R.id.connectionSendMailButton);
    }

    /** ButterKnife takes the next click only once the main looper has run. */
    void clickSend() {
        sendButton().performClick();
        idle();
    }

    /** The send runs on its own thread and answers through the main looper. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds; each round idles so results posted from
        // the send thread arrive, and the final assertion turns a timeout into a failure.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void contactFormMarksEmptyFieldsAndWrongEmailAndSendsNothing() throws Exception {
        // Port 0 lets the system pick a free port; getUrl reports the chosen one.
        MailApiStandIn standIn = new MailApiStandIn(0, outbox.getRoot());
        System.setProperty(PostmarkClient.URL_PROPERTY, standIn.getUrl());
        try {
            select(R.id.connection);
            clickSend();
            for (int id : new int[]{R.id.nameEditText, R.id.emailEditText, R.id.subjectEditText, R.id.messageEditText}) {
                // The first click with all four fields empty marks each of them.
                assertTrue(error(id).contains(ConnectionFragment.ERRORS.NOT_EMPTY));
            }

            // An address with no domain passes the empty check but must fail as an invalid email.
            fillForm("kiss.anna@");
            clickSend();
            assertTrue(error(R.id.emailEditText).contains(ConnectionFragment.ERRORS.EMAIL_INVALID));
            assertNull(error(R.id.nameEditText));

            // Gives any send that wrongly started time to reach the server before the outbox is
            // checked.
            Thread.sleep(500);
            assertEquals(0, outbox.getRoot().list().length);
        } finally {
            standIn.stop();
        }
    }

    void pointMailApiAtClosedPort() throws Exception {
        // Binding to port 0 and closing at once yields a port with nothing listening, so the
        // connection is refused and the send fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(PostmarkClient.URL_PROPERTY, "http://localhost:" + closed.getLocalPort() + "/email");
    }

    @Test
    public void sendReachesMailApiOnceADayAndFailureShowsToast() throws Exception {
        DateTime start = DateTime.now();
        pointMailApiAtClosedPort();
        select(R.id.connection);
        fillForm("kiss.anna@example.com");
        clickSend();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ConnectionFragment.ERRORS.CANNOT_SEND_EMAIL, ShadowToast.getTextOfLatestToast());
        assertTrue(sendButton().isEnabled());
        // A failed send must not record a send time, so it does not use up the daily allowance.
        assertTrue(HerbsApplication.getDataStore().getLastEmailSendTimeStamp().isBefore(start));

        MailApiStandIn standIn = new MailApiStandIn(0, outbox.getRoot());
        System.setProperty(PostmarkClient.URL_PROPERTY, standIn.getUrl());
        try {
            clickSend();
            // After a successful send the button text switches to the daily-limit message.
            waitFor(() -> ConnectionFragment.ERRORS.DAILY_ONE_EMAIL.equals(sendButton().getText().toString()));
        } finally {
            standIn.stop();
        }
        assertFalse(sendButton().isEnabled());
        // The stored send time is updated only by the successful send.
        assertFalse(HerbsApplication.getDataStore().getLastEmailSendTimeStamp().isBefore(start));

        File[] messages = outbox.getRoot().listFiles();
        // Exactly one file means the failed attempt stored nothing and the successful one stored
        // one message.
        assertEquals(1, messages.length);
        JSONObject message = new JSONObject(new String(Files.readAllBytes(messages[0].toPath()), "UTF-8"));
        assertEquals("Kamilla", message.getString("Subject"));
        String text = message.getString("TextBody");
        // The text body must carry the sender's address, name and message, all taken from the
        // form.
        for (String part : new String[]{"kiss.anna@example.com", "Kiss Anna", "Mire jó a kamillatea?"}) {
            assertTrue(part, text.contains(part));
        }

        // A brand-new activity still shows the button disabled, so the limit is read from the
        // application's data store.
        activity = Robolectric.buildActivity(HerbsActivity.class).setup().get();
        select(R.id.connection);
        assertFalse(sendButton().isEnabled());
    }

    @Test
    public void sendEndingAfterTheFormIsGoneDoesNotCrash() throws Exception {
        pointMailApiAtClosedPort();
        select(R.id.connection);
        fillForm("kiss.anna@example.com");
        // The fragment is kept before its activity is destroyed, so the send can be started after
        // the form is gone.
        ConnectionFragment form = (ConnectionFragment) activity.getSupportFragmentManager().findFragmentByTag(ConnectionFragment.TAG);
        controller.pause().stop().destroy();

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads do not fail the test by themselves, so the default handler
        // is swapped to collect them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Threads running before the send are noted, so that only the threads the send starts
            // are waited for.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            // Called directly to start a send as a valid form would, without a click.
            form.onValidationSucceeded();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(thread)) {
                    // Each new thread gets up to ten seconds to finish so its failure path runs
                    // before checking.
                    thread.join(10000);
                }
            }
        } finally {
            // Restored in finally so later tests keep the normal handler even if this one fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void loggerWritesInfoAndBothErrorFormsUnderAppTag() {
        Exception cause = new Exception("ok");
        HerbsLogger.Inf("info");
        HerbsLogger.Err("error");
        HerbsLogger.Err("error with cause", cause);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HERBSAPP");
        // All three calls log under the one tag; the third is logged as an error with its message
        // and the very same exception object.
        assertEquals(3, logs.size());
        assertEquals(Log.ERROR, logs.get(2).type);
        assertEquals("error with cause", logs.get(2).msg);
        assertSame(cause, logs.get(2).throwable);
    }
}
