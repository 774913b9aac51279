// Stand-in for the Umeng share SDK's platforms (the share SDK is not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The Umeng enum has many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
