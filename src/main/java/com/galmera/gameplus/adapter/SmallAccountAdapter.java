/*
 * Lists a master account followed by its extended accounts, with one row marked as selected. Row 0
 * maps to the master account and row n to extended account n - 1, so counts and indexes here are
 * offset by one. A position-to-flag map filled by setSelectPosition drives arrow visibility and
 * text style in getView.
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

import com.galmera.gameplus.impl.object.SmallAccountModel;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.TextViewHelper;

import java.util.HashMap;
import java.util.Map;

public class SmallAccountAdapter extends BaseAdapter {

    public SmallAccountModel smallAccountModel;
    public Context context;
    /**
     * One flag per row, including the master row at index 0; getView unboxes it, so
     * setSelectPosition must have covered every position shown.
     */
    private Map<Integer, Boolean> isSelected;

    public SmallAccountAdapter(Context context, SmallAccountModel smallAccountModel) {
        this.context = context;
        this.smallAccountModel = smallAccountModel;
        isSelected = new HashMap<>();
        setSelectPosition(0);
    }

    @Override
    public int getCount() {
        // The extra row is the master account: two extended accounts give three rows.
        return smallAccountModel.getExtendAccs().size() + 1;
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
        ContextThemeWrapper theme_light = new ContextThemeWrapper(context,
                ResourceFinder.getStyleId(context, "gl_app_theme_light"));
        if (convertView == null) {
            convertView = View.inflate(theme_light,
                    ResourceFinder.getLayoutId(context, "gl_small_account_item"), null);

            holder = new SmallAccountViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SmallAccountViewHolder) convertView.getTag();
        }

        // Row 0 shows the master username. Other rows prefer the extended account's description
        // and fall back to its name when the description is null or empty, so position 2 reads
        // extended account 1.
        if (position == 0) {
            holder.content.setText(smallAccountModel.getMasterAcc().getUsername());
        } else {
            SmallAccountModel.ExtendAccs extendAccs = smallAccountModel.getExtendAccs().get(position - 1);
            String content = extendAccs.getAccdesc();
            String str = TextUtils.isEmpty(content) ? smallAccountModel.getExtendAccs().get(position - 1).getAccname() : content;
            holder.content.setText(str);
        }

        // The selected row shows its arrow and uses the important text style; every other row
        // hides the arrow with GONE and uses the input text style.
        if (isSelected.get(position)) {
            holder.arrow.setVisibility(View.VISIBLE);
            TextViewHelper.setTextAppearance(theme_light, holder.content,
                    ResourceFinder.getStyleId(theme_light, "gl_important_txt1_light"));
        } else {
            holder.arrow.setVisibility(View.GONE);
            TextViewHelper.setTextAppearance(theme_light, holder.content,
                    ResourceFinder.getStyleId(theme_light, "gl_input_txt_light"));
        }

        return convertView;
    }

    /**
     * Loops over size + 1 indexes so the master row is included; selecting 0 with two extended
     * accounts yields 0 true, 1 false, 2 false.
     */
    public void setSelectPosition(int selectPosition) {
        for (int i = 0; i < smallAccountModel.getExtendAccs().size() + 1; i++) {
            isSelected.put(i == selectPosition ? selectPosition : i, i == selectPosition);
        }
    }

    public class SmallAccountViewHolder {
        public ImageView arrow;
        public TextView content;

        public SmallAccountViewHolder(View view) {
            arrow = view.findViewById(ResourceFinder.getId(view.getContext(), "iv_select_arrow"));
            content = view.findViewById(ResourceFinder.getId(view.getContext(), "tv_small_account"));
        }

    }

}
