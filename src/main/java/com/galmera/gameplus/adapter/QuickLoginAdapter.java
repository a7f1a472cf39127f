/*
 * Lists saved quick-login entries and highlights one selected row. A position-to-flag map decides
 * each row's text style in getView; setSelectPosition fills it, and the constructor first selects
 * row 0. getView shows a phone string for entries without a guest id and a shortened guest label
 * otherwise. Taps on a row's arrow image go to the DeleteQuickLoginCallback with that row's
 * position.
 */
package com.galmera.gameplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.DeleteQuickLoginCallback;
import com.galmera.gameplus.impl.object.QuickLoginModel;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.TextViewHelper;

import java.util.HashMap;
import java.util.Map;

public class QuickLoginAdapter extends BaseAdapter {

    public QuickLoginModel quickLoginModel;
    public Context context;
    /**
     * Holds one flag for each position from 0 up to the list size at the last setSelectPosition
     * call; getView unboxes the flag, so the map must cover every position shown.
     */
    private Map<Integer, Boolean> isSelected;
    DeleteQuickLoginCallback callback;

    public QuickLoginAdapter(Context context, QuickLoginModel quickLoginModel, DeleteQuickLoginCallback callback) {
        this.context = context;
        this.quickLoginModel = quickLoginModel;
        isSelected = new HashMap<>();
        this.callback = callback;
        setSelectPosition(0);
    }

    @Override
    public int getCount() {
        return quickLoginModel.getQuickArray().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SmallAccountViewHolder holder;
        // A themed context is built on every call because it is used both to inflate new rows and
        // to resolve the text appearance styles below.
        ContextThemeWrapper theme_light = new ContextThemeWrapper(context,
                ResourceFinder.getStyleId(context, "gl_app_theme_light"));
        if (convertView == null) {
            convertView = View.inflate(theme_light,
                    ResourceFinder.getLayoutId(context, "gl_quick_login_item"), null);

            holder = new SmallAccountViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SmallAccountViewHolder) convertView.getTag();
        }

        // Entries without a guest id show their phone string. A guest id longer than four
        // characters shows the prefix plus its last four characters, so 1234567890 yields 游客 7890.
        // A guest id of four or fewer characters matches neither branch, and the text is not set
        // here.
        String guestId = quickLoginModel.getQuickArray().get(position).getGuestId();
        if (TextUtils.isEmpty(guestId)) {
            String str1 = quickLoginModel.getQuickArray().get(position).getPhoneStr();
            holder.phoneNumber.setText(str1);
        } else if (guestId.length() > 4) {
            StringBuilder sb = new StringBuilder();
            sb.append("游客 ");
            sb.append(guestId.substring(guestId.length() - 4, guestId.length()));
            holder.phoneNumber.setText(sb.toString());
        }

        // The selected row gets the gl_important_txt1_light style and every other row gets
        // gl_body_txt1_light.
        if (isSelected.get(position)) {
            TextViewHelper.setTextAppearance(theme_light, holder.phoneNumber,
                    ResourceFinder.getStyleId(theme_light, "gl_important_txt1_light"));
        } else {
            TextViewHelper.setTextAppearance(theme_light, holder.phoneNumber,
                    ResourceFinder.getStyleId(theme_light, "gl_body_txt1_light"));
        }

        // Rebound on every call so the callback, reached through onNoFastClick, receives the
        // position this row currently shows.
        holder.arrow.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                callback.onClick(position);
            }
        });

        return convertView;
    }

    /**
     * Writes true for selectPosition and false for every other index; the key is always i. With
     * three entries and selectPosition 1, the map becomes 0 false, 1 true, 2 false. A value
     * outside the range leaves every row unselected.
     */
    public void setSelectPosition(int selectPosition) {
        for (int i = 0; i < quickLoginModel.getQuickArray().size(); i++) {
            isSelected.put(i == selectPosition ? selectPosition : i, i == selectPosition);
        }
    }

    public class SmallAccountViewHolder {
        public ImageView arrow;
        public TextView phoneNumber;

        public SmallAccountViewHolder(View view) {
            arrow = view.findViewById(ResourceFinder.getId(view.getContext(), "iv_quick_login_select_arrow"));
            phoneNumber = view.findViewById(ResourceFinder.getId(view.getContext(), "tv_quick_login_phone_number"));
        }

    }

}
