/*
 * Tests the platform view created as "metting/sodaVideoView": each view answers on its own method
 * channel, that name plus the view's id, and keeps a SurfaceView as its first child. Frames come
 * from ShadowACMEJNI streams whose sizes the tests change, and ViERenderer keeps the last image
 * drawn into each surface. Pausing or going to the background freezes that image, and the preview
 * mirrors a front camera. Scaling moves a scalable remote view together with a mask painted from
 * the last frame fitted into the view. join, call and map come from SodaTestBase.
 */
package com.youdao.YMeeting.flutter_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.youdao.YMeeting.R;
import com.youdao.YMeeting.plugins.soda.SodaTestBase;
import com.youdao.blitz.ShadowACMEJNI;
import com.youdao.blitz.webrtc.ViERenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SodaVideoViewTest extends SodaTestBase {
    /**
     * The size every view is created with, also passed as onScaleStart's arguments.
     */
    private static final Object[] SIZE = {"width", 320.0, "height", 240.0};

    @Before
    public void twoParticipants() {
        // Before each test alice is in room-1 with the media channel ready, bob sends 640x360
        // video on "realtime" and carol sends video on "live" with no size set yet.
        join("alice", "room-1");
        call("initMediaChannel", map());
        ShadowACMEJNI.addRemoteStream("realtime", "bob", "video");
        ShadowACMEJNI.setRemoteVideoSize("realtime", "bob", 640, 360);
        ShadowACMEJNI.addRemoteStream("live", "carol", "video");
    }

    private FrameLayout view(int id, Object... args) {
        // SIZE goes first and the caller's key/value pairs after it, so args must come in pairs.
        Object[] all = new Object[SIZE.length + args.length];
        System.arraycopy(SIZE, 0, all, 0, SIZE.length);
        System.arraycopy(args, 0, all, SIZE.length, args.length);
        FrameLayout view = (FrameLayout) activity.getFlutterEngine().getPlatformViewsController()
                .createView("metting/sodaVideoView", id, map(all)).getView();
        // The 50 ms idle lets the view lay out and draw its first frame before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return view;
    }

    private static Bitmap lastFrame(FrameLayout view) {
        // The image the renderer last drew into the view's surface.
        return ViERenderer.getLastImage((SurfaceView) view.getChildAt(0));
    }

    /** Whether a camera frame that the engine draws into the preview comes out flipped. */
    private static boolean mirrored(FrameLayout preview) {
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        // Draws a blank 4x2 frame, then reads the transforms Robolectric recorded for the
        // resulting bitmap; a −1 horizontal scale means a left-right flip.
        ViERenderer.renderFrame(surface, Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
        return shadowOf(ViERenderer.getLastImage(surface)).getDescription().contains("scale -1.0 1.0");
    }

    /** Where the mask's snapshot drew the last frame, as the host's canvas records it. */
    private static String maskDrawing(FrameLayout view) {
        View mask = view.findViewById(R.id.soda_video_image_view_id);
        assertEquals(View.VISIBLE, mask.getVisibility());
        String drawn = shadowOf(((BitmapDrawable) mask.getBackground()).getBitmap()).getDescription();
        // Keeps the description from "at" on, so comparisons see only position, size and source
        // rect.
        return drawn.substring(drawn.indexOf(" at ") + 1);
    }

    @Test
    public void viewsShowThePreviewAUsersVideoAndAScreenShare() {
        FrameLayout preview = view(1, "isPreview", true, "front", true);
        FrameLayout bob = view(2, "userId", "bob");
        FrameLayout carol = view(3, "userId", "carol", "screenShare", true);
        ShadowACMEJNI.setRemoteVideoSize("live", "carol", 1280, 720);
        // bob's view shows his 640-wide frame, and carol's share picks up the 1280x720 size set
        // after creation.
        assertEquals(640, lastFrame(bob).getWidth());
        assertEquals(1280, lastFrame(carol).getWidth());
        assertEquals(4096f, call("metting/sodaVideoView1", "getMaxTextureSize", null));
        assertTrue(mirrored(preview));
        // Each handled call on a view's channel answers null.
        assertNull(call("metting/sodaVideoView1", "setCameraFrontStatus", false));
        assertFalse(mirrored(preview));
        assertNull(call("metting/sodaVideoView1", "pause", true));

        // While paused the view keeps the last frame: bob's new 320x180 size shows only after
        // unpausing.
        call("metting/sodaVideoView2", "pause", true);
        ShadowACMEJNI.setRemoteVideoSize("realtime", "bob", 320, 180);
        assertEquals(640, lastFrame(bob).getWidth());
        call("metting/sodaVideoView2", "pause", false);
        assertEquals(320, lastFrame(bob).getWidth());

        // Background status freezes carol's screen share the same way.
        call("metting/sodaVideoView3", "setInBackgroudStatus", true);
        ShadowACMEJNI.setRemoteVideoSize("live", "carol", 640, 360);
        assertEquals(1280, lastFrame(carol).getWidth());
        call("metting/sodaVideoView3", "setInBackgroudStatus", false);
        assertEquals(640, lastFrame(carol).getWidth());
    }

    @Test
    public void scaleMovesOnlyAScalableViewAndMasksItWithTheLetterboxedLastFrame() {
        FrameLayout bob = view(2, "userId", "bob", "canScale", true);
        View surface = bob.getChildAt(0);
        View mask = bob.findViewById(R.id.soda_video_image_view_id);
        // The surface is 320 wide and 470 high for a view created at 320x240.
        assertEquals(320, surface.getWidth());
        assertEquals(470, surface.getHeight());
        assertNull(call("metting/sodaVideoView2", "onScaleStart", map(SIZE)));
        // Letterbox worked through: 640x360 times 320/640 = 0.5 gives 320x180, centred at (470 −
        // 180) / 2 = 145.
        assertEquals("at (0,145) with height=180 and width=320 taken from Rect(0, 0 - 640, 360)", maskDrawing(bob));

        // New bounds are the left/top offset plus the size times scale: right = −100 + 400 × 2 =
        // 700 and bottom = −50 + 300 × 2 = 550, for surface and mask alike.
        call("metting/sodaVideoView2", "onScaleAndOffsetChanged",
                map("width", 400.0, "height", 300.0, "scale", 2.0, "left", -100.0, "top", -50.0));
        for (View v : new View[]{surface, mask}) {
            assertEquals(-100, v.getLeft());
            assertEquals(-50, v.getTop());
            assertEquals(700, v.getRight());
            assertEquals(550, v.getBottom());
        }
        // The mask stays up when the scale ends and goes invisible only after a delay, here within
        // 150 ms.
        call("metting/sodaVideoView2", "onScaleEnd", null);
        assertEquals(View.VISIBLE, mask.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(View.INVISIBLE, mask.getVisibility());

        // A preview ignores the scale call even with canScale: it answers null, has one child and
        // does not move.
        FrameLayout preview = view(1, "isPreview", true, "canScale", true);
        assertNull(call("metting/sodaVideoView1", "onScaleAndOffsetChanged",
                map("width", 400.0, "height", 300.0, "scale", 2.0, "left", -100.0, "top", -50.0)));
        assertEquals(1, preview.getChildCount());
        assertEquals(0, preview.getChildAt(0).getLeft());
    }

    @Test
    public void aTallFrameIsPillarboxedAndNoFrameLeavesTheMaskEmpty() {
        FrameLayout carol = view(3, "userId", "carol", "screenShare", true, "canScale", true);
        call("metting/sodaVideoView3", "onScaleStart", map(SIZE));
        // With no frame size yet, the mask gets no background.
        assertNull(carol.findViewById(R.id.soda_video_image_view_id).getBackground());
        ShadowACMEJNI.setRemoteVideoSize("live", "carol", 360, 640);
        call("metting/sodaVideoView3", "onScaleStart", map(SIZE));
        // Pillarbox worked through: 360 × 470/640 = 264.375, drawn 264 wide and 470 high, centred
        // at (320 − 264) / 2 = 28.
        assertEquals("at (28,0) with height=470 and width=264 taken from Rect(0, 0 - 360, 640)", maskDrawing(carol));
    }
}
