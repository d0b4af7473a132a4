/*
 * Captures the screen into a series of YUV files. Binding moves the service to the foreground,
 * turns the consent Intent from the extras into a MediaProjection and calls start. start launches
 * a HandlerThread, sizes an ImageReader to the display and points a virtual display at the
 * reader's Surface. Each new frame is copied from plane 0, converted by RGB2YUVUtils and written
 * to its own numbered file. release can come from the binder client, from onDestroy or from the
 * projection stopping; it closes the reader, display and projection and ends the thread.
 */
package com.youdao.YMeeting.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.youdao.YMeeting.R;
import com.youdao.YMeeting.utils.RGB2YUVUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Recording the screen data
 */
public class ScreenRecordService extends Service {

    private static final String TAG = "ScreenRecordService";
    private MediaProjection mMediaProjection;
    private ImageReader imageReader;
    private VirtualDisplay mVirtualDisplay;
    private static final int DENSITY_DPI = 1;
    /**
     * Static defaults used only when no WindowManager is found; otherwise initScreenSize
     * overwrites them with the display size.
     */
    private static int screenWidth = 1080;
    private static int screenHeight = 1920;
    private static final int FRAME_RATE = 30;
    private static final int NOTIFICATION_ID = 1010;
    private MyBinder binder = new MyBinder();

    private Surface mSurface;
    private HandlerThread thread;
    /**
     * Blocks a second start, and stops release from running twice when the projection's onStop
     * fires.
     */
    private boolean isStart = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public class MyBinder extends Binder {
        public ScreenRecordService getService() {
            return ScreenRecordService.this;
        }
    }

    public void start() {
        if (mMediaProjection == null) {
            Log.e(TAG, "ScreenRecordService start: MediaProjection is null!");
            return;
        }
        if (isStart) {
            Log.e(TAG, "ScreenRecordService start:is started!");
            return;
        }
        isStart = true;
        // The thread must be running before prepareRender, which builds a Handler from its Looper;
        // initScreenSize must come before prepareRender so the reader and the virtual display
        // share one size.
        thread = new HandlerThread("IntentService[ ScreenRecordService ]");
        thread.start();
        initScreenSize();
        prepareRender();
        // Android 14 and up refuse a capture without a callback; when the projection stops, the capture goes, once
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                if (isStart) {
                    release();
                }
            }
        }, null);
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecordService-display",
                screenWidth, screenHeight, DENSITY_DPI,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                mSurface, null, null);
    }

    private void initScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // getSize gives the app's usable area, which can be smaller than the full panel when
            // system bars are excluded.
            screenWidth = point.x;
            screenHeight = point.y;

            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            Log.d(TAG, "initScreenSize: w=" + screenWidth + " h=" + screenHeight + " dpi=" + DENSITY_DPI);

        }
    }

    public void release() {
        // Cleared first, so the onStop callback that mMediaProjection.stop() triggers sees false
        // and does not call release again.
        isStart = false;
        if (imageReader != null) {
            imageReader.close();
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
        if (thread != null) {
            thread.quit();
        }
    }

    private void prepareRender() {
        // The reader can hold up to 60 images at once; acquireLatestImage drops older queued
        // frames, so slow conversion skips frames instead of stalling.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight,
                PixelFormat.RGBA_8888, 60);
        mSurface = imageReader.getSurface();
        Log.d(TAG, "getImageFormat: " + imageReader.getImageFormat());
        imageReader.setOnImageAvailableListener((read) -> {
            Log.d(TAG, "prepareRender");
            // Each frame gets its own thread, so conversions and writes can overlap and files may
            // finish out of frame order; the counter numbers them in the order their paths are
            // built.
            new Thread(() -> {
                Image image;
                try {
                    image = read.acquireLatestImage();
                } catch (IllegalStateException e) {
                    return; // release() closed the reader before this frame's turn
                }
                if (image != null) {
                    try {
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        // Copies the whole plane 0 buffer, including any row padding.
                        byte[] data = new byte[buffer.remaining()];
                        buffer.get(data);

                        int pixelStride = planes[0].getPixelStride();
                        // Rows may be padded: a 1080-pixel row holds 1080 × 4 = 4320 bytes of
                        // RGBA, and rowStride can be larger, so the converter gets both strides to
                        // find each pixel.
                        int rowStride = planes[0].getRowStride();
                        Log.d(TAG, "width=" + image.getWidth() + " height=" + image.getHeight());
                        long date = System.currentTimeMillis();
                        byte[] yuv = RGB2YUVUtils.rgb2yuv(data, image.getWidth(), image.getHeight(), rowStride, pixelStride);
                        Log.i(TAG, "time: " + (System.currentTimeMillis() - date));
                        flushImageData(yuv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing the image in finally returns its slot to the reader even when
                        // conversion or the file write throws.
                        image.close();
                    }

                }
            }).start();
        }, new Handler(thread.getLooper()));
    }

    private final AtomicInteger count = new AtomicInteger();

    private void flushImageData(byte[] data) throws IOException {
        // count starts at 0, so frames land in 1YUVImage0.yuv, 1YUVImage1.yuv and so on in the
        // app's external Pictures directory; getAndIncrement keeps the names unique across worker
        // threads.
        String cachePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/1YUVImage" + count.getAndIncrement() + ".yuv";
        try (FileOutputStream file = new FileOutputStream(new File(cachePath))) {
            file.write(data);
            file.flush();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and up a notification needs a channel, so one is created before the
            // foreground notification is built.
            NotificationChannel channel = new NotificationChannel("recodeScreen", "录屏", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("录屏");
            channel.enableLights(false);
            channel.enableVibration(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "recodeScreen");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("有道云会议正在录制屏幕")
                .setSubText("正在录屏")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis());


        // The service enters the foreground before it asks for the projection, because recent
        // Android versions grant a media projection only to a running foreground service.
        startForeground(NOTIFICATION_ID, mBuilder.build());

        // Capture intent data
        int resultCode = intent.getIntExtra("code", -1);
        // A missing "code" extra gives -1; a missing "data" extra leaves mMediaProjection null,
        // and start then logs an error and returns.
        Intent data = intent.getParcelableExtra("data");

        // Initialize MediaProjection
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (data != null && mediaProjectionManager != null) {
            mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        }
        start();
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        // Runs after release; the true argument also removes the notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Applies only to starts made through startService; binding alone does not call this
        // method.
        return START_STICKY;
    }

}
