/*
 * Subclass of AliUserRegisterActivity that binds the register screen's views and moves the
 * parent's methods onto the right threads. onCreate sets the layout. Each setContentView overload
 * then looks up the widgets into the parent's fields and calls init(), so init always sees bound
 * fields. UI-facing methods are posted to a main-thread Handler. Methods that fetch data run the
 * parent body on BackgroundExecutor. IntentBuilder_ builds an Intent aimed at this subclass, so
 * these thread wrappers apply when the screen is launched.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterActivity_
  extends AliUserRegisterActivity
{
  /**
   * A no-argument Handler attaches to the Looper of the thread that constructs the activity, which
   * is the main thread when the framework creates it, so every posted Runnable runs there in
   * posting order.
   */
  private Handler handler_ = new Handler();
  
  /**
   * Runs after every setContentView, so setting the content again rebinds all fields and calls
   * init() again. If an id is missing from the layout, findViewById returns null and that field
   * stays null.
   */
  private void afterSetContentView_()
  {
    this.mChoiceRegion = ((AUAbsTableView)findViewById(R.id.choiceRegionTableView));
    this.mTaobaoProtocol = ((TextView)findViewById(R.id.taobao_protocol));
    this.mBindConfirm = ((Button)findViewById(R.id.bindConfirm));
    this.mCheckBox = ((AUCheckboxWithLinkText)findViewById(R.id.register_CheckboxWithLinkText));
    this.mRegisterTitle = ((AUTitleBar)findViewById(R.id.register_title));
    this.mInputBox = ((AUInputBox)findViewById(R.id.phoneInputBox));
    this.mRegisterView = findViewById(R.id.aliuser_register);
    this.mCheckCode = ((AUCheckCodeGetter)findViewById(R.id.registerCheckCodeGetter));
    init();
  }
  
  /**
   * Called before super.onCreate but does nothing, so the saved Bundle is only seen by the parent.
   */
  private void init_(Bundle bundle) {}
  
  /**
   * Static entry point, used as AliUserRegisterActivity_.intent(context).start() or
   * startForResult(code).
   */
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  @Override
  public void afterDoPreSms(final RegPreVerifyRes result)
  {
    // Returns at once; the parent body runs later on the Handler's thread, so background callers
    // may call this directly.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        AliUserRegisterActivity_.super.afterDoPreSms(result);
      }
    });
  }
  
  @Override
  public void afterSetImage(final Drawable drawable)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        AliUserRegisterActivity_.super.afterSetImage(drawable);
      }
    });
  }
  
  @Override
  public void changeButtonStatus(final boolean isRight)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        AliUserRegisterActivity_.super.changeButtonStatus(isRight);
      }
    });
  }
  
  @Override
  public void doPreSms()
  {
    // The parent body runs off the main thread and the call returns before it finishes. Any
    // RuntimeException it throws is caught here and dropped, so it never reaches the executor.
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          AliUserRegisterActivity_.super.doPreSms();
        }
        catch (RuntimeException e) {}
      }
    });
  }
  
  @Override
  public void getCheckCodeImage(final String url)
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          AliUserRegisterActivity_.super.getCheckCodeImage(url);
        }
        catch (RuntimeException e) {}
      }
    });
  }
  
  @Override
  public void getCheckCodeUrlThread()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          AliUserRegisterActivity_.super.getCheckCodeUrlThread();
        }
        catch (RuntimeException e) {}
      }
    });
  }
  
  @Override
  public void getCountryCode()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          AliUserRegisterActivity_.super.getCountryCode();
        }
        catch (RuntimeException e) {}
      }
    });
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // Unless the parent's onCreate sets the content itself, the view fields are still null while
    // super.onCreate runs. They are bound only by the setContentView call after it.
    init_(bundle);
    super.onCreate(bundle);
    setContentView(R.layout.alimember_register);
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    afterSetContentView_();
  }
  
  /**
   * Every overload delegates first and then binds, so views are found whichever form a caller
   * uses.
   */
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
  public void stopAnimation()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        AliUserRegisterActivity_.super.stopAnimation();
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
      // Explicit Intent naming the subclass rather than AliUserRegisterActivity, so the started
      // screen gets the bound views and thread dispatch.
      this.intent_ = new Intent(context, AliUserRegisterActivity_.class);
    }
    
    public Intent get()
    {
      return this.intent_;
    }
    
    /**
     * setFlags replaces any flags already set rather than adding to them.
     */
    public IntentBuilder_ flags(int flags)
    {
      this.intent_.setFlags(flags);
      return this;
    }
    
    public void start()
    {
      this.context_.startActivity(this.intent_);
    }
    
    public void startForResult(int requestCode)
    {
      // Only an Activity can receive a result. Any other Context falls back to a plain start, and
      // requestCode is ignored.
      if ((this.context_ instanceof Activity))
      {
        ((Activity)this.context_).startActivityForResult(this.intent_, requestCode);
        return;
      }
      this.context_.startActivity(this.intent_);
    }
  }
}
