/*
 * An AlertDialog that shows the dialog_progress layout with an optional message line; the view is
 * inflated and set in the constructor, so setMessage works even before the dialog is shown.
 */
package com.youdao.YMeeting.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youdao.YMeeting.R;

public class LoadingDialog extends AlertDialog {

    private TextView mMessageView;

    public LoadingDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        mMessageView = (TextView) view.findViewById(R.id.message);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initWidth();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Changes the width field on the window's current layout attributes to WRAP_CONTENT.
     */
    protected void initWidth() {
       Window window =  getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A null or empty message hides the text view entirely instead of leaving a blank line; a
     * later non-empty message makes it visible again.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            mMessageView.setVisibility(View.GONE);
        } else {
            mMessageView.setText(message);
            mMessageView.setVisibility(View.VISIBLE);
        }
    }


}
