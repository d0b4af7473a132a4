/*
 * Answers connectivity questions from the system ConnectivityManager and pushes a fixed login
 * configuration into LoginSdk. The one instance is reached through getInstance and holds no state
 * of its own. setupLoginSDK reads the static PRODUCT and URL_HOST fields, the device id and the
 * screen size, and initializes the SDK with the application before handing it that configuration.
 */
package com.youdao.YMeeting.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.youdao.YMeeting.application.MyApplication;
import com.youdao.YMeeting.utils.SystemHelper;
import com.youdao.YMeeting.utils.UiUtils;
import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.ConfigurationData;

public class NetWorkHelper {
    private static String PRODUCT = "MEET";

    private NetWorkHelper() {
        // do nothing
    }

    /**
     * The holder class is only initialized when this line first runs, so the instance is created
     * lazily, and the JVM's class-initialization locking makes that creation happen once even
     * across threads.
     */
    public static NetWorkHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when the active network is not fully connected.
     */
    public boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Both checks must pass, so a network that is still connecting or is suspended counts
            // as unavailable.
            return (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED);
        }

        return false;
    }

    /**
     * Only the type of the active network is compared, so the result does not depend on whether
     * that network is currently connected.
     */
    public boolean isWifi(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Needs MyApplication.getInstance() to be non-null, because both the SDK init and the screen
     * measurements use it.
     */
    public void setupLoginSDK() {
        // The SDK is initialized before setConfigurationData so that the configuration is attached
        // to an initialized instance.
        LoginSdk.getInstance().init(MyApplication.getInstance());
        ConfigurationData configurationData = new ConfigurationData();
        configurationData.setHost(URL_HOST);
        configurationData.setDeviceId(SystemHelper.getDeviceId());
        // Joined as width*height, for example a 1080 by 2340 pixel screen gives "1080*2340".
        configurationData.setScreenResolution(UiUtils.getScreenWidthPixels(MyApplication.getInstance()) + "*" + UiUtils.getScreenHeightPixels(MyApplication.getInstance()));
        configurationData.setPackageVersionName("1.1.1");
        configurationData.setProduct(PRODUCT);
        LoginSdk.getInstance().setConfigurationData(configurationData);
    }

    public static final String URL_HOST_DEV = "api.service.example/";
    public static final String URL_HOST_RELEASE = "api.service.example/";
    /**
     * Starts as URL_HOST_DEV, and no shown code reassigns it.
     */
    private static String URL_HOST = URL_HOST_DEV;

    private static class SingletonHolder {
        private static NetWorkHelper instance = new NetWorkHelper();
    }


}
