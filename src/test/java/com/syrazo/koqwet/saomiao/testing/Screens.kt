package com.syrazo.koqwet.saomiao.testing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.loginAndVip.model.User
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.util.singleclick.ClickUtils
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import com.syrazo.scan.util.CryptoUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Starting screens, reading what they show, a signed-in user. */
object Screens {
    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The words on the dialog shown last (a tip, a dialog). */
    fun latestDialogText(): String = ShadowDialog.getLatestDialog()?.let { Codes.texts(it).joinToString(" ") }.orEmpty()

    /** The activity the app started last, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The simple class name of the activity the app started last, or null. */
    fun nextStartedName(): String? = nextStarted()?.component?.className?.substringAfterLast('.')

    /** All-files access (read on the first external dir), with the public folders under the shared root as on a device. */
    fun grantAllFiles() {
        ShadowEnvironment.addExternalDir("storage")
        // The storage root is the image folder's grandparent: ".../root/Pictures/app" gives
        // ".../root".
        ShadowEnvironment.setExternalStorageDirectory(File(App.instance.getImgPath()).parentFile!!.parentFile!!.toPath())
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Lets the next click through the app's fast-click guard. */
    fun allowClick() {
        // A static field, hence the null receiver; 0 makes the last click look long past.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** Signs in a user the stand-in server knows (not VIP); the password is the name. */
    fun signIn(name: String) {
        // Stored encrypted, as the app keeps passwords; the server accepts the name as the
        // password.
        val pwd = CryptoUtils.encrypt(name)
        UserManager.getInstance().saveUser(User().apply { username = name; password = pwd; loginType = "1" })
        // The sign-in answer arrives later; userId stays empty until then.
        UserManager.getInstance().refreshLoginState()
        StandIn.waitUntil { UserManager.getInstance().userId.isNotEmpty() }
    }
}

/** A click that the view's own 500 ms guard and the app's fast-click guard let through; the main looper then runs. */
fun View.tap() {
    // Both guards are reset; the idle then runs what the click posted.
    SingleClickUtils.setLastClickTime(this, 0)
    Screens.allowClick()
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
