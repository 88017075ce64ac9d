/*
 * Click handler for the whole lattice. It makes the cell at currentEdit focusable again and asks
 * the input method to show the keyboard for that cell.
 */
package com.alibaba.wireless.cdk.ui.edittext;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClickFocusListener implements View.OnClickListener {

    final LatticeEditText editText;

    ClickFocusListener(LatticeEditText editText){
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Needs at least one cell, because currentEdit is used directly as an index into items.
        editText.addFocusInPosition(editText.currentEdit);
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText.items[editText.currentEdit],
                InputMethodManager.SHOW_IMPLICIT);
    }
}
