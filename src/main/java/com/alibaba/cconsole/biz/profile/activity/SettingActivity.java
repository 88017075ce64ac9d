/*
 * Presents the settings menu and sends each row tap to its screen: notifications, security,
 * feedback in a web view, the update check and about. The activity itself is the click listener
 * for the rows and switches on view id. The header's back button and the logout button get their
 * own listener objects. logoutDialog builds a confirm dialog for logging out and wires its buttons
 * to two more listeners.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.update4mtl.UpdateManager;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.h5.CommonWebviewActivity;
import com.alibaba.cconsole.biz.login.LoginActivity;
import com.alibaba.cconsole.component.guesturelock.ConsoleService;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.update.UpdateChecker;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.ui.listitem.ItemView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();

    private ItemView moreNoticeView;
    private ItemView moreSecurityView;
    private ItemView moreUpgraView;
    private ItemView moreAboutView;
    private ItemView moreQaView;
    private TextView logout_btn;

    private Header mHeader;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(getClass(), "PageSetting");
        setContentView(R.layout.activity_setting);
        // Both lookups need setContentView to have run first, or findViewById would find nothing.
        initListViewAttrs();
        renderHeader();
    }

    private void initListViewAttrs() {
        moreNoticeView = (ItemView) findViewById(R.id.moreNoticeView);
        moreSecurityView = (ItemView) findViewById(R.id.moreSecurityView);
        moreUpgraView = (ItemView) findViewById(R.id.moreUpgraView);
        moreAboutView = (ItemView) findViewById(R.id.moreAboutView);
        moreQaView = (ItemView) findViewById(R.id.moreQaView);
        moreNoticeView.setOnClickListener(this);
        moreSecurityView.setOnClickListener(this);
        moreQaView.setOnClickListener(this);
        moreUpgraView.setOnClickListener(this);
        moreAboutView.setOnClickListener(this);

        logout_btn = (TextView) findViewById(R.id.logout_btn);
        // The logout button is handled by its own listener object, not by the activity's onClick
        // switch.
        logout_btn.setOnClickListener(new SettingLogoutClickListener(this));
    }

    private void renderHeader() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.setting));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new SettingBackListener(this));
    }

    public void moreNoticeViewOnclick(View v) {
        Intent i2 = new Intent(this, LoginActivity.class);
        startActivity(i2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreNoticeView:
                NoticeSettingActivity.launch(this);
                break;
            case R.id.moreSecurityView:
                // The console service is started before the security screen opens, the same step
                // the security screen takes before its password check screen.
                ConsoleService.startService(this);
                PasswordSettingActivity.actionNewInstance(this);
                break;
            case R.id.moreQaView:
                // Feedback opens as a remote page in the shared web view under the localized
                // feedback title.
                String url = "http://feedback.example/h5/feedbacks?productId=130&source=app";
                CommonWebviewActivity.launch(this, url, "", getString(R.string.setting_qa), true);
                break;

            case R.id.moreUpgraView:
                checkUpdate();
                break;

            case R.id.moreAboutView:
                AboutActivity.launch(this);
                break;
        }
    }

    private void checkUpdate() {
        UpdateManager.getInstance().execute(this, null, new UpdateChecker(true));
    }

    /**
     * Builds the same kind of confirm dialog as the security screen, but with the logout
     * confirmation text and the logout listeners.
     */
    final void logoutDialog() {
        // Uses the parent activity as the dialog's context when there is one.
        Activity activity = this.getParent() == null ? this : this.getParent();
        final Dialog dialog = new Dialog(activity, R.style.NoFrameDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confim_dialog);
        dialog.show();
        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);
        tv_description.setText(R.string.logout_confim);
        Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new SettingLogoutConfirmListener(this, dialog));
        cancel.setOnClickListener(new SettingLogoutCancelListener(this, dialog));
    }
}
