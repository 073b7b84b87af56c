package com.obdelia.wannian.myApplication;

import android.app.Application;

/**
 * The app's Application. It holds the logged-in user's values that denglu_ac sets after login and
 * that every screen hands to its page.
 */
public class MyApplication extends Application {
    private String Loginnum;//登陆帐号
    private String Loginpwd;//密码
    private String LoginType;//会员类型
    private String NickName;//昵称
    private String TouXiang;//头像
    private String Userid;//会员唯一标识

    public String getLoginnum() {
        return Loginnum;
    }

    public void setLoginnum(String loginnum) {
        Loginnum = loginnum;
    }

    public String getLoginpwd() {
        return Loginpwd;
    }

    public void setLoginpwd(String loginpwd) {
        Loginpwd = loginpwd;
    }

    public String getLoginType() {
        return LoginType;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getTouXiang() {
        return TouXiang;
    }

    public void setTouXiang(String touXiang) {
        TouXiang = touXiang;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }
}
