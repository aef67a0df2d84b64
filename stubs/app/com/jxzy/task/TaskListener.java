/* Stand-in for the reward-task SDK's host callbacks (see Manager). */
package com.jxzy.task;

import android.app.Activity;
import android.app.Dialog;

import callback.LoginCallback;

public interface TaskListener {
    Dialog loadDialog(Activity activity);

    void loginIn(int type, LoginCallback loginCallback);

    void onInitError(String msg);

    void onInitSuccess();
}
