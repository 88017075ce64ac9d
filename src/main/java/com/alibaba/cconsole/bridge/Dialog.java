/*
 * Gives JavaScript callers a toast, a yes/no dialog and a text-entry dialog. Each public entry
 * point posts its work to the main looper, so the view work runs on the UI thread whatever thread
 * calls it. confirm reports the choice through its JsCallback as "1" or "0". prompt reports the
 * edited text, or the original content on cancel. While the user types, prompt enables its confirm
 * button only when the whole text matches the caller's regular expression.
 */
package com.alibaba.cconsole.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cchannel.webview.JsCallback;
import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

import java.util.regex.Pattern;

public class Dialog {

    public static final String DIALOG_BRIDGE = "Dialog";

    Activity mContext;

    private Handler mHandler;

    public Dialog(Activity activity) {
        // Bound to the main looper, because toasts and dialogs must be created and shown on the UI
        // thread.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mContext = activity;
    }

    private String str;

    public void alert(final String title) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogAlert(title);
            }
        });
    }


    public void confirm(final String title, final JsCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog dialog = new android.app.Dialog(mContext, R.style.NoFrameDialog);
                // Touching outside the dialog does not close it.
                dialog.setCanceledOnTouchOutside(false);
                // Android requires window features to be requested before setContentView, so this
                // order must stay.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.confim_dialog);
                dialog.show();

                TextView tvDscp = (TextView) dialog.findViewById(R.id.tv_description);
                tvDscp.setText(title);

                Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
                Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                // Each button dismisses the dialog before calling back, and the result is a
                // string: "1" for confirm, "0" for cancel.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        callback.success("1");

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        callback.success("0");
                    }
                });
            }

        });
    }

    public void prompt(final String title, final String desc, final String check, final String content, final JsCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogPrompt(title, desc, check, content, callback);
            }
        });

    }

    final void dialogAlert(String title) {
        final Toast toast = Toast.makeText(mContext, title, Toast.LENGTH_SHORT);
        toast.show();

    }


    /**
     * Runs only inside the runnable posted by prompt, so every view call here happens on the UI
     * thread.
     */
    private void dialogPrompt(final String title, final String desc, final String check, final String content, final JsCallback callback) {

        final android.app.Dialog dialog = new android.app.Dialog(mContext, R.style.NoFrameDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog);
        dialog.show();

        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        final TextView tvDesc = (TextView) dialog.findViewById(R.id.dialog_desc);
        final EditText etDsc = (EditText) dialog.findViewById(R.id.tv_description);
        final Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final ImageButton bt4EmptyText = (ImageButton) dialog.findViewById(R.id.ib_cancle);
        // Empties the field; the watcher below then hides this button again, because the text is
        // now empty.
        bt4EmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etDsc.setText("");
            }
        });

        tvDialogTitle.setText(title);

        // Registered before setText(content) further down, so the initial content is already
        // checked against the pattern when the dialog opens.
        etDsc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editStr = etDsc.getText().toString();
                // Invalid input shows the description as a hint and disables confirm. With check
                // "[0-9]+", typing "12" enables confirm, while "12a" disables it and shows the
                // hint.
                if (Dialog.isCorrect(editStr, check)) {
                    tvDesc.setVisibility(View.GONE);
                    confirm.setEnabled(true);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    confirm.setEnabled(false);
                }

                // The clear button is shown only while the field holds text.
                if(!TextUtils.isEmpty(editStr)){
                    bt4EmptyText.setVisibility(View.VISIBLE);
                }else{
                    bt4EmptyText.setVisibility(View.GONE);
                }
            }
        });

        // Setting the content fires the watcher, so confirm starts enabled or disabled to match
        // this text. content must not be null, since its length is read on the next line.
        etDsc.setText(content);
        AppInfoUtils.showKeyboard(etDsc, content.length());

        tvDesc.setText(desc);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // The text is read after dismiss; the EditText still holds it.
                String result = etDsc.getText().toString();
                callback.success(result);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel returns the caller's original content. Cancelling therefore reports the
                // same value as confirming untouched text.
                callback.success(content);
            }
        });

    }

    /**
     * Compiles the pattern on each call and uses matches(), so the whole string must match.
     * isCorrect("abc", "a.c") is true; isCorrect("abcd", "a.c") is false. A malformed regex throws
     * PatternSyntaxException.
     */
    public static boolean isCorrect(String str, String regex) {
        return Pattern.compile(regex).matcher(str).matches();
    }
}
