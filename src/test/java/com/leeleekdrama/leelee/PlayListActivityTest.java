/*
 * Robolectric tests of the playlist screen against a MockWebServer that serves JSON pages from the
 * pages map and records every requested path, including image fetches and viewed calls. setUp
 * makes AsyncTasks run inline and points Constant at the server. It also resets Constant's
 * statics, since they persist across tests, and gives page 1 three videos. Each test may change
 * pages before start() builds the activity and lets layout settle. Helpers read rows by adapter
 * position, list the page numbers requested, and tap a row's view to check which activity starts.
 */
package com.leeleekdrama.leelee;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.PlayListItem;
import com.example.util.Constant;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {
    /**
     * A viewed request has this exact path; with no page parameter, the dispatcher answers it with
     * an empty body.
     */
    private static final String VIEWED = "/api.php?playlist_id=1";

    /**
     * As a rule, the server is started before each test and shut down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    // The playlist server's pages by number; a page it lacks is empty.
    private final Map<String, String> pages = new HashMap<>();
    /**
     * Written on the server's dispatcher thread and read on the test thread, so it is a
     * thread-safe list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private PlayListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Picasso gets its context from this provider, which must be set up for Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // doInBackground runs on the calling thread; onPostExecute is still posted to the main
        // looper, which layOut idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                // Requests without a page parameter, such as images and viewed calls, get an empty
                // body. An unknown page gets "[]", an empty page.
                String page = request.getRequestUrl().queryParameter("page");
                return new MockResponse().setBody(page == null ? "" : pages.getOrDefault(page, "[]"));
            }
        });
        // The URL already ends in the query prefix, so the app's appends give, for example,
        // /api.php?playlist_id=1&page=1.
        Constant.SINGLE_PLAYLIST_URL = server.url("/api.php?playlist_id=").toString();
        // Statics survive between tests in one JVM, so each one is reset here.
        Constant.playlist_id = "1";
        Constant.type = "Youtube";
        pages.put("1", videos(0, 3));
    }

    /**
     * Builds a JSON array of count videos numbered from from. For example, videos(4, 2) gives ids
     * v4 and v5, names "Video 4" and "Video 5", and images at /img/4.jpg and /img/5.jpg.
     */
    private String videos(int from, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            // Puts a comma before each entry except the first.
            json.append(i > from ? "," : "").append("{\"id\":\"v").append(i).append("\",\"name\":\"Video ")
                    .append(i).append("\",\"image\":\"").append(server.url("/img/" + i + ".jpg")).append("\"}");
        }
        return json.append("]").toString();
    }

    private void start() {
        activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        // The RecyclerView is the activity's only content view, so it is child 0 of the content
        // frame.
        list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        layOut();
    }

    // Lets a second of the main looper pass, with the frames that lay the list out again.
    private void layOut() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View row(int position) {
        // Only rows that are laid out have a holder; an unbound position gives null here and fails
        // with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private List<String> pagesAsked() {
        // Keeps only playlist requests and takes the text after "&page=", which is 6 characters
        // long. For example, "/api.php?playlist_id=1&page=3" gives "3".
        return requested.stream().filter(path -> path.contains("&page="))
                .map(path -> path.substring(path.indexOf("&page=") + 6)).collect(Collectors.toList());
    }

    // Taps a view of row 1 with Constant.type set to type, and checks which screen it opened.
    private Intent open(String type, int id, Class<?> screen) {
        Constant.type = type;
        row(1).findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the tap started exactly this activity class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsEachVideoOfTheFirstPageWithItsImage() throws Exception {
        start();

        // Three videos and no ad row, since the first ad sits at position 9.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Video 0", text(0, R.id.text));
        assertEquals("Video 2", text(2, R.id.text));
        // Picasso fetches images on its own threads, so the test polls for up to 50 × 100 ms for
        // the last image's request.
        for (int wait = 0; wait < 50 && !requested.contains("/img/2.jpg"); wait++) {
            Thread.sleep(100);
        }
        // The failure message includes the recorded paths.
        assertTrue(requested.toString(), requested.contains("/img/2.jpg"));
    }

    @Test
    public void loadsTheNextPageNearTheEndUntilAPageIsEmpty() {
        pages.put("1", videos(0, 4));
        pages.put("2", videos(4, 4));
        start();
        // The first page fits on the screen, so the second is asked for at once.
        assertEquals(List.of("1", "2"), pagesAsked());
        assertEquals(8, list.getAdapter().getItemCount());

        // Scrolls to the end, then back and forth, so a scroll happens near the end after page 2
        // has loaded.
        list.scrollBy(0, 10000);
        layOut();
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        // Page 3 was requested and answered "[]", and no later page was asked for.
        assertEquals(List.of("1", "2", "3"), pagesAsked());
    }

    @Test
    public void everyTenthRowIsANativeAd() {
        pages.put("1", videos(0, 15));
        start();
        // Before any ad row is bound, the count holds all videos and the ad rows between them.
        assertEquals(16, list.getAdapter().getItemCount());
        list.scrollToPosition(12);
        layOut();
        // Position 12 holds video 11: rows 0 to 8 are videos 0 to 8, row 9 is the ad, and rows 10
        // to 12 are videos 9 to 11.
        assertEquals("Video 11", text(12, R.id.text));
        list.scrollToPosition(9);
        layOut();

        // The manager hands out ad number 1 first, so its texts end in 1. The joined string checks
        // the title, body, social context, label and call to action in that order.
        View ad = row(9);
        assertEquals("Advertiser 1 Ad body 1 Social context 1 Sponsored Learn More", String.join(" ",
                text(9, R.id.native_ad_title), text(9, R.id.native_ad_body), text(9, R.id.native_ad_social_context),
                text(9, R.id.native_ad_sponsored_label), text(9, R.id.native_ad_call_to_action)));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_call_to_action).getVisibility());
        // After binding, the ad-choices container holds exactly one view.
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.ad_choices_container)).getChildCount());
        // A click listener shows that the media view was registered for interaction.
        assertTrue(ad.findViewById(R.id.native_ad_media).hasOnClickListeners());
        // Binding the ad row leaves the count unchanged.
        assertEquals(16, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAVideoSendsViewedAndOpensThePlayerOfItsType() {
        start();

        // Each open call sets Constant.type and taps row 1, whose video is v1, "Video 1". Each
        // player receives different extras.
        Intent intent = open("Youtube", R.id.rootLayout, YtPlayActivity.class);
        assertEquals("1", intent.getStringExtra("PId"));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("v1", open("Dailymotion", R.id.rootLayout, DailyMotionVideoActivity.class).getStringExtra("id"));
        intent = open("FVideo", R.id.rootLayout, FBVideoActivity.class);
        assertEquals("Video 1", ((PlayListItem) intent.getSerializableExtra("item")).getPlaylistName());
        assertEquals("v1", open("Fembed", R.id.rootLayout, FembedVideoActivity.class).getStringExtra("id"));
        // One viewed request per tap while online: four taps give four requests.
        assertEquals(4, requested.stream().filter(VIEWED::equals).count());
    }

    @Test
    public void withoutANetworkThePlayerOpensAndNoViewedIsSent() {
        start();
        // With no active network, isNetworkAvailable returns false for all later checks.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        open("Youtube", R.id.rootLayout, YtPlayActivity.class);
        assertFalse(requested.contains(VIEWED));
    }

    @Test
    public void feedbackIsOfferedOnlyForFembedAndFVideo() {
        // Set before start, so rows are first bound with the Fembed type.
        Constant.type = "Fembed";
        start();

        Intent intent = open("Fembed", R.id.imageFeedback, VideoFeedBackActivity.class);
        assertEquals("v1", ((PlayListItem) intent.getSerializableExtra("item")).getPlaylistId());

        Constant.type = "Dailymotion";
        // The rows are rebound so they read the new type.
        list.getAdapter().notifyDataSetChanged();
        layOut();
        assertEquals(View.GONE, row(1).findViewById(R.id.imageFeedback).getVisibility());
    }

    @Test
    public void shareSendsTheVideoNameAndTheAppLink() {
        start();

        row(1).findViewById(R.id.imageShare).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must contain the video name, the phrase "Drama Playlist" and the app's
        // store page address.
        assertTrue(text, text.contains("Video 1") && text.contains("Drama Playlist")
                && text.contains("https://play.google.com/store/apps/details?id=com.leeleekdrama.leelee"));
    }

    @Test
    public void noAnswerFromTheServerLeavesAnEmptyList() throws Exception {
        // With the server stopped, the fetch throws, getJSONString returns null, and onPostExecute
        // returns before touching the list.
        server.shutdown();
        start();

        assertEquals(0, list.getAdapter().getItemCount());
    }
}
