/*
 * Turns an ArticleItem's video data into a playable address and passes it to a UrlCallBack.
 * optVideoInfo takes the first address and the key from either the video JSON object or the first
 * entry of the mediaInfo JSON array. resolveTenantUrl then chooses a route by comparing two string
 * resources. One route hands back the address unchanged on a background thread. The other returns
 * it as is, or encodes it with URLAuth when a key is present, on the calling thread. Parse
 * failures or a missing address yield an empty string, while later failures yield the raw address.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context

import com.fenralia.app.cloud.ijkplayer.R
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import java.util.zip.CRC32

import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject

object TikTokUtils {

    private var timeKeyTemp: Long = 0

    /**
     * The video field wins whenever it is non-empty and not the literal "{}". A "{}" value falls
     * through to mediaInfo.
     */
    fun optVideoInfo(context: Context, articleItem: ArticleItem, urlCallBack: UrlCallBack) {
        var url: String
        var keyStr: String
        try {
            when {
                !articleItem.video.isNullOrEmpty() && articleItem.video != "{}" -> {
                    val videoJSONObject = JSONObject(articleItem.video)
                    // optString gives an empty string when the key is absent, and referer treats
                    // that as blank and returns the raw address.
                    keyStr = videoJSONObject.optString("cdnConfigEncrypt")
                    val address = VideoAddressGet.getAddress(videoJSONObject)
                    if (address != null && address.length() > 0) {
                        // Only the first address entry is used. If that entry is not an object,
                        // the null dereference throws and the catch below reports an empty string.
                        url = address.optJSONObject(0).optString("url")
                        resolveTenantUrl(context, url, keyStr, urlCallBack)
                    } else {
                        urlCallBack.onFinalUrl("")
                    }
                }
                !articleItem.mediaInfo.isNullOrEmpty() -> {
                    // If mediaInfo is not a valid JSON array, this throws JSONException, which
                    // ends in onFinalUrl("").
                    val mediaInfo = JSONArray(articleItem.mediaInfo)
                    if (mediaInfo.length() > 0) {
                        val videoJSONObject = mediaInfo.optJSONObject(0)
                        keyStr = videoJSONObject.optString("cdnConfigEncrypt")
                        val formats = videoJSONObject.optJSONArray("formats")
                        if (formats != null && formats.length() > 0) {
                            url = formats.optJSONObject(0).optString("url")
                            resolveTenantUrl(context, url, keyStr, urlCallBack)
                        } else {
                            urlCallBack.onFinalUrl("")
                        }
                    } else {
                        urlCallBack.onFinalUrl("")
                    }
                }
                else -> urlCallBack.onFinalUrl("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            urlCallBack.onFinalUrl("")
        }
    }

    /**
     * 根据不同租户，返回不同的url
     */
    private fun resolveTenantUrl(context: Context, url: String, videoKey: String?, urlCallBack: UrlCallBack) {
        try {
            val tenantId = context.resources.getString(R.string.tenantid)
            val jiangxiStr = context.resources.getString(R.string.tenant_jiangxi)
            // The tenant is chosen by matching the configured tenant id against one specific
            // tenant resource. Every other tenant takes the referer path.
            if (tenantId == jiangxiStr) {
                resolveJiangxiUrl(context, url, urlCallBack)
            } else {
                referer(context, url, videoKey, urlCallBack)
            }
        } catch (e: Exception) {
            // If a resource lookup or the URLAuth encoding fails, the address found so far is
            // returned without encoding.
            urlCallBack.onFinalUrl(url)
        }
    }

    /**
     * 江西租户处理视频地址（后台线程）
     */
    private fun resolveJiangxiUrl(context: Context, url: String, urlCallBack: UrlCallBack) {
        // The address is passed on unchanged. The callback runs on a background thread here, so a
        // caller must not touch views directly inside it.
        var finalUrl = url

        doAsync {
            urlCallBack.onFinalUrl(finalUrl)
        }
    }

    /**
     * Packs the low 32 bits of publicKey little-endian into four bytes, appends the bytes of the
     * fixed string, and returns the CRC32 of the longest prefix whose length is a multiple of
     * four. For example, the string is 18 bytes, so the array holds 22 bytes and the checksum
     * covers 20 of them. The result lies between 0 and 2^32 - 1.
     */
    internal fun setPassKey(publicKey: Long): Long {
        val bytes = byteArrayOf((publicKey and 255).toByte(),
                (publicKey shr 8 and 255).toByte(),
                (publicKey shr 16 and 255).toByte(),
                (publicKey ushr 24).toByte())
        val `in` = "SbtStreamingServer".toByteArray()
        // salt only sets the array size. Because it has the same length as `in`, the copy loop
        // below fills the array exactly.
        val salt = "SbtStreamingServer".toByteArray()
        val all = ByteArray(salt.size + 4)
        for (index in 0..3) {
            all[index] = bytes[index]
        }

        for (index in `in`.indices) {
            all[index + 4] = `in`[index]
        }

        // Integer division rounds the length down to a multiple of four, so any trailing bytes
        // beyond that are left out of the checksum.
        val usefulLen = all.size / 4 * 4
        val crc = CRC32()
        crc.update(all, 0, usefulLen)
        return crc.value
    }

    private fun referer(context: Context, url: String, videoKey: String?, urlCallBack: UrlCallBack) {
        // With no usable per-video key, the address is returned exactly as parsed.
        if (videoKey.isNullOrBlank()) {
            urlCallBack.onFinalUrl(url)
        } else {
            val params = HashMap<String, String>()
            if ("1" == context.resources.getString(R.string.open_video_refere)) {//防盗链key
                params["Referer"] = context.resources.getString(R.string.video_referer_key)
            }

            val vmsCdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            // The per-video key is combined with the global key and IV from the server app config,
            // and encode is called with both flags false.
            val mode = URLAuth.EncrptMode(videoKey, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, vmsCdnIv)
            val encode = URLAuth.encode(mode, url, false, false)

            urlCallBack.onFinalUrl(encode)
        }
    }
}
