/*
 * Stand-in for the media picker's permission helper (com.doris.media.picker, not served by any
 * registry), over Android's permission API: when every permission is granted, onGranted() runs at
 * once; otherwise the missing ones are requested through a headless fragment (androidx
 * RequestMultiplePermissions) and onGranted() or onDenied() follows. All-files access cannot be
 * granted from that dialog: when it is missing on Android 11+, its settings page is opened.
 * The rationale text is not shown.
 */
package com.doris.media.picker.utils.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

object PermissionHelper {

    interface PermissionCallback {
        fun onGranted()
        fun onDenied() {}
    }

    @JvmStatic
    fun requestPermission(activity: FragmentActivity, rationale: String, callback: PermissionCallback, vararg permissions: String) =
        ask(activity.supportFragmentManager, activity, callback, permissions)

    @JvmStatic
    fun requestPermission(fragment: Fragment, rationale: String, callback: PermissionCallback, vararg permissions: String) =
        ask(fragment.childFragmentManager, fragment.requireContext(), callback, permissions)

    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, rationale: String, callback: PermissionCallback, vararg permissions: String) =
        ask(activity.supportFragmentManager, activity, callback, permissions)

    @JvmStatic
    fun requestPermissions(fragment: Fragment, rationale: String, callback: PermissionCallback, vararg permissions: String) =
        ask(fragment.childFragmentManager, fragment.requireContext(), callback, permissions)

    @JvmStatic
    fun request(activity: FragmentActivity, rationale: String, callback: PermissionCallback, vararg permissions: String) =
        ask(activity.supportFragmentManager, activity, callback, permissions)

    @JvmStatic
    fun request(fragment: Fragment, rationale: String, callback: PermissionCallback, vararg permissions: String) =
        ask(fragment.childFragmentManager, fragment.requireContext(), callback, permissions)

    private fun ask(fm: FragmentManager, context: Context, callback: PermissionCallback, permissions: Array<out String>) {
        val missing = permissions.filterNot { XXPermissions.isGranted(context, it) }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        val request = RequestFragment()
        request.permissions = missing.toTypedArray()
        request.callback = callback
        fm.beginTransaction().add(request, "doris-permission-${System.nanoTime()}").commitAllowingStateLoss()
    }

    /** Headless fragment that asks for the permissions once and removes itself. */
    class RequestFragment : Fragment() {
        internal var permissions: Array<String> = emptyArray()
        internal var callback: PermissionCallback? = null

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val ctx = requireContext()
            val cb = callback
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val denied = permissions.filterNot { XXPermissions.isGranted(ctx, it) }
            if (denied.isEmpty()) {
                cb?.onGranted()
                return@registerForActivityResult
            }
            if (Permission.MANAGE_EXTERNAL_STORAGE in denied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val settings = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + ctx.packageName))
                runCatching { startActivity(settings) }
            }
            cb?.onDenied()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // recreated without its caller (after process death): nothing to answer
            if (callback == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            else launcher.launch(permissions)
        }
    }
}
