/*
 * Shows a modal dialog with a tip message and two buttons, using a layout looked up by name when
 * the object is built. onCreate inflates that layout and then wires the buttons. The confirm
 * button reports to the caller's callback, and both buttons close the dialog. A static flag shared
 * by every instance gates show() and is cleared again when the dialog stops.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.log.Log;

public class FloatLimitDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "LoginLimitDialog ";
    private ResultCallback callback;
    public int initLayoutId;
    /**
     * Static, so one flag covers all instances: while one dialog is showing, a show() call on a
     * second instance dismisses that instance instead of showing it, and clears the flag.
     */
    public static boolean hasShowDialog = false;
    private String mTips;

    public FloatLimitDialog(Activity activity, int theme, ResultCallback callback, String tip) {
        super(activity, theme);
        this.callback = callback;
        setOwnerActivity(activity);
        initLayoutId = ResourceFinder.getLayoutId(activity,
                "gl_pt_float_permission");
        mTips = tip;

        setCanceledOnTouchOutside(false);
    }

    public void init() {
        TextView tv_tip = findViewById(R.id.tv_msg);
        TextView bt_set = findViewById(R.id.bt_get);
        TextView bt_cancel = findViewById(R.id.bt_cancel);

        tv_tip.setText(mTips);
        bt_set.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The confirm button reports code 0, an empty message and null data, then falls through to
        // dismiss(). The cancel button skips the callback and only dismisses. Any other view
        // returns and leaves the dialog open.
        if (v.getId() == R.id.bt_get) {
            callback.callback(0, "", null);
        } else if (v.getId() != R.id.bt_cancel) {
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId);
        // Must follow setContentView, because findViewById in init() finds the text view and
        // buttons only in the inflated layout.
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag here lets the next show() display the dialog again once it has been
        // dismissed or hidden.
        hasShowDialog = false;
    }

    // Each call toggles: the first shows the dialog, the next one dismisses it
    @Override
    public void show() {
        Log.debug(TAG, " hasShowDialog=" + hasShowDialog);
        if (!hasShowDialog) {
            hasShowDialog = true;
            super.show();
        } else {
            hasShowDialog = false;
            dismiss();
        }
    }
}
