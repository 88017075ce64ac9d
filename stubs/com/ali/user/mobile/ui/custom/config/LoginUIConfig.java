package com.ali.user.mobile.ui.custom.config;

import com.ali.user.mobile.ui.custom.fragment.LoginFragment;

/**
 * Stand-in for the login SDK's UI settings: the fragment the sign-in screen shows.
 */
public class LoginUIConfig {

    public Class<? extends LoginFragment> customFragment = LoginFragment.class;
}
