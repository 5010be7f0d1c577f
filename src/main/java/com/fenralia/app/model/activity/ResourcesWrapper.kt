/*
 * Resources subclass sharing the original assets, metrics and configuration; getString answers
 * four keys from ConfigHolder and delegates everything else to the wrapped resources.
 */
package com.fenralia.app.model.activity

import android.content.res.Resources

import com.fenralia.app.reslib.R

class ResourcesWrapper(resources: Resources) : Resources(
        resources.assets,
        resources.displayMetrics,
        resources.configuration) {
        /**
         * Original resources; getResString reads through this to skip the tenant overrides.
         */
        val mResources: Resources
    //拦截 Resource 的接口
    init {

        mResources = resources
    }

    @Throws(Resources.NotFoundException::class)
    override fun getString(id: Int): String {
        var res: String? = null

        if (id == R.string.apihost) {
            res = ConfigHolder.host
        } else if (id == R.string.app_id) {
            res = ConfigHolder.appId
        } else if (id == R.string.tenantid) {
            res = ConfigHolder.tenantId
        } else if (id == R.string.httprequest_encrypt_key) {
            res = ConfigHolder.sign
        }
        // 有租户配置时直接返回
        if (res != null && res.isNotEmpty()) {
            return res
        }
        // 否则从 xml 资源读取
        return mResources.getString(id)
    }
}
