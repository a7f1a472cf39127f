/*
 * Builds a country-code picker. Region strings from a resource array are parsed into models, and a
 * map from each category to its first row is built. The list then opens scrolled to the last
 * chosen code. Picking a row stores its code in a static field and reports it through the callback
 * after dismissing; the close button reports an empty code instead. Because the field is static,
 * the latest choice (initially "+86") carries over to the next dialog opened in the same process.
 */
package com.galmera.gameplus.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.adapter.RegionAdapter;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.customized.AlphabetListView;
import com.galmera.gameplus.customized.AlphabetView;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.model.CountryCodeModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地区 对话框
 */
public class CountryCodeDialog extends BaseDialog {

    // alphabet
    public static String[] mAlphabetList = new String[]{"热", "A", "B", "C", "D",
            "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Static, so it outlives the dialog; onCountryCodeSelected overwrites it, and onCreate passes
     * it to the adapter and uses it for the initial scroll position.
     */
    private static String countryCode = "+86";
    private ArrayList<CountryCodeModel> countryObjs = new ArrayList<>();
    private GetDataCallback callabck;

    public CountryCodeDialog(Context context, int themeResId, GetDataCallback callback) {
        super(context, themeResId);
        callabck = callback;
    }

    @Override
    public String getPageName() {
        return "手机归属地";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gl_dialog_country_code);
        // Must run before the index loop and the adapter below, since both read countryObjs.
        initializeCountrycodeList();

        final CountryCodeDialog countryDialog = this;
        findViewById(R.id.iv_close).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                countryDialog.cancel();
                // Same result code as a selection but with an empty third argument, which is what
                // separates a close from a pick for the caller.
                if (callabck != null) callabck.callback(0, "", "");
            }
        });

        HashMap<String, Integer> letterIndex = new HashMap<>();
        // map each category to the position of its first entry in the list
        for (int i = 0; i < countryObjs.size(); i++) {
            CountryCodeModel currentStr = countryObjs.get(i);
            CountryCodeModel previewStr = (i - 1) >= 0 ? countryObjs.get(i - 1) : null;
            // A row starts a section when it is the first row or its category differs from the
            // previous row's. Example: categories [热, 热, A, B, B] give {热=0, A=2, B=3}. If a
            // category reappears later without being adjacent, put overwrites its entry with the
            // later start.
            if ((currentStr != null && previewStr == null) || (previewStr != null && currentStr != null && !previewStr.getCountrycodeCategoryCategory().equals(currentStr.getCountrycodeCategoryCategory()))) {
                // get the sequence of the first countrycode in each of sections
                letterIndex.put(currentStr.getCountrycodeCategoryCategory(), i);
            }
        }

        // set the layout of the "gl_dialog_country_code" dialog
        RegionAdapter countryCodeAdapter = new RegionAdapter(getContext(), countryObjs, countryCode);
        AlphabetListView countryCodeListView = (AlphabetListView) findViewById(R.id.alphabet_listView_country_code);
        countryCodeListView.setAlphabetIndex(letterIndex);
        countryCodeListView.setAdapter(countryCodeAdapter);
        // Scrolls to the first row whose code equals the remembered one, or to row 0 when none
        // matches.
        countryCodeListView.SetAlphabetListToPosition(getCodePositonFromlist(countryCode));
        countryCodeListView.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes countryObjs directly, so the adapter must present
                // rows in exactly the same order as this list.
                CountryCodeModel countryObj = countryDialog.countryObjs.get(position);
                onCountryCodeSelected(countryObj);
            }
        });

        countryCodeListView.listView.setDivider(null);

        // alphabet
        AlphabetView.initList(mAlphabetList);

        hideKeyboard();

        // The letter bar ends up hidden even though the index map was handed to the list view
        // above.
        countryCodeListView.setAlphabetViewVisibility(View.GONE);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * 输出选中的国家，并隐藏dialog，返回数据
     */
    public void onCountryCodeSelected(CountryCodeModel caObj) {
        // Stored in the static field so the next dialog opens scrolled to this choice.
        countryCode = caObj.getCode();
        cancel();
        if (callabck != null) callabck.callback(0, "", countryCode);
    }

    /**
     * 初始化国家的列表
     */
    private void initializeCountrycodeList() {
        String[] countryCodeList = getContext().getResources().getStringArray(R.array.gl_youyun_region_codes);
        for (String items : countryCodeList) {
            // Each entry is split on single spaces; any entry that does not yield exactly three
            // parts, for example one with an extra space, is skipped without notice.
            String[] item = items.split(" ");
            if (item.length == 3) {
                CountryCodeModel countryObj = new CountryCodeModel(item[0], item[1], item[2]);
                countryObjs.add(countryObj);
            }
        }
    }

    /**
     * 得到指定国家的位置
     */
    private int getCodePositonFromlist(String code) {
        if (countryObjs != null) {
            for (int i = 0; i < countryObjs.size(); i++) {
                if (code.equals(countryObjs.get(i).getCode())) {
                    return i;
                }
            }
        }
        // Falls back to the top of the list when no row carries the code.
        return 0;
    }

    public String[] getArray(String name, Context context) {
        if (context == null) {
            return null;
        }
        return context.getResources().getStringArray(R.array.gl_youyun_region_codes);
    }
}
