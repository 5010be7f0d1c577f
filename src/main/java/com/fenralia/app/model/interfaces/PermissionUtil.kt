/*
 * Asks for runtime permissions and reads the device's last known position. invokeStartPermission
 * finds which wanted permissions are not yet granted. With none missing, it calls afterCreateView
 * and then initView at once. Otherwise it adds a view-less PermissionFragment, which requests the
 * missing ones and reports the outcome to the same action. getLocation never asks for anything, so
 * the location permission must already be granted.
 */
package com.fenralia.app.model.interfaces

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.location.BDLocation
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

object PermissionUtil {

    fun getSplashNormalPermissions(): Array<String> = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Asks for the action's must-have permissions, and its normal ones when withNormal. With all
     * of them granted the action goes on (afterCreateView, initView); one refused calls
     * someOnePermissionDenied.
     */
    fun invokeStartPermission(activity: FragmentActivity, action: IPermissionsAction, withNormal: Boolean) {
        // Must-have permissions come first, and the normal ones are added only with withNormal;
        // e.g. must [A], normal [B], withNormal false asks about [A] alone.
        val wanted = action.mustPermissions + if (withNormal) action.normalPermissions else emptyArray()
        // Granted ones are dropped, so the request covers only what is still missing.
        val missing = wanted.filter { !granted(activity, it) }
        if (missing.isEmpty()) {
            action.afterCreateView()
            action.initView()
            return
        }
        val fragment = PermissionFragment()
        // The action sits in a field, not in the arguments; a fragment the system recreates has
        // none, and its result is then dropped at the null check.
        fragment.action = action
        fragment.arguments = Bundle().apply { putStringArray("permissions", missing.toTypedArray()) }
        // commitNow adds the fragment synchronously instead of queueing the transaction.
        activity.supportFragmentManager.beginTransaction().add(fragment, "PermissionUtil").commitNow()
    }

    /** Asks for the location permission; agree is told once it is granted. */
    fun invokeLocationPermission(activity: FragmentActivity, agree: IPermissionsAgree) {
        invokeStartPermission(activity, object : IPermissionsAction {
            override fun getMustPermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            override fun getNormalPermissions() = emptyArray<String>()
            override fun someOnePermissionDenied() {}
            // Only afterCreateView passes the grant on, so agree is told at once when the
            // permission is already granted, and a refusal tells it nothing.
            override fun afterCreateView() = agree.onAgree()
            override fun initView() {}
        }, false)
    }

    /**
     * The last known fix of the device, when the location permission is granted; it also becomes
     * the app's location (AppFactoryGlobalConfig).
     */
    fun getLocation(context: Context, listener: ILocation) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val fix = if (manager != null && granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The network provider's fix is tried first and GPS's as the fallback; no manager or
            // no permission gives no fix.
            manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    ?: manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else null
        if (fix == null) {
            listener.onFail()
            return
        }
        val address = try {
            // One result is asked for and its first address line kept; any geocoder exception
            // leaves the address null.
            Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull()?.getAddressLine(0)
        } catch (e: Exception) {
            null
        }
        // Longitude goes before latitude here; a missing address is stored as an empty string.
        AppFactoryGlobalConfig.setLocation(fix.longitude, fix.latitude, address ?: "")
        // The Android fix is copied into a BDLocation for the listener, and addrStr may be null.
        listener.onLocation(BDLocation().apply {
            latitude = fix.latitude
            longitude = fix.longitude
            addrStr = address
        })
    }

    private fun granted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    class PermissionFragment : Fragment() {
        var action: IPermissionsAction? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The missing permissions come from the arguments under "permissions"; request code 1
            // is not checked in the result.
            requestPermissions(requireArguments().getStringArray("permissions")!!, 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // The fragment removes itself before anything else, whatever the outcome;
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // is saved.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
            val action = action ?: return
            // An empty grantResults, as when the request is cut off, counts as a refusal.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                action.afterCreateView()
                action.initView()
            } else {
                action.someOnePermissionDenied()
            }
        }
    }
}
