/*
 * Drives the scan screens end to end under Robolectric with native graphics, so codes are really
 * drawn by CodeUtils and read back by Codes.decode. Helpers draw a QR or 1-D code, wrap it as the
 * AnalyzeResult the scanner callback takes, write pictures to the cache folder for the album
 * picker, and answer the picker's pending request. The tests follow a result from the scan to its
 * result screen, into LitePal rows, and on to copying, sharing, editing, VIP-gated saving and
 * batch export. Most tests start and reset the StandIn server and sign in through Screens, so the
 * outcomes depend on that state.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import com.king.zxing.util.CodeUtils
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.GoodsInfoListModel
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.ScanGoodsInfoModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.testing.Codes
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.Screens.latestDialogText
import com.syrazo.koqwet.saomiao.testing.StandIn
import com.syrazo.koqwet.saomiao.testing.StandIn.waitUntil
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** FileProvider keeps the folders of the first test that shared (static): each test starts and ends without them. */
    @Before
    @After
    fun forgetSharedFolders() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * QR codes are drawn 300 px square; every other format is drawn 600 by 200 px, a wide shape
     * that suits 1-D codes.
     */
    private fun picture(text: String, format: BarcodeFormat): Bitmap =
        if (format == BarcodeFormat.QR_CODE) CodeUtils.createQRCode(text, 300) else CodeUtils.createBarCode(text, format, 600, 200)

    /** What the scanner hands over once ZXing has read the code in a camera frame (the picture). */
    private fun frame(text: String, format: BarcodeFormat): AnalyzeResult<Result> {
        val shot = picture(text, format)
        // The frame bytes are empty and the rotation is 0, and the decoded Result comes from the
        // picture itself. getBitmap is overridden so any code that asks for the frame image gets
        // that same picture.
        return object : AnalyzeResult<Result>(ByteArray(0), ImageFormat.NV21, FrameMetadata(shot.width, shot.height, 0), Codes.decode(shot)) {
            override fun getBitmap(): Bitmap = shot
        }
    }

    /**
     * With null text a blank 200 by 200 bitmap is written, which holds no code; otherwise it is a
     * QR of the text. PNG is lossless, so decoding the file gives the text back.
     */
    private fun file(name: String, text: String?) = File(app.cacheDir, name).apply {
        (if (text == null) Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888) else picture(text, BarcodeFormat.QR_CODE))
            .compress(Bitmap.CompressFormat.PNG, 100, outputStream())
    }

    /**
     * Answers the request the screen started for a result (the album picker) with RESULT_OK and a
     * file Uri, as a gallery would. It must follow the click that opens the picker, or there is no
     * request to answer.
     */
    private fun pick(activity: Activity, image: File) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
    }

    /**
     * The last click time is set to 0 first, so a click that comes soon after an earlier one on
     * the same view is not skipped by SingleClickUtils.
     */
    private fun click(v: View) {
        SingleClickUtils.setLastClickTime(v, 0)
        v.performClick()
    }

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Returns the adapter's data list; the tests read it after loads that finish later, and poll
     * on its size.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<T, *>).data

    /**
     * All stored scan rows; the tests check both their count and their fields.
     */
    private fun scanRows() = LitePal.findAll(ScanGoodsInfoModel::class.java)

    @Test
    fun albumQrShownKeptCopiedSharedAndBeautified() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val image = file("qr.png", "https://example.org/q")
        val scan = Screens.start(ScanCodeActivity::class.java)
        scan.findViewById<View>(R.id.tvAlbum).performClick()
        pick(scan, image)
        // The result screen is started only after the picture has been read, so the test polls for
        // its intent.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val page = Screens.start(ScanResultActivity::class.java, Screens.nextStarted()!!)
        assertEquals("https://example.org/q", page.findViewById<TextView>(R.id.tv_content).text.toString())
        val row = scanRows().single()
        // The row keeps the text, the picked file as its image, codeType 0 for a QR, and the scan
        // source type.
        assertEquals(listOf("https://example.org/q", image.path, 0, HistoryModel.TYPE_SCAN_CODE), listOf(row.barcode, row.localImg, row.codeType, row.dataFromType))

        page.findViewById<View>(R.id.ib_copy).performClick()
        assertEquals("https://example.org/q", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        page.findViewById<View>(R.id.ib_share).performClick()
        // The share is posted to the main looper, so it is run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Sharing wraps an image intent in a chooser, and EXTRA_INTENT holds the inner intent
        // whose type is checked.
        assertEquals("image/*", Screens.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        // a result that came without a picture gets a QR made and kept; beautifying replaces it
        val made = Screens.start(ScanResultActivity::class.java, Intent(app, ScanResultActivity::class.java).putExtra("text", "hello").putExtra("type", true))
        // The new row is written after the QR has been made, so the count is polled; a count of 2
        // also shows that the first scan's row is still there.
        waitUntil { scanRows().size == 2 }
        val kept = scanRows().first { it.barcode == "hello" }.localImg
        // Decoding the kept file proves that the made image holds the text.
        assertEquals("hello", Codes.decode(kept).text)
        made.findViewById<View>(R.id.btn_to_edit).performClick()
        // Beautifying starts MakeQrResultActivity for a result. Its intent is used both to build
        // the editor and to deliver the editor's result.
        val edit = shadowOf(made).nextStartedActivityForResult.intent
        assertEquals(MakeQrResultActivity::class.java.name, edit.component!!.className)
        val editor = Screens.start(MakeQrResultActivity::class.java, edit)
        waitUntil { editor.findViewById<ImageView>(R.id.iv_qr).drawable != null }
        editor.findViewById<View>(R.id.qib_save).performClick()
        // Saving finishes the editor with a result intent whose "path" extra names the new image.
        waitUntil { editor.isFinishing }
        val edited = shadowOf(editor).resultIntent
        // The two screens were started separately, so the editor's result is handed back to the
        // result screen by hand.
        shadowOf(made).receiveResult(edit, Activity.RESULT_OK, edited)
        waitUntil { scanRows().firstOrNull { it.barcode == "hello" }?.localImg == edited.getStringExtra("path") }
        // The old file is deleted and the row count stays at 2, so the existing row was updated
        // rather than a new one added.
        assertFalse(File(kept).exists())
        assertEquals(2, scanRows().size)
    }

    @Test
    fun productLookedUpForSignedInUsersKeptLockedAndSavedForVip() {
        StandIn.start()
        StandIn.reset()
        Screens.grantAllFiles()
        val scan = Screens.start(ScanCodeActivity::class.java)
        // Without sign-in, an EAN-13 scan opens LoginIndexActivity instead of a result screen.
        scan.onScanResultCallback(frame("6901234560015", BarcodeFormat.EAN_13))
        assertEquals(LoginIndexActivity::class.java.name, Screens.nextStarted()!!.component!!.className)

        Screens.signIn("shopper")
        scan.onScanResultCallback(frame("6901234560015", BarcodeFormat.EAN_13))
        val opened = Screens.nextStarted()!!
        // The scan screen hands over the path of a saved picture in "key_local_image", and
        // decoding it gives the barcode back.
        val photo = opened.getStringExtra("key_local_image")!!
        assertEquals("6901234560015", Codes.decode(photo).text)
        val page = Screens.start(ScanGoodsResultActivity::class.java, opened)
        val info = data<GoodsInfoListModel>(page.findViewById(R.id.rvGoodsInfo))
        // The server look-up fills the list after the screen opens, so the test waits for more
        // than one row.
        waitUntil { info.size > 1 }
        assertEquals("饮用天然水 550ml", info.first { it.goodsTitle == "名称" }.goodsContent)
        // The look-up is stored as a single ScanGoodsInfoModel row that points at the same
        // picture.
        assertEquals(photo, scanRows().single().localImg)
        val lock = page.findViewById<View>(R.id.viewLockVip)
        // For a non-VIP user the lock overlay shows, and the save button only brings up a tip
        // dialog.
        assertEquals(View.VISIBLE, lock.visibility)
        val save = page.findViewById<View>(R.id.top_bar_right_text_button)
        click(save)
        assertTrue(latestDialogText().contains("非会员暂无法生成商品信息图片"))

        // Opens the goods screen directly with nothing but a barcode extra.
        fun open(code: String) = Screens.start(ScanGoodsResultActivity::class.java, Intent(app, ScanGoodsResultActivity::class.java).putExtra("key_bar_code", code))
        val unknown = data<GoodsInfoListModel>(open("6900000000001").findViewById(R.id.rvGoodsInfo))
        // A code the server does not know ends with a single row and a toast.
        waitUntil { unknown.size == 1 }
        assertEquals("商品扫码目前仅支持EAN-8/EAN-13:没有信息", ShadowToast.getTextOfLatestToast())
        // a look-up kept in the database is shown at once (the server does not know this code)
        ScanGoodsInfoModel().apply { barcode = "6900000000002"; name = "自家商品" }.save()
        assertEquals("自家商品", data<GoodsInfoListModel>(open("6900000000002").findViewById(R.id.rvGoodsInfo))[1].goodsContent)

        StandIn.setVip("shopper", true)
        UserManager.getInstance().refreshLoginState()
        waitUntil { UserManager.getInstance().isVip }
        // The page was opened before VIP was granted; its lock hides once UserManager reports VIP,
        // with no restart of the page.
        assertEquals(View.GONE, lock.visibility)
        click(save)
        val sheet = ShadowDialog.getLatestDialog()
        val fields = sheet.findViewById<RecyclerView>(R.id.rvGoodsInfo)
        // Rows 1 and 4 are toggled in the field sheet. The card text below shows which fields they
        // pick: name and brand are present and the English name is absent.
        Codes.row(fields, 1).performClick()
        Codes.row(fields, 4).performClick()
        sheet.findViewById<View>(R.id.tvCommit).performClick()
        val card = Codes.texts(ShadowDialog.getLatestDialog()).joinToString()
        assertTrue(card, "名称：饮用天然水 550ml" in card && "品牌：清源" in card && "英文名称" !in card)
        dialogClick(R.id.tvSave)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // A successful save leaves exactly one image in the app's image folder.
        assertEquals(1, Codes.files(App.instance.getImgPath()).size)

        // opened with no barcode: saving finds no product data
        click(Screens.start(ScanGoodsResultActivity::class.java).findViewById(R.id.top_bar_right_text_button))
        assertEquals("正在获取商品数据", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun batchListsScansWarnsOnRepeatsAndExportsForVipOnly() {
        StandIn.start()
        StandIn.reset()
        Screens.grantAllFiles()
        val batch = Screens.start(ScanCodeBatchActivity::class.java)
        val list = batch.findViewById<RecyclerView>(R.id.rv)
        // Reads the two counters, one for barcodes and one for total items.
        fun counters() = listOf(R.id.tv1, R.id.tv2).map { batch.findViewById<TextView>(it).text.toString() }
        // The scan callback posts its UI work, dialogs included, so the main looper is idled after
        // each scan.
        fun scan(text: String, format: BarcodeFormat) {
            batch.onScanResultCallback(frame(text, format))
            shadowOf(Looper.getMainLooper()).idle()
        }

        // a guest: one free scan (confirmed), then the quota and export dialogs
        scan("6901234560015", BarcodeFormat.EAN_13)
        // The confirm dialog shows the scanned code, and its right button adds the entry.
        assertTrue(latestDialogText().contains("6901234560015"))
        dialogClick(R.id.tvRightBtn)
        assertEquals(listOf("条码数：1", "总件数：1"), counters())
        scan("6902345001121", BarcodeFormat.EAN_13)
        // A guest's second scan hits the quota dialog, and the left button dismisses it. The final
        // list shows this code only once, as a later entry, so the guest's attempt was not added.
        assertTrue(latestDialogText().contains("开通会员后继续扫描"))
        dialogClick(R.id.tvLeftBtn)
        batch.findViewById<View>(R.id.qtvtxt).performClick()
        assertTrue(latestDialogText().contains("非会员用户无法进行文本导出"))
        dialogClick(R.id.tvLeftBtn)

        Screens.signIn("batcher")
        StandIn.setVip("batcher", true)
        UserManager.getInstance().refreshLoginState()
        waitUntil { UserManager.getInstance().isVip }
        scan("hello", BarcodeFormat.QR_CODE)
        // Ticking "don't ask again" before confirming means the later EAN-13 scan is added with no
        // dialog to answer.
        dialogClick(R.id.tvSaveCheck) // don't ask again
        dialogClick(R.id.tvRightBtn)
        scan("6902345001121", BarcodeFormat.EAN_13)
        // typed in after a barcode: no barcode; the repeat is added with a warning
        batch.findViewById<View>(R.id.iv).performClick()
        batch.findViewById<EditText>(R.id.input).setText("hello")
        batch.findViewById<View>(R.id.tvinput).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已存在相同的结果：hello，请注意查重", ShadowToast.getTextOfLatestToast())
        // Entries keep the order they were added in, and the repeated text is listed twice.
        assertEquals(listOf("6901234560015", "hello", "6902345001121", "hello"), data<HistoryModel>(list).map { it.content })
        // Worked numbers: of the four entries only the two EAN-13 scans count as barcodes, so the
        // counters read 2 and 4; the QR scan and the typed text count only as items.
        assertEquals(listOf("条码数：2", "总件数：4"), counters())

        batch.findViewById<View>(R.id.qtvtxt).performClick()
        dialogClick(R.id.tvSaveTxt)
        // Export writes one file whose name starts with the batch prefix. It has one content label
        // per entry, four in all, and begins with the first scan.
        val export = Codes.files(App.instance.getSaveDir()).single { it.name.startsWith("批量扫描") }
        assertEquals(4, Regex("内容：").findAll(export.readText()).count())
        assertTrue(export.readText().startsWith("内容：6901234560015\n时间："))
    }

    @Test
    fun unreadableImagesBarcodesAndTheManualInputRules() {
        val scan = Screens.start(ScanCodeActivity::class.java)
        scan.findViewById<View>(R.id.tvAlbum).performClick()
        // A blank picture leads to the no-result dialog.
        pick(scan, file("blank.png", null))
        waitUntil { latestDialogText().contains("未识别到结果") }
        // Screens.nextStarted() is null here, so the safe call yields null: no screen was started.
        assertEquals(null, Screens.nextStarted()?.component) // no screen opened

        // a barcode result: a barcode is drawn and kept, and beautifying opens the barcode editor
        val intent = Intent(app, ScanResultActivity::class.java).putExtra("text", "6901234560015").putExtra("Format", "EAN_13")
        val page = Screens.start(ScanResultActivity::class.java, intent)
        // The barcode image is drawn after the screen opens, so the test polls until the view has
        // a drawable.
        waitUntil { page.findViewById<ImageView>(R.id.iv_img).drawable != null }
        assertEquals("6901234560015", Codes.decode(Codes.bitmap(page.findViewById(R.id.iv_img))).text)
        // codeType is 1 for a barcode, against 0 for the QR in the first test.
        assertEquals(listOf(1, "条形码"), scanRows().single().let { listOf(it.codeType, it.name) })
        page.findViewById<View>(R.id.btn_to_edit).performClick()
        val edit = shadowOf(page).nextStartedActivityForResult.intent
        // Beautifying a barcode starts GenerateBarResultActivity and passes the same format along.
        assertEquals(listOf(GenerateBarResultActivity::class.java.name, "EAN_13"), listOf(edit.component!!.className, edit.getStringExtra("Format")))

        val batch = Screens.start(ScanCodeBatchActivity::class.java)
        // An empty input is refused with a toast, and nothing is added to the list.
        batch.findViewById<View>(R.id.tvinput).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        assertEquals(0, data<HistoryModel>(batch.findViewById(R.id.rv)).size)
    }
}
