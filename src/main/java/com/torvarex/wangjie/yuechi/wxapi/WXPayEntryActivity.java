/*
 * Uses the WeChat payment entry name and package; all result handling is inherited from
 * BCWechatPaymentActivity.
 */
package com.torvarex.wangjie.yuechi.wxapi;

import cn.beecloud.BCWechatPaymentActivity;

public class WXPayEntryActivity extends BCWechatPaymentActivity {

}
