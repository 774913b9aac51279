/*
 * Builds query strings for links opened in an embedded web view and signs them.
 * getContractUserInfoUrl adds the user's identity fields and a tenant/source block, whose sorted
 * values are SHA1-hashed into SourceToken, then signs the result. getContract re-signs a URL's own
 * parameters, and getAddParameterContract merges extra ones in first. Both of those go through
 * makeMmfSignURL. Signing sorts the key/value pairs, appends the configured secret, then
 * MD5-hashes and uppercases the result into mfSign. Every signed URL carries the current time in
 * seconds, so two calls rarely give the same URL.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.EncryptUtils;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.reslib.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 内嵌链接参数拼接
 */

public class WebUrlContractParam {

    /**
     * Keys of the tenant/source block, which is part of the signed query.
     */
    public static final String ARGS12 = "SourceToken";
    public static final String ARGS13 = "TenantID";
    public static final String ARGS14 = "SourceID";
    public static final String ARGS15 = "SecretKey";
    public static final String ARGS16 = "Timestamp";
    public static final String ARGS17 = "OpenID";


    /**
     * Query keys for user fields; mobile and grant_type are appended directly by
     * getContractUserInfoUrl.
     */
    public static final String ARGS18 = "token";
    public static final String ARGS19 = "uid";
    public static final String ARGS11 = "mobile";
    public static final String ARGS9 = "nickname";
    public static final String ARGS8 = "userName";
    public static final String ARGS20 = "userid";
    public static final String ARGS10 = "avatar";
    public static final String ARGS21 = "grant_type";
    // 自定义
    public static final String ARGS22 = "appfac_target";
    public static final String ARGS23 = "_self";
    public static final String ARGS24 = "_blank";

    /**
     * Signature key: always stripped before signing and appended again last, so a stale signature
     * is never signed over.
     */
    public static final String ARGS7 = "mfSign";


    /**
     * Returns url unchanged when it contains any fragment of the no_token_url resource. Otherwise
     * it adds the user and tenant parameters, SourceToken, mobile and grant_type, then mfSign.
     */
    public static String getContractUserInfoUrl(UserInfo user, String url, Context context) {
        // 不用拼接SB url
        String noParamUrl = context.getResources().getString(R.string.no_token_url);
        // The pipe is escaped because split takes a regex. An empty resource yields one empty
        // fragment, which every url contains.
        String[] noParamUrlArray = noParamUrl.split("\\|");
        for (String noParam : noParamUrlArray) {
            if (url.contains(noParam)) {
                return url;
            }
        }

        // Base URL
        String baseURL = "";
        // Cuts at the first '?', e.g. "h/p?a=1" gives "h/p".
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            baseURL = url.substring(0, url.indexOf("?"));
        } else if (TextUtils.isEmpty(url)) {
            baseURL = "";
        } else {
            baseURL = url;
        }
        // 2. 解析start原有url参数
        Map<String, String> urlParm = WebViewUtils.getUrlParms(url, 2);


        // 3. 加入宝料参数以及进行检查校验
        Map<String, String> baoliaoParam = getBaoLiaoUserInfoParam(user);
        // Runs before serialization so that URL parameters left empty carry the user's values into
        // the query.
        checkOrginUrlParam(urlParm, baoliaoParam);
        String urlParams = "";
        urlParams = urlParams.concat(parseMap2HTTPParam(urlParm)).concat("&").concat(parseMap2HTTPParam(baoliaoParam));

        // 进行Sb加密参数
        Map<String, String> SBParm = null;
        String tenantid = "";
        if (urlParm != null && !urlParm.isEmpty()) {
            // A TenantID on the incoming URL overrides the resource default.
            if (urlParm.containsKey(ARGS13)) {
                // 由前端URL上附上
                tenantid = urlParm.get(ARGS13);
            } else {
                // 由Assembly给定默认值
                tenantid = context.getResources().getString(R.string.tenantid);
            }
        } else {
            tenantid = context.getResources().getString(R.string.tenantid);
        }
        // TenantID为空时使用默认的tenantid
        if (TextUtils.isEmpty(tenantid)) {
            // An empty tenant, e.g. "TenantID=" on the URL, falls back to the resource value
            // through the two-argument overload.
            SBParm = getSBEncryptParam(context, user);
        } else {
            SBParm = getSBEncryptParam(context, user, tenantid);
        }
        // 3. 将参数按加密要求进行排序
        LinkedHashMap<String, String> sortedSBParam = StringSort.sortMap(SBParm);
        String sbSortParamValue = parseMap2HTTPParam(sortedSBParam);
        urlParams = urlParams + "&" + sbSortParamValue;
        // 4. 进行加密,并将参数进行字典排序
        String sourceToken = StringSort.getMapSortValue(sortedSBParam);
        sourceToken = EncryptUtils.SHA1(sourceToken);
        // 6. 在30宝的URL后面拼接params
        String urlWithParam = baseURL;
        if (urlWithParam.contains("?")) {
            urlWithParam = urlWithParam + "&" + urlParams;
        } else {
            urlWithParam = urlWithParam + "?" + urlParams;
        }
        // These three are appended raw; the rebuild at the end encodes them like the rest.
        urlWithParam = urlWithParam + "&" + ARGS12 + "=" + sourceToken;
        urlWithParam = urlWithParam + "&" + ARGS11 + "=" + user.getMobile();
        urlWithParam = urlWithParam.concat("&").concat(ARGS21).concat("=").concat("spider_member");

        // 7. 拼接mfSign
        Map<String, String> mfSignParm = WebViewUtils.getUrlParms(urlWithParam, 2);
        if (mfSignParm.containsKey(ARGS7)) {
            mfSignParm.remove(ARGS7);
        }
        String mfSignSuffix = StringSort.getMapSortKeyAndValue(mfSignParm);
        // The secret is joined after '&' to the sorted pairs, then hashed.
        mfSignSuffix = mfSignSuffix + "&" + AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret;
        mfSignSuffix = StringSort.MD5Convert(mfSignSuffix).toUpperCase();
        String targetURLPath = urlWithParam.concat("&").concat(ARGS7).concat("=").concat(mfSignSuffix);

        // 8. 解析URL
        // 8.1 提取URL中的参数
        // 8.1.1 分离URL参数
        if (!TextUtils.isEmpty(targetURLPath) && targetURLPath.contains("?")) {
            baseURL = targetURLPath.substring(0, targetURLPath.indexOf("?"));
        } else if (TextUtils.isEmpty(targetURLPath)) {
            baseURL = "";
        } else {
            baseURL = targetURLPath;
        }
        // URL中的参数
        Map<String, String> UrlParm = WebViewUtils.getUrlParms(targetURLPath, 2);
        // Rebuilds the query from the parsed map so each value goes through parseMap2HTTPParam's
        // encoding. The order follows the map returned by getUrlParms.
        String UrlWithparams = baseURL + "?" + parseMap2HTTPParam(UrlParm);
        return UrlWithparams;
    }


    /**
     * Re-signs url's existing parameters; the same no_token_url fragments as above leave it
     * unchanged.
     */
    public static String getContract(String url, Context context) {
        // 不用拼接SB url
        String noParamUrl = context.getResources().getString(R.string.no_token_url);
        String[] noParamUrlArray = noParamUrl.split("\\|");
        for (String noParam : noParamUrlArray) {
            if (url.contains(noParam)) {
                return url;
            }
        }

        // 获得Base URL
        String baseURL = "";
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            baseURL = url.substring(0, url.indexOf("?"));
        } else if (TextUtils.isEmpty(url)) {
            baseURL = "";
        } else {
            baseURL = url;
        }
        // URL中的参数
        HashMap<String, String> UrlParm = WebViewUtils.getUrlParms(url, 2);

        // 标准化方法
        return makeMmfSignURL(context , baseURL , UrlParm);
    }

    /**
     * 添加新参数后拼接签名URL
     */
    public static String getAddParameterContract(Context context,
                                                 String url,
                                                 Map<String, String> parmmeter) {
        // 获得Base URL
        String baseURL = "";
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            baseURL = url.substring(0, url.indexOf("?"));
        } else if (TextUtils.isEmpty(url)) {
            baseURL = "";
        } else {
            baseURL = url;
        }
        // URL中的参数
        HashMap<String, String> UrlParm = WebViewUtils.getUrlParms(url, 2);
        // 添加传参
        if (null != parmmeter) {
            // Extra parameters overwrite URL parameters of the same key; a null map just re-signs
            // the URL.
            for (Map.Entry<String, String> entry : parmmeter.entrySet()) {
                UrlParm.put(entry.getKey(), entry.getValue());
            }
        }

        // 标准化方法
        return makeMmfSignURL(context , baseURL , UrlParm);
    }


    /**
     * 标准化URL方法
     */
    static String makeMmfSignURL(Context context, String baseURL, HashMap<String, String> parm) {
        // 在待加密的URLParm属配中将mfSign清空
        if (parm.containsKey(ARGS7)) {
            // Drops any incoming signature so it is not part of the signed data. The caller's map
            // is changed in place.
            parm.remove(ARGS7);
        }
        // 1. TenantID
        String tenantid = "";
        if (parm != null && !parm.isEmpty()) {
            // Same precedence as above: the URL's TenantID first, else the resource.
            if (parm.containsKey(ARGS13)) {
                // 由前端URL上附上
                tenantid = parm.get(ARGS13);
            } else {
                // 由Assembly给定默认值
                tenantid = context.getResources().getString(R.string.tenantid);
            }
        } else {
            tenantid = context.getResources().getString(R.string.tenantid);
        }
        // 2. 获得sourceid
        String sourceid = context.getString(R.string.sourceid);
        // 3. 拼接成SB加密格式，放到params中
        parm.put(ARGS13, tenantid);
        // These puts overwrite same-named incoming values, so the source block always comes from
        // resources.
        parm.put(ARGS14, sourceid);
        // SecretKey is the two ids joined, e.g. "T1" + "S9" gives "T1S9".
        parm.put(ARGS15, tenantid + sourceid);
        // 获取当前秒数 System.currentTimeMillis() / 1000
        parm.put(ARGS16, String.valueOf(System.currentTimeMillis() / 1000));

        /******** 下面对Params参数进行sign ，准备进行sign的数据保存在sign字段中******/
        String sign = StringSort.getMapSortKeyAndValue(parm);
        sign = sign.concat("&").concat(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret);
        sign = StringSort.MD5Convert(sign).toUpperCase();
        // 将参数拼接到URL后
        String urlparams = parseMap2HTTPParam(parm);
        // mfSign goes last, outside the signed pairs.
        String targetURLPath = baseURL + "?" + urlparams;
        if (targetURLPath.contains("?")) {
            targetURLPath = targetURLPath.concat("&").concat(ARGS7).concat("=").concat(sign);
        } else {
            targetURLPath = targetURLPath.concat("?").concat(ARGS7).concat("=").concat(sign);
        }
        return targetURLPath;

    }

    /** The pairs as a query: each value URL-encoded, so that a value with '&', '=' or a space stays one value. */
    public static String parseMap2HTTPParam(Map<String, String> parm) {
        String result = "";
        if (null == parm || parm.isEmpty()) {
            return result;
        }
        Iterator<Map.Entry<String, String>> iterator = parm.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Pairs with an empty key are left out.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            result += entry.getKey();
            result += "=";
            // Only values are encoded; keys go in as they are.
            result += Uri.encode(entry.getValue());
            if (iterator.hasNext()) {
                result += "&";
            }

        }
        return result;
    }

    /**
     * 根据用户信息 拼接宝料参数
     */
    static Map<String, String> getBaoLiaoUserInfoParam(UserInfo userInfo) {
        // Insertion order is kept, so the query lists uid, token, nickname, userName and avatar in
        // that order.
        LinkedHashMap<String, String> baoliao = new LinkedHashMap<String, String>();
        baoliao.put(ARGS19, userInfo.getUserid());
        baoliao.put(ARGS18, userInfo.getToken());
        baoliao.put(ARGS9, userInfo.getNickname());
        // userName carries the nickname, not a separate field.
        baoliao.put(ARGS8, userInfo.getNickname());
        baoliao.put(ARGS10, userInfo.getAvatar());
        return baoliao;
    }

    /**
     * 根据用户信息 拼接SB中的参数
     */
    static Map<String, String> getSBEncryptParam(Context context, UserInfo userInfo) {
        // Default tenant taken from resources.
        String tenantid = context.getString(R.string.tenantid);
        return getSBEncryptParam(context, userInfo, tenantid);
    }

    static Map<String, String> getSBEncryptParam(Context context, UserInfo userInfo, String tenantid) {
        String sourceid = context.getString(R.string.sourceid);
        LinkedHashMap<String, String> sb = new LinkedHashMap<String, String>();
        sb.put(ARGS13, tenantid);
        sb.put(ARGS14, sourceid);
        sb.put(ARGS15, tenantid + sourceid);
        sb.put(ARGS16, String.valueOf(System.currentTimeMillis() / 1000));
        // OpenID is the user id.
        sb.put(ARGS17, userInfo.getUserid());
        return sb;
    }

    /**
     * 检查校验原url中的参数的正确性
     */
    static void checkOrginUrlParam(Map<String, String> orginParam, Map<String, String> usedParam) {
        // 原参数值为空时，使用同名（忽略大小写）的用户参数值填充
        if (orginParam == null || usedParam == null || orginParam.isEmpty() || usedParam.isEmpty()) {
            // Nothing to fill when either map is missing or empty.
            return;
        }
        for (Map.Entry<String, String> entry : orginParam.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only empty or null values are filled; values already present are kept.
            if (TextUtils.isEmpty(value)) {
                for (Map.Entry<String, String> baoEntry : usedParam.entrySet()) {
                    String baoKey = baoEntry.getKey();
                    String baoValue = baoEntry.getValue();
                    // Case-insensitive in the default locale, e.g. an empty "UID" takes the user's
                    // "uid" value. setValue writes into orginParam during iteration.
                    if (key.toLowerCase(Locale.getDefault()).equals(baoKey.toLowerCase(Locale.getDefault()))) {
                        entry.setValue(baoValue);
                    }
                }
            }
        }
    }

}
