/*
 * Caches a server-supplied "other configuration" JSON string in an MMKV store and applies it to
 * the app's global configuration. saveBuffer writes the raw text under a fixed MMKV id and key,
 * and readBuffer reads that same entry back. readBuffer then parses the entry into an
 * OtherConfigReceiver and passes it to init, so whatever was last saved can be applied again. init
 * copies fields into the static AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig holder and
 * into the per-context server config info, and passes image URLs to GlideUtils. It also decrypts
 * several AES-CBC fields with a key and IV derived from two string resources.
 */
package com.fenralia.app.model.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.talberio.assistantwrite.utils.ConfigFromAppFac
import com.fenralia.app.analytics.AppAgent
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.common.MD5Encoder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.auth.AesCBC
import com.fenralia.app.model.news.OtherConfigReceiver
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.analysis.AnalysisUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * description: 其他配置 工具类
 *
 */
object OtherConfigUtil {

    /**
     * Restores the last saved configuration. Nothing happens when no entry exists or the entry is
     * empty. A parse failure, or any exception from readFromJson or init, is caught and only
     * printed, so a corrupt cache never propagates out of this call.
     */
    @JvmStatic
    fun readBuffer(context: Context) {
        // The MMKV id and key must match the ones used in saveBuffer, or this read finds nothing.
        var json =
            MMKV.mmkvWithID("CACHE_CONFIGURATION").getString("CACHE_OTHER_CONFIGURATION", null)
        Log.w("APPTAG", "初始化其他配置：$json")
        if (!json.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(json)
                val otherConfigReceiver = OtherConfigReceiver()
                otherConfigReceiver.readFromJson(jsonObject)
                init(otherConfigReceiver, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     *存取其他配置
     */
    @JvmStatic
    fun saveBuffer(json: String) {
        // An empty string is ignored rather than stored, so the earlier cached value survives. The
        // text is stored unparsed, so invalid JSON only shows up later, when readBuffer parses it.
        if (json.isNotEmpty()) {
            Log.w("APPTAG", "存取其他配置")
            MMKV.mmkvWithID("CACHE_CONFIGURATION")
                .putString("CACHE_OTHER_CONFIGURATION", json)
        }
    }

    /**
     * Applies a parsed configuration and changes nothing when result.state is false. All steps
     * share one try block, so an exception part way through keeps the fields assigned before it
     * and skips the rest.
     */
    @JvmStatic
    fun init(result: OtherConfigReceiver, context: Context) {
        if (result.state) {

            try {
                // These flags are copied unconditionally, including null or default values. The
                // string fields further down are only replaced when non-empty.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.content_show_open =
                    result.content_show_open
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty =
                    result.search_thirdparty
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_category =
                    result.open_search_category
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_spider =
                    result.open_search_spider
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_spider_name =
                    result.search_spider_name
                // Each image URL is stored in the per-context server config info and also passed
                // to GlideUtils.loadUrl with the same context.
                if (!result.getmH5LoadImg().isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).h5LoadImg =
                        result.getmH5LoadImg()
                    GlideUtils.loadUrl(result.getmH5LoadImg(), context)
                }
                if (!result.loading.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).loading = result.loading
                    GlideUtils.loadUrl(result.loading, context)
                    // Only the loading, network and noContent images are also passed to
                    // savePlaceholderPath, each under its own name. The h5 and audio background
                    // images are not.
                    savePlaceholderPath(
                        context,
                        "loading",
                        result.loading
                    )
                }
                if (!result.network.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).network = result.network
                    GlideUtils.loadUrl(result.network, context)
                    savePlaceholderPath(
                        context,
                        "network",
                        result.network
                    )
                }
                if (!result.noContent.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).noContent =
                        result.noContent
                    GlideUtils.loadUrl(result.noContent, context)
                    savePlaceholderPath(
                        context,
                        "noContent",
                        result.noContent
                    )
                }
                if (!result.audioBgImage.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).audioBgImage =
                        result.audioBgImage
                    GlideUtils.loadUrl(result.audioBgImage, context)
                }
                // hostSpider and member keep their previous values when the response has none.
                if (!result.hostSpider.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider =
                        result.hostSpider
                }
                if (!result.member.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member =
                        result.member
                }

                // The server's autoplay value is applied only while AppConfig reports that
                // autoplay has not been set. After that, the stored setting is left alone.
                run {
                    val appConfig = AppConfig(context)
                    if (!appConfig.haveSetAutoPlay()) {
                        appConfig.autoplay = result.isAutoPlay
                    }
                }

                // The cms and vms values replace the stored ones only when non-empty.
                if (!result.cms.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).cms = result.cms
                }

                if (!result.vms.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).vms = result.vms
                }

                // needUserBehavior is assigned before the check below reads it, so that check uses
                // this response's value and not a previous one.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play =
                    result.login_play
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels =
                    result.isNeedInterestLabels
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior =
                    result.isNeedUserBehavior
                //需要数据采集&&服务器的haihe数采地址重新配置之后，数采的地址重新配置
                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior
                    &&!result.haihe.isNullOrEmpty()
                ) {
                        // The analytics base URL is reset and analysis restarted only when
                        // behaviour collection is on and haihe is non-empty. Otherwise the
                        // existing analytics setup is left untouched.
                        AppAgent.reSetBaseUrl(result.haihe)
                        AnalysisUtils.startAppAnalysis(context)
                }
                Log.d("OtherConfigUtil", "reset data collect url")
                // tasks keeps its earlier value when the response has none.
                if (result.tasks != null) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks =
                        result.tasks
                }
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush =
                    result.isOpenPush
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day =
                    result.push_day
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin =
                    result.feedbackLogin
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.weimob_client_id =
                    result.weimob_client_id
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.app_api =
                    result.app_api
                // The AES IV and key come from these two resources: each is MD5-encoded and
                // lowercased, and substring(8, 24) keeps the 16 characters at positions 8 through
                // 23. The !! makes a null digest throw, and the catch then skips every assignment
                // after this point.
                val tenantId = context.resources.getString(R.string.tenantid)
                val key =
                    context.resources.getString(R.string.httprequest_encrypt_key)
                val md5TenantId = MD5Encoder.encode(tenantId)!!.lowercase()
                val iv16BasedTenantId = md5TenantId.substring(8, 24)
                val md5Key = MD5Encoder.encode(key)!!.lowercase()
                val key16BasedKey = md5Key.substring(8, 24)
                // Each encrypted field falls back to an empty string when absent. All of them are
                // decrypted with the same charset, IV, key and flag, and the results are trimmed
                // before being stored below.
                val ivStr = AesCBC.getInstance().decrypt(result.vms_cdn_iv ?: "",
                    "utf-8", iv16BasedTenantId, key16BasedKey, true)
                val keyStr = AesCBC.getInstance().decrypt(result.vms_cdn_key ?: "",
                    "utf-8", iv16BasedTenantId, key16BasedKey, true)
                val accessKeyId = AesCBC.getInstance().decrypt(result.cps_access_key ?: "",
                    "utf-8", iv16BasedTenantId, key16BasedKey, true)
                val secretAccessKey = AesCBC.getInstance().decrypt(result.cps_access_secret ?: "",
                    "utf-8", iv16BasedTenantId, key16BasedKey, true)
                val beecloud_app_id = AesCBC.getInstance().decrypt(result.beecloud_app_id ?: "",
                    "utf-8", iv16BasedTenantId, key16BasedKey, true)
                val beecloud_app_secret = AesCBC.getInstance().decrypt(
                    result.beecloud_app_secret ?: "", "utf-8",
                    iv16BasedTenantId, key16BasedKey, true
                )
                val payid = AesCBC.getInstance().decrypt(result.pay_weixin_app_id ?: "",
                    "utf-8", iv16BasedTenantId, key16BasedKey, true)
                val xinzhitoken = AesCBC.getInstance().decrypt(result.xinzhi_token ?: "",
                    "utf-8", iv16BasedTenantId, key16BasedKey, true)
                // morefun_secret is decrypted once for the emptiness check and again for the
                // assignment. It is passed without the empty-string fallback, and the stored value
                // is kept when the decrypted text is empty.
                if (!TextUtils.isEmpty(
                        AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8",
                            iv16BasedTenantId, key16BasedKey, true)
                    )
                ) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret =
                        AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8",
                            iv16BasedTenantId, key16BasedKey, true)
                }
                // ?.trim()?.toString() leaves a null result as null and otherwise strips
                // surrounding whitespace from the decrypted text.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv =
                    ivStr?.trim()?.toString()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key =
                    keyStr?.trim()?.toString()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_id =
                    beecloud_app_id?.trim()?.toString()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_secret =
                    beecloud_app_secret?.trim()?.toString()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.pay_weixin_app_id =
                    payid?.trim()?.toString()

                // The alignment and statement settings are copied as they are, without emptiness
                // checks.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.source_time_align = result.source_time_align
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.title_align = result.title_align
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name = result.statement_name

                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.xinzhi_token =
                    xinzhitoken?.trim()?.toString()
                // appWriteIsSimple is written both to the global config and to ConfigFromAppFac
                // from the same receiver field.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.is_hidden_join_spider_idcard =
                    result.isIs_hidden_join_spider_idcard
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.appWriteIsSimple =
                    result.isAppWriteIsSimple
                ConfigFromAppFac.setAppWriteIsSimple(result.isAppWriteIsSimple)
            } catch (e: java.lang.Exception) {
                // Failures are only printed and never rethrown, so callers such as readBuffer
                // cannot tell that the configuration was applied only in part.
                e.printStackTrace()
            }
        }
    }
}
