package cn.beecloud;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for BeeCloud's WeChat payment result screen (the payment SDK is not rebuilt):
 * it answers unpaid (RESULT_CANCELED) and closes.
 */
public class BCWechatPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
