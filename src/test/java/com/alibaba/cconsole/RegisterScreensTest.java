/*
 * Walks the login SDK's register screens against the login server that AppScreens starts once for
 * the class. smsScreenFor takes a phone from the register screen to the SMS screen and waits until
 * the send button reports the code as sent. enterCodeAndGoOn then submits a code. waitForStart
 * polls for the next started activity without taking it off the queue, so next can still pick it
 * up. Correct codes come from the server's record of the last SMS sent to each phone.
 */
package com.alibaba.cconsole;

import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.register.ui.AliUserRegisterActivity_;
import com.ali.user.mobile.register.ui.AliUserRegisterSMSActivity_;
import com.ali.user.mobile.register.ui.AliUserRegisterSetLoginPassword_;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.webview.AliUserRegisterWebview_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The login SDK's register screens: a phone number and the agreement open a register session on
 * the login server, the SMS screen sends the code to the phone, and the code sent decides the next
 * screen: a new phone goes on to the password step (3006), a phone of a known account to the web
 * register page (3007), a wrong code stays with the server's memo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RegisterScreensTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Test
    public void newPhoneRegistersThroughSmsCode() throws Exception {
        AliUserRegisterSMSActivity_ sms = smsScreenFor("13900001111");
        assertEquals("13900001111", ((TextView) sms.findViewById(R.id.smsForMobile)).getText().toString());

        // The code is taken from what the login server recorded as sent, so the send step is
        // exercised too.
        enterCodeAndGoOn(sms, AppScreens.loginServer().lastSms("13900001111"));
        waitForStart();
        AliUserRegisterSetLoginPassword_ password = next(AliUserRegisterSetLoginPassword_.class);
        // The password step receives the register token, which carries the "pwd-reg-" prefix, and
        // the phone number as extras.
        assertTrue(password.getIntent().getStringExtra("token").startsWith("pwd-reg-"));
        assertEquals("13900001111", password.getIntent().getStringExtra("mobileno"));
    }

    @Test
    public void wrongCodeStaysAndKnownPhoneGoesToWebRegister() throws Exception {
        AliUserRegisterSMSActivity_ sms = smsScreenFor("13800138000");

        enterCodeAndGoOn(sms, "wrong");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A wrong code only shows the server's memo as a toast and starts no screen, so the same
        // SMS screen can take the right code next.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        enterCodeAndGoOn(sms, AppScreens.loginServer().lastSms("13800138000"));
        waitForStart();
        AliUserRegisterWebview_ web = next(AliUserRegisterWebview_.class);
        // A phone of a known account gets the web register page, whose address ends with the same
        // token the intent carries.
        assertTrue(web.getIntent().getExtras().getString("UrlKey").endsWith("/register/h5?token=" + web.getIntent().getStringExtra("token")));
    }

    /**
     * From the register screen to the SMS screen, with the code sent to the phone.
     */
    private static AliUserRegisterSMSActivity_ smsScreenFor(String phone) throws Exception {
        // Uses the activity's own intent builder, so the screen gets the intent it is built to
        // receive.
        Intent intent = AliUserRegisterActivity_.intent(RuntimeEnvironment.getApplication()).get();
        AliUserRegisterActivity_ register = Robolectric.buildActivity(AliUserRegisterActivity_.class, intent).setup().get();
        Button confirm = (Button) register.findViewById(R.id.bindConfirm);
        ((EditText) register.findViewById(R.id.phoneInputBox)).setText(phone);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm stays disabled while only a phone is typed. It also needs the agreement box
        // checked.
        assertFalse(confirm.isEnabled());
        ((CheckBox) register.findViewById(R.id.register_CheckboxWithLinkText)).setChecked(true);
        // Idles after each change so that the posted updates to the confirm button run before it
        // is read or clicked.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.performClick();
        waitForStart();
        AliUserRegisterSMSActivity_ sms = next(AliUserRegisterSMSActivity_.class);

        final Button send = ((AUCheckCodeHorizontalView) sms.findViewById(R.id.checkCodeSend)).getSendButton();
        send.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the button text to switch, which shows the send step finished. lastSms
                // is read only after this.
                return "已发送".equals(send.getText().toString());
            }
        });
        return sms;
    }

    private static void enterCodeAndGoOn(AliUserRegisterSMSActivity_ sms, String code) throws Exception {
        ((AUCheckCodeHorizontalView) sms.findViewById(R.id.checkCodeSend)).getInputBox().setText(code);
        sms.findViewById(R.id.nextStep).performClick();
    }

    private static void waitForStart() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek rather than get, so the intent stays queued for the following next call.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }
}
