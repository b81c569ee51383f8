/*
 * Tests the album and preview screens. Before each test, two JPEG files are written to the app's
 * external Pictures dir and one short file to Movies. The helpers find each tab's MediaFragment by
 * its Type argument, 0 for photos and 1 for videos, and wait until both lists are bound before a
 * test clicks anything. The tests drive selection, delete and share through the bottom actions,
 * and check that shared and played files go through the app's FileProvider authority. They also
 * save a previewed photo into Gallery, a provider registered under the MediaStore authority that
 * records what was inserted.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.vellenia.net.Sdk;
import com.vellenia.weinakewifivideo.ui.activity.AlbumActivity;
import com.vellenia.weinakewifivideo.ui.activity.PlayerActivity;
import com.vellenia.weinakewifivideo.ui.activity.PreviewActivity;
import com.vellenia.weinakewifivideo.ui.fragments.MediaFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.CameraStandIn;

/** Album and preview, on photos and a video the test saves where the live view saves them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * setUp sets these to the app's external Pictures and Movies dirs; tests check for files there
     * to confirm deletes.
     */
    private File pictures, movies;

    /** The phone's gallery (MediaStore): keeps the one item saved into it. */
    public static class Gallery extends ContentProvider {
        /**
         * values and file hold the latest insert; a later insert replaces them, so only one saved
         * item is kept.
         */
        ContentValues values;
        File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            this.values = values;
            // Every insert maps to the same cache file and returns a Uri ending in /1, so the
            // single save can be read back byte for byte.
            file = new File(getContext().getCacheDir(), "gallery-item");
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens that cache file in the mode the caller asks for, so the app's write lands
            // where the test reads it. insert must run first, because it sets file.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Query, getType, delete and update do nothing; the save only exercises insert and
            // openFile.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, made under an earlier test's files dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // Clearing sCache makes FileProvider rebuild its roots from this test's files dir, so
        // content URIs map onto the current pictures and movies.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        pictures = Phone.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        movies = Phone.context().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The two photos, a.jpg and b.jpg, give the photo list two items; an eight-byte clip.mp4
        // is the only video.
        Files.write(new File(pictures, "a.jpg").toPath(), CameraStandIn.jpeg(1));
        Files.write(new File(pictures, "b.jpg").toPath(), CameraStandIn.jpeg(2));
        Files.write(new File(movies, "clip.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    /**
     * Returns the RecyclerView of the MediaFragment whose Type argument matches, or null while
     * that fragment has no view yet. Every MediaFragment must carry arguments, or getInt is called
     * on null.
     */
    private static RecyclerView list(AlbumActivity album, int type) {
        for (Fragment f : album.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaFragment && f.getArguments().getInt("Type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_media);
            }
        }
        return null;
    }

    /**
     * findViewByPosition gives null until the row is laid out, so callers wait for a non-null
     * result before clicking.
     */
    private static View item(AlbumActivity album, int type, int position) {
        return list(album, type).getLayoutManager().findViewByPosition(position);
    }

    private AlbumActivity open() throws Exception {
        return shown(Robolectric.buildActivity(AlbumActivity.class).setup().get());
    }

    /**
     * Ready means both lists exist, the photo adapter holds 2 items and the first video row is
     * laid out; the tests depend on this before touching any view.
     */
    private static AlbumActivity shown(AlbumActivity album) throws Exception {
        Sdk.until("both lists", () -> list(album, 0) != null && list(album, 1) != null
                && list(album, 0).getAdapter().getItemCount() == 2 && item(album, 1, 0) != null);
        return album;
    }

    @Test
    public void tabsSelectDeleteAndShare() throws Exception {
        AlbumActivity album = open();
        TabLayout tabs = album.findViewById(R.id.tab_layout);
        assertEquals(album.getString(R.string.images), ((TextView) tabs.getTabAt(0).getCustomView()).getText());
        assertEquals(album.getString(R.string.videos), ((TextView) tabs.getTabAt(1).getCustomView()).getText());
        // The pager opens on index 1, the video tab.
        assertEquals(1, ((ViewPager2) album.findViewById(R.id.view_pager)).getCurrentItem());

        // Select mode shows the bottom actions and the check marks. With nothing chosen, delete
        // and share only show a toast.
        album.findViewById(R.id.tv_select).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.cl_bottom_action).getVisibility());
        Sdk.until("check boxes", () -> item(album, 1, 0).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.iv_delete).performClick();
        assertEquals(album.getString(R.string.please_choose_media_for_delete), ShadowToast.getTextOfLatestToast());
        album.findViewById(R.id.iv_share).performClick();
        assertEquals(album.getString(R.string.please_choose_media_for_share), ShadowToast.getTextOfLatestToast());

        // Check all on the video tab selects only clip.mp4, so the share intent carries one Uri.
        album.findViewById(R.id.tv_check_all).performClick();
        album.findViewById(R.id.iv_share).performClick();
        // Sharing is wrapped in a chooser, and the inner ACTION_SEND_MULTIPLE intent holds the
        // Uris under EXTRA_STREAM.
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("com.vellenia.weinakewifivideo.fileprovider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("/clip.mp4"));

        // Delete asks for confirmation, and tv_delete in the latest dialog confirms it. Removal is
        // waited for, and both photos must survive because only the video list was selected.
        album.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Sdk.until("video deleted", () -> !new File(movies, "clip.mp4").exists());
        assertTrue(new File(pictures, "a.jpg").exists() && new File(pictures, "b.jpg").exists());

        // Cancel leaves select mode and hides the bottom bar as INVISIBLE, not GONE.
        album.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.INVISIBLE, album.findViewById(R.id.cl_bottom_action).getVisibility());
        ((ViewPager2) album.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        // After switching to index 0 without animation, the test waits for row 1 of the photo list
        // to be laid out.
        Sdk.until("photo tab", () -> item(album, 0, 1) != null);
        album.findViewById(R.id.tv_select).performClick();
        // In select mode, clicking a row toggles its check instead of opening the preview.
        item(album, 0, 1).performClick();
        Sdk.until("checked", () -> item(album, 0, 1).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.iv_share).performClick();
        ArrayList<Uri> shared = shadowOf(album).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, shared.size());
        // Row 1 is matched to pictures.listFiles()[1], so this holds only while the album lists
        // the photos in the order listFiles returns them.
        assertTrue(shared.get(0).getPath().endsWith("/" + pictures.listFiles()[1].getName()));    // the list's order
    }

    @Test
    public void afterRecreationSelectAndDeleteActOnTheShownList() throws Exception {
        // recreate() rebuilds the activity and its fragments. shown() is awaited on both
        // instances, so selection runs against the lists the new activity shows.
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        shown(controller.get());
        AlbumActivity album = shown(controller.recreate().get());
        album.findViewById(R.id.tv_select).performClick();
        // The pager is still on the video tab, so check all and delete must remove clip.mp4 from
        // the recreated screen.
        album.findViewById(R.id.tv_check_all).performClick();
        album.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Sdk.until("video deleted", () -> !new File(movies, "clip.mp4").exists());
    }

    @Test
    public void previewCountsSavesToGalleryAndPlaysVideo() throws Exception {
        AlbumActivity album = open();
        ((ViewPager2) album.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        Sdk.until("photo tab", () -> item(album, 0, 1) != null);
        // Outside select mode, a click opens PreviewActivity. Robolectric only records the started
        // intent, so the test builds the activity from it by hand.
        item(album, 0, 1).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());

        // Registering Gallery under MediaStore.AUTHORITY makes the save write into it, and the
        // returned instance exposes what was inserted.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        // 2/2 shows the preview opened on the second of two photos.
        Sdk.until("count", () -> "2/2".equals(((TextView) preview.findViewById(R.id.tv_num)).getText().toString()));
        preview.findViewById(R.id.iv_more).performClick();
        // The bottom sheet is a DialogFragment tagged SAVE; its save button is reached through the
        // fragment's Dialog.
        Sdk.until("bottom dialog", () -> preview.getSupportFragmentManager().findFragmentByTag("SAVE") != null);
        ((DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("SAVE")).getDialog()
                .findViewById(R.id.tv_save).performClick();
        assertEquals(preview.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        File second = pictures.listFiles()[1];     // the list's order
        assertEquals(second.getName(), gallery.values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The save keeps the file's own name, files it under Pictures/wifivideo, and copies the
        // bytes unchanged.
        assertEquals("Pictures/wifivideo", gallery.values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(gallery.file.toPath()));

        ((ViewPager2) album.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Sdk.until("video tab", () -> item(album, 1, 0) != null);
        item(album, 1, 0).performClick();
        PreviewActivity video = Robolectric.buildActivity(PreviewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0; the test waits for the
        // first page view to be attached.
        RecyclerView pages = (RecyclerView) ((ViewPager2) video.findViewById(R.id.view_pager2)).getChildAt(0);
        Sdk.until("video page", () -> pages.getChildCount() > 0);
        pages.getChildAt(0).findViewById(R.id.iv_pv_play_ic).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        // The player receives the FileProvider content Uri under the movies path, and the activity
        // stays open after setup.
        assertEquals("content://com.vellenia.weinakewifivideo.fileprovider/movies/clip.mp4",
                shadowOf((android.widget.VideoView) player.findViewById(R.id.video_player)).getVideoURIString());
        assertFalse(player.isFinishing());
    }
}
