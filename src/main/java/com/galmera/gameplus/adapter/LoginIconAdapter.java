/*
 * Feeds login icon models into an AdapterView, one image per row. getView inflates the
 * gl_login_icon_item layout for a new row, keeps its ImageView in a LoginIconViewHolder stored as
 * the view tag, and then binds the drawable named by the model. It also wires a click that passes
 * the model's button text to the shared TextInItemClickListener.
 */
package com.galmera.gameplus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmera.gameplus.listener.TextInItemClickListener;
import com.galmera.gameplus.login.model.LoginIconModel;
import com.galmera.gameplus.utils.ResourceFinder;

import java.util.ArrayList;

public class LoginIconAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<LoginIconModel> iconList;

    private TextInItemClickListener listener;

    public LoginIconAdapter(Context context, ArrayList<LoginIconModel> iconList, TextInItemClickListener listener) {
        this.context = context;
        this.iconList = iconList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        if (iconList != null) {
            return iconList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Null or empty lists give null; for a non-empty list, an index outside it still throws
        // from ArrayList.get.
        if (iconList != null && !iconList.isEmpty()) {
            return iconList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LoginIconViewHolder holder;
        if (view == null) {
            holder = new LoginIconViewHolder();
            // Layout and view ids are resolved by name at run time through ResourceFinder, so
            // these names must exist among the package resources.
            view = LayoutInflater.from(context).inflate(ResourceFinder
                    .getLayoutId(context, "gl_login_icon_item"), null);
            holder.ivIcon = view.findViewById(ResourceFinder.getId(context, "iv_login_icon"));
            view.setTag(holder);
        } else {
            holder = (LoginIconViewHolder) view.getTag();
        }

        // A null or empty list, or a null entry, returns the row as it came in without binding
        // anything.
        if (iconList == null || iconList.isEmpty() || iconList.get(i) == null) {
            return view;
        }

        final LoginIconModel dataIcon = iconList.get(i);

        if (dataIcon != null) {

            if (dataIcon.getLoginIconName() != null && !dataIcon.getLoginIconName().isEmpty()) {
                // The drawable id is looked up from the model's icon name; the icon is only set
                // when that name is non-empty.
                Drawable drawable = context.getResources().getDrawable(ResourceFinder
                        .getDrawableId(context,
                                dataIcon.getLoginIconName()));
                holder.ivIcon.setImageDrawable(drawable);
            }

            // The listener is replaced on every bind, so a recycled row reports the text of the
            // item it now shows; clicks whose button text is null or empty are ignored.
            holder.ivIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataIcon.getLoginIconBtText() != null && !dataIcon.getLoginIconBtText().isEmpty()) {
                        listener.onTextClick(dataIcon.getLoginIconBtText());
                    }
                }
            });

        }

        return view;
    }

    public static class LoginIconViewHolder {
        public ImageView ivIcon;
    }
}
