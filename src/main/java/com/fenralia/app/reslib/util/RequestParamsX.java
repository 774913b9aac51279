package com.fenralia.app.reslib.util;

import com.loopj.android.http.RequestParams;

/**
 * Request parameters that carry the tenant id, as every app-server request does.
 */
public class RequestParamsX extends RequestParams {
    public RequestParamsX() {
        // The tenant id is added only when it is already set, so params made before then lack it.
        if (DataInvokeUtil.tenantId != null) put("tenantid", DataInvokeUtil.tenantId);
    }
}
