/*
 * Subclass of AliUserRegisterSMSActivity that binds the SMS screen's views and dispatches the
 * parent's methods across threads. After setContentView it fills the view fields and runs
 * initBackTitle, then afterViews. Sending and verifying run on BackgroundExecutor. Their result
 * handlers are posted to a main-thread Handler. Because the parent's background bodies call
 * afterSendSms and afterVerifySms, those calls reach these overrides and land back on the main
 * thread.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterSMSActivity_
  extends AliUserRegisterSMSActivity
{
  /**
   * Attached to the constructing thread's Looper, the main thread for a framework-created
   * activity, so result handlers posted from background work run there.
   */
  private Handler handler_ = new Handler();
  
  private void afterSetContentView_()
  {
    // Only mRegisterTitle is declared in AliUserRegisterSMSActivity; the other fields bound here
    // come from SMSBizActivity.
    this.mRegisterTitle = ((AUTitleBar)findViewById(R.id.smssend_title));
    this.mCheckCodeView = ((AUCheckCodeHorizontalView)findViewById(R.id.checkCodeSend));
    this.mNextStep = ((Button)findViewById(R.id.nextStep));
    this.mSmsMobileTip = ((TextView)findViewById(R.id.smsForMobile));
    // initBackTitle runs before afterViews, and both run again if the content view is set again.
    initBackTitle();
    afterViews();
  }
  
  private void init_(Bundle bundle) {}
  
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  @Override
  public void afterSendSms(final SmsGwRes res, final SendResultCallback callback)
  {
    // Reached from the parent's sendSmsInBackground on a worker thread; posting moves the
    // dismissProgress and toast calls onto the main thread.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        AliUserRegisterSMSActivity_.super.afterSendSms(res, callback);
      }
    });
  }
  
  @Override
  public void afterVerifySms(final RegStatusRes res)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        AliUserRegisterSMSActivity_.super.afterVerifySms(res);
      }
    });
  }
  
  @Override
  public void afterVerifySms(final SmsGwRes res)
  {
    // The SmsGwRes overload is forwarded the same way; its body lives in SMSBizActivity.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        AliUserRegisterSMSActivity_.super.afterVerifySms(res);
      }
    });
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // Views stay unbound during super.onCreate unless the parent sets content itself; they are
    // bound by the setContentView that follows.
    init_(bundle);
    super.onCreate(bundle);
    setContentView(R.layout.alimember_smssend);
  }
  
  @Override
  public void sendSmsInBackground(final String mobile, final String countryCode, final SendResultCallback callback)
  {
    // Returns before the send finishes. A RuntimeException from the parent body is caught and
    // dropped, so the callback then never fires.
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          AliUserRegisterSMSActivity_.super.sendSmsInBackground(mobile, countryCode, callback);
        }
        catch (RuntimeException e) {}
      }
    });
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Each overload delegates and then binds, so views are found whichever form is used.
    afterSetContentView_();
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    afterSetContentView_();
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    afterSetContentView_();
  }
  
  @Override
  public void verifySms(final String code)
  {
    // Called from onClick on the main thread; the RPC runs on the executor, and its result returns
    // through the posted afterVerifySms.
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          AliUserRegisterSMSActivity_.super.verifySms(code);
        }
        catch (RuntimeException e) {}
      }
    });
  }
  
  @Override
  public void verifySms(final String mobile, final String code)
  {
    // The two-argument overload is dispatched the same way; its body lives in SMSBizActivity.
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          AliUserRegisterSMSActivity_.super.verifySms(mobile, code);
        }
        catch (RuntimeException e) {}
      }
    });
  }
  
  public static class IntentBuilder_
  {
    private Context context_;
    private final Intent intent_;
    
    public IntentBuilder_(Context context)
    {
      this.context_ = context;
      // Explicit Intent naming this subclass, so a screen started this way gets the bound views
      // and thread dispatch.
      this.intent_ = new Intent(context, AliUserRegisterSMSActivity_.class);
    }
    
    public Intent get()
    {
      return this.intent_;
    }
    
    public IntentBuilder_ flags(int flags)
    {
      // setFlags replaces any flags already present instead of adding to them.
      this.intent_.setFlags(flags);
      return this;
    }
    
    public void start()
    {
      this.context_.startActivity(this.intent_);
    }
    
    public void startForResult(int requestCode)
    {
      // Only an Activity can receive a result. For any other Context the screen is started plainly
      // and requestCode is ignored.
      if ((this.context_ instanceof Activity))
      {
        ((Activity)this.context_).startActivityForResult(this.intent_, requestCode);
        return;
      }
      this.context_.startActivity(this.intent_);
    }
  }
}
