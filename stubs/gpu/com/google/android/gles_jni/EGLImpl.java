// Stand-in for the device's GPU behind EGL: replaces the framework's EGLImpl, whose natives
// Robolectric lacks (javax.microedition classes reach it outside Robolectric's shadows). A plain
// GPU with one display and one configuration whose pixel buffers may be up to MAX_PBUFFER_SIZE
// wide; it draws nothing, so surfaces and contexts are not made.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    public static final int MAX_PBUFFER_SIZE = 4096;
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    /**
     * The last error is kept per instance here, whereas EGL keeps it per thread.
     */
    private int error = EGL_SUCCESS;

    private boolean ok(boolean success, int failure) {
        error = success ? EGL_SUCCESS : failure;
        return success;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return ok(display == DISPLAY, EGL_BAD_DISPLAY);
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        if (display != DISPLAY) {
            return ok(false, EGL_BAD_DISPLAY);
        }
        count[0] = configs == null ? 1 : Math.min(1, size);
        if (configs != null && size > 0) {
            configs[0] = CONFIG;
        }
        return ok(true, EGL_SUCCESS);
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        // The attribute list is ignored, unlike EGL, which filters configurations by it; the one
        // configuration is offered even for attributes it would not match.
        return eglGetConfigs(display, configs, size, count);
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (config != CONFIG) {
            return ok(false, EGL_BAD_CONFIG);
        }
        // Every other attribute reads 0 here, where a real configuration reports its own values.
        value[0] = attribute == EGL_MAX_PBUFFER_WIDTH || attribute == EGL_MAX_PBUFFER_HEIGHT ? MAX_PBUFFER_SIZE : 0;
        return ok(true, EGL_SUCCESS);
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return ok(display == DISPLAY, EGL_BAD_DISPLAY);
    }

    @Override
    public int eglGetError() {
        return error;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        // Any other name gives an empty string, unlike EGL, which answers vendor, extensions and
        // client APIs.
        return name == EGL_VERSION ? "1.4" : "";
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
        // Context creation always fails here, where a device's EGL would make one.
        ok(false, EGL_BAD_ALLOC);
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
        ok(false, EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) {
        ok(false, EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
        ok(false, EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return ok(false, EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return ok(false, EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return ok(false, EGL_BAD_SURFACE);
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return EGL_NO_DISPLAY;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return ok(context == EGL_NO_CONTEXT, EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return ok(false, EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return ok(false, EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return ok(false, EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
