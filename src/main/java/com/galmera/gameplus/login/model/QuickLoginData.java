/*
 * Keeps the list of recent accounts offered for quick login, stored as Gson JSON in shared
 * preferences under KEY_LOGIN_QUICKLOGIN. Every public method loads through getQuickLoginModel,
 * which deduplicates the list and writes it back, so even a lookup can rewrite storage.
 * setQuickLogin puts the latest login first, drops older duplicates and caps the list at
 * MAX_QUICKLOGIN_SIZE. The remove methods delete one entry by id, or every guest entry. Entries
 * are looked up by user id or guest id, but deduplicated by phone or guest id.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.impl.object.QuickLoginModel;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.gson.GsonUtil;
import com.galmera.gameplus.utils.log.Log;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

public class QuickLoginData {
    private static final String TAG = "LoginData";
    public static final String KEY_LOGIN_QUICKLOGIN = "gl_quicklogin_data";    //关键key，存储登陆状态等数据
    private static final int MAX_QUICKLOGIN_SIZE = 5;	//限制快速登录最大数量

    /**
     * Returns the index of the first non-null item whose user id or guest id equals userId.
     * Returns -1 for a null list, a null id or no match.
     */
    private static int findQuickLoginItem(List<QuickLoginModel.QuickItem> quickItems, String userId) {
        if (quickItems == null ||
                userId == null) {
            return -1;
        }

        for (int i = 0; i < quickItems.size() && null != userId; i++) {
            QuickLoginModel.QuickItem item = quickItems.get(i);
            if (item == null) {
                continue;
            }
            if (userId.equals(item.getUserId())) {
                return i;
            }
            if (userId.equals(item.getGuestId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The index refers to the list after loading has trimmed it, not to the JSON as it was stored
     * before the call.
     */
    public static int findQuickLoginItem(Context context, String userId) {
        QuickLoginModel quickLoginModel = getQuickLoginModel(context);
        if (null == quickLoginModel)
            return -1;

        return findQuickLoginItem(quickLoginModel.getQuickArray(), userId);
    }

    /**
     * Uses the first entry's guest id when it is non-empty, and its user id otherwise. Returns an
     * empty string when nothing is stored, the list is empty or the first entry is null.
     */
    public static String getFirstItem(Context context) {
        QuickLoginModel quickLoginModel = getQuickLoginModel(context);
        if (quickLoginModel == null) {
            return "";
        }

        List<QuickLoginModel.QuickItem> quickItems = quickLoginModel.getQuickArray();
        String firstId = "";
        if (quickItems != null && !quickItems.isEmpty()) {
            QuickLoginModel.QuickItem item = quickItems.get(0);
            if (item == null) {
                return "";
            }
            firstId = item.getUserId();
            String guestId = item.getGuestId();
            if (!StringUtils.isNull(guestId)) {
                firstId = guestId;
            }
        }
        return firstId;
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse, in which case the error is
     * only logged.
     */
    private static QuickLoginModel getQuickLoginModel(Context context) {
        String jsonData = SharedPreferencesUtil.getSharedPreferencesValue(context,
                KEY_LOGIN_QUICKLOGIN, "");
        if (StringUtils.isNull(jsonData)) {
            return null;
        }

        QuickLoginModel model = null;
        try {
            model = GsonUtil.fromJson(jsonData, QuickLoginModel.class);
        } catch (JsonSyntaxException e) {
            Log.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        if (model == null) {
            return null;
        }

        List<QuickLoginModel.QuickItem> items = model.getQuickArray();
        if (items == null) {
            return model;
        }

        // The trimmed list is set on the model and saved. The caller therefore gets the
        // deduplicated list, and storage matches it.
        saveQuickLoginData(context, model, trimQuickLoginData(items));

        return model;
    }

    public static QuickLoginModel.QuickItem getQuickLoginData(Context context, String userId) {	//快速登陆需要的数据
        QuickLoginModel quickLoginModel = getQuickLoginModel(context);
        if (quickLoginModel == null) {
            return null;
        }

        List<QuickLoginModel.QuickItem> quickItems = quickLoginModel.getQuickArray();
        int index = findQuickLoginItem(quickItems, userId);
        // Guards against the -1 returned for a miss or a null list.
        if (index >= 0 && index < quickItems.size()) {
            return quickItems.get(index);
        }

        return null;
    }

    /**
     * True when nothing is stored, the JSON is unreadable, the list is missing or the list is
     * empty.
     */
    public static boolean isEmpty(Context context) {
        QuickLoginModel model = getQuickLoginModel(context);

        if (model == null) {
            return true;
        }
        if (model.getQuickArray() == null){
            return true;
        }
        return model.getQuickArray().isEmpty();
    }

    public static void removeQuickLoginData(Context context, String userId) {
        QuickLoginModel model = getQuickLoginModel(context);
        if (model == null) {
            return;
        }
        // An empty id changes nothing further, although loading has already saved the trimmed
        // list.
        if (TextUtils.isEmpty(userId)){
            return;
        }
        List<QuickLoginModel.QuickItem> items = model.getQuickArray();
        int index = findQuickLoginItem(items, userId);
        if (index >= 0 && index < items.size()){
            items.remove(index);
        }
        // Saves even when nothing matched. A null list is skipped by saveQuickLoginData.
        saveQuickLoginData(context, model, items);
    }

    public static void removeQuickLoginGuestData(Context context) {
        QuickLoginModel model = getQuickLoginModel(context);
        if (model == null) {
            return;
        }

        List<QuickLoginModel.QuickItem> items = model.getQuickArray();
        int i;
        // Removes every entry that has a guest id. The i-- keeps the index on the element that
        // shifted into the removed slot: [g1, g2, u1] loses both guests and leaves [u1].
        for (i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getGuestId())) {
                items.remove(i);
                i--;
            }
        }
        saveQuickLoginData(context, model, items);
    }

    /**
     * A null list writes nothing and leaves the model unchanged. Otherwise the whole model is
     * serialized and replaces the stored JSON.
     */
    private static void saveQuickLoginData(Context context, QuickLoginModel model, List<QuickLoginModel.QuickItem> items) {
        if (items == null) {
            return;
        }
        model.setQuickArray(items);

        SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_QUICKLOGIN, GsonUtil.toJson(model));
    }

    public static void setQuickLogin(Context context, LoginInfoModel loginInfoModel) {
        if (null == loginInfoModel)
            return;

        QuickLoginModel quickLoginModel = getQuickLoginModel(context);
        if (null == quickLoginModel)
            quickLoginModel = new QuickLoginModel();

        List<QuickLoginModel.QuickItem> quickItems = quickLoginModel.getQuickArray();
        if (null == quickItems) {
            quickItems = new LinkedList<QuickLoginModel.QuickItem>();
        }

        quickItems = trimQuickLoginData(quickItems);

        QuickLoginModel.QuickItem quickItem = new QuickLoginModel.QuickItem();
        // Guest entries carry only the guest id, and account entries carry phone and user id. Both
        // kinds get the auto key and isPt.
        if (loginInfoModel.isGuest()) {
            quickItem.setGuestId(loginInfoModel.getGuestId());
        } else {
            quickItem.setPhoneStr(loginInfoModel.getPhone());
            quickItem.setUserId(loginInfoModel.getUserid());
        }
        quickItem.setAutoKey(loginInfoModel.getAutokey());
        quickItem.setIsPt(loginInfoModel.getIsPt());

        // Trimming keeps the frontmost duplicate, so inserting first makes the new entry replace
        // older ones with the same phone or guest id. A new entry with no auto key, or with
        // neither phone nor guest id, is dropped by this trim.
        quickItems.add(0, quickItem);
        quickItems = trimQuickLoginData(quickItems);

        // Drops entries from the tail, which holds the oldest ones. With five stored and a sixth
        // distinct login, the last of the old five is removed.
        while (quickItems.size() > MAX_QUICKLOGIN_SIZE) {
            quickItems.remove(quickItems.size() - 1);
        }

        saveQuickLoginData(context, quickLoginModel, quickItems);
    }

    /**
     * Scans from the end into a new list. An item is skipped if it lacks both phone and guest id,
     * lacks an auto key, or shares its non-empty phone or guest id with any earlier item.
     * Survivors are prepended, so the original order is kept. Example: [A phone p1, B phone p2, C
     * phone p1] becomes [A, B], because C matches A.
     */
    private static List<QuickLoginModel.QuickItem> trimQuickLoginData(List<QuickLoginModel.QuickItem> items) {
        if (items == null) {
            return null;
        }

        List<QuickLoginModel.QuickItem> quickItems = new LinkedList<QuickLoginModel.QuickItem>();
        int i, j;
        for (i = items.size() - 1; i >= 0; i--) {
            String phoneStr = items.get(i).getPhoneStr();
            String guestId = items.get(i).getGuestId();
            String loginKey = items.get(i).getAutoKey();
            if ((StringUtils.isNull(phoneStr) && StringUtils.isNull(guestId))
                    || StringUtils.isNull(loginKey)) {
                continue;
            }

            for (j = i-1; j >= 0; j--) {
                if ((!StringUtils.isNull(phoneStr) && phoneStr.equals(items.get(j).getPhoneStr()))
                        || (!StringUtils.isNull(guestId) && guestId.equals(items.get(j).getGuestId()))) {
                    break;
                }
            }
            if (j < 0) {
                quickItems.add(0, items.get(i));
            }
        }

        return quickItems;
    }

    /**
     * Returns the loaded model, already trimmed and saved, or null.
     */
    public static QuickLoginModel getQuickLogin(Context context) {
        QuickLoginModel quickLoginModel = getQuickLoginModel(context);
        return quickLoginModel;
    }

}
