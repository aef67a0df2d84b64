/* Stand-in for the WeChat sign-in library's user (see com.lhl.login.ILogin). */
package com.lhl.model;

public class User {
    public String code;
}
