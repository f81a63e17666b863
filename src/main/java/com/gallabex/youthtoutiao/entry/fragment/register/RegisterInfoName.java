/*
 * Registration step with one name field whose input passes through a size filter and whose trimmed
 * text goes to a listener after each change that leaves the field non-empty. initViews finds the
 * field, and initListeners installs the filter and the text watcher. The host registers the
 * listener through the setter.
 */
package com.gallabex.youthtoutiao.entry.fragment.register;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.widget.edittext.inputfilter.SizeFilterWithTextAndLetter;
import com.gallabex.youthtoutiao.R;

@Route(path = "/app/user/register/name")
public class RegisterInfoName extends AbsFenJFragment {
    private AppCompatEditText nameEdit;
    private OnUserNameChangeLintener onUserNameChangeLintener;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_register_name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        nameEdit = findViewById(R.id.edt_register_name);
    }

    @Override
    public void initListeners() {
        // The watcher below sees only text that has already passed this filter.
        nameEdit.setFilters(new InputFilter[]{new SizeFilterWithTextAndLetter(12, 6)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field reports nothing, so the listener keeps the last non-empty
                // name. Whitespace-only text still passes this check: " " has length 1 and is
                // reported as "" after trim.
                if (s.length() != 0) {
                    String name = nameEdit.getText().toString().trim();
                    // For a listener object this check acts as a null check, so edits made before
                    // the setter is called are dropped.
                    if (ObjectUtils.isNotEmpty(onUserNameChangeLintener)) {
                        onUserNameChangeLintener.getUserName(name);
                    }
                }
            }
        });
    }

    public interface OnUserNameChangeLintener {
        void getUserName(String name);
    }

    public void setUserNameChangeLintener(OnUserNameChangeLintener onUserNameChangeLintener) {
        this.onUserNameChangeLintener = onUserNameChangeLintener;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }
}
