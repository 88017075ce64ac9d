/*
 * Delete-key handler shared by all cells. On key down it moves back one cell and empties it,
 * focuses it, removes the last character of textContent, then sends a notification.
 */
package com.alibaba.wireless.cdk.ui.edittext;

import android.view.KeyEvent;
import android.view.View;

class KeyDeleteListener implements View.OnKeyListener {

    final LatticeEditText editText;

    KeyDeleteListener(LatticeEditText editText){
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // Does nothing at cell 0. Example: at currentEdit 3, cell 3 loses focus, cell 2 is
            // cleared and focused, and "abc" becomes "ab". Clearing cell 2 fires the watcher with
            // empty text, which it ignores.
            if (editText.items.length > 0 && editText.currentEdit > 0) {
                editText.cleanFocusInPosition(editText.currentEdit);
                editText.items[--editText.currentEdit].setText(null);
                editText.addFocusInPosition(editText.currentEdit);
                editText.textContent.setLength(editText.textContent.length() - 1);
                editText.notifyTextChanged();
            }
        }
        // Returns false so the key event still reaches the cell's default handling.
        return false;
    }
}
