/* Stand-in for the reward-task SDK's login model (see com.jxzy.task.Manager). */
package com.jxzy.task.api.models;

public class Login {
    public String code;
}
