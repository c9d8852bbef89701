package sk.talrabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tutorials.TutorialServer;

/** Runs the app from Home against the tutorial server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTest {
    static HttpServer server;
    Home home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TutorialServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void startHome() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    private Fragment shown() {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView openCourse(int item, int rows) throws InterruptedException {
        Home.navigationView.getMenu().performIdentifierAction(item, 0);
        return rowsShown(rows);
    }

    /** Waits until the course on screen shows its rows, each with its thumbnail. */
    private RecyclerView rowsShown(int rows) throws InterruptedException {
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view);
        waitFor(() -> {
            boolean drawn = list.getChildCount() == rows;
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView thumb = list.getChildAt(i).findViewById(R.id.img_video_thumb);
                drawn &= thumb.getDrawable() instanceof BitmapDrawable;
            }
            return drawn;
        });
        return list;
    }

    private List<String> titles(RecyclerView list) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_video_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void start() {
        assertTrue(shown() instanceof Dashboard_Fragment);
        assertEquals(Home.toolbar, home.findViewById(R.id.toolbar));
        Menu menu = Home.navigationView.getMenu();
        assertEquals("C Language", menu.findItem(R.id.nav_c).getTitle().toString());
        assertEquals("Advanced Java", menu.findItem(R.id.nav_ajava).getTitle().toString());
        assertTrue(Home.mInterstial.isLoaded());
    }

    @Test
    public void opensCoursesFromDashboardAndDrawer() {
        shown().getView().findViewById(R.id.btn_ajava).performClick();
        assertTrue(shown() instanceof Ajava_Fragment);
        assertEquals("Advanced java", Home.toolbar.getTitle().toString());
        assertEquals(R.id.nav_ajava, Home.navigationView.getCheckedItem().getItemId());

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        Home.navigationView.getMenu().performIdentifierAction(R.id.nav_c, 0);
        assertTrue(shown() instanceof C_Fragment);
        assertEquals("C Language", Home.toolbar.getTitle().toString());
        assertEquals(R.id.nav_c, Home.navigationView.getCheckedItem().getItemId());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backKeyReturnsToDashboard() {
        Home.navigationView.getMenu().performIdentifierAction(R.id.nav_c, 0);
        assertTrue(shown() instanceof C_Fragment);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown() instanceof Dashboard_Fragment);
    }

    @Test
    public void listsCourseVideos() throws Exception {
        Home.navigationView.getMenu().performIdentifierAction(R.id.nav_c, 0);
        shown();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = rowsShown(3);
        assertEquals(Arrays.asList("1. INTRODUCTION TO C", "2. POINTERS AND ARRAYS", "3. FILE HANDLING"), titles(list));
        assertFalse(dialog.isShowing());

        list = openCourse(R.id.nav_ajava, 2);
        assertEquals(Arrays.asList("1. JDBC BASICS", "2. SERVLETS"), titles(list));
    }

    @Test
    public void searchesByTitle() throws Exception {
        RecyclerView list = openCourse(R.id.nav_c, 3);
        EditText search = shown().getView().findViewById(R.id.txt_search);
        search.setText("pOiNt");
        assertEquals(Arrays.asList("1. POINTERS AND ARRAYS"), titles(list));
        search.setText("");
        assertEquals(3, titles(list).size());
        search.setText("zzz");
        assertEquals(0, titles(list).size());
        assertEquals("No Data found...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineFetchesNothing() {
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Home.navigationView.getMenu().performIdentifierAction(R.id.nav_c, 0);
        C_Fragment course = (C_Fragment) shown();
        assertEquals("Make sure you are connected with network...", ShadowToast.getTextOfLatestToast());
        assertNull(course.dialog);

        course.txt_search.setText("c");
        assertEquals("No Data found...", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(course.rv_video.getAdapter());
    }

    @Test
    public void serverErrorClosesDialog() throws Exception {
        server.stop(0);
        try {
            Home.navigationView.getMenu().performIdentifierAction(R.id.nav_c, 0);
            C_Fragment course = (C_Fragment) shown();
            assertTrue(course.dialog.isShowing());
            waitFor(() -> "No data found, Try after some times".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(course.dialog.isShowing());
        } finally {
            server = TutorialServer.start();
        }
    }

    @Test
    public void badResponseClosesDialogAndSearchStillWorks() throws Exception {
        int[] items = {R.id.nav_c, R.id.nav_ajava};
        String[] pages = {"/json_c.php", "/json_ajava.php"};
        for (int i = 0; i < items.length; i++) {
            for (String body : new String[] {"", "[{\"P_TITLE\":\"Only a title\"}]"}) {
                server.createContext(pages[i], exchange -> {
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, bytes.length > 0 ? bytes.length : -1);
                    exchange.getResponseBody().write(bytes);
                    exchange.close();
                });
                try {
                    Home.navigationView.getMenu().performIdentifierAction(items[i], 0);
                    EditText search = shown().getView().findViewById(R.id.txt_search);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    waitFor(() -> !dialog.isShowing());
                    search.setText("title");
                    assertEquals("No Data found...", ShadowToast.getTextOfLatestToast());
                } finally {
                    server.removeContext(pages[i]);
                }
            }
        }
    }

    @Test
    public void playsVideoInEitherLanguage() throws Exception {
        RecyclerView list = openCourse(R.id.nav_c, 3);
        list.getChildAt(1).performClick();
        assertFalse(Home.mInterstial.isLoaded());
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        list.getChildAt(0).performClick();
        assertTrue(Home.mInterstial.isLoaded());

        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, play).setup().get();
        assertEquals("Pointers and Arrays", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Addresses, pointer arithmetic and arrays.", ((TextView) player.findViewById(R.id.tv_desc)).getText().toString());
        VideoView video = player.findViewById(R.id.video_view);
        String gujarati = "https://tutorials.example/videos/c_pointers_gu.mp4";
        assertEquals(gujarati, shadowOf(video).getVideoURIString());
        player.findViewById(R.id.btn_hindi).performClick();
        assertEquals("https://tutorials.example/videos/c_pointers_hi.mp4", shadowOf(video).getVideoURIString());
        player.findViewById(R.id.btn_gujarati).performClick();
        assertEquals(gujarati, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void sharesThumbnailFromCacheFolderOnly() throws Exception {
        RecyclerView list = openCourse(R.id.nav_c, 3);
        list.getChildAt(0).findViewById(R.id.img__share).performClick();
        byte[] jpeg = Files.readAllBytes(new File(home.getExternalCacheDir(), "c_intro.jpg").toPath());
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.parse("content://sk.talrabex.provider/shared_images/c_intro.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        for (String part : new String[] {"C Language", "Introduction to C", "c_intro_gu.mp4", "c_intro_hi.mp4"}) {
            assertTrue(text, text.contains(part));
        }

        ((CustomAdapterVideo) list.getAdapter()).videoThumb.set(1, "../outside.jpg");
        list.getChildAt(1).findViewById(R.id.img__share).performClick();
        assertFalse(new File(home.getExternalCacheDir().getParentFile(), "outside.jpg").exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
