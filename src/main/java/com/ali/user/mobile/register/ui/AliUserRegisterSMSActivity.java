/*
 * Runs the SMS step of phone registration: sending a code to the mobile number and checking what
 * the user types. sendSmsInBackground reads the launch token into mToken and asks
 * mClientSMSService to send. afterSendSms reports the outcome through the SendResultCallback.
 * Tapping nextStep passes the typed code to verifySms, which sends it with the same mToken.
 * afterVerifySms then opens the password screen or the web registration page, or shows the
 * server's message. TBS begin/end event pairs time the send and verify round trips.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.core.config.AppIdConfig;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.sms.ui.SMSBizActivity;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.webview.AliUserRegisterWebview_;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.alipay.android.monitor.log.BehaviourIdEnum;
import com.alipay.android.monitor.log.c;
import com.alipay.android.monitor.log.d;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.taobao.statistic.TBS;

import java.util.Properties;

@EActivity(resName="alimember_smssend")
public class AliUserRegisterSMSActivity
  extends SMSBizActivity
{
  /**
   * Fetched again on every verifySms call rather than once at creation.
   */
  protected UserRegisterService mService;
  @ViewById(resName="smssend_title")
  protected AUTitleBar mRegisterTitle;
  /**
   * Set only in sendSmsInBackground; a verifySms before any send would pass null as the token.
   */
  private String mToken;
  
  @AfterViews
  protected void initBackTitle()
  {
    // Only under the TAOBAO app id does the back button just finish this screen; otherwise the
    // title bar keeps its own back handling.
    if (AppIdConfig.currentAppId().equals("TAOBAO")) {
      this.mRegisterTitle.setBackButtonListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AliUserRegisterSMSActivity.this.finish();
        }
      });
    }
  }
  
  @Override
  protected void afterSendSms(SmsGwRes res, SendResultCallback callback)
  {
    dismissProgress();
    Properties properties = new Properties();
    // Closes the timing event begun in sendSmsInBackground. appName falls back to "TAOBAO" here
    // but to "" in the failure events below.
    properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppId() == null ? "TAOBAO" : DataProviderFactory.getDataProvider().getAppId());
    TBS.Ext.commitEventEnd("Event_PhoneMsgGetCost", properties);
    // Success needs a non-null reply with success set. The null passed after an RpcException takes
    // the failure path with an empty errorCode.
    if ((res != null) && (res.success)) {
      callback.onSuccess();
    }
    else
    {
      // A toast is shown only when the server actually replied; a null reply has no message to
      // show.
      if (res != null) {
        toast(res.msg, 3000);
      }
      properties = new Properties();
      properties.setProperty("phone", this.mobileNo == null ? "" : this.mobileNo);
      properties.setProperty("errorCode", res == null ? "" : res.code);
      properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppId() == null ? "" : DataProviderFactory.getDataProvider().getAppId());
      TBS.Ext.commitEvent("Event_PhoneMsgGetFail", properties);
      callback.onFail();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // Only the nextStep button is handled here; clicks from other views are ignored.
    if (view.getId() == R.id.nextStep)
    {
      d clickLog = new d();
      clickLog.behaviourIdEnum = BehaviourIdEnum.CLICKED;
      clickLog.viewID = "registerCodeInputView";
      clickLog.seed = "next";
      c.writeLog(this, clickLog);
      // The progress shown here is dismissed either in afterVerifySms or in verifySms's
      // RpcException handler.
      showProgress("");
      TBS.Page.buttonClicked("Button_next");
      // Paired with commitEventEnd in afterVerifySms, which is reached only for a non-null reply.
      TBS.Ext.commitEventBegin("Event_PhoneMsgAuthSCost", null);
      verifySms(this.mCheckCodeInputBox.getText().toString());
    }
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    // Set before super.onCreate so the parent already sees it while it creates itself.
    this.isLoginObserver = true;
    super.onCreate(bundle);
    TBS.Page.enter("Page_inputPhoneMsg");
  }
  
  @Override
  protected void sendSmsInBackground(String mobile, String countryCode, SendResultCallback callback)
  {
    try
    {
      TBS.Ext.commitEventBegin("Event_PhoneMsgGetCost", null);
      // Re-read on every send, so each resend uses the token the screen was launched with.
      this.mToken = getIntent().getStringExtra("token");
      afterSendSms(this.mClientSMSService.sendSms(this.mToken, mobile, "register"), callback);
    }
    catch (RpcException e)
    {
      dismissProgress();
      // Passing null drives afterSendSms down its failure branch, so the failure event is logged
      // and callback.onFail runs before the RPC error dialog.
      afterSendSms(null, callback);
      SDKDialogHelper.getInstance().rpcExceptionHandler(e);
    }
  }
  
  @Background
  protected void verifySms(String code)
  {
    try
    {
      this.mService = BizServiceManager.getUserRegisterService();
      afterVerifySms(this.mService.verifySMSandMobileStatus(this.mToken, code));
    }
    catch (RpcException e)
    {
      dismissProgress();
      SDKDialogHelper.getInstance().rpcExceptionHandler(e);
    }
  }
  
  /**
   * A null reply only dismisses progress: no event is ended and no screen opens.
   */
  @UiThread
  protected void afterVerifySms(RegStatusRes res)
  {
    dismissProgress();
    if (res != null)
    {
      Properties properties = new Properties();
      properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppId() == null ? "" : DataProviderFactory.getDataProvider().getAppId());
      TBS.Ext.commitEventEnd("Event_PhoneMsgAuthSCost", properties);
      // Status 3006 goes to the password screen with the token returned by this reply, not mToken.
      if (res.resultStatus == 3006)
      {
        AppMonitor.Alarm.commitSuccess("Page_RegSmsVerify", "regSmsVerify");
        properties = new Properties();
        properties.setProperty("phone", this.mobileNo == null ? "" : this.mobileNo);
        TBS.Ext.commitEvent("Event_RegPhoneAuthSuccess", properties);
        goSetPasswordActivity(res.token);
      }
      else
      {
        properties = new Properties();
        properties.setProperty("phone", this.mobileNo == null ? "" : this.mobileNo);
        properties.setProperty("errorCode", String.valueOf(res.resultStatus));
        properties.setProperty("appName", DataProviderFactory.getDataProvider().getAppId() == null ? "" : DataProviderFactory.getDataProvider().getAppId());
        TBS.Ext.commitEvent("Event_PhoneMsgAuthFail", properties);
        AppMonitor.Alarm.commitFail("Page_RegSmsVerify", "regSmsVerify", String.valueOf(res.resultStatus), res.memo == null ? "" : res.memo);
        // Status 3007 also logs Event_PhoneExist with the same phone, errorCode and appName
        // properties, then opens res.h5Url in the web screen.
        if (res.resultStatus == 3007)
        {
          TBS.Ext.commitEvent("Event_PhoneExist", properties);
          goEmailRegisterActivity(res.token, res.h5Url);
        }
        else
        {
          // Any other status shows the server memo.
          toast(res.memo, 3000);
        }
      }
    }
  }
  
  private void goSetPasswordActivity(String token)
  {
    Intent intent = new Intent(this, AliUserRegisterSetLoginPassword_.class);
    intent.putExtra("token", token);
    // The password screen is started with opendialog false and the number entered on this step.
    intent.putExtra("opendialog", false);
    intent.putExtra("mobileno", this.mobileNo);
    startActivity(intent);
  }
  
  private void goEmailRegisterActivity(String token, String url)
  {
    Intent intent = new Intent(this, AliUserRegisterWebview_.class);
    Bundle bundle = new Bundle();
    // The URL travels in a Bundle under "UrlKey" merged into the extras, while the token is a
    // separate extra.
    bundle.putString("UrlKey", url);
    intent.putExtras(bundle);
    intent.putExtra("token", token);
    startActivity(intent);
  }
}
