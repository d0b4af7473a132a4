/*
 * Screen and density helpers with lazily cached static values, dp/sp to pixel conversion, bitmap
 * creation from drawables, Base64 strings, byte arrays and views, compositing onto white,
 * navigation-bar and aspect-ratio checks, resource decoding and an EGL query. Cached fields use 0
 * or false to mean "not read yet": the first getter call queries the display and later calls
 * return the stored value. decodeBitmapFromResource follows the low-memory flag from
 * SpUserInfoUtils and leaves its sample size in the public DECODE_RESIZE field.
 */
package com.youdao.YMeeting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.youdao.YMeeting.application.MyApplication;

import java.lang.reflect.Method;
import java.util.Objects;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * UI 工具类
 */

public class UiUtils {

    private static final String TAG = "UiUtils";
    public static final float XHDPI_SCREEN_DENSITY = 2.0f;
    private static final float XXHDPI_SCREEN_DENSITY = 3.0f;
    /**
     * Cached screen width and height in pixels. Because nothing resets them, they keep the first
     * values read, even after a rotation, unless a setter overwrites them.
     */
    private static int sScreenWidth = 0;
    private static int sScreenHeight = 0;
    /**
     * Cached density and dpi. A value of 0 triggers a display lookup on the next read.
     */
    private static float sDensity = 0;
    private static int sDensityDpi = 0;
    /**
     * Cached aspect-ratio result, valid only once mHasCalculateWHRatio is true.
     */
    private static boolean mScaleBaseOnScreenWidth = false;
    // 宽高比例是否已计算
    private static boolean mHasCalculateWHRatio = false;
    // 图片decode缩放倍数
    public static int DECODE_RESIZE = 1;

    /**
     * Overrides the cached width. Passing 0 makes the next getScreenWidthPixels call query the
     * display again.
     */
    public static void setScreenWidthPixels(int width) {
        sScreenWidth = width;
    }

    public static int getScreenWidthPixels(Context context) {
        int resultWidth = sScreenWidth;
        if (0 == resultWidth) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE)))
                    .getDefaultDisplay().getMetrics(dm);
            resultWidth = dm.widthPixels;
            sScreenWidth = resultWidth;

        }
        return resultWidth;
    }

    public static void setScreenHeightPixels(int height) {
        sScreenHeight = height;
    }

    public static int getScreenHeightPixels(Context context) {
        int resultHeight = sScreenHeight;
        if (0 == resultHeight) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE)))
                    .getDefaultDisplay().getMetrics(dm);
            resultHeight = dm.heightPixels;
            sScreenHeight = resultHeight;

        }
        return resultHeight;
    }

    public static Point getScreenSizePixels(Context context) {
        // If either dimension is unset, both are re-read from the display, which overwrites a
        // value stored earlier through a setter.
        if ((0 == sScreenWidth) || 0 == sScreenHeight) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE)))
                    .getDefaultDisplay().getMetrics(dm);
            sScreenWidth = dm.widthPixels;
            sScreenHeight = dm.heightPixels;
        }
        return new Point(sScreenWidth, sScreenHeight);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Uses the intrinsic size. Drawables without one report -1, and getResizedBitmap then
        // returns null.
        return getResizedBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private static Bitmap getResizedBitmap(Drawable drawable, int w, int h) {
        if (drawable == null) {
            return null;
        }

        // A non-positive requested size falls back to the intrinsic size.
        if (w <= 0) {
            w = drawable.getIntrinsicWidth();
        }
        if (h <= 0) {
            h = drawable.getIntrinsicHeight();
        }

        // If a size is still not positive, null is returned before Bitmap.createBitmap is reached.
        if (w > 0 && h > 0) {
            drawable.setBounds(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);

            return bitmap;
        } else {
            return null;
        }
    }

    public static float getScreenDensity() {
        // Delegates with the application context, which then performs the cached lookup.
        if (sDensity == 0) {
            return getScreenDensity(MyApplication.getInstance().getApplicationContext());
        }
        return sDensity;
    }

    private static float getScreenDensity(Context context) {
        if (sDensity == 0) {
            try {
                DisplayMetrics dm = new DisplayMetrics();

                WindowManager manager = (WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE));
                final Display defaultDisplay = manager.getDefaultDisplay();
                defaultDisplay.getMetrics(dm);
                sDensity = dm.density;
            } catch (Exception e) {
                // The fallback 1.0 is cached too, so a failed lookup is not retried.
                sDensity = 1.0f;
            }
        }
        return sDensity;
    }

    public static int getScreenDensityDpi() {
        if (sDensityDpi == 0) {
            try {
                DisplayMetrics dm = new DisplayMetrics();

                WindowManager manager = (WindowManager) Objects.requireNonNull(MyApplication.getInstance().getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE));
                final Display defaultDisplay = manager.getDefaultDisplay();
                defaultDisplay.getMetrics(dm);
                sDensityDpi = dm.densityDpi;
            } catch (Exception e) {
                // On failure the default density (160 dpi) is cached and used from then on.
                sDensityDpi = DisplayMetrics.DENSITY_DEFAULT;
            }
        }
        return sDensityDpi;
    }

    public static float dipToPxFloat(int dip) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28. This float variant returns the value with 0.5 added
        // and does not truncate it.
        return dip * getScreenDensity() + 0.5f;
    }

    public static int spToPx(float sp) {
        return (int) (sp * getScreenDensity() + 0.5f);
    }

    public static int dipToPx(int dip) {
        return (int) (dip * getScreenDensity() + 0.5f);
    }

    public static int dipToPx(Context mContext, int dip) {
        return (int) (dip * getScreenDensity(mContext) + 0.5f);
    }

    /**
     * 获取Drawable对象中的Bitmap
     *
     * @param drawable drawable值
     * @return bitmap返回值，失败则返回null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        try {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Opaque drawables use RGB_565 at 2 bytes per pixel; all others keep alpha in
            // ARGB_8888.
            bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        } catch (Exception | Error ce) {
            LogHelper.e(TAG, "UiUtils::" + ce.toString());
            return null;
        }
        return bitmap;
    }


    /**
     * 获得GUI的像素单位相较于高清的适配系数
     *
     * @return 获得GUI的像素单位相较于高清的适配系数;
     */
    public static double getScreenDensityAdapterRatio() {
        // Divides 3.0 by the density: at density 2.0 the ratio is 1.5, at 3.0 it is 1.0.
        return XXHDPI_SCREEN_DENSITY / getScreenDensity();
    }

    // 将Base64字符串转换成Bitmap对象
    public static Bitmap base64ToBitmap(String base64String) {
        // 空值和字符串不合法处理
        if (TextUtils.isEmpty(base64String) || TextUtils.equals(base64String, "null")) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Drops everything up to the first comma, as in a data-URI prefix. Without a comma,
            // indexOf gives -1, so the whole string is decoded.
            String encodedString = base64String.substring(base64String.indexOf(",") + 1);
            byte[] bitmapByteArray = Base64.decode(encodedString, Base64.DEFAULT);
            // Undecodable image bytes make decodeByteArray return null. Malformed Base64 throws
            // IllegalArgumentException, which is caught, so null is returned.
            bitmap = BitmapFactory.decodeByteArray(bitmapByteArray,
                    0, bitmapByteArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap bytesToBimap(byte[] bytesArr) {
        // An empty array returns null without trying to decode.
        if (bytesArr.length != 0) {
            return BitmapFactory.decodeByteArray(bytesArr, 0, bytesArr.length);
        }
        return null;
    }

    public static Bitmap changeBackgroundColorToWhite(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int W = bitmap.getWidth();
        int H = bitmap.getHeight();
        // One int per pixel, filled row by row (i is y, j is x) to match the row-major layout that
        // Bitmap.createBitmap expects.
        int[] pix = new int[W * H];
        int pixColor;
        int pos = 0;
        for (int i = 0; i < H; ++i) {
            for (int j = 0; j < W; ++j) {
                pixColor = bitmap.getPixel(j, i);
                int mixtureColor = getMixtureWhite(pixColor);
                pix[pos] = mixtureColor;
                ++pos;
            }
        }
        // The result is a new, fully opaque bitmap; the input bitmap is left unchanged.
        return Bitmap.createBitmap(pix, W, H, Bitmap.Config.ARGB_8888);
    }

    /**
     * 获取与白色混合后的颜色值
     *
     * @param color 要合成的颜色, 如 Color.RED
     * @return 颜色值
     */
    private static int getMixtureWhite(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        // Color.rgb sets alpha to 255, so the blended pixel is opaque.
        return Color.rgb(red, green, blue);
    }

    /**
     * 获取颜色与白色混合后的值
     *
     * @param color 颜色值
     * @param alpha Alpha 值
     * @return 新颜色的某个值
     */
    private static int getSingleMixtureWhite(int color, int alpha) {
        // Composites one channel over white as color*alpha/255 + (255 - alpha), with integer
        // division. For example, color 100 at alpha 128 gives 12800/255 = 50, then 255 + 50 - 128
        // = 177. Alpha 0 gives 255 (white), and alpha 255 keeps the color.
        int newColor = 255 + color * alpha / 255 - alpha;
        // Caps the result at 255.
        newColor = newColor > 255 ? 255 : newColor;
        return newColor;
    }

    /**
     * 判断设备是否存在NavigationBar
     *
     * @return boolean
     */
    public static boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = MyApplication.getInstance().getApplicationContext().getResources();
        // getIdentifier returns 0 when the platform resource is absent, and the default false is
        // then kept.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. An
            // unset property returns a value that matches neither "1" nor "0", which keeps the
            // resource result.
            String navBarOverride = (String) m.invoke(c, "qemu.hw.mainkeys");
            // 判断是否隐藏了底部虚拟按键
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "e" + e.toString());
        }
        return hasNavigationBar;
    }

    /**
     * 判断设备是不是全面屏
     *
     * @return boolean
     */
    public static boolean isScaleBaseOnScreenWidth() {
        if (!mHasCalculateWHRatio) {
            int screenWidth = getScreenWidthPixels(MyApplication.getInstance().getApplicationContext());
            int screenHeight = getScreenHeightPixels(MyApplication.getInstance().getApplicationContext());
            // Height is divided by width: 2340x1080 gives about 2.17 (true), 1920x1080 gives about
            // 1.78 (false). Cached sizes read in landscape give a ratio below 1 (false). The
            // answer is computed once and then cached.
            float wHRatio = (float) screenHeight / (float) screenWidth;
            mScaleBaseOnScreenWidth = wHRatio >= 1.85;
            mHasCalculateWHRatio = true;
        }
        return mScaleBaseOnScreenWidth;
    }

    /**
     * view生成bitmap
     *
     * @param view 需要生成对应View
     */
    public static Bitmap screenshotForView(View view) {
        if (null == view || view.getVisibility() == View.GONE) {
            return null;
        }
        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Copies the cache bitmap before caching is turned off, so the result no longer depends on
        // the view's drawing cache.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // Flattens transparent areas of the capture onto white.
        return changeBackgroundColorToWhite(bmp);
    }

    public static BitmapDrawable createBigBitmapDrawable(int resId) {
        return new BitmapDrawable(MyApplication.getInstance().getApplicationContext().getResources(),
                decodeBitmapFromResource(resId, true));
    }

    private static Bitmap decodeBitmapFromResource(int resId, boolean needWholeBitmap) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Low-memory mode selects RGB_565; otherwise ARGB_4444 is used.
        options.inPreferredConfig = SpUserInfoUtils.isLowMemoryMode()
                ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext()
                .getResources(), resId, options);

        // A sample size of 2 halves each dimension, so the decoded bitmap has a quarter of the
        // pixels.
        DECODE_RESIZE = SpUserInfoUtils.isLowMemoryMode() ? 2 : 1;

        options.inSampleSize = DECODE_RESIZE;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext()
                .getResources(), resId, options);
    }

    /**
     * 获取最大纹理长度限制
     *
     * @return int
     */
    public static int getMaximumTextureSize() {
        EGL10 eglManager = (EGL10) EGLContext.getEGL();
        EGLDisplay eglDisplay = eglManager.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        eglManager.eglInitialize(eglDisplay, new int[2]);
        int[] configsNum = new int[1];
        // Called with a null array, eglGetConfigs only writes the config count into configsNum,
        // which sizes the array for the second call.
        eglManager.eglGetConfigs(eglDisplay, null, 0, configsNum);
        EGLConfig[] eglConfigs = new EGLConfig[configsNum[0]];
        eglManager.eglGetConfigs(eglDisplay, eglConfigs, configsNum[0], configsNum);
        int[] value = new int[1];
        int maximumTextureSize = 0;
        for (int i = 0; i < configsNum[0]; i++) {
            // Keeps the largest EGL_MAX_PBUFFER_WIDTH across all configs. With no configs the loop
            // is skipped and 0 is returned.
            eglManager.eglGetConfigAttrib(eglDisplay, eglConfigs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            if (maximumTextureSize < value[0]) {
                maximumTextureSize = value[0];
            }
        }
        // Releases the display that was initialized at the start of this method.
        eglManager.eglTerminate(eglDisplay);
        return maximumTextureSize;
    }
}
