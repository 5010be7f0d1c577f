/*
 * Wraps an existing PackageManager and sends every overridden call on to it, first rewriting
 * package names so that any name nested under the host application's package resolves to the
 * host's own name. getReallyPkgName holds that rule, and most members that take a package name or
 * a ComponentName run it before forwarding; intents, uids, users, volumes and permission names
 * pass through as they come. Some hidden platform members are reached through the Reflect helper,
 * and most of those fall back to a fixed default when the call throws. Public members call
 * basePkgMgr directly, so its exceptions propagate. Results from the delegate are never mapped
 * back, so callers see real package names in whatever comes out.
 */
package com.fenralia.app.model.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ChangedPackages
import android.content.pm.FeatureInfo
import android.content.pm.IPackageDataObserver
import android.content.pm.IPackageDeleteObserver
import android.content.pm.IPackageStatsObserver
import android.content.pm.InstantAppInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.IntentFilterVerificationInfo
import android.content.pm.KeySet
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.SharedLibraryInfo
import android.content.pm.VerifierDeviceIdentity
import android.content.pm.VersionedPackage
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.UserHandle
import android.os.storage.VolumeInfo

import com.fenralia.app.assembly.util.Reflect

/**
 * Extends PackageManager so that it can be handed out wherever the platform type is expected, and
 * keeps the delegate in basePkgMgr. Both constructor properties are var and nothing is cached.
 * Replacing context changes the host name that the next getReallyPkgName call computes, and
 * replacing basePkgMgr redirects every later forwarded call.
 */
class PackageManagerExt(
    var context: Context, var basePkgMgr: PackageManager
) : PackageManager(), PkgMgrInterface {

    /**
     * Only the name is remapped. A request for host.plugin returns the host's launch intent, and a
     * null from the delegate is returned as is.
     */
    override fun getLaunchIntentForPackage(packageName: String): Intent? {
         return basePkgMgr.getLaunchIntentForPackage(getReallyPkgName(packageName))
    }


    /**
     * 用本插件 包名替换 传给 PMS的 intent-CompName
     * */
     fun replaceComponent(intent: Intent){
        // Changes the given intent in place and returns nothing, so every holder of this Intent
        // sees the new component. An intent without an explicit component, such as one that sets
        // only an action, is left untouched.
        if (intent.component != null) {
            // The class name is kept while only the package is mapped, so host.plugin with class
            // com.x.Foo becomes host with com.x.Foo. Each !! rests on the null check just above.
            val compName = ComponentName(getReallyPkgName(intent.component!!.packageName), intent.component!!.className)
            intent.component = compName;
        }
     }

    /**
     * 以本应用包名开头的其他包名统一映射为本应用包名
     * */
     fun getReallyPkgName(packageName: String):String {

         // Any name that starts with the host package name but is not equal to it collapses to the
         // host name. With host "com.a.b", "com.a.b.plugin" becomes "com.a.b" and "com.a.b" stays
         // as is. The prefix must be followed by a dot, so "com.a.bc" is left as is. Names that
         // do not share the prefix, such as "org.x", are returned untouched.
         // The host name is read from applicationContext on every call, so it follows the current
         // context field.
         return if(packageName.startsWith(context.applicationContext.packageName + ".")
             &&  context.applicationContext.packageName!=packageName){
             context.applicationContext.packageName
         }else{
             packageName
         }

     }

    /**
     * Reached through the Reflect helper rather than a direct call. Any Exception raised while
     * looking up or running the method gives false.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return try {
            Reflect.on(basePkgMgr).call("shouldShowRequestPermissionRationale", permission).get()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * On failure this returns a new empty Intent rather than null, because the declared return
     * type is non-null.
     */
    override fun buildRequestPermissionsIntent(permissions: Array<String>): Intent {
        return try {
            Reflect.on(basePkgMgr).call("buildRequestPermissionsIntent", permissions).get()
        } catch (e: Exception) {
            Intent()
        }
    }

    /**
     * The whole uid array goes in as one argument. On failure the result is null rather than an
     * empty array.
     */
    override fun getNamesForUids(uids: IntArray): Array<String>? {
        return try {
            Reflect.on(basePkgMgr).call("getNamesForUids", uids).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A shared user name is not a package name, so it is not passed through getReallyPkgName.
     */
    override fun getUidForSharedUser(sharedUserName: String): Int {
        return try {
            Reflect.on(basePkgMgr).call("getUidForSharedUser", sharedUserName).get()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * flags and userId are forwarded unchanged. If the reflective call throws, an empty ArrayList
     * comes back, so the caller sees an empty list instead of an error.
     */
    override fun getInstalledApplicationsAsUser(flags: Int, userId: Int): MutableList<ApplicationInfo> {
        return try {
            Reflect.on(basePkgMgr).call("getInstalledApplicationsAsUser", flags, userId).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * The nullable name is turned into text by a string template, so null becomes the string
     * "null". getReallyPkgName leaves that unchanged because it does not start with the host
     * prefix, so the delegate is asked about a package literally named "null".
     */
    override fun getInstantAppIcon(packageName: String?): Drawable? {
        return try {
             Reflect.on(basePkgMgr).call("getInstantAppIcon", getReallyPkgName("$packageName")).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This is the reflective counterpart of getInstantAppCookieMaxBytes further down, which reads
     * the delegate's public property directly and has no fallback.
     */
    override fun getInstantAppCookieMaxSize(): Int {
        return try {
            Reflect.on(basePkgMgr).call("getInstantAppCookieMaxSize").get()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Nothing here is a package name, so both arguments pass straight to the delegate.
     */
    override fun getSharedLibrariesAsUser(flags: Int, userId: Int): MutableList<SharedLibraryInfo> {
        return try {
            Reflect.on(basePkgMgr).call("getSharedLibrariesAsUser", flags, userId).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * Only packageName is mapped; flags passes through. A nested name lists the libraries declared
     * by the host package.
     */
    override fun getDeclaredSharedLibraries(packageName: String, flags: Int): MutableList<SharedLibraryInfo> {
        return try {
            Reflect.on(basePkgMgr).call("getDeclaredSharedLibraries", getReallyPkgName(packageName), flags).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * On failure this returns an empty String instead of null, since the declared type admits no
     * null.
     */
    override fun getServicesSystemSharedLibraryPackageName(): String {
        return try {
            Reflect.on(basePkgMgr).call("getServicesSystemSharedLibraryPackageName").get()
        } catch (e: Exception) {
            ""
        }
    }

    override fun getSharedSystemSharedLibraryPackageName(): String {
        return try {
            Reflect.on(basePkgMgr).call("getSharedSystemSharedLibraryPackageName").get()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The intent is forwarded as given. An explicit component that names a nested package is not
     * remapped here; replaceComponent can be applied to the intent beforehand to get that mapping.
     */
    override fun resolveActivityAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo? {
        return try {
            Reflect.on(basePkgMgr).call("resolveActivityAsUser", intent, flags, userId).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This overload and the one below pass the same method name to Reflect. They differ only in
     * whether the last argument is an Int user id or a UserHandle.
     */
    override fun queryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryIntentActivitiesAsUser", intent, flags, userId).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    override fun queryIntentActivitiesAsUser(intent: Intent, flags: Int, user: UserHandle): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryIntentActivitiesAsUser", intent, flags, user).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * userHandle is nullable here and is forwarded even when it is null.
     */
    override fun queryBroadcastReceiversAsUser(intent: Intent, flags: Int,
        userHandle: UserHandle?
    ): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryBroadcastReceiversAsUser", intent, flags, userHandle).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    override fun queryBroadcastReceiversAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryBroadcastReceiversAsUser", intent, flags, userId).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * This is the three-argument form with a user id, reached reflectively. The two-argument
     * public form further down calls the delegate directly and can throw.
     */
    override fun queryBroadcastReceivers(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryBroadcastReceivers", intent, flags, userId).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * Like the other intent-based resolvers, this leaves the intent untouched and returns null
     * when the reflective call throws.
     */
    override fun resolveServiceAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo? {
        return try {
            Reflect.on(basePkgMgr).call("resolveServiceAsUser", intent, flags, userId).get()
        } catch (e: Exception) {
            null
        }
    }

    override fun queryIntentServicesAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryIntentServicesAsUser", intent, flags, userId).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    override fun queryIntentServicesAsUser(intent: Intent, flags: Int, user: UserHandle): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryIntentServicesAsUser", intent, flags, user).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * On failure the result is an empty list, matching the other reflective query methods.
     */
    override fun queryIntentContentProvidersAsUser(intent: Intent, flags: Int,
        userId: Int
    ): MutableList<ResolveInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryIntentContentProvidersAsUser", intent, flags, userId).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * providerName is an authority, not a package name, so it is forwarded without mapping.
     */
    override fun resolveContentProviderAsUser(providerName: String, flags: Int, userId: Int): ProviderInfo? {
        return try {
            Reflect.on(basePkgMgr).call("resolveContentProviderAsUser", providerName, flags, userId).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * processName and metaDataKey may be null and are passed along as given, together with uid and
     * flags.
     */
    override fun queryContentProviders(processName: String?, uid: Int, flags: Int,
        metaDataKey: String?
    ): MutableList<ProviderInfo> {
        return try {
            Reflect.on(basePkgMgr).call("queryContentProviders", processName, uid, flags, metaDataKey).get()
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * Neither argument involves a package, so nothing is mapped. A failure yields null.
     */
    override fun getUserBadgeForDensity(user: UserHandle, density: Int): Drawable? {
        return try {
            Reflect.on(basePkgMgr).call("getUserBadgeForDensity", user, density).get()
        } catch (e: Exception) {
            null
        }
    }

    override fun getUserBadgeForDensityNoBackground(user: UserHandle, density: Int): Drawable? {
        return try {
            Reflect.on(basePkgMgr).call("getUserBadgeForDensityNoBackground", user, density).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The package name is mapped first. Unlike the getResourcesForApplication overloads below, the
     * result here is not wrapped in ResourcesWrapper.
     */
    override fun getResourcesForApplicationAsUser(packageName: String, userId: Int): Resources? {
        return try {
            Reflect.on(basePkgMgr).call("getResourcesForApplicationAsUser", getReallyPkgName(packageName),
                userId).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The name is mapped before the call, so asking to install host.plugin acts on the host
     * package. A failure yields 0.
     */
    override fun installExistingPackage(packageName: String): Int {
        return try {
            Reflect.on(basePkgMgr).call("installExistingPackage", getReallyPkgName(packageName)).get()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Same as the overload above, with installReason forwarded unchanged.
     */
    override fun installExistingPackage(packageName: String, installReason: Int): Int {
        return try {
            Reflect.on(basePkgMgr).call("installExistingPackage", getReallyPkgName(packageName),
                installReason).get()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * userId is forwarded unchanged; only the name is mapped.
     */
    override fun installExistingPackageAsUser(packageName: String, userId: Int): Int {
        return try {
            Reflect.on(basePkgMgr).call("installExistingPackageAsUser", getReallyPkgName(packageName),
                userId).get()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * This reflective call has no try/catch, so any exception from Reflect reaches the caller. It
     * also makes no get() call, since nothing is returned.
     */
    override fun verifyIntentFilter(verificationId: Int, verificationCode: Int,
        failedDomains: MutableList<String>
    ) {
        Reflect.on(basePkgMgr).call("verifyIntentFilter", verificationId, verificationCode, failedDomains)
    }

    /**
     * A nested name reports the host package's verification status. A failure yields 0.
     */
    override fun getIntentVerificationStatusAsUser(packageName: String, userId: Int): Int {
        return try {
            Reflect.on(basePkgMgr).call("getIntentVerificationStatusAsUser", getReallyPkgName(packageName),
                userId).get()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * status and userId pass through, and the update lands on the mapped package. A failure yields
     * false.
     */
    override fun updateIntentVerificationStatusAsUser(packageName: String, status: Int,
        userId: Int
    ): Boolean {
        return try {
            Reflect.on(basePkgMgr).call("updateIntentVerificationStatusAsUser",
                getReallyPkgName(packageName), status, userId).get()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The ApplicationInfo overload passes the info as is, with no mapping, but still wraps the
     * delegate's Resources in ResourcesWrapper.
     */
    override fun getResourcesForApplication(app: ApplicationInfo): Resources {
         return ResourcesWrapper(basePkgMgr.getResourcesForApplication(app))
    }

    /**
     * The String overload maps the name, then wraps the result the same way as the ApplicationInfo
     * overload.
     */
    override fun getResourcesForApplication(packageName: String): Resources {
        return ResourcesWrapper(  basePkgMgr.getResourcesForApplication(getReallyPkgName(packageName)))
    }



    /**
     * A new ComponentName is built with the mapped package and the same class, so the caller's
     * object is not modified. For example, host.plugin with com.x.R is looked up as host with
     * com.x.R.
     */
    override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo {
        val comp = ComponentName(getReallyPkgName(component.packageName), component.className)
        return basePkgMgr.getReceiverInfo(comp, flags)
    }

    /**
     * A null caller stays null. Only the caller's package is mapped; specifics and intent are
     * forwarded unmapped.
     */
    override fun queryIntentActivityOptions(
        caller: ComponentName?,
        specifics: Array<out Intent>?,
        intent: Intent,
        flags: Int
    ): List<ResolveInfo> {
        val comp = if(caller!=null) ComponentName(getReallyPkgName(caller.packageName), caller.className) else null
        return basePkgMgr.queryIntentActivityOptions(comp, specifics, intent, flags)
    }

    /**
     * The ApplicationInfo is forwarded as is, so the icon follows whatever package that info
     * names.
     */
    override fun getApplicationIcon(info: ApplicationInfo): Drawable {
        return basePkgMgr.getApplicationIcon(info)
    }

    /**
     * A nested name returns the host application's icon.
     */
    override fun getApplicationIcon(packageName: String): Drawable {
        return basePkgMgr.getApplicationIcon(getReallyPkgName(packageName))
    }


    override fun extendVerificationTimeout(id: Int, verificationCodeAtTimeout: Int,
        millisecondsToDelay: Long
    ) {
        basePkgMgr.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)
    }

    /**
     * The enabled state reported for a nested name is the host's.
     */
    override fun getApplicationEnabledSetting(packageName: String): Int {
        return  basePkgMgr.getApplicationEnabledSetting(getReallyPkgName(packageName));
    }

    /**
     * Intent-based queries forward the intent unchanged, and the returned list is not remapped.
     */
    override fun queryIntentServices(intent: Intent, flags: Int): List<ResolveInfo> {
        return basePkgMgr.queryIntentServices(intent, flags)
    }

    /**
     * Only the package argument is mapped; the permission name passes through.
     */
    override fun isPermissionRevokedByPolicy(permissionName: String, packageName: String): Boolean {
        return basePkgMgr.isPermissionRevokedByPolicy(permissionName, getReallyPkgName(packageName))
    }

    /**
     * Only the package argument is mapped; the permission name passes through.
     */
    override fun checkPermission(permissionName: String, packageName: String): Int {
        return basePkgMgr.checkPermission(permissionName, getReallyPkgName(packageName))
    }

    /**
     * Both names are mapped, so host.a and host.b both become host and the delegate compares the
     * host package with itself.
     */
    override fun checkSignatures(packageName1: String, packageName2: String): Int {
        return basePkgMgr.checkSignatures(getReallyPkgName(packageName1), getReallyPkgName(packageName2))
    }

    /**
     * uids are compared as given, with no mapping.
     */
    override fun checkSignatures(uid1: Int, uid2: Int): Int {
        return basePkgMgr.checkSignatures(uid1, uid2)
    }

    /**
     * Removing a nested name from the preferred list acts on the host package.
     */
    override fun removePackageFromPreferred(packageName: String) {
        basePkgMgr.removePackageFromPreferred( getReallyPkgName(packageName))
    }

    override fun addPermission(info: PermissionInfo): Boolean {
        return basePkgMgr.addPermission(info)
    }

    /**
     * appInfo may be null and is forwarded as is. The resource id is looked up in the mapped
     * package.
     */
    override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? {
        return basePkgMgr.getDrawable(getReallyPkgName(packageName), resid, appInfo)
    }

    /**
     * sequenceNumber is forwarded unchanged and the result is the delegate's.
     */
    override fun getChangedPackages(sequenceNumber: Int): ChangedPackages? {
        return basePkgMgr.getChangedPackages(sequenceNumber);
    }

    /**
     * A nested name returns the host's PackageInfo, whose packageName field holds the host name
     * rather than the name the caller asked for.
     */
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        val reallyPkgname = getReallyPkgName(packageName)
        return basePkgMgr.getPackageInfo(reallyPkgname, flags)
    }

    /**
     * A VersionedPackage carries its own name, which is not remapped.
     */
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo {
        return basePkgMgr.getPackageInfo(versionedPackage, flags)
    }

    /**
     * Neither the permissions nor the returned list is mapped.
     */
    override fun getPackagesHoldingPermissions(permissions: Array<out String>, flags: Int): List<PackageInfo> {
        return  basePkgMgr.getPackagesHoldingPermissions(permissions, flags)
    }



    override fun addPermissionAsync(info: PermissionInfo): Boolean {
        return  basePkgMgr.addPermissionAsync(info)
    }

    /**
     * Kotlin property syntax here calls the delegate's getSystemAvailableFeatures.
     */
    override fun getSystemAvailableFeatures(): Array<FeatureInfo> {
        return  basePkgMgr.systemAvailableFeatures
    }

    override fun getSystemSharedLibraryNames(): Array<String>? {
        return basePkgMgr.systemSharedLibraryNames
    }

    /**
     * The intent and flags go through unchanged.
     */
    override fun queryIntentContentProviders(intent: Intent, flags: Int): List<ResolveInfo> {
        return basePkgMgr.queryIntentContentProviders(intent, flags)
    }

    override fun getApplicationBanner(info: ApplicationInfo): Drawable? {
        return basePkgMgr.getApplicationBanner(info)
    }

    /**
     * A nested name returns the host's banner, or null when the delegate has none.
     */
    override fun getApplicationBanner(packageName: String): Drawable? {
        return basePkgMgr.getApplicationBanner(getReallyPkgName(packageName))
    }

    /**
     * Both getPackageGids overloads map the name first; the second also forwards flags.
     */
    override fun getPackageGids(packageName: String): IntArray {
        return basePkgMgr.getPackageGids(getReallyPkgName(packageName))
    }

    override fun getPackageGids(packageName: String, flags: Int): IntArray {
        return basePkgMgr.getPackageGids(getReallyPkgName(packageName), flags)
    }

    /**
     * The activity's package is mapped and its class kept. The Resources found are wrapped in
     * ResourcesWrapper, as with the getResourcesForApplication overloads.
     */
    override fun getResourcesForActivity(activityName: ComponentName): Resources {
        val comp = ComponentName(getReallyPkgName(activityName.packageName), activityName.className)
        return ResourcesWrapper(basePkgMgr.getResourcesForActivity(comp))
    }

    /**
     * The names come back exactly as the delegate reports them, so a plugin name is never produced
     * here.
     */
    override fun getPackagesForUid(uid: Int): Array<String>? {
        return basePkgMgr.getPackagesForUid(uid)
    }

    override fun getPermissionGroupInfo(permissionName: String, flags: Int): PermissionGroupInfo {
        return basePkgMgr.getPermissionGroupInfo(permissionName, flags)
    }

    /**
     * Adding a nested name to the preferred list adds the host package.
     */
    override fun addPackageToPreferred(packageName: String) {
        basePkgMgr.addPackageToPreferred(getReallyPkgName(packageName))
    }

    /**
     * The component is rebuilt with the mapped package before its enabled state is queried.
     */
    override fun getComponentEnabledSetting(componentName: ComponentName): Int {
        val comp = ComponentName(getReallyPkgName(componentName.packageName), componentName.className)
        return basePkgMgr.getComponentEnabledSetting(comp)
    }

    /**
     * Mirrors getLaunchIntentForPackage, but for the leanback launcher.
     */
    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? {
        return basePkgMgr.getLeanbackLaunchIntentForPackage(getReallyPkgName(packageName))
    }

    /**
     * The list is returned as the delegate gives it, so every package appears under its real name.
     */
    override fun getInstalledPackages(flags: Int): List<PackageInfo> {
        return basePkgMgr.getInstalledPackages(flags)
    }

    override fun getAllPermissionGroups(flags: Int): List<PermissionGroupInfo> {
        return basePkgMgr.getAllPermissionGroups(flags)
    }

    /**
     * The uid is forwarded and the returned name is not mapped.
     */
    override fun getNameForUid(uid: Int): String? {
        return   basePkgMgr.getNameForUid(uid)
    }

    override fun updateInstantAppCookie(cookie: ByteArray?) {
        basePkgMgr.updateInstantAppCookie(cookie)
    }

    override fun getApplicationLogo(info: ApplicationInfo): Drawable? {
        return basePkgMgr.getApplicationLogo(info)
    }

    /**
     * The ApplicationInfo overload above passes its info unmapped; this overload maps the name
     * first.
     */
    override fun getApplicationLogo(packageName: String): Drawable? {
        return basePkgMgr.getApplicationLogo(getReallyPkgName(packageName))
    }

    /**
     * The label comes from the ApplicationInfo as given, with no mapping.
     */
    override fun getApplicationLabel(info: ApplicationInfo): CharSequence {
        return basePkgMgr.getApplicationLabel(info)
    }

    /**
     * packageName is nullable here and is passed without mapping, unlike most name-taking members.
     * outFilters and outActivities are handed to the delegate to fill.
     */
    override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>, packageName: String?): Int {
        return basePkgMgr.getPreferredActivities(outFilters, outActivities, packageName)
    }

    /**
     * The hint is recorded for the mapped package.
     */
    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
        basePkgMgr.setApplicationCategoryHint(getReallyPkgName(packageName), categoryHint)
    }

    override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?) {
        // Both the target and the installer name are remapped. A null installer is passed on as
        // null.
        basePkgMgr.setInstallerPackageName(getReallyPkgName(targetPackage), installerPackageName?.let { getReallyPkgName(it) })
    }

    /**
     * Neither the label nor the user involves a package name.
     */
    override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence {
        return basePkgMgr.getUserBadgedLabel(label, user)
    }


      override fun canRequestPackageInstalls(): Boolean {
        return basePkgMgr.canRequestPackageInstalls()
    }

    /**
     * The no-argument form asks about the calling app through the delegate's property.
     */
    override fun isInstantApp(): Boolean {
        return basePkgMgr.isInstantApp
    }

    /**
     * A nested name asks whether the host package is an instant app.
     */
    override fun isInstantApp(packageName: String): Boolean {
        return basePkgMgr.isInstantApp(getReallyPkgName(packageName))
    }

    /**
     * The component form maps the package, while the Intent form below forwards the intent
     * untouched.
     */
    override fun getActivityIcon(activityName: ComponentName): Drawable {
        val comp = ComponentName (getReallyPkgName(activityName.packageName), activityName.className)
        return basePkgMgr.getActivityIcon(comp)
    }

    override fun getActivityIcon(intent: Intent): Drawable {
        return basePkgMgr.getActivityIcon(intent)
    }

    /**
     * No element of the array is mapped, either on the way in or on the way out.
     */
    override fun canonicalToCurrentPackageNames(packageNames: Array<out String>): Array<String> {
        return basePkgMgr.canonicalToCurrentPackageNames(packageNames)
    }

    /**
     * The provider component is rebuilt with the mapped package and the same class.
     */
    override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo {
        val comp  =  ComponentName (getReallyPkgName(component.packageName), component.className)
        return basePkgMgr.getProviderInfo(comp, flags)
    }

    /**
     * Clearing preferred activities for a nested name clears them for the host package.
     */
    override fun clearPackagePreferredActivities(packageName: String) {
        basePkgMgr.clearPackagePreferredActivities(getReallyPkgName(packageName) )
    }



    /**
     * The installer session object comes straight from the delegate and is not wrapped.
     */
    override fun getPackageInstaller(): PackageInstaller {
        return basePkgMgr.packageInstaller
    }

    override fun resolveService(intent: Intent, flags: Int): ResolveInfo? {
        return basePkgMgr.resolveService(intent, flags)
    }

    /**
     * Both ids are forwarded unchanged.
     */
    override fun verifyPendingInstall(id: Int, verificationCode: Int) {
        basePkgMgr.verifyPendingInstall(id, verificationCode)
    }

    override fun getInstantAppCookie(): ByteArray {
        return basePkgMgr.instantAppCookie
    }

    /**
     * appInfo may be null. The text is read from the mapped package.
     */
    override fun getText(packageName: String, resid: Int, appInfo: ApplicationInfo?): CharSequence? {
        return basePkgMgr.getText(getReallyPkgName(packageName), resid, appInfo)
    }

    /**
     * authority is forwarded unmapped, as in resolveContentProviderAsUser.
     */
    override fun resolveContentProvider(authority: String, flags: Int): ProviderInfo? {
        return  basePkgMgr.resolveContentProvider(authority, flags)
    }



    override fun hasSystemFeature(featureName: String): Boolean {

        return basePkgMgr.hasSystemFeature(featureName)
    }

    /**
     * Feature names and versions are forwarded unchanged.
     */
    override fun hasSystemFeature(featureName: String, version: Int): Boolean {
        return basePkgMgr.hasSystemFeature(featureName, version)
    }

    /**
     * The instrumentation component is rebuilt with the mapped package before the lookup.
     */
    override fun getInstrumentationInfo(className: ComponentName, flags: Int): InstrumentationInfo {
        val comp = ComponentName(getReallyPkgName(className.packageName), className.className)

        return basePkgMgr.getInstrumentationInfo(comp, flags)
    }

    /**
     * As with getInstalledPackages, the list is returned as the delegate reports it.
     */
    override fun getInstalledApplications(flags: Int): List<ApplicationInfo> {
        return basePkgMgr.getInstalledApplications(flags)
    }

    /**
     * badgeLocation may be null and is passed along with the density unchanged.
     */
    override fun getUserBadgedDrawableForDensity(
        drawable: Drawable,
        user: UserHandle,
        badgeLocation: Rect?,
        badgeDensity: Int
    ): Drawable {
        return basePkgMgr.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity)
    }

    /**
     * This is the public counterpart of the reflective getInstantAppCookieMaxSize, and it has no
     * exception fallback.
     */
    override fun getInstantAppCookieMaxBytes(): Int {
        return basePkgMgr.instantAppCookieMaxBytes;
    }

    override fun getDefaultActivityIcon(): Drawable {
        return basePkgMgr.defaultActivityIcon
    }

    override fun getPreferredPackages(flags: Int): List<PackageInfo> {
        return basePkgMgr.getPreferredPackages(flags)
    }

    /**
     * set may be null. The filter, the set and activity are all forwarded without remapping their
     * packages.
     */
    override fun addPreferredActivity(filter: IntentFilter, match: Int, set: Array<ComponentName>?, activity: ComponentName) {
        basePkgMgr.addPreferredActivity(filter, match, set, activity)
    }



    /**
     * flags go through and the list comes back unmapped.
     */
    override fun getSharedLibraries(flags: Int): List<SharedLibraryInfo> {
        return basePkgMgr.getSharedLibraries(flags);
    }

    override fun queryIntentActivities(intent: Intent, flags: Int): List<ResolveInfo> {
        return basePkgMgr.queryIntentActivities(intent, flags)
    }

    /**
     * The component form maps the package, while the Intent form below forwards the intent
     * untouched.
     */
    override fun getActivityBanner(activityName: ComponentName): Drawable? {
        val comp = ComponentName(getReallyPkgName(activityName.packageName), activityName.className)
        return basePkgMgr.getActivityBanner(comp)
    }

    override fun getActivityBanner(intent: Intent): Drawable? {
        return basePkgMgr.getActivityBanner(intent)
    }

    /**
     * The write goes to the mapped component, so disabling a component under host.plugin changes
     * the host's component with the same class.
     */
    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int,
        flags: Int
    ) {
        val comp = ComponentName(getReallyPkgName(componentName.packageName), componentName.className)
        basePkgMgr.setComponentEnabledSetting(comp, newState, flags)
    }

    /**
     * Same mapping as getPackageInfo. A name equal to the host, or one outside it, goes through
     * unchanged.
     */
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        val reallyPkgName = getReallyPkgName(packageName)
        return basePkgMgr.getApplicationInfo(reallyPkgName, flags)
    }

    /**
     * The intent is forwarded unchanged, including any explicit component it names.
     */
    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? {
        return basePkgMgr.resolveActivity(intent, flags)
    }

    /**
     * Unlike the reflective three-argument form, this calls the delegate directly and can throw.
     */
    override fun queryBroadcastReceivers(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return basePkgMgr.queryBroadcastReceivers(intent, flags)
    }

    /**
     * appInfo may be null. The XML resource is read from the mapped package.
     */
    override fun getXml(packageName: String, resid: Int, appInfo: ApplicationInfo?): XmlResourceParser? {
        return basePkgMgr.getXml(getReallyPkgName(packageName), resid, appInfo)
    }

    /**
     * The component form maps the package, while the Intent form below forwards the intent
     * untouched.
     */
    override fun getActivityLogo(activityName: ComponentName): Drawable? {
        val comp = ComponentName(getReallyPkgName(activityName.packageName), activityName.className)
        return basePkgMgr.getActivityLogo(comp)
    }

    override fun getActivityLogo(intent: Intent): Drawable? {
        return         basePkgMgr.getActivityLogo(intent)
    }

    /**
     * Permission group names are not package names and pass through.
     */
    override fun queryPermissionsByGroup(permissionGroup: String, flags: Int): List<PermissionInfo> {
        return basePkgMgr.queryPermissionsByGroup(permissionGroup, flags)
    }

    /**
     * This three-argument form calls the delegate directly, while the four-argument form above
     * goes through Reflect.
     */
    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): List<ProviderInfo> {
        return basePkgMgr.queryContentProviders(processName, uid, flags)
    }



    /**
     * The permission name is forwarded unchanged.
     */
    override fun getPermissionInfo(permissionName: String, flags: Int): PermissionInfo {
        return basePkgMgr.getPermissionInfo(permissionName, flags);
    }

    override fun removePermission(permissionName: String) {
        basePkgMgr.removePermission(permissionName)
    }

    /**
     * targetPackage is mapped, so a nested name lists instrumentation that targets the host.
     */
    override fun queryInstrumentation(targetPackage: String, flags: Int): List<InstrumentationInfo> {
        return  basePkgMgr.queryInstrumentation(getReallyPkgName(targetPackage), flags)
    }

    override fun clearInstantAppCookie() {
        basePkgMgr.clearInstantAppCookie()
    }

    /**
     * No element of the array is mapped, either on the way in or on the way out.
     */
    override fun currentToCanonicalPackageNames(packageNames: Array<out String>): Array<String> {
        return basePkgMgr.currentToCanonicalPackageNames(packageNames)
    }

     /**
      * For host.plugin this returns the host package's uid.
      */
     override fun getPackageUid(packageName: String, flags: Int): Int {
        return basePkgMgr.getPackageUid(getReallyPkgName(packageName), flags)
    }

    override fun getUserBadgedIcon(drawable: Drawable, user: UserHandle): Drawable {
        return basePkgMgr.getUserBadgedIcon(drawable, user)
    }

    /**
     * The component is rebuilt with the mapped package, so an activity declared under host.plugin
     * is looked up in the host's manifest.
     */
    override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo {
        val comp = ComponentName(getReallyPkgName(component.packageName), component.className)
        return basePkgMgr.getActivityInfo(comp, flags)
    }

    override fun isSafeMode(): Boolean {
        return basePkgMgr.isSafeMode
    }

    /**
     * The target is mapped, but the returned installer name is the delegate's, unmapped.
     */
    override fun getInstallerPackageName(packageName: String): String? {
        return basePkgMgr.getInstallerPackageName(getReallyPkgName(packageName))
    }

    /**
     * newState and flags pass through to the mapped package.
     */
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
        basePkgMgr.setApplicationEnabledSetting(getReallyPkgName(packageName), newState, flags)
    }

    /**
     * The component is rebuilt with the mapped package and the same class before the lookup.
     */
    override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo {
        val comp = ComponentName(getReallyPkgName(component.packageName), component.className)
        return basePkgMgr.getServiceInfo(comp, flags)
    }

    // The members that the platform declares abstract and the code above leaves: each forwards to
    // the wrapped manager, a package name mapped as above.
    override fun getPackageInfoAsUser(p0: String, p1: Int, p2: Int): PackageInfo? {
        // Only the package name is mapped; flags and the user id pass through.
        return basePkgMgr.getPackageInfoAsUser(getReallyPkgName(p0), p1, p2)
    }

    /**
     * Mirrors getLaunchIntentForPackage, but for the car launcher.
     */
    override fun getCarLaunchIntentForPackage(p0: String): Intent? {
        return basePkgMgr.getCarLaunchIntentForPackage(getReallyPkgName(p0))
    }

    /**
     * Both getPackageUidAsUser overloads map only the first argument.
     */
    override fun getPackageUidAsUser(p0: String, p1: Int): Int {
        return basePkgMgr.getPackageUidAsUser(getReallyPkgName(p0), p1)
    }

    override fun getPackageUidAsUser(p0: String, p1: Int, p2: Int): Int {
        return basePkgMgr.getPackageUidAsUser(getReallyPkgName(p0), p1, p2)
    }

    override fun arePermissionsIndividuallyControlled(): Boolean {
        return basePkgMgr.arePermissionsIndividuallyControlled()
    }

    override fun isWirelessConsentModeEnabled(): Boolean {
        return basePkgMgr.isWirelessConsentModeEnabled()
    }

    /**
     * Only the package name is mapped; flags and the user id pass through.
     */
    override fun getApplicationInfoAsUser(p0: String, p1: Int, p2: Int): ApplicationInfo? {
        return basePkgMgr.getApplicationInfoAsUser(getReallyPkgName(p0), p1, p2)
    }

    /**
     * The list is returned as the delegate reports it.
     */
    override fun getInstalledPackagesAsUser(p0: Int, p1: Int): MutableList<PackageInfo>? {
        return basePkgMgr.getInstalledPackagesAsUser(p0, p1)
    }

    /**
     * The package name is the first argument here and is mapped; the permission p1 and the user
     * pass through.
     */
    override fun grantRuntimePermission(p0: String, p1: String, p2: UserHandle) {
        basePkgMgr.grantRuntimePermission(getReallyPkgName(p0), p1, p2)
    }

    /**
     * Same argument order as grantRuntimePermission, so the first argument is the one mapped.
     */
    override fun revokeRuntimePermission(p0: String, p1: String, p2: UserHandle) {
        basePkgMgr.revokeRuntimePermission(getReallyPkgName(p0), p1, p2)
    }

    /**
     * Here the package is the second argument, so p1 is mapped while the permission name p0 passes
     * as is.
     */
    override fun getPermissionFlags(p0: String, p1: String, p2: UserHandle): Int {
        return basePkgMgr.getPermissionFlags(p0, getReallyPkgName(p1), p2)
    }

    /**
     * Same argument order as getPermissionFlags: p1 is mapped, and the two flag ints and the user
     * pass through.
     */
    override fun updatePermissionFlags(p0: String, p1: String, p2: Int, p3: Int, p4: UserHandle) {
        basePkgMgr.updatePermissionFlags(p0, getReallyPkgName(p1), p2, p3, p4)
    }

    override fun getInstantApps(): MutableList<InstantAppInfo>? {
        return basePkgMgr.getInstantApps()
    }

    override fun setInstantAppCookie(p0: ByteArray): Boolean {
        return basePkgMgr.setInstantAppCookie(p0)
    }

    /**
     * Both intent-filter lookups report on the mapped package.
     */
    override fun getIntentFilterVerifications(p0: String): MutableList<IntentFilterVerificationInfo>? {
        return basePkgMgr.getIntentFilterVerifications(getReallyPkgName(p0))
    }

    override fun getAllIntentFilters(p0: String): MutableList<IntentFilter>? {
        return basePkgMgr.getAllIntentFilters(getReallyPkgName(p0))
    }

    /**
     * The browser name returned is the delegate's, not mapped.
     */
    override fun getDefaultBrowserPackageNameAsUser(p0: Int): String? {
        return basePkgMgr.getDefaultBrowserPackageNameAsUser(p0)
    }

    /**
     * Setting a nested name as the default browser sets the host package.
     */
    override fun setDefaultBrowserPackageNameAsUser(p0: String, p1: Int): Boolean {
        return basePkgMgr.setDefaultBrowserPackageNameAsUser(getReallyPkgName(p0), p1)
    }

    override fun setUpdateAvailable(p0: String, p1: Boolean) {
        basePkgMgr.setUpdateAvailable(getReallyPkgName(p0), p1)
    }

    /**
     * Because the name is mapped first, deleting a nested name deletes the host package. The
     * observer is passed as is.
     */
    override fun deletePackage(p0: String, p1: IPackageDeleteObserver, p2: Int) {
        basePkgMgr.deletePackage(getReallyPkgName(p0), p1, p2)
    }

    override fun deletePackageAsUser(p0: String, p1: IPackageDeleteObserver, p2: Int, p3: Int) {
        basePkgMgr.deletePackageAsUser(getReallyPkgName(p0), p1, p2, p3)
    }

    /**
     * As with the cache methods below, the data cleared belongs to the mapped package.
     */
    override fun clearApplicationUserData(p0: String, p1: IPackageDataObserver) {
        basePkgMgr.clearApplicationUserData(getReallyPkgName(p0), p1)
    }

    override fun deleteApplicationCacheFiles(p0: String, p1: IPackageDataObserver) {
        basePkgMgr.deleteApplicationCacheFiles(getReallyPkgName(p0), p1)
    }

    override fun deleteApplicationCacheFilesAsUser(p0: String, p1: Int, p2: IPackageDataObserver) {
        basePkgMgr.deleteApplicationCacheFilesAsUser(getReallyPkgName(p0), p1, p2)
    }

    /**
     * Unlike the neighbouring package calls, p0 is not passed through getReallyPkgName.
     */
    override fun freeStorageAndNotify(p0: String, p1: Long, p2: IPackageDataObserver) {
        basePkgMgr.freeStorageAndNotify(p0, p1, p2)
    }

    /**
     * p0 is forwarded without mapping, as in freeStorageAndNotify.
     */
    override fun freeStorage(p0: String, p1: Long, p2: IntentSender) {
        basePkgMgr.freeStorage(p0, p1, p2)
    }

    /**
     * The size stats reported through the observer are for the mapped package.
     */
    override fun getPackageSizeInfoAsUser(p0: String, p1: Int, p2: IPackageStatsObserver) {
        basePkgMgr.getPackageSizeInfoAsUser(getReallyPkgName(p0), p1, p2)
    }

    /**
     * The filter and every component in p2 and p3 are forwarded without remapping.
     */
    override fun replacePreferredActivity(p0: IntentFilter, p1: Int, p2: Array<out ComponentName>, p3: ComponentName) {
        basePkgMgr.replacePreferredActivity(p0, p1, p2, p3)
    }

    /**
     * p0 is handed to the delegate, which fills it; the returned component is not mapped.
     */
    override fun getHomeActivities(p0: MutableList<ResolveInfo>): ComponentName? {
        return basePkgMgr.getHomeActivities(p0)
    }

    override fun flushPackageRestrictionsAsUser(p0: Int) {
        basePkgMgr.flushPackageRestrictionsAsUser(p0)
    }

    /**
     * Hiding a nested name hides the host package for that user.
     */
    override fun setApplicationHiddenSettingAsUser(p0: String, p1: Boolean, p2: UserHandle): Boolean {
        return basePkgMgr.setApplicationHiddenSettingAsUser(getReallyPkgName(p0), p1, p2)
    }

    override fun getApplicationHiddenSettingAsUser(p0: String, p1: UserHandle): Boolean {
        return basePkgMgr.getApplicationHiddenSettingAsUser(getReallyPkgName(p0), p1)
    }

    /**
     * Listeners are registered on the delegate itself, so their callbacks report real package
     * names.
     */
    override fun addOnPermissionsChangeListener(p0: PackageManager.OnPermissionsChangedListener) {
        basePkgMgr.addOnPermissionsChangeListener(p0)
    }

    override fun removeOnPermissionsChangeListener(p0: PackageManager.OnPermissionsChangedListener) {
        basePkgMgr.removeOnPermissionsChangeListener(p0)
    }

    /**
     * Only the package p0 is mapped; the alias p1 passes as is.
     */
    override fun getKeySetByAlias(p0: String, p1: String): KeySet? {
        return basePkgMgr.getKeySetByAlias(getReallyPkgName(p0), p1)
    }

    override fun getSigningKeySet(p0: String): KeySet? {
        return basePkgMgr.getSigningKeySet(getReallyPkgName(p0))
    }

    /**
     * Both signing checks map the package and forward the KeySet unchanged.
     */
    override fun isSignedBy(p0: String, p1: KeySet): Boolean {
        return basePkgMgr.isSignedBy(getReallyPkgName(p0), p1)
    }

    override fun isSignedByExactly(p0: String, p1: KeySet): Boolean {
        return basePkgMgr.isSignedByExactly(getReallyPkgName(p0), p1)
    }

    /**
     * A nested name reports whether the host package is suspended.
     */
    override fun isPackageSuspendedForUser(p0: String, p1: Int): Boolean {
        return basePkgMgr.isPackageSuspendedForUser(getReallyPkgName(p0), p1)
    }

    override fun getMoveStatus(p0: Int): Int {
        return basePkgMgr.getMoveStatus(p0)
    }

    /**
     * The callback and handler are registered on the delegate unchanged.
     */
    override fun registerMoveCallback(p0: PackageManager.MoveCallback, p1: Handler) {
        basePkgMgr.registerMoveCallback(p0, p1)
    }

    override fun unregisterMoveCallback(p0: PackageManager.MoveCallback) {
        basePkgMgr.unregisterMoveCallback(p0)
    }

    /**
     * Moving a nested name moves the host package to the given volume.
     */
    override fun movePackage(p0: String, p1: VolumeInfo): Int {
        return basePkgMgr.movePackage(getReallyPkgName(p0), p1)
    }

    /**
     * The ApplicationInfo is forwarded as is, so the volume follows the package that info names.
     */
    override fun getPackageCurrentVolume(p0: ApplicationInfo): VolumeInfo? {
        return basePkgMgr.getPackageCurrentVolume(p0)
    }

    override fun getPackageCandidateVolumes(p0: ApplicationInfo): MutableList<VolumeInfo>? {
        return basePkgMgr.getPackageCandidateVolumes(p0)
    }

    override fun movePrimaryStorage(p0: VolumeInfo): Int {
        return basePkgMgr.movePrimaryStorage(p0)
    }

    override fun getPrimaryStorageCurrentVolume(): VolumeInfo? {
        return basePkgMgr.getPrimaryStorageCurrentVolume()
    }

    override fun getPrimaryStorageCandidateVolumes(): MutableList<VolumeInfo>? {
        return basePkgMgr.getPrimaryStorageCandidateVolumes()
    }

    override fun getVerifierDeviceIdentity(): VerifierDeviceIdentity? {
        return basePkgMgr.getVerifierDeviceIdentity()
    }

    override fun isUpgrade(): Boolean {
        return basePkgMgr.isUpgrade()
    }

    /**
     * Filters and user ids pass through unchanged.
     */
    override fun addCrossProfileIntentFilter(p0: IntentFilter, p1: Int, p2: Int, p3: Int) {
        basePkgMgr.addCrossProfileIntentFilter(p0, p1, p2, p3)
    }

    override fun clearCrossProfileIntentFilters(p0: Int) {
        basePkgMgr.clearCrossProfileIntentFilters(p0)
    }

    /**
     * Both icon loaders forward the item and ApplicationInfo without mapping.
     */
    override fun loadItemIcon(p0: PackageItemInfo, p1: ApplicationInfo): Drawable? {
        return basePkgMgr.loadItemIcon(p0, p1)
    }

    override fun loadUnbadgedItemIcon(p0: PackageItemInfo, p1: ApplicationInfo): Drawable? {
        return basePkgMgr.loadUnbadgedItemIcon(p0, p1)
    }

    /**
     * A nested name is reported as available whenever the host package is.
     */
    override fun isPackageAvailable(p0: String): Boolean {
        return basePkgMgr.isPackageAvailable(getReallyPkgName(p0))
    }

    /**
     * The install reason returned is the host package's for a nested name.
     */
    override fun getInstallReason(p0: String, p1: UserHandle): Int {
        return basePkgMgr.getInstallReason(getReallyPkgName(p0), p1)
    }

    override fun getInstantAppResolverSettingsComponent(): ComponentName? {
        return basePkgMgr.getInstantAppResolverSettingsComponent()
    }

    override fun getInstantAppInstallerComponent(): ComponentName? {
        return basePkgMgr.getInstantAppInstallerComponent()
    }

    /**
     * The id returned belongs to the mapped package.
     */
    override fun getInstantAppAndroidId(p0: String, p1: UserHandle): String? {
        return basePkgMgr.getInstantAppAndroidId(getReallyPkgName(p0), p1)
    }

    /**
     * p0 is forwarded without mapping, and the callback goes straight to the delegate.
     */
    override fun registerDexModule(p0: String, p1: PackageManager.DexModuleRegisterCallback) {
        basePkgMgr.registerDexModule(p0, p1)
    }
}
