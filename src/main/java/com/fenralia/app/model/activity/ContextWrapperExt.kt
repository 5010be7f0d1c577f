/*
 * Wraps a context so that resources and the package manager come from replacement objects, and the
 * package name gets the ConfigHolder tenant id appended. SharedPreferences file names are suffixed
 * with that package name, so each tenant's files stay separate.
 */
package com.fenralia.app.model.activity

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources

/**
 *  1 提供租户自己的配置，解决多套皮肤或者多个同包名租户的配置
 *  2 拦截掉了 getresource 与 getpackagemanager 接口
 *
 */
open class ContextWrapperExt(base: Context) : ContextWrapper(base) {
    /*
    重写mResources， 替换掉 string host id key 的配置
     */
    var resource: ResourcesWrapper = ResourcesWrapper(base.resources)

    override fun getResources(): Resources {
        return resource
    }

    /*
     重写mPackageManager
     */
    var packageManager: PackageManagerExt = PackageManagerExt(baseContext, base.packageManager)

    override fun getPackageManager(): PackageManager {
        return packageManager
    }
    /**
     * The name is built from applicationContext; for example, base com.x with tenant 7 gives
     * com.x.7.
     */
    override fun getPackageName(): String {
        //包名后追加租户 id
        return   this.applicationContext.packageName + "." + ConfigHolder.tenantId
    }

    /**
     * For example, name prefs under package com.x.7 opens file prefscom.x.7.
     */
    override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
        //如果有包名差异需要区分
        return super.getSharedPreferences(name + this.packageName, mode)
    }

}
