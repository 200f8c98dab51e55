/*
 * Checks CheckVersionUtils.checkAppVersion against the StandIn server. When the server has nothing
 * newer, the callback gets 201 and no dialog appears. When it has a newer version, the callback
 * gets 200 and an AlertDialog shows the version name and the notes. Once the installed versionCode
 * equals the server's, the answer is 201 again.
 */
package com.syrazo.scan.util

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.syrazo.koqwet.saomiao.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CheckVersionUtilsTest {

    @Test
    fun updateDialogOnlyWhenTheServerHasANewerVersion() {
        StandIn.start()
        StandIn.reset()
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        var code = 0
        // The answer reaches the callback asynchronously; code is set back to 0 before each check,
        // so each wait sees a fresh answer.
        CheckVersionUtils.checkAppVersion { code = it }
        StandIn.waitUntil { code != 0 }
        // Right after reset, the server has no newer version.
        assertEquals(201, code)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Version 282, not forced.
        StandIn.setLatestVersion(282, "2.8.2", "修复问题", "http://127.0.0.1:18723/app.apk", false)
        code = 0
        CheckVersionUtils.checkAppVersion { code = it }
        StandIn.waitUntil { code != 0 }
        assertEquals(200, code)
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // The message is "更新版本：" + versionName + a newline + renewContent.
        assertEquals("更新版本：2.8.2\n修复问题", ShadowAlertDialog.getShownDialogs().let { dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString() })

        // the installed build is that version now: nothing newer
        val app = RuntimeEnvironment.getApplication()
        // With the installed code equal to 282, the check answers 201, so only a strictly higher
        // server version counts as newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 282
        code = 0
        CheckVersionUtils.checkAppVersion { code = it }
        StandIn.waitUntil { code != 0 }
        assertEquals(201, code)
    }
}
