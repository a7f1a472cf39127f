/*
 * Keeps a TextView enabled only while its paired inputs are filled in and, for the CheckBox
 * overloads, the box is ticked. Each overload checks the condition once right away. It then
 * attaches listeners to every input so the same condition is checked again on each check change
 * and after each text edit. Text is trimmed before the emptiness test, so a field holding only
 * spaces counts as empty. The helper holds no state of its own, and calling an overload again adds
 * more text watchers rather than replacing the earlier ones.
 */
package com.galmera.gameplus.uikit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class BtnBgHelper {

    /**
     * Needs the box checked and both fields non-empty after trimming; for example, checked with
     * "abc" and "  " leaves tv disabled. All four views must be non-null here.
     */
    public static void setBtnBg(CheckBox checkBox, EditText et1, EditText et2, TextView tv) {
        if (checkBox.isChecked() && !TextUtils.isEmpty(et1.getText().toString().trim()) && !TextUtils.isEmpty(et2.getText().toString().trim())) {
            tv.setEnabled(true);
        } else {
            tv.setEnabled(false);
        }
        // setOnCheckedChangeListener replaces any listener already on the box. The handler reads
        // checkBox.isChecked() instead of its isChecked argument, and both give the new state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (checkBox.isChecked() && !TextUtils.isEmpty(et1.getText().toString().trim()) && !TextUtils.isEmpty(et2.getText().toString().trim())) {
                    tv.setEnabled(true);
                } else {
                    tv.setEnabled(false);
                }

            }
        });

        // Both fields need a watcher because editing either one can flip the result; only
        // afterTextChanged does any work.
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (checkBox.isChecked() && !TextUtils.isEmpty(et1.getText().toString().trim()) && !TextUtils.isEmpty(et2.getText().toString().trim())) {
                    tv.setEnabled(true);
                } else {
                    tv.setEnabled(false);
                }
            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkBox.isChecked() && !TextUtils.isEmpty(et1.getText().toString().trim()) && !TextUtils.isEmpty(et2.getText().toString().trim())) {
                    tv.setEnabled(true);
                } else {
                    tv.setEnabled(false);
                }
            }
        });
    }

    /**
     * Same rule with a single field; if any argument is null the whole call does nothing, leaving
     * tv and its listeners untouched.
     */
    public static void setBtnBg(CheckBox checkBox, EditText et, TextView tv) {
        if (checkBox != null && et != null && tv != null) {
            if (checkBox.isChecked() && !TextUtils.isEmpty(et.getText().toString().trim())) {
                tv.setEnabled(true);
            } else {
                tv.setEnabled(false);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (checkBox.isChecked() && !TextUtils.isEmpty(et.getText().toString().trim())) {
                        tv.setEnabled(true);
                    } else {
                        tv.setEnabled(false);
                    }

                }
            });

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (checkBox.isChecked() && !TextUtils.isEmpty(et.getText().toString().trim())) {
                        tv.setEnabled(true);
                    } else {
                        tv.setEnabled(false);
                    }
                }
            });
        }

    }

    /**
     * Enables tv only while both fields hold non-whitespace text; there is no CheckBox, and the
     * arguments must be non-null.
     */
    public static void setBtnBg(EditText et1, EditText et2, TextView tv) {

        if (!TextUtils.isEmpty(et1.getText().toString().trim()) && !TextUtils.isEmpty(et2.getText().toString().trim())) {
            tv.setEnabled(true);
        } else {
            tv.setEnabled(false);
        }

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(et1.getText().toString().trim()) && !TextUtils.isEmpty(et2.getText().toString().trim())) {
                    tv.setEnabled(true);
                } else {
                    tv.setEnabled(false);
                }
            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et1.getText().toString().trim()) && !TextUtils.isEmpty(et2.getText().toString().trim())) {
                    tv.setEnabled(true);
                } else {
                    tv.setEnabled(false);
                }
            }
        });
    }

    /**
     * Single-field form, where null arguments make it a no-op. The watcher tests the inverse
     * condition and gives the same outcome as the first check.
     */
    public static void setBtnBg(EditText et, TextView tv) {
        if (et != null && tv != null) {

            if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                tv.setEnabled(true);
            } else {
                tv.setEnabled(false);
            }

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (TextUtils.isEmpty(et.getText().toString().trim())) {
                        tv.setEnabled(false);
                    } else {
                        tv.setEnabled(true);
                    }
                }
            });

        }
    }

    /**
     * Enables tv first, then disables it if any field is empty, so an empty list leaves tv
     * enabled. Each field gets its own watcher, and every watcher rescans the whole list, so an
     * edit in one field still accounts for the others.
     */
    public static void setBtnBg(List<EditText> editTextList, TextView tv) {

        tv.setEnabled(true);
        for (EditText editText : editTextList) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Resetting to enabled before the scan lets filling the last empty field
                    // enable tv again. The loop stops at the first empty field: with "a", "", "b"
                    // it disables tv at the second field and skips the third.
                    tv.setEnabled(true);

                    for (EditText e : editTextList) {
                        if (TextUtils.isEmpty(e.getText().toString().trim())) {
                            tv.setEnabled(false);
                            break;
                        }
                    }
                }
            });
            // The first check is folded into the registration loop, and nothing during setup
            // enables tv again once a field is found empty.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                tv.setEnabled(false);
            }
        }
    }

}
