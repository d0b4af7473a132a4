/*
 * Exercises the image picker under Robolectric against a content provider that serves four fixed
 * images, driving ImagePickActivity, ImagePreviewActivity, MediaManager and the my_image_picker
 * channel on MainActivity. Loading happens off the main thread, so after each action the tests
 * poll through waitForItems or loaded, which alternate short sleeps with main-looper idling until
 * the expected item count appears. The selection is held by the MediaManager singleton, and tests
 * read it from there. Each activity started here is kept in controllers and torn down in reverse
 * order after the test.
 */
package com.youdao.my_image_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.youdao.YMeeting.DartCalls;
import com.youdao.YMeeting.R;
import com.youdao.YMeeting.view.MainActivity;
import com.youdao.my_image_picker.listener.MediaLoadListener;
import com.youdao.my_image_picker.media.MediaFile;
import com.youdao.my_image_picker.view.ImagePickActivity;
import com.youdao.my_image_picker.view.ImagePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class FlutterImagePickerPluginTest {

    /** The media store: four images, newest first, in the folders Camera and Screenshots; it shows the first {@code shown}. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Column order matches the row layout of IMAGES; a projected column not listed here is
         * filled with null.
         */
        static final List<String> COLUMNS = Arrays.asList("_id", "_data", "bucket_display_name", "_size", "date_added", "width", "height");
        /**
         * date_added falls from 400 to 100, so rows are newest first; a and c sit in Camera, b and
         * d in Screenshots.
         */
        static final Object[][] IMAGES = {
                {1L, "/sdcard/DCIM/Camera/a.jpg", "Camera", 1000L, 400L, 640, 480},
                {2L, "/sdcard/Pictures/Screenshots/b.png", "Screenshots", 2000L, 300L, 1080, 1920},
                {3L, "/sdcard/DCIM/Camera/c.jpg", "Camera", 3000L, 200L, 800, 600},
                {4L, "/sdcard/Pictures/Screenshots/d.png", "Screenshots", 4000L, 100L, 1080, 1920}};
        /**
         * Lowering this to 3 hides the last row, d.png.
         */
        int shown = IMAGES.length;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns follow the projection; any other URI gets an empty cursor, and
            // selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Only the first shown rows are returned.
                for (Object[] image : Arrays.copyOf(IMAGES, shown)) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // For a projection of "_data" and "width", image 1 gives the row
                        // "/sdcard/DCIM/Camera/a.jpg", 640.
                        int column = COLUMNS.indexOf(projection[i]);
                        row[i] = column < 0 ? null : image[column];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MediaStoreProvider store;

    @Before
    public void setUp() {
        // Registered under MediaStore.AUTHORITY, so media queries through the content resolver
        // reach this provider.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Read access is granted by default; the permission test takes it away itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Reversed so activities started later, such as a picker over its host, are destroyed
        // first.
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pickAnswersTheCallWithTheCheckedImagesOfAFolder() {
        Object reply = pickThroughPlugin(picker -> {
            waitForItems(picker, 4);
            // Back from the grid leads to the album list, which shows three entries.
            picker.findViewById(R.id.image_picker_navigation_back).performClick();
            RecyclerView albums = waitForItems(picker, R.id.album_recycler_view, 3);
            // The album at position 2 holds two images; the paths asserted below are the
            // Screenshots pair.
            albums.findViewHolderForAdapterPosition(2).itemView.performClick();
            RecyclerView grid = waitForItems(picker, 2);
            check(grid, 0);
            check(grid, 1);
            picker.findViewById(R.id.image_picker_use).performClick();
        });
        List<?> files = (List<?>) reply;
        // b.png comes before d.png because rows are newest first; the width 1080 is b.png's row
        // value.
        assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/b.png", "/sdcard/Pictures/Screenshots/d.png"),
                Arrays.asList(((Map<?, ?>) files.get(0)).get("path"), ((Map<?, ?>) files.get(1)).get("path")));
        assertEquals(1080, ((Map<?, ?>) files.get(0)).get("width"));
    }

    @Test
    public void maxCountStopsAFurtherCheck() {
        // With max 2, the third check is refused: the box stays unchecked and the selection keeps
        // two files.
        RecyclerView grid = waitForItems(startPicker(new Intent().putExtra("max", 2)), 4);
        check(grid, 0);
        check(grid, 1);
        assertFalse(check(grid, 2).isChecked());
        assertEquals(2, MediaManager.getInstance().getSelectedMediaList().size());
    }

    @Test
    public void previewUncheckAndRecheckKeepTheSelectionOrder() {
        ImagePickActivity picker = startPicker(new Intent());
        RecyclerView grid = waitForItems(picker, 4);
        check(grid, 0);
        check(grid, 1);
        check(grid, 2);
        // Kept and compared after the clicks below, so its later contents reflect the live
        // selection.
        List<MediaFile> selected = MediaManager.getInstance().getSelectedMediaList();
        // A copy, holding the original order of the three checked images.
        List<MediaFile> chosen = new ArrayList<>(selected);
        picker.findViewById(R.id.image_picker_preview).performClick();
        // The preview is started from the intent the picker launched for a result.
        ImagePreviewActivity preview = start(ImagePreviewActivity.class, shadowOf(picker).getNextStartedActivityForResult().intent);
        ViewPager pager = preview.findViewById(R.id.preview_view_pager);
        // The same check box view is clicked on every page the pager shows.
        View checkBox = preview.findViewById(R.id.item_check_box);
        checkBox.performClick();
        pager.setCurrentItem(1);
        checkBox.performClick();
        // Unchecking pages 0 and 1 leaves only the third image, chosen.subList(2, 3).
        assertEquals(chosen.subList(2, 3), selected);
        checkBox.performClick();
        pager.setCurrentItem(0);
        checkBox.performClick();
        // Rechecking page 1 and then page 0 must restore the original order, not the order of the
        // clicks.
        assertEquals(chosen, selected);
    }

    @Test
    public void loadingWithoutReadPermissionWaitsForTheGrant() throws InterruptedException {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePickActivity picker = startPicker(new Intent());
        // Gives the loader thread time to run, so the empty list below is not only a timing
        // effect.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView grid = picker.findViewById(R.id.image_recycler_view);
        assertEquals(0, grid.getAdapter().getItemCount());
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is delivered straight to the picker's onRequestPermissionsResult, which must
        // then load all four images.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(4, waitForItems(picker, 4).getAdapter().getItemCount());
    }

    @Test
    public void anImageOnlyLoadAfterACombinedLoadSeesAChangedImage() throws InterruptedException {
        MediaManager manager = MediaManager.getInstance();
        manager.init(app);
        try {
            assertEquals(4, loaded(manager::getImages).size());
            store.shown = 3;
            // The change notice covers the images URI that the provider serves.
            app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            loaded(manager::getImagesAndVideos);
            // The image-only load must show three images even though a combined load ran after the
            // change.
            assertEquals(3, loaded(manager::getImages).size());
        } finally {
            // The singleton is released even when an assertion fails, so later tests start from an
            // init of their own.
            manager.release();
        }
    }

    @Test
    public void recreatingThePickerOnTheAlbumsKeepsTheAlbums() {
        ActivityController<ImagePickActivity> controller = Robolectric.buildActivity(ImagePickActivity.class,
                new Intent(app, ImagePickActivity.class)).setup();
        controllers.add(controller);
        waitForItems(controller.get(), 4);
        controller.get().findViewById(R.id.image_picker_navigation_back).performClick();
        waitForItems(controller.get(), R.id.album_recycler_view, 3);
        // After recreation the album list is still the view shown, and the image grid is absent.
        ImagePickActivity picker = controller.recreate().get();
        waitForItems(picker, R.id.album_recycler_view, 3);
        assertNull(picker.findViewById(R.id.image_recycler_view));
    }

    @Test
    public void recreatingThePickerOnTheImagesKeepsTheCheckAndTheMax() {
        ActivityController<ImagePickActivity> controller = Robolectric.buildActivity(ImagePickActivity.class,
                new Intent(app, ImagePickActivity.class).putExtra("max", 1)).setup();
        controllers.add(controller);
        check(waitForItems(controller.get(), 4), 0);
        RecyclerView grid = waitForItems(controller.recreate().get(), 4);
        // Both the earlier check and the limit of 1 survive recreation, so a second check is
        // refused.
        assertFalse(check(grid, 1).isChecked());
        assertEquals(1, MediaManager.getInstance().getSelectedMediaList().size());
    }

    @Test
    public void imagesAndAlbumsShowAgainOnReturnFromTheBackStack() {
        ImagePickActivity picker = startPicker(new Intent());
        waitForItems(picker, 4);
        coverAndReturn(picker);
        waitForItems(picker, 4);
        picker.findViewById(R.id.image_picker_navigation_back).performClick();
        waitForItems(picker, R.id.album_recycler_view, 3);
        coverAndReturn(picker);
        waitForItems(picker, R.id.album_recycler_view, 3);
    }

    /** Puts another screen over the picker's fragment on the back stack, then goes back. */
    private static void coverAndReturn(ImagePickActivity picker) {
        // A plain Fragment replaces the contents of the container, with the change on the back
        // stack.
        picker.getSupportFragmentManager().beginTransaction().replace(com.example.login.R.id.container, new Fragment())
                .addToBackStack(null).commit();
        // Runs the commit now, so the back press below has an entry to pop.
        picker.getSupportFragmentManager().executePendingTransactions();
        picker.onBackPressed();
    }

    /** Lets the loader thread and the main looper run until the request's listener is given the files. */
    private static <T extends MediaFile> List<T> loaded(Consumer<MediaLoadListener<T>> request) throws InterruptedException {
        List<List<T>> given = new ArrayList<>();
        // The listener only records the files; the folder list is ignored.
        request.accept((folders, files) -> given.add(files));
        // At most 300 rounds of a 5 ms sleep plus 10 ms of looper time; if nothing arrives, get(0)
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 300 && given.isEmpty(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return given.get(0);
    }

    /** Plays Dart's pickImages call on MainActivity's engine, lets inPicker act in the picker it opens and hands its result back. */
    private Object pickThroughPlugin(Consumer<ImagePickActivity> inPicker) {
        MainActivity host = start(MainActivity.class, null);
        // The reply array is filled only once the picker's result has come back to the host.
        Object[] reply = DartCalls.call(host.getFlutterEngine(), "my_image_picker", "pickImages",
                Collections.singletonMap("onlyImage", true));
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        ImagePickActivity picker = start(ImagePickActivity.class, pick);
        inPicker.accept(picker);
        // Hands the picker's result code and data to the host as its activity result, which
        // answers the pending call.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return reply[0];
    }

    private ImagePickActivity startPicker(Intent extras) {
        // The caller's extras are copied onto an explicit intent for ImagePickActivity.
        return start(ImagePickActivity.class, new Intent(app, ImagePickActivity.class).putExtras(extras));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static RecyclerView waitForItems(Activity activity, int count) {
        return waitForItems(activity, R.id.image_recycler_view, count);
    }

    /** Lets the loader thread and the main looper run until the list shows count items. */
    private static RecyclerView waitForItems(Activity activity, int listId, int count) {
        for (int i = 0; i < 300; i++) {
            RecyclerView list = activity.findViewById(listId);
            // Also waits for the last item's view holder to be bound, so tests can click any
            // position; a missing list or a different count keeps waiting.
            if (list != null && list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null) {
                return list;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // About 300 rounds, at least 1.5 seconds of real sleep, before giving up.
        throw new AssertionError("the list did not show " + count + " items");
    }

    private static CheckBox check(RecyclerView grid, int position) {
        // The item at position must already be laid out, or findViewHolderForAdapterPosition
        // returns null and this throws.
        CheckBox checkBox = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_check_box);
        checkBox.performClick();
        // Returned so the caller can check whether the click actually checked it.
        return checkBox;
    }
}
