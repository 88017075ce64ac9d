/*
 * Text watcher shared by all cells. Each non-empty change is appended to textContent and a
 * notification is sent. Then focus moves to the next cell; when the last cell was filled, the
 * keyboard is toggled, currentEdit goes back to 0 and the lattice is disabled.
 */
package com.alibaba.wireless.cdk.ui.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class TextInputWatcher implements TextWatcher {

    final LatticeEditText editText;

    TextInputWatcher(LatticeEditText editText){
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, as when a delete or clearText empties a cell, is ignored, so only typed
        // characters are appended.
        if (!TextUtils.isEmpty(s)) {
            editText.textContent.append(s);
            editText.notifyTextChanged();
            // Example with maxItems 4: filling cells 0 to 2 moves focus forward, and filling cell
            // 3 completes the entry.
            if (editText.currentEdit < (editText.maxItems - 1)) {
                editText.cleanFocusInPosition(editText.currentEdit);
                editText.addFocusInPosition(++editText.currentEdit);
            } else {
                 ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // The reset to 0 comes before setEnable, so setEnable makes cell 0 the one
                // focusable cell.
                editText.currentEdit = 0;
                editText.setEnable(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
