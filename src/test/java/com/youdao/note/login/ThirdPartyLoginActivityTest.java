package com.youdao.note.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.example.login.R;
import com.youdao.note.login.activity.ThirdPartyLoginActivity;
import com.youdao.note.login.data.ConfigurationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginActivityTest {

    /** The login data as the app's NetWorkHelper.setupLoginSDK sets it. */
    static void configureAsTheApp() {
        LoginSdk.getInstance().init(RuntimeEnvironment.getApplication());
        ConfigurationData data = new ConfigurationData();
        data.setHost("api.service.example/");
        data.setDeviceId("device-1");
        data.setScreenResolution("1080*1920");
        data.setPackageVersionName("1.1.1");
        data.setProduct("MEET");
        LoginSdk.getInstance().setConfigurationData(data);
    }

    @Test
    public void opensWithItsLayoutAndTheToolbarAsActionBar() {
        configureAsTheApp();
        ThirdPartyLoginActivity activity = Robolectric.buildActivity(ThirdPartyLoginActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.<WebView>findViewById(R.id.web_view));
        assertEquals(activity.getString(R.string.app_auth), activity.getSupportActionBar().getTitle().toString());
        assertEquals(activity.getString(R.string.app_auth), toolbar.getTitle().toString());
    }
}
