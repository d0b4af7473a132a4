/*
 * Declares callback interfaces that the dialogs in this package use to report cancel and dismiss
 * events.
 */
package com.youdao.YMeeting.view;

import android.content.DialogInterface;

interface IDialogAction {

    interface CancelListener {
        public void onCancel(DialogInterface dialog);
    }

    interface DismissListener {
        public void onDismiss(DialogInterface dialog);
    }
}
