/*
 * Hosts a Flutter platform view: a black FrameLayout holding an RTC SurfaceView and, when scaling
 * is allowed, an ImageView mask layered above it. The constructor picks one mode from the creation
 * args: local camera preview, a screen-share render on the LiveChannel, or a user's video on the
 * RealtimeChannel. Each mode stops any earlier render or preview before binding this surface. Dart
 * then drives the view over a per-view method channel. Pinch calls snapshot the last frame into
 * the mask, move both views to the scaled bounds, and hide the mask 150 ms after the gesture ends;
 * other calls pause, background, mirror or query texture size.
 */
package com.youdao.YMeeting.flutter_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youdao.YMeeting.R;
import com.youdao.YMeeting.utils.LogHelper;
import com.youdao.YMeeting.utils.UiUtils;
import com.youdao.blitz.RtcEngine;
import com.youdao.blitz.webrtc.ViERenderer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class SodaVideoView implements PlatformView, MethodChannel.MethodCallHandler {

    private SurfaceView videoView;
    private MethodChannel channel;
    private ImageView imageView;

    /**
     * True only for camera preview; preview forces canScale off, so no mask is created and scale
     * calls are ignored.
     */
    private boolean isPreview = false;
    /**
     * Last pinch state from Dart, kept so onScaleEnd can log the final scale.
     */
    private double scale = 1.0;
    private double left = 0;
    private double top = 0;
    private Context context;

    private FrameLayout frameLayout;
    /**
     * Defaults to false when "canScale" is absent from the creation args.
     */
    private boolean canScale = false;
    private boolean front;
    /**
     * Stays 0 if the query in the constructor throws, so getMaxTextureSize then replies 0.0.
     */
    private int maximumTextureSize;
    /**
     * Main-looper handler that runs the delayed mask hide on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Message code used to cancel a pending mask hide when a new gesture event arrives.
     */
    private final static int REMOVE_IMAGE_VIEW = 1111;
    private boolean isScreenShare = false;
    /**
     * Set in both render modes; stays null in preview, which the background handling relies on.
     */
    private String userId;
    private Activity activity;

    private static final String TAG = "SodaVideoView";

    SodaVideoView(Context context, int id, Map<String, Object> args, BinaryMessenger messenger, Activity activity) {
        this.context = context;
        this.activity = activity;
        double width = (double) args.get("width");
        double height = (double) args.get("height");
        if (args.containsKey("canScale")) {
            this.canScale = (boolean) args.get("canScale");
        }
        try {
            maximumTextureSize = UiUtils.getMaximumTextureSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.parseColor("#000000"));
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The surface is added before the mask, so the mask, added later, draws on top of the
        // video.
        videoView = createVideoView();
        frameLayout.addView(videoView);

        if (args.containsKey("isPreview") && (boolean) args.get("isPreview")) {
            isPreview = true;
            canScale = false;
            //最初的设置
            if (args.containsKey("front")) {
                front = (boolean) args.get("front");
            }
            LogHelper.d(TAG, "SodaVideoView: 预览模式");
            ViERenderer.setRenderMirror(videoView, front);
            // Stop first so any running preview is released before this surface is bound.
            RtcEngine.SDK().MediaService().Device().StopPreview();
            int ret = RtcEngine.SDK().MediaService().Device().StartPreview(videoView);
            LogHelper.d(TAG, "SodaVideoView: 预览模式返回码：" + ret);
        } else if (args.containsKey("screenShare") && (boolean) args.get("screenShare")) {
            isScreenShare = true;
            this.userId = (String) args.get("userId");
            LogHelper.d(TAG, "SodaVideoView: 开始加载屏幕 user：" + this.userId);
            RtcEngine.SDK().MediaService().LiveChannel().StopRender(this.userId);
            int code = RtcEngine.SDK().MediaService().LiveChannel().StartRender(this.userId, videoView);
            // The tag stores the user id; the pause handler reads the user back from it.
            frameLayout.setTag(this.userId);
            LogHelper.d(TAG, "SodaVideoView: 加载屏幕 user："  +this.userId + " code:" + code);
        } else {
            isPreview = false;
            this.userId = (String) args.get("userId");
            LogHelper.d(TAG, "SodaVideoView: 开始加载视频 user：" + this.userId);
            RtcEngine.SDK().MediaService().RealtimeChannel().StopRender(this.userId);
            int code = RtcEngine.SDK().MediaService().RealtimeChannel().StartRender(this.userId, videoView);
            frameLayout.setTag(this.userId);
            LogHelper.d(TAG, "SodaVideoView: 加载视频 user："  +this.userId + " code:" + code);
        }

        checkAddImageViewMask();

        // The view id makes the channel name unique per instance, so the Dart side must open the
        // same suffixed name.
        channel = new MethodChannel(messenger, "metting/sodaVideoView" + id);
        channel.setMethodCallHandler(this);
    }

    /**
     * Adds the mask only once and only when scaling is enabled; it stays INVISIBLE until a pinch
     * supplies a snapshot.
     */
    private void checkAddImageViewMask(){
        if(canScale && imageView == null){
            imageView = new ImageView(context);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setId(R.id.soda_video_image_view_id);
            imageView.setVisibility(View.INVISIBLE);
            frameLayout.addView(imageView);
        }
    }

    /**
     * FillStyle render on a black renderer, matching the black container background.
     */
    private SurfaceView createVideoView() {
        SurfaceView videoView = ViERenderer.CreateRemoteRenderer(context, Color.BLACK);
        ViERenderer.setRenderStyle(videoView, ViERenderer.RenderStyle.FillStyle);
        videoView.setKeepScreenOn(true);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return videoView;
    }

    @Override
    public View getView() {
        return frameLayout;
    }

    @Override
    public void dispose() {
        // Clearing the handler first stops further calls reaching this instance; only the channel
        // is released here.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Every branch except getMaxTextureSize breaks to the shared result.success(null),
        // including unknown methods and calls ignored because scaling is off.
        switch (methodCall.method) {
            case "onScaleAndOffsetChanged":
                if(!canScale)break;
                Map<String, Object> infoMap = methodCall.arguments();
                // Values are cast straight to double, so Dart must send them as doubles.
                double w = (double) infoMap.get("width");
                double h = (double) infoMap.get("height");
                left = (double) infoMap.get("left");
                top = (double) infoMap.get("top");
                scale = (double) infoMap.get("scale");

                LogHelper.d(TAG,"onScaleAndOffsetChanged scale:" + scale +" l:" + left + " t:" + top + " r:" + (left + scale * w) + " b:" +(top + scale * h));
                LogHelper.d(TAG, "onScaleAndOffsetChanged w:" + w + " h:" + h);
                // Finding the mask by id is equivalent to checking that checkAddImageViewMask
                // created it.
                if (frameLayout.findViewById(R.id.soda_video_image_view_id) != null) {
                    if(imageView.getVisibility() != View.VISIBLE){
                        imageView.setVisibility(View.VISIBLE);
                    }
                    // Example: left 10, top 20, w 100, h 50, scale 2 gives bounds (10, 20, 210,
                    // 120); the int casts truncate fractions.
                    this.onScaleOrOffsetChanged((int)left,(int) top,(int) (left + w * scale),(int) (top + h * scale),imageView);
                }
                if (videoView != null) {
                    // The same bounds go to the surface, so the frozen snapshot and the live video
                    // stay aligned during the pinch.
                    this.onScaleOrOffsetChanged((int)left,(int) top,(int) (left + w * scale),(int) (top + h * scale),videoView);
                }
                break;
            case "onScaleStart":
                if(!canScale)break;
                Map<String, Object> startInfoMap = methodCall.arguments();
                double ww = (double) startInfoMap.get("width");
                double hh = (double) startInfoMap.get("height");
                LogHelper.d(TAG, "onScaleStart w:" + ww + " h:" + hh);
                // Cancels a hide still pending from a previous onScaleEnd, so the mask is not
                // hidden in the middle of the new gesture.
                handler.removeMessages(REMOVE_IMAGE_VIEW);
                if (frameLayout != null && imageView != null) {
                    // The snapshot is built on the calling thread, then applied and shown through
                    // imageView.post on the view's thread.
                    Drawable lastShot = createLastImageDrawable();
                    if (lastShot != null) {
                        imageView.post(() -> {
                            imageView.setBackground(lastShot);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.postInvalidate();
                        });
                    }
                }
                break;
            case "onScaleEnd":
                if(!canScale)break;
                LogHelper.d(TAG, "onScaleEnd " + scale);
                handler.removeMessages(REMOVE_IMAGE_VIEW);
                // The hide runs as the message callback; setting what lets later removeMessages
                // calls cancel it.
                Message msg = Message.obtain(handler, () -> {
                    if (frameLayout.findViewById(R.id.soda_video_image_view_id) != null) {
                        if (imageView.getVisibility() == View.VISIBLE) {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                msg.what = REMOVE_IMAGE_VIEW;
                // The 150 ms delay keeps the snapshot visible briefly after the gesture, before
                // the mask is hidden.
                handler.sendMessageDelayed(msg, 150);
                break;
            case "pause":
                // The argument must be a boolean; true pauses and false resumes.
                boolean pause = (boolean) methodCall.arguments();
                // Preview has no pause call, so it stops and restarts the preview on this surface
                // instead.
                if (isPreview) {
                    if (pause) {
                        RtcEngine.SDK().MediaService().Device().StopPreview();
                    } else {
                        RtcEngine.SDK().MediaService().Device().StartPreview(videoView);
                    }
                    LogHelper.d(TAG, "onMethodCall: pause preview " + pause);
                } else {
                    if(isScreenShare){
                        String user = (String) frameLayout.getTag();
                        RtcEngine.SDK().MediaService().LiveChannel().PauseRender(user, pause);
                        LogHelper.d(TAG, "onMethodCall: pause screen " + pause + " " + user);
                    }else {
                        // Realtime rendering is paused only when the constructor tagged the frame
                        // with a user id.
                        if (frameLayout.getTag() != null) {
                            String user = (String) frameLayout.getTag();
                            RtcEngine.SDK().MediaService().RealtimeChannel().PauseRender(user, pause);
                            LogHelper.d(TAG, "onMethodCall: pause user " + pause + " " + user);
                        }
                    }
                }

                break;
            case "setInBackgroudStatus":
                boolean inBackgroundState = (boolean) methodCall.arguments();
                Log.d(TAG, "setInBackgroudStatus: " + userId + " " + inBackgroundState);
                // Going to the background stops the render; returning restarts it on the same
                // surface.
                if(isScreenShare){
                    if (inBackgroundState) {
                        com.youdao.blitz.RtcEngine.SDK().MediaService().LiveChannel().StopRender(userId);
                    } else {
                        com.youdao.blitz.RtcEngine.SDK().MediaService().LiveChannel().StartRender(userId, videoView);
                    }
                }else {
                    if (userId != null) {
                        if (inBackgroundState) {
                            com.youdao.blitz.RtcEngine.SDK().MediaService().RealtimeChannel().StopRender(userId);
                        } else {
                            com.youdao.blitz.RtcEngine.SDK().MediaService().RealtimeChannel().StartRender(userId, videoView);
                        }
                    } else if(isPreview && videoView != null){
                        ViERenderer.isInBackgroud(videoView, inBackgroundState);
                    }
                }
                break;
            case "setCameraFrontStatus":
                boolean isFront = (boolean) methodCall.arguments();
                if (isPreview) {
                    // Acts only when the camera side actually changes, then re-applies the mirror
                    // to the preview surface.
                    if(isFront != front){
                        front = isFront;
                        LogHelper.d( TAG,"setCameraFrontStatus == " + isFront);
                        ViERenderer.setRenderMirror(videoView, isFront);
                    }
                }
                break;
            case "onOrientationChanged" :
                // Only a scalable screen share has a mask with a snapshot, which is now stale
                // after rotation.
                if(imageView != null && canScale && isScreenShare){
                    imageView.setImageDrawable(null);
                    imageView.setBackground(null); // the snapshot of a pinch is the mask's background
                    imageView.postInvalidate();
                    // Redraws the surface 120 ms later, once the cleared mask has been
                    // invalidated.
                    videoView.postInvalidateDelayed(120);
                }
                break;
            case "getMaxTextureSize" :
                LogHelper.i(TAG, "maximumTextureSize " + maximumTextureSize);
                // Replies with a float and returns early to skip the shared null reply.
                result.success((float) (maximumTextureSize * 1.0));
                return;
            default:
                break;
        }
        result.success(null);
    }

    /**
     * Returns null when the renderer has no frame yet, and onScaleStart then leaves the mask
     * unchanged. Otherwise it fits the frame into the measured view size, keeping its aspect
     * ratio. Example: a 1280x720 frame in a 1000x1000 view gives widthRatio 1.28 > heightRatio
     * 0.72. So scaledHeight = 720*1000/1280 = 562 (truncated), top = (1000-562)/2 = 219 and bottom
     * = 781.
     */
    private Drawable createLastImageDrawable() {
        Bitmap lastImage = ViERenderer.getLastImage(videoView);
        if(lastImage == null){
            LogHelper.e(TAG, "ViERenderer.getLastImage(videoView) is NULL");
        }
        if (lastImage == null) return null;
        int width = lastImage.getWidth();
        int height = lastImage.getHeight();
        double boundWidth = videoView.getMeasuredWidth();
        double boundHeight = videoView.getMeasuredHeight();
        double widthRatio = width / boundWidth;
        double heightRatio = height / boundHeight;
        int left;
        int top;
        int right;
        int bottom;
        // Fit the last frame into the view bounds, keeping its aspect ratio (letterbox)
        if (widthRatio > heightRatio) {
            left = 0;
            int scaledHeight = (int) (height * (boundWidth / width));
            top = (int)((boundHeight - scaledHeight) / 2.0);
            right = (int) boundWidth;
            bottom = (int)((boundHeight + scaledHeight) / 2.0);
        } else {
            int scaledWidth = (int) (width * (boundHeight / height));
            left = (int)((boundWidth - scaledWidth) / 2.0);
            top = 0;
            right = (int)((boundWidth + scaledWidth) / 2.0);
            bottom = (int) boundHeight;
        }
        // The canvas matches the view size and is filled opaque black, so the letterbox bars match
        // the container background.
        Bitmap finalBitmap = Bitmap.createBitmap((int) boundWidth,(int) boundHeight,lastImage.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawARGB(255,0,0,0);
        canvas.drawBitmap(lastImage,new Rect(0,0,width,height),new Rect(left,top,right,bottom),new Paint());
        return new BitmapDrawable(context.getResources(), finalBitmap);
    }

    /**
     * Sets the view bounds directly rather than through layout params, so the move takes effect
     * without a layout pass.
     */
    private void onScaleOrOffsetChanged(int left, int top, int right, int bottom, View view) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
