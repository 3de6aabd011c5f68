/*
 * Robolectric tests of the programme tab against a local HTTP server started for each test. The
 * server's port goes into the programme_url preference before the activity is built. AsyncTask
 * work is queued in downloads instead of running, so a test first sees what the cache alone gives
 * and then calls download() to run the queued work. The cache is the schedule.json file in the
 * app's files directory, which the helpers write and read directly.
 */
package com.bravelio.alfforum.view;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.controller.SessionParser;
import com.bravelio.alfforum.model.Session;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {

    /**
     * One session in the cache's JSON shape. Its day matches none of the served stub's days, so
     * the single page title shows whether the cache or the download is on screen.
     */
    private static final String CACHED = "[{\"Nid\": \"90\", \"title\": \"Cached Session\", \"Room\": \"Room C\","
            + " \"Body\": \"\", \"Startdate\": \"2027-01-01 09:00:00\", \"Enddate\": \"2027-01-01 10:00:00\"}]";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the executor override in startServer; download() runs it and then empties it.
     */
    private final List<Runnable> downloads = new ArrayList<>();
    private HttpServer server;
    /** What the programme server answers; null answers 404. */
    private String served;

    @Before
    public void startServer() throws IOException {
        // The path is relative to the test's working directory. A test may later set served to
        // another body or to null.
        served = new String(Files.readAllBytes(Paths.get("stubs/programme/rest/programme_api")), UTF_8);
        // Port 0 asks the system for any free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/programme_api", exchange -> {
            byte[] body = served == null ? new byte[0] : served.getBytes(UTF_8);
            // A length of -1 sends headers with no body, which turns null into a bare 404;
            // otherwise the exact byte length is declared.
            exchange.sendResponseHeaders(served == null ? 404 : 200, served == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // commit writes synchronously, so the app sees the URL as soon as MainActivity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("programme_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/programme_api").commit();
        // Downloads wait until the test lets them run.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void startShowsThreeSectionsWithTheProgrammeFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // containsAll ignores order and any other texts on screen; only the three tab labels are
        // required.
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).containsAll(asList("Programme", "People", "Priorities")));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ProgrammeFragment);
    }

    @Test
    public void programmeShowsTheCacheAtOnceThenTheDownloadWhichIsCached() throws IOException {
        writeCache(CACHED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any download, the cached session alone gives one page.
        assertEquals(asList("01 Jan"), pageTitles(activity));

        download();

        assertEquals(asList("15 Mar", "16 Mar", "17 Mar"), pageTitles(activity));
        // The download replaces the cache with the served text, minus its line breaks.
        assertEquals(served.replace("\n", ""), readCache());
    }

    @Test
    public void failedOrTruncatedDownloadKeepsTheCacheAndThePages() throws IOException {
        // Two failure cases in one loop. null makes the server answer 404, and the first 200
        // characters give truncated JSON. Each round rewrites the cache and builds a fresh
        // activity.
        for (String answer : asList(null, served.substring(0, 200))) {
            served = answer;
            writeCache(CACHED);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            download();

            assertEquals(asList("01 Jan"), pageTitles(activity));
            // The cache file is left exactly as written.
            assertEquals(CACHED, readCache());
        }
    }

    @Test
    public void dayPageListsSessionsByStartTimeUnderTimeHeaders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        download();

        // Each time header is followed by the sessions starting then, shown as title, room and
        // duration. A session without a room shows Unknown Room.
        assertEquals(asList("09:00", "Opening Ceremony | Main Hall | 1 hour",
                "10:30", "Education Without Borders | Room A | 1 hour 30 mins", "Youth and First Jobs | Room B | 45 mins",
                "12:00", "Networking Lunch | Unknown Room | 1 hour"), Screen.rows(dayList(activity, 0)));
        assertEquals(asList("09:00", "Cities and Climate | Main Hall |  2 hours",
                "11:30", "Health for All | Room A | 45 mins", "Media Lab | Room B |  2 hours 45 mins",
                "19:00", "Cultural Evening | Garden |  3 hours"), Screen.rows(dayList(activity, 1)));
    }

    @Test
    public void tappingASessionOpensItsDetailsAndAHeaderOpensNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        download();
        ListView list = dayList(activity, 0);

        // Position 0 is a time header, and clicking it starts nothing.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 3 is the session under the second header, because the rows run header, session,
        // header, session.
        shadowOf(list).performItemClick(3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();

        List<String> texts = Screen.texts(session.findViewById(android.R.id.content));
        assertEquals(asList("Education Without Borders", "Room A", "15 Mar - 10:30 to 12:00",
                "Panel on learning across the region."), asList(texts.stream().map(String::trim).toArray()));
        // The session title is also the window title.
        assertEquals("Education Without Borders", session.getTitle());
    }

    @Test
    public void parserTreatsEmptyRoomAndBodyAsMissingAndKeepsSessionsBeforeABadElement() {
        // Three elements: a session whose Room and Body are "[]", an element with only an id, and
        // the cached session. Parsing stops at the second element, so only the first survives.
        ArrayList<Session> sessions = new SessionParser().parseSessions("[{\"Nid\": \"1\", \"title\": \"Lunch\","
                + " \"Room\": \"[]\", \"Body\": \"[]\", \"Startdate\": \"2027-03-15 12:00:00\","
                + " \"Enddate\": \"2027-03-15 13:00:00\"}, {\"Nid\": \"2\"}, " + CACHED.substring(1));

        assertEquals(1, sessions.size());
        // "[]" in Room becomes the fallback room name, and "[]" in Body becomes an empty string.
        assertEquals("Unknown Room", sessions.get(0).room);
        assertEquals("", sessions.get(0).body);
    }

    @Test
    public void downloadWithADateInAnotherFormKeepsTheSessionsBeforeIt() {
        // CACHED has a single ]. The replace turns it into a comma plus a copy of its element with
        // the start time written another way, and that copy ends with ], which closes the array
        // again.
        served = CACHED.replace("]", ", " + CACHED.substring(1).replace("2027-01-01 09:00:00", "01/01/2027 09:00"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        download();

        // Only the first session's day shows, so the session with the other date form is dropped
        // and the one before it is kept.
        assertEquals(asList("01 Jan"), pageTitles(activity));
    }

    private void download() {
        // Runs each queued task's work on the test thread. Clearing the queue keeps a second call
        // from repeating earlier downloads.
        downloads.forEach(Runnable::run);
        downloads.clear();
        // Delivers the results those tasks posted to the main looper, so the pages update before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writeCache(String json) throws IOException {
        // Mode 0 opens a private file, which each write overwrites.
        try (OutputStream out = context.openFileOutput("schedule.json", 0)) {
            out.write(json.getBytes(UTF_8));
        }
    }

    private String readCache() throws IOException {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), "schedule.json").toPath()), UTF_8);
    }

    private static List<String> pageTitles(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.programme_pager);
        List<String> titles = new ArrayList<>();
        // Titles come from the pager's adapter, so pages not yet displayed are counted too.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    private static ListView dayList(MainActivity activity, int page) {
        Fragment programme = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment day : programme.getChildFragmentManager().getFragments()) {
            // Day fragments are told apart by their ARG_PAGE argument, not by their position in
            // the fragment manager's list.
            if (day.getArguments().getInt(SessionDayListFragment.ARG_PAGE) == page) {
                return ((ListFragment) day).getListView();
            }
        }
        // Reached when the pager has created no fragment for that page.
        throw new AssertionError("no page " + page);
    }
}
