/*
 * Drives a screen capture. start asks the user for capture consent, and a granted result is handed
 * to ScreenRecordService by binding to it. stop, or destroying the activity, releases the capture
 * and unbinds. The service reference arrives later through the ServiceConnection, while bound
 * records whether an unbind is still owed.
 */
package com.youdao.YMeeting.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.youdao.YMeeting.R;

public class RecordActivity extends AppCompatActivity {

    ScreenRecordService screenRecordService;
    MediaProjectionManager mediaProjectionManager;
    /**
     * Request code that links the consent result in onActivityResult back to the request made in
     * start.
     */
    private int LOCAL_REQUEST_CODE = 11;
    private ServiceConnection serviceConnection;
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast is valid only because ScreenRecordService.onBind returns its MyBinder.
                ScreenRecordService.MyBinder binder = (ScreenRecordService.MyBinder)service;
                screenRecordService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                screenRecordService = null;
            }
        };
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refused consent, or a result for some other request, binds nothing.
        if (requestCode != LOCAL_REQUEST_CODE || resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent(this, ScreenRecordService.class);
        // The extra keys "data" and "code" must match the keys ScreenRecordService.onBind reads;
        // the service begins capturing inside onBind.
        intent.putExtra("data", data);
        intent.putExtra("code", resultCode);
        bound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecord();
    }

    private void stopRecord() {
        // The bound guard makes repeated calls harmless, for example stop followed by onDestroy;
        // screenRecordService can still be null if the connection has not been made yet.
        if (!bound) {
            return;
        }
        if (screenRecordService != null) {
            screenRecordService.release();
        }
        unbindService(serviceConnection);
        bound = false;
        screenRecordService = null;
    }

    /**
     * Takes a View so it can serve as a layout click handler.
     */
    public void start(View view) {
        mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(),
                LOCAL_REQUEST_CODE);
    }

    public void stop(View view) {
        stopRecord();
    }
}
