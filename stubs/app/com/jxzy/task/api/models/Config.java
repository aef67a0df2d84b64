/* Stand-in for the reward-task SDK's user config (see com.jxzy.task.Manager): flags as 0 and 1. */
package com.jxzy.task.api.models;

public class Config {
    public int isWithdraw;
    public int isSign;
    public int isFist = 1;
    public int isBind;

    public boolean isSignIn() {
        return isSign == 1;
    }

    public void setSignIn(boolean signIn) {
        isSign = signIn ? 1 : 0;
    }

    public boolean isFist() {
        return isFist == 1;
    }

    public void setFist(boolean fist) {
        isFist = fist ? 1 : 0;
    }

    public boolean isBindWechat() {
        return isBind == 1;
    }

    public void setBindWechat(int bind) {
        isBind = bind;
    }
}
