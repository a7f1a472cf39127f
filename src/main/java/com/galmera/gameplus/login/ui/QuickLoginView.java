/*
 * Shows a login page that lists remembered accounts from a QuickLoginModel, lets the user pick or
 * delete one, and logs in with the picked account through LoginController. The constructor
 * preselects the first entry. List clicks, deletions and failed-login callbacks each edit the
 * model's list in place and keep userId, selectPosition and the adapter's highlighted row in step
 * with it. init builds the agreement prompt that the enter-game button shows, so init has to run
 * before that button is clicked. A login only starts once the stored "agreement_checkbox_selected"
 * flag is true.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmera.gameplus.adapter.QuickLoginAdapter;
import com.galmera.gameplus.callback.DeleteQuickLoginCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.AgreementDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.object.QuickLoginModel;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginDialog;
import com.galmera.gameplus.utils.ColorHelper;
import com.galmera.gameplus.utils.MySpannableString;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;

public class QuickLoginView extends LoginView {
    private final String TAG = "QuickLoginView";

    QuickLoginAdapter adapter;
    /**
     * Id sent to the login call: the entry's user id, or its guest id when the user id is empty.
     */
    String userId;
    /**
     * Index into quickLoginModel.getQuickArray() of the highlighted entry; it is mirrored into the
     * adapter through setSelectPosition.
     */
    int selectPosition = 0;
    /**
     * True whenever the selected entry has a non-empty guest id, even if it also has a user id.
     */
    boolean isGuest = false;

    private AgreementDialog agreementDialog;
    CommonDialog noCheckDialog;

    QuickLoginModel quickLoginModel;

    public QuickLoginView(QuickLoginModel quickLoginModel) {
        this.quickLoginModel = quickLoginModel;
        if (quickLoginModel != null) {
            if (quickLoginModel.getQuickArray() != null && !quickLoginModel.getQuickArray().isEmpty()) {
                // For example, an entry with an empty user id and guest id "g1" gives userId "g1"
                // and isGuest true. With a null model or an empty list, userId stays null, and the
                // enter-game guard later turns that into a toast.
                userId = TextUtils.isEmpty(quickLoginModel.getQuickArray().get(0).getUserId()) ? quickLoginModel.getQuickArray().get(0).getGuestId() : quickLoginModel.getQuickArray().get(0).getUserId();
                isGuest =!TextUtils.isEmpty(quickLoginModel.getQuickArray().get(0).getGuestId()) ;
            }
        }
    }

    @Override
    public String getPageName() {
        return "快速登录首页";
    }

    @Override
    public void init(final Activity activity, LoginDialog loginDialog) {
        super.init(activity, loginDialog);
        // Builds the agreement text for the prompt, then makes two phrases in it clickable and
        // blue.
        final MySpannableString agreement = new MySpannableString(ResourceFinder.getString(ctx.get(), "gl_agreement"));
        // Each click builds a new AgreementDialog that loads the matching agreement URL, replacing
        // the previous dialog in the field.
        agreement.setTextClick("服务协议", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  跳转网页
                agreementDialog = new AgreementDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"));
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_SERVICE);
                agreementDialog.show();

            }
        });
        agreement.setTextClick("隐私政策", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementDialog = new AgreementDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"));
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_PRIVACY);
                agreementDialog.show();
            }
        });

        agreement.setTextStyle(ColorHelper.getColor(ctx.get(), ResourceFinder.getColorId(ctx.get(), "gl_span_blue_text")), "服务协议", "隐私政策");

        // Confirm stores true under the same key the enter-game button reads, and refuse stores
        // false and cancels the dialog. Confirming does not start a login, so the user has to tap
        // enter-game again.
        noCheckDialog = new CommonDialog.Builder(ctx.get())
                .setDescribe1(ResourceFinder.getString(ctx.get(), "gl_read_agreement"))
                .setDescribe2(agreement)
                .setHighlightColor(0)
                .setConfirmStr(ResourceFinder.getString(ctx.get(), "gl_check"))
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View dialogView) {
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", true);
                    }
                })
                .setCancelStr(ResourceFinder.getString(ctx.get(), "gl_refuse"))
                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View dialogView) {
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", false);
                        dialog.cancel();
                    }
                })
                .isCustomAlertDialog(true)
                .create();
    }

    /**
     * The Android back key is ignored here. The page is left only through the iv_back or iv_close
     * buttons.
     */
    @Override
    public void onClickAndroidBack() {

    }

    @Override
    public void show() {
        super.show();
        loginDialog.showView(ResourceFinder.getLayoutId(ctx.get(), "gl_view_quick_login"));
        // getWindow() can be null, so the flag is cleared only when a window exists. Clearing
        // FLAG_ALT_FOCUSABLE_IM restores the window's default interaction with the soft keyboard.
        if ( loginDialog.getWindow() != null) {
            loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_close")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_back")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doBack();
            }
        });

        ListView listView = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "lv_quick_login_account"));
        // The delete callback first removes the account from storage by its id. It then removes
        // the first list entry with that id and moves the selection.
        adapter = new QuickLoginAdapter(ctx.get(), quickLoginModel, new DeleteQuickLoginCallback() {
            @Override
            public void onClick(int position) {
                int i = 0;
                String getId = TextUtils.isEmpty(quickLoginModel.getQuickArray().get(position).getUserId()) ? quickLoginModel.getQuickArray().get(position).getGuestId() : quickLoginModel.getQuickArray().get(position).getUserId();
                LoginController.getInstance().doQuickLoginRemove(ctx.get(), getId);
                while (i < quickLoginModel.getQuickArray().size()) {
                    String removeId = TextUtils.isEmpty(quickLoginModel.getQuickArray().get(i).getUserId()) ? quickLoginModel.getQuickArray().get(i).getGuestId() : quickLoginModel.getQuickArray().get(i).getUserId();
                    // If the deleted entry was selected and a later entry slid into its index,
                    // that index stays selected; otherwise selection falls back to 0. Example:
                    // [A,B,C] with C selected, and C deleted, leaves size 2, so 0 is selected.
                    if (removeId.equals(getId)) {
                        if (i < quickLoginModel.getQuickArray().size()) {
                            quickLoginModel.getQuickArray().remove(i);
                        }
                        //删除的是当前选中项时，重新确定选中位置
                        if (selectPosition == position) {
                            if (position < quickLoginModel.getQuickArray().size()) {
                                adapter.setSelectPosition(position);
                            } else {
                                if (!quickLoginModel.getQuickArray().isEmpty()) {
                                    adapter.setSelectPosition(0);
                                    selectPosition = 0;
                                } else {
                                    // The list is now empty, so nothing can be selected; the
                                    // notify after the loop still refreshes the view.
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (i < selectPosition) {
                            selectPosition--;
                            adapter.setSelectPosition(selectPosition);
                        }
                        break;
                    }
                    i++;
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int selectPosition, long l) {

                userId = TextUtils.isEmpty(quickLoginModel.getQuickArray().get(selectPosition).getUserId()) ? quickLoginModel.getQuickArray().get(selectPosition).getGuestId() : quickLoginModel.getQuickArray().get(selectPosition).getUserId();
                adapter.setSelectPosition(selectPosition);
                adapter.notifyDataSetChanged();
                QuickLoginView.this.selectPosition = selectPosition;
            }
        });

         // 立即进入游戏
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_quick_login_enter_game")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // The flag defaults to false, so until the prompt has been confirmed, each tap
                // shows the prompt instead of logging in.
                boolean isChecked = SharedPreferencesUtil.getSharedPreferencesValue(ctx.get(), "agreement_checkbox_selected", false);
                if (!isChecked) {
                    noCheckDialog.show();
                    return;
                }
                // Guards against an empty id, a missing or empty list, and a selectPosition
                // outside the list; any of these shows a "no account selected" toast instead.
                if (!TextUtils.isEmpty(userId) && quickLoginModel != null && quickLoginModel.getQuickArray() != null
                        && quickLoginModel.getQuickArray().size() > 0 && selectPosition >= 0 && selectPosition < quickLoginModel.getQuickArray().size()) {
                    // Both isGuest and userId are recomputed from the selected entry, because
                    // deletions may have changed which entry sits at selectPosition.
                    isGuest = !TextUtils.isEmpty(quickLoginModel.getQuickArray().get(selectPosition).getGuestId());
                    Log.info(TAG, "user quick login");
                    userId = TextUtils.isEmpty(quickLoginModel.getQuickArray().get(selectPosition).getUserId()) ? quickLoginModel.getQuickArray().get(selectPosition).getGuestId() : quickLoginModel.getQuickArray().get(selectPosition).getUserId();
                    // A non-empty removeId means the account should be forgotten. It is removed
                    // from storage, and the entry at selectPosition is dropped, not looked up by
                    // id. Example: [A,B] with 1 selected leaves size 1, so selection moves to 0.
                    LoginController.getInstance().doQuickLogin(QuickLoginView.this, ctx.get(), userId, isGuest, new QuickLoginCallback() {
                        @Override
                        public void callBack(String removeId) {
                            if (!TextUtils.isEmpty(removeId)) {
                                // 删除这个 userId
                                LoginController.getInstance().doQuickLoginRemove(ctx.get(), removeId);
                                if (selectPosition < quickLoginModel.getQuickArray().size()) {
                                    quickLoginModel.getQuickArray().remove(selectPosition);
                                }
                                if (selectPosition < quickLoginModel.getQuickArray().size()) {
                                    adapter.setSelectPosition(selectPosition);
                                } else {
                                    if (!quickLoginModel.getQuickArray().isEmpty()) {
                                        adapter.setSelectPosition(0);
                                        selectPosition = 0;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    ToastUtil.showMessage(ctx.get(), "没有选择账号。");
                }
            }
        });

        // 其他方式登录
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_other_account_login")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Hands control to LoginController to switch to the other login methods.
                LoginController.getInstance().doQuickLoginOther();
            }
        });
    }

    /**
     * doQuickLogin reports back through this interface. The handler above acts only on a non-empty
     * id and ignores empty or null.
     */
    public interface QuickLoginCallback {
        void callBack(String userId);
    }
}
