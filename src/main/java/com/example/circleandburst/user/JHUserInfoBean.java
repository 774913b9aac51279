package com.example.circleandburst.user;

/**
 * The circle module's copy of the logged-in user.
 */
public class JHUserInfoBean {
    /**
     * The field names are the JSON keys Gson writes under "user".
     */
    public String avatar;
    public String cmsAccessToken;
    public String mobile;
    public String nickname;
    public String platform;
    public String redites;
    public String token;
    public String userid;
    public String username;
}
