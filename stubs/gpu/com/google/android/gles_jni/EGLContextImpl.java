// Part of the GPU stand-in (see EGLImpl): replaces the framework's EGLContextImpl, whose GL binding
// needs natives that Robolectric lacks. The plain GPU makes no contexts, so there is no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    private final long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
