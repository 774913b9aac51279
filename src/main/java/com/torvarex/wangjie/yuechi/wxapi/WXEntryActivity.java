/*
 * Uses the name and wxapi package the WeChat SDK expects; all callback handling is inherited from
 * WXCallbackActivity.
 */
package com.torvarex.wangjie.yuechi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
