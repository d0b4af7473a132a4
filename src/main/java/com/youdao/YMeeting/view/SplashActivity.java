/*
 * Shows the splash layout that MainActivity opens on top of itself. After two seconds it finishes
 * with the splash_out exit animation, revealing the activity underneath. While it is showing, the
 * Back key is held back from default handling.
 */
package com.youdao.YMeeting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.youdao.YMeeting.R;

public class SplashActivity extends AppCompatActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //2秒后隐藏欢迎界面
        handler.postDelayed(()-> {
            finish();
            overridePendingTransition(0, R.anim.splash_out);
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps Back away from the Activity's default
        // handling while the timer runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false;
        return super.onKeyDown(keyCode, event);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
