/*
 * Exercises the start and home screens under Robolectric: consent on first start, the home tabs,
 * the Mine and scan-menu buttons, every QR kind including the Wi-Fi text, and the barcode maker.
 * setUp starts and resets StandIn and grants all-files and camera access before each test. Most
 * checks read the next started intent through Screens rather than running the target screen. Paid
 * entries are tried as a signed-in user without VIP, who gets BatchDescActivity with a type extra,
 * and for the scan menu also as a VIP, who gets the batch screen itself.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.WifiParsedResult
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.MineActivity
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.testing.Codes
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.StandIn
import com.syrazo.koqwet.saomiao.testing.tap
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.start()
        StandIn.reset()
        Screens.grantAllFiles()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @Test
    fun firstStartAsksConsentThenLaterStartsGoStraightHome() {
        val declined = Screens.start(StartActivity::class.java)
        StandIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Declining through the button with id negtive finishes the start screen and starts
        // nothing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.negtive).performClick()
        assertTrue(declined.isFinishing)
        assertNull(Screens.nextStarted())

        val agreed = Screens.start(StartActivity::class.java)
        StandIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        assertEquals("HomeActivity", Screens.nextStartedName())
        assertTrue(agreed.isFinishing)

        // Clearing the dialog record makes the null check below mean that no dialog appeared on
        // this start.
        ShadowDialog.reset()
        val later = Screens.start(StartActivity::class.java)
        // After consent was given once, the start screen finishes by itself and goes to
        // HomeActivity without asking.
        StandIn.waitUntil { later.isFinishing }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("HomeActivity", Screens.nextStartedName())
    }

    /** The top bar's buttons: the Mine button first, then the Scan button (both carry one id). */
    private fun HomeActivity.topButtons(): List<View> = ArrayList<View>().also { found ->
        fun walk(v: View) {
            // The match is against R.drawable.select_tab_qmui used as a view id, the value these
            // buttons carry.
            if (v.id == R.drawable.select_tab_qmui) found.add(v)
            // The walk is depth-first in child order, which is what puts Mine at index 0 and Scan
            // at index 1.
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(findViewById(R.id.topBar))
    }

    private fun HomeActivity.scanMenuItem(position: Int) {
        // The Scan button opens a popup window; the row at the given position in its list picks
        // the menu entry.
        topButtons()[1].tap()
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        Codes.row(list, position).performClick()
    }

    @Test
    fun tabsMineAndTheScanMenu() {
        val home = Screens.start(HomeActivity::class.java)
        val pager = home.findViewById<QMUIViewPager>(R.id.home_vp)
        val titles = (home.findViewById<MagicIndicator>(R.id.magicIndicator).navigator as CommonNavigator).titleContainer
        // Clicking a title in the indicator switches the pager page without a swipe.
        titles.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        assertTrue(home.findViewById<View>(R.id.tvGenerateBarcode).isShown)
        titles.getChildAt(0).performClick()
        assertEquals(0, pager.currentItem)
        assertTrue(home.findViewById<View>(R.id.ib_generate_qrcode).isShown)

        home.topButtons()[0].tap()
        assertEquals(MineActivity::class.java.simpleName, Screens.nextStartedName())
        // Entry 0 opens ScanCodeActivity before anyone has signed in.
        home.scanMenuItem(0)
        assertEquals("ScanCodeActivity", Screens.nextStartedName())

        Screens.signIn("bob")
        home.scanMenuItem(1)
        val paywall = Screens.nextStarted()!!
        assertEquals("BatchDescActivity", paywall.component!!.className.substringAfterLast('.'))
        // 1001 is the batch-scan page type, the same one BatchDescActivityTest checks.
        assertEquals(1001, paywall.getIntExtra("key_params_type", 0))
        StandIn.setVip("bob", true)
        // VIP is set on the server only; refreshLoginState must fetch it before isVip turns true,
        // hence the wait.
        UserManager.getInstance().refreshLoginState()
        StandIn.waitUntil { UserManager.getInstance().isVip() }
        home.scanMenuItem(1)
        assertEquals("ScanCodeBatchActivity", Screens.nextStartedName())
    }

    /**
     * Picks a QR kind in the grid, fills the given fields, taps make, and returns the "text" extra
     * of the started screen, or null when nothing was started.
     */
    private fun HomeActivity.makeQr(kind: Int, vararg fields: Pair<Int, String>): String? {
        Codes.row(findViewById(R.id.recycler_generate_qrcode), kind).performClick()
        fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }
        findViewById<View>(R.id.ib_generate_qrcode).tap()
        return Screens.nextStarted()?.getStringExtra("text")
    }

    @Test
    fun qrMakerKindsEmptyFieldBatchAndHistory() {
        val home = Screens.start(HomeActivity::class.java)
        assertEquals("hello", home.makeQr(0, R.id.et_qrcode_text to "hello"))
        assertEquals("13800000000", home.makeQr(1, R.id.et_qrcode_phone to "13800000000"))
        assertEquals("a@b.cn", home.makeQr(2, R.id.et_qrcode_email to "a@b.cn"))
        // The card kind puts its three fields on separate lines, each after a label with a
        // full-width colon.
        assertEquals("姓名：A\n电话：1\n公司：C", home.makeQr(3, R.id.et_qrcode_name to "A", R.id.et_qrcode_card_phone to "1", R.id.et_qrcode_company to "C"))
        assertEquals("https://x.cn", home.makeQr(4, R.id.et_qrcode_web to "https://x.cn"))
        // Each security choice is picked in the dialog by its text; "无" becomes nopass in the
        // WIFI: string, and the other choices go in as written.
        for ((which, type) in listOf("无", "WPA", "WEP").withIndex()) {
            home.findViewById<View>(R.id.tv_qrcode_wifi_security).tap()
            (Codes.withText(ShadowDialog.getLatestDialog().window!!.decorView, type).parent as QMUIDialogMenuItemView).performClick()
            assertEquals("WIFI:T:${if (type == "无") "nopass" else type};S:net;P:pw;;", home.makeQr(5, R.id.et_qrcode_wifi to "net", R.id.et_qrcode_wifi_pwd to "pw"))
            assertEquals(which, listOf("无", "WPA", "WEP").indexOf(type))
        }
        // a name and password with the format's special characters read back whole
        val wifi = ResultParser.parseResult(Result(home.makeQr(5, R.id.et_qrcode_wifi to "Cafe;1", R.id.et_qrcode_wifi_pwd to "a:b\\c,\"d"), null, null, BarcodeFormat.QR_CODE)) as WifiParsedResult
        assertEquals(listOf("Cafe;1", "a:b\\c,\"d", "WEP"), listOf(wifi.ssid, wifi.password, wifi.networkEncryption))
        // An empty Wi-Fi name starts nothing and shows a toast instead.
        assertNull(home.makeQr(5, R.id.et_qrcode_wifi to ""))
        assertEquals("请输入Wi-Fi名称", ShadowToast.getTextOfLatestToast())

        val batch = home.findViewById<View>(R.id.ib_generate_many_qrcode)
        // Before sign-in, batch making opens MakeQrsActivity directly; after signIn as a user
        // without VIP, the same tap goes to BatchDescActivity with type 1002.
        batch.tap()
        assertEquals("MakeQrsActivity", Screens.nextStartedName())
        Screens.signIn("cat")
        batch.tap()
        val paywall = Screens.nextStarted()!!
        assertEquals(1002, paywall.getIntExtra("key_params_type", 0))

        home.findViewById<View>(R.id.tvHistory).tap()
        assertEquals("HistoryActivity", Screens.nextStartedName())
    }

    @Test
    fun barcodeMakerThroughTheService() {
        val home = Screens.start(HomeActivity::class.java)
        // Page 1 of the pager holds the barcode maker.
        home.findViewById<QMUIViewPager>(R.id.home_vp).setCurrentItem(1, false)
        val ean13 = home.findViewById<EditText>(R.id.etEan13)
        val make = home.findViewById<TextView>(R.id.tvGenerateBarcode)
        // Twelve digits: the maker refuses and a dialog asks for 13.
        ean13.setText("690123456789")
        make.tap()
        assertTrue("请输入13位的EAN13条形码号" in Screens.latestDialogText())

        // A valid EAN-13: the digits in odd places of 690123456789 sum to 26 and those in even
        // places to 34, which times 3 is 102, giving 128, so the check digit is 10 − 8 = 2.
        ean13.setText("6901234567892")
        make.tap()
        // Making goes through the server, so the test waits until the next screen has been
        // started.
        StandIn.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // single() shows that one tap saved exactly one row, and its localImg file was written to
        // disk.
        val row = LitePal.findAll(GenerateBarcodeModel::class.java).single()
        assertEquals("6901234567892", row.barcodeString)
        assertTrue(File(row.localImg).exists())
        val details = Screens.nextStarted()!!
        assertEquals("GenerateBarcodeSaveActivity", details.component!!.className.substringAfterLast('.'))
        // The details screen receives the saved row's database id as the params_id extra.
        assertEquals(row.id, details.getLongExtra("params_id", -1))
    }
}
