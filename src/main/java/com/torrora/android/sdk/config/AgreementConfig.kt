/*
 * Turns the server's init and sign-in answers into plain objects held in one shared object. load
 * replaces the agreement URLs, the product config with its tracker keys, and the version, and it
 * writes the notices into DataManager. loadUser replaces the signed-in user and its bound
 * accounts. Readers see the values of the latest call, and the defaults until load first runs. The
 * private keys and bind helpers read one nested object each and give null when it is missing.
 */
package com.torrora.android.sdk.config

import com.torrora.android.sdk.data.DataManager
import com.torrora.android.sdk.data.Notice
import com.torrora.android.sdk.http.bean.Version
import org.json.JSONObject

class TrackerKeys(
    val appToken: String?, val devKey: String?, val production: Boolean?,
    val appkey: String?, val appid: String?, val domain: String?
)

class EvtTool(val adjustConfig: TrackerKeys?, val afConfig: TrackerKeys?, val aihelpConfig: TrackerKeys?)

class ProductConfig(val isSingleGame: Boolean = false, val adZhifuSwt: Boolean = false, val evtTool: EvtTool? = null)

class InitData(val productConfig: ProductConfig = ProductConfig())

class VersionInfo(val version: Version? = null)

class ThirdInfo(val isBind: Boolean, val buid: String?)

class BindInfo(
    val bindFB: ThirdInfo?, val bindGoogle: ThirdInfo?, val bindTwitter: ThirdInfo?,
    val bindLine: ThirdInfo?, val bindEmail: ThirdInfo?, val bindPlay: ThirdInfo?
)

class UserData(val uid: String, val bindInfo: BindInfo?)

/**
 * What the SDK server said: the init config (agreement URLs, product config, version, notices)
 * and the signed-in user.
 */
object AgreementConfig {
    /**
     * These are the defaults until load runs: empty URLs, a product config with both switches
     * false and no evtTool, and no version.
     */
    private var serviceUrl = ""
    private var policyUrl = ""
    private var initData = InitData()
    private var versionInfo = VersionInfo()
    /**
     * loadUser sets this on every sign-in answer, and UserManager.logout clears it.
     */
    var userData: UserData? = null

    fun getServiceUrl(): String = serviceUrl

    fun getPolicyUrl(): String = policyUrl

    fun getConfig(): InitData = initData

    fun getVersionInfo(): VersionInfo = versionInfo

    /** Takes the data of the server's init answer. */
    fun load(data: JSONObject) {
        // optString gives "" for a missing key, so each load replaces every value and keeps
        // nothing from an earlier answer.
        serviceUrl = data.optString("serviceUrl")
        policyUrl = data.optString("policyUrl")
        // A missing productConfig reads as an empty object, so isSingleGame and adZhifuSwt both
        // become false.
        val product = data.optJSONObject("productConfig") ?: JSONObject()
        val evt = product.optJSONObject("evtTool")
        // evtTool is null when the answer has no evtTool object, and each tracker entry is null
        // when its own object is missing.
        initData = InitData(ProductConfig(product.optBoolean("isSingleGame"), product.optBoolean("adZhifuSwt"),
            evt?.let { EvtTool(keys(it, "adjustConfig"), keys(it, "afConfig"), keys(it, "aihelpConfig")) }))
        // The version is null unless a version object is present; inside it, missing fields become
        // "" and false.
        versionInfo = VersionInfo(data.optJSONObject("version")?.let {
            Version(it.optString("versionName"), it.optString("downloadUrl"), it.optBoolean("forceUpdate"))
        })
        val notices = data.optJSONArray("notices")
        // With no notices array the range is empty, so notices!! is never reached and the list
        // becomes empty. For example, two array entries give two Notice objects in the same order.
        DataManager.notices = (0 until (notices?.length() ?: 0)).map {
            val notice = notices!!.getJSONObject(it)
            Notice(notice.optString("title"), notice.optString("content"))
        }
    }

    /** Takes the signed-in user of the server's sign-in answer. */
    fun loadUser(data: JSONObject) {
        val binds = data.optJSONObject("bindInfo")
        // bindInfo is null without a bindInfo object, and each ThirdInfo is null when its key is
        // missing. For example, an answer with only bindGoogle leaves the other five null.
        userData = UserData(data.optString("uid"), binds?.let {
            BindInfo(bind(it, "bindFB"), bind(it, "bindGoogle"), bind(it, "bindTwitter"),
                bind(it, "bindLine"), bind(it, "bindEmail"), bind(it, "bindPlay"))
        })
    }

    /**
     * Only production can be null. It stays null when the key is absent, while the other fields
     * become "" when missing.
     */
    private fun keys(evt: JSONObject, name: String) = evt.optJSONObject(name)?.let {
        TrackerKeys(it.optString("appToken"), it.optString("devKey"),
            if (it.has("production")) it.optBoolean("production") else null,
            it.optString("appkey"), it.optString("appid"), it.optString("domain"))
    }

    private fun bind(binds: JSONObject, name: String) =
        binds.optJSONObject(name)?.let { ThirdInfo(it.optBoolean("isBind"), it.optString("buid")) }
}
