/*
 * Builds and shows a non-cancelable AlertDialog from values set through chained setters, logging
 * its title through the owning CommonSdk first. A caller configures the title, content, confirm
 * label, confirm listener and optional cancel button, then calls show() last, since only show()
 * reads the fields.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class CommonDialog {

    Activity mActivity;
    CommonSdk sdk;
    String title, content;
    String confirm = "确定";
    View.OnClickListener confirmClick;
    boolean showCancel = true;

    public CommonDialog(Activity activity, CommonSdk sdk) {
        mActivity = activity;
        this.sdk = sdk;
    }

    public CommonDialog title(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog content(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public CommonDialog setConfirmClick(View.OnClickListener confirmClick) {
        this.confirmClick = confirmClick;
        return this;
    }

    public CommonDialog hideCancel() {
        showCancel = false;
        return this;
    }

    public void show() {
        sdk.log("dialog: " + title);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(confirm, null);
        // The cancel button's null listener means a tap on it just dismisses the dialog.
        if (showCancel)
            builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.show();
        // getButton only returns a button once the dialog is shown, so this must follow
        // builder.show(). Setting the View listener replaces AlertDialog's own handler, so tapping
        // confirm no longer dismisses the dialog; only confirmClick decides what happens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(confirmClick);
    }
}
