/*
 * Stand-in for UpdateAppUtils (package update, teprinciple; not served by any registry here): the
 * update dialog. Call UpdateAppUtils.init(context) once at start (as with the real library); it
 * keeps track of the resumed activity, on which update() shows a plain dialog with the given title
 * and text. Its update button opens the apk URL (ACTION_VIEW); with config.force the dialog has no
 * cancel button and cannot be dismissed, with config.alwaysShowDownLoadDialog it stays up after the
 * button is pressed.
 */
package update

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import update.model.UpdateConfig
import java.lang.ref.WeakReference

object UpdateAppUtils {
    private var apkUrl = ""
    private var title: CharSequence = ""
    private var content: CharSequence = ""
    private var config = UpdateConfig()
    private var resumed: WeakReference<Activity>? = null

    @JvmStatic
    fun init(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { resumed = WeakReference(activity) }
            override fun onActivityPaused(activity: Activity) { if (resumed?.get() === activity) resumed = null }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun getInstance(): UpdateAppUtils = this

    fun apkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }
    fun updateTitle(title: CharSequence) = apply { this.title = title }
    fun updateContent(content: CharSequence) = apply { this.content = content }
    fun updateConfig(config: UpdateConfig) = apply { this.config = config }

    fun update() {
        val activity = resumed?.get()
        if (activity == null || activity.isFinishing) {
            Log.w("UpdateAppUtils", "no resumed activity to show the update dialog on (UpdateAppUtils.init not called?)")
            return
        }
        val url = apkUrl
        val cfg = config
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(content)
            .setPositiveButton("立即更新", null).setCancelable(!cfg.force)
        if (!cfg.force) builder.setNegativeButton("暂不更新", null)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(!cfg.force)
        dialog.show()
        // set after show() so that the button does not dismiss the dialog by itself
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // In this stub the update button only opens the URL with ACTION_VIEW, unlike the real
            // library, which downloads and installs the apk itself.
            runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                .onFailure { Log.w("UpdateAppUtils", "cannot open $url", it) }
            if (!cfg.force && !cfg.alwaysShowDownLoadDialog) dialog.dismiss()
        }
    }
}
