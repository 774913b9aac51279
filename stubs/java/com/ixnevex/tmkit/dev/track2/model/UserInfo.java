// Stand-in for the click-tracking SDK's user model.
package com.ixnevex.tmkit.dev.track2.model;

public class UserInfo {
    public String mobile;
    public String userName;
    public String realName;
    public String sex;
    public String headPic;
    public String userCode;
    public String appId;
}
