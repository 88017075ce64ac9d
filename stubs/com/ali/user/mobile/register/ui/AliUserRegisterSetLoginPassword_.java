package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the login SDK's password step of registration (the register flow ends here): shows
 * the phone number being registered (extra "mobileno").
 */
public class AliUserRegisterSetLoginPassword_ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("设置登录密码 " + getIntent().getStringExtra("mobileno"));
        setContentView(text);
    }
}
