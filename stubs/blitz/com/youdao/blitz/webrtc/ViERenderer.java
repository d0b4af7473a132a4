// Stand-in for the RTC engine's video renderer (com.youdao.blitz.webrtc.ViERenderer), whose native
// part is not available: plain SurfaceViews whose render flags and last frame are kept per view.
package com.youdao.blitz.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.SurfaceView;

import java.util.Map;
import java.util.WeakHashMap;

public class ViERenderer {

    public enum RenderStyle {
        FillStyle
    }

    /** What the renderer keeps for one view. */
    private static class ViewState {
        RenderStyle style = RenderStyle.FillStyle;
        boolean mirror;
        boolean inBackground;
        Bitmap lastImage;
    }

    private static final Map<SurfaceView, ViewState> views = new WeakHashMap<>();

    private static synchronized ViewState state(SurfaceView view) {
        ViewState state = views.get(view);
        if (state == null) {
            state = new ViewState();
            views.put(view, state);
        }
        return state;
    }

    /** A surface for a remote stream, on a background of the given color. */
    public static SurfaceView CreateRemoteRenderer(Context context, int color) {
        SurfaceView view = new SurfaceView(context);
        view.setBackgroundColor(color);
        state(view);
        return view;
    }

    public static synchronized void setRenderStyle(SurfaceView view, RenderStyle style) {
        state(view).style = style;
    }

    public static synchronized void setRenderMirror(SurfaceView view, boolean mirror) {
        state(view).mirror = mirror;
    }

    /** While a view is in the background, frames for it are dropped. */
    public static synchronized void isInBackgroud(SurfaceView view, boolean inBackground) {
        state(view).inBackground = inBackground;
    }

    /** The last frame drawn into the view, or null before any. */
    public static synchronized Bitmap getLastImage(SurfaceView view) {
        ViewState state = views.get(view);
        return state == null ? null : state.lastImage;
    }

    /**
     * The engine's side: draws a frame into the view, flipped left to right when the view is
     * mirrored. Returns false when the frame was dropped.
     */
    public static synchronized boolean renderFrame(SurfaceView view, Bitmap frame) {
        ViewState state = state(view);
        if (state.inBackground) {
            return false;
        }
        if (state.mirror) {
            Matrix flip = new Matrix();
            flip.preScale(-1, 1);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), flip, false);
        }
        state.lastImage = frame;
        return true;
    }
}
