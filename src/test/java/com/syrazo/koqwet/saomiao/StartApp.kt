package com.syrazo.koqwet.saomiao

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.syrazo.koqwet.saomiao.activity.HomeActivity
import com.syrazo.koqwet.saomiao.activity.StartActivity
import com.syrazo.koqwet.saomiao.testing.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app in its host (README: `mvn -B test -Dtest=StartApp`): Robolectric runs StartActivity
 * with the stand-in server up, gives the consent, and leaves a picture of each screen it reaches
 * in target/screens/. Not one of the tests (its name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * The path is relative to the working directory, which under Maven is the module root.
     */
    private val dir = File("target/screens").apply { mkdirs() }

    private fun picture(view: View, name: String) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: ${File(dir, "$name.png").absolutePath}")
    }

    @Test
    fun start() {
        StandIn.start()
        val splash = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        picture(splash.window.decorView, "1-splash")
        // The dialog can appear after setup returns, so wait until it shows instead of reading it
        // at once.
        StandIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val consent = ShadowDialog.getLatestDialog()
        picture(consent.window!!.decorView, "2-consent")
        consent.findViewById<View>(R.id.positive).performClick()

        // Under Robolectric the click only records the started intent, so HomeActivity is built
        // from it here.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // A condition that is already true, so this only lets queued work run before the picture.
        StandIn.waitUntil { true }
        picture(home.window.decorView, "3-home-qr-maker")
        // false skips the page animation; the wait below still covers the page's views coming in.
        home.findViewById<QMUIViewPager>(R.id.home_vp).setCurrentItem(1, false)
        StandIn.waitUntil { home.findViewById<View>(R.id.tvGenerateBarcode).isShown }
        picture(home.window.decorView, "4-home-barcode-maker")
    }
}
