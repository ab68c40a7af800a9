/*
 * Shows a cancelable message dialog in which confirm runs the given Runnable and cancel just
 * closes it. Unlike CommonDialog, confirm goes through the builder's listener, so the dialog
 * closes on confirm as well; onConfirm must be non-null.
 */
package com.jallerel.sdk;

import android.app.AlertDialog;
import android.content.Context;

public class KingExitDialog {

    Context context;
    String message;
    Runnable onConfirm;

    public KingExitDialog(Context context, String message, Runnable onConfirm) {
        this.context = context;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> onConfirm.run())
                .setNegativeButton("取消", null)
                .show();
    }
}
