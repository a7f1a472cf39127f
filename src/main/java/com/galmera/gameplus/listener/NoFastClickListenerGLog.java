/*
 * Filters clicks like NoFastClickListener, then, after the subclass handler runs, logs a page UI
 * event built from the clicked view's content description.
 */
package com.galmera.gameplus.listener;

import android.util.Log;
import android.view.View;

import com.galmera.gameplus.utils.FastClickChecker;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.StringUtils;

public abstract class NoFastClickListenerGLog implements android.view.View.OnClickListener {

    private final FastClickChecker checker = new FastClickChecker();

    /**
     * The page name is the text before the first "-" only when the split yields more than one
     * piece: "login-submit" gives "login", while "submit" or "login-" give "" because split drops
     * trailing empty strings.
     */
    private void pageUILog(View v) {
        if (v.getContext() != null) {
            try {
                if (v.getContentDescription() == null) {
                    return;
                }
                String contentDescription = v.getContentDescription().toString();
                if (StringUtils.isEmpty(contentDescription)) {
                    return;
                }
                String pageName = "";
                String[] pageNameSplitString = contentDescription.split("-");
                if (pageNameSplitString != null && pageNameSplitString.length > 1) {
                    pageName = pageNameSplitString[0];
                }
                GalmeRaLogUtil.pageUiLog(pageName, contentDescription);
            } catch (Exception e) {
                Log.e("pvlog", e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!checker.isFastClick()) {
            // Logging follows the handler, so an exception thrown by onNoFastClick skips the log.
            onNoFastClick(v);
            //事件日志
            pageUILog(v);
        }
    }

    public abstract void onNoFastClick(View v);

}
