/*
 * Stand-in for the WeChat sign-in library (com.lhl), which no registry serves and which needs the
 * WeChat app: login() answers at once through the LoginListener with a new one-time code, as a
 * sign-in would hand back.
 */
package com.lhl.login;

import android.app.Activity;

import com.lhl.listener.LoginListener;
import com.lhl.model.User;

import java.util.UUID;

public class ILogin {
    private final Builder builder;

    private ILogin(Builder builder) {
        this.builder = builder;
    }

    public void login() {
        User user = new User();
        user.code = UUID.randomUUID().toString();
        builder.listener.onLoginSucceed(user);
    }

    public static class Builder {
        private Activity activity;
        private int type;
        private LoginListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setListener(LoginListener listener) {
            this.listener = listener;
            return this;
        }

        public ILogin build() {
            return new ILogin(this);
        }
    }
}
