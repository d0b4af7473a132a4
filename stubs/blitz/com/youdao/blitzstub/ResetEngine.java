// Part of the RTC engine stand-in (stubs/blitz): starts each Robolectric test with a fresh engine.
// It lives outside com.youdao.blitz and is listed in
// META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
package com.youdao.blitzstub;

import com.youdao.blitz.ShadowACMEJNI;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class ResetEngine implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowACMEJNI.reset();
    }
}
