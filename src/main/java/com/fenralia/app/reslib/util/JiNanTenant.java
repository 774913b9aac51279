package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.reslib.R;

/**
 * The Jinan tenants, which carry extra live and login behaviour.
 */
public class JiNanTenant {
    static final String JINAN = "jinan";
    static final String JINAN_QUNCHENG = "jinanquncheng";

    /**
     * True for both Jinan tenants; the party tenant counts separately.
     */
    public static boolean isJiNanAll(Context context) {
        // The tenant id is a string resource, so the answer does not change while the app runs.
        String tenant = context.getString(R.string.tenantid);
        return JINAN.equals(tenant) || JINAN_QUNCHENG.equals(tenant);
    }

    public static boolean isJiNanQunCheng(Context context) {
        return JINAN_QUNCHENG.equals(context.getString(R.string.tenantid));
    }

    /** The Jinan party-building ("light tower") tenant, whose guests log in through the light tower. */
    public static boolean isParty(Context context) {
        return "jinanparty".equals(context.getString(R.string.tenantid));
    }
}
