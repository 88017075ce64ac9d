/*
 * Touch handler for a popup. Touches that isTouchInException accepts are consumed. An
 * ACTION_OUTSIDE touch dismisses the popup and is consumed, and any other touch is returned
 * unhandled.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

    final BasePopupWindow popup;

    PopupTouchListener(BasePopupWindow popup){
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        // If the check throws, the touch counts as not accepted, so it still gets the
        // outside-dismiss or pass-through handling.
        try{
            result = popup.isTouchInException(v, event);
        }catch(Throwable t){
            result = false;
        }

        boolean bool = true;
        if(! result){
            if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                popup.dismiss();
            }else{
                bool = false;
            }
        }
        return bool;
    }
}
