/*
 * Builds a title-less dialog from the gl_share_dialog layout and adds one equal-width TextView for
 * each entry of texts, with the matching drawable above its label. Clicking an item dismisses the
 * dialog, then reports its index to the OnClickListener. The save view calls saveFile without
 * closing the dialog, and the cancel view goes through cancel(). The handlers read the listener
 * fields at click time, so the listeners may be set after construction.
 */
package com.velrizo.gshare.share_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrizo.gshare.util.ResourceFinder;

import java.util.List;

/**
 * 分享平台选择框: 每个平台一项(图标+文字), 另有保存图片和取消. 选中一项后关闭并回调其下标;
 * 取消按钮和返回键都回调 onClickCancel.
 */
public class GShareDialog extends Dialog {

    public interface GShareDialogCancelListener {
        void onClickCancel();

        void saveFile();
    }

    public interface OnClickListener {
        void OnClick(View view, int index);
    }

    private GShareDialogCancelListener m_cancelListener;
    private OnClickListener m_clickListener;

    /**
     * texts and drawableIds are read by the same index, so drawableIds needs at least as many
     * entries as texts.
     */
    public GShareDialog(Activity activity, List<String> texts, List<Integer> drawableIds) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceFinder.getLayoutId(activity, "gl_share_dialog"));
        LinearLayout platforms = (LinearLayout) findViewById(ResourceFinder.getId(activity, "gl_share_platforms"));
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(texts.get(i));
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, drawableIds.get(i), 0, 0);
            item.setOnClickListener(v -> {
                // dismiss, unlike cancel, does not fire the OnCancelListener, so choosing a
                // platform never triggers onClickCancel.
                dismiss();
                if (null != m_clickListener) m_clickListener.OnClick(v, index);
            });
            // Zero width with weight 1 splits the row equally among the items.
            platforms.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(ResourceFinder.getId(activity, "gl_share_save")).setOnClickListener(v -> {
            if (null != m_cancelListener) m_cancelListener.saveFile();
        });
        findViewById(ResourceFinder.getId(activity, "gl_share_cancel")).setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (null != m_cancelListener) m_cancelListener.onClickCancel();
        });
    }

    public void SetDialogCancelListener(GShareDialogCancelListener listener) {
        m_cancelListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        m_clickListener = listener;
    }
}
