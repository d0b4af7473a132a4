/*
 * Wraps LoadingDialog in a DialogFragment so the fragment manager handles showing and recreating
 * it. The message travels in the arguments Bundle under KEY_MSG and is read back each time
 * onCreateDialog builds the dialog. setMessage also pushes a new message into a dialog that
 * already exists, and dismissal is passed on to an optional listener.
 */
package com.youdao.YMeeting.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LoadingInfoDialog extends DialogFragment {

    public static final String KEY_MSG = "msg";
    private String mMessage;
    private IDialogAction.DismissListener mDismissListener;

    public static LoadingInfoDialog newInstance(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);
        LoadingInfoDialog dialog = new LoadingInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMessage = bundle.getString(KEY_MSG);
        }
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(mMessage);
        return loadingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        Dialog dialog = getDialog();
        // Before onCreateDialog has run there is no dialog, so the message is only stored here and
        // is applied when the dialog is built.
        if (dialog != null && dialog instanceof LoadingDialog) {
            ((LoadingDialog) dialog).setMessage(mMessage);
        }
    }

    public void setDismissListener(IDialogAction.DismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Returns false before the dialog has been created or after it has been torn down.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }
}
