/* Stand-in for the WeChat sign-in library's callback (see com.lhl.login.ILogin). */
package com.lhl.listener;

import com.lhl.model.User;

public interface LoginListener {
    void onLoginFailure();

    void onLoginSucceed(User user);
}
