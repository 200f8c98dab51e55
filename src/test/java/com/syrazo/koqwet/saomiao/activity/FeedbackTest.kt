/*
 * Drives the feedback screens against the server that StandIn.start() runs, and checks the results
 * by posting forms straight to that server with OkHttp. setUp starts and resets it before each
 * test and keeps its base URL, which post and history put in front of their paths. The first test
 * sends feedback with a type, a text and three picked images: the first attempt has a failed
 * upload, then the send is tried again. The second test pages through the history, with a
 * load-more that fails once. The third test checks the About page with and without the
 * customer-service line.
 */
package com.syrazo.koqwet.saomiao.activity

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.Gson
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.FeedbackHistoryAdapter
import com.syrazo.koqwet.saomiao.entity.FeedbackHistoryResp
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.Screens.latestDialogText
import com.syrazo.koqwet.saomiao.testing.StandIn
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import com.syrazo.scan.util.AppConfig
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private lateinit var server: String
    private val http = OkHttpClient()

    @Before
    fun setUp() {
        // Paths such as "api/..." are appended to this address directly, so it ends with a slash;
        // the "${server}oss/" check below relies on the same form.
        server = StandIn.start()
        StandIn.reset()
    }

    /** Posts a form to the stand-in server; returns the answer's body. */
    private fun post(path: String, vararg form: Pair<String, Any>): String {
        // Every value is sent as its toString(), so the Int page and limit go as decimal text.
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
        // use closes the response once the body is read as a string; the status is not checked, so
        // any answer body comes back the same way.
        return http.newCall(Request.Builder().url(server + path).post(body).build()).execute().use { it.body!!.string() }
    }

    /**
     * Asks for one page at 15 items per page, the size of the first page the history screen is
     * expected to show, and parses it into FeedbackHistoryResp.
     */
    private fun history(userId: String, page: Int = 1) =
        Gson().fromJson(post("api/baZi/getUserContactOnPage", "userId" to userId, "page" to page, "limit" to 15), FeedbackHistoryResp::class.java)

    private fun RecyclerView.clickRow(position: Int, viewId: Int = 0) {
        // Rows are laid out asynchronously, so this waits until the holder for the position exists
        // before clicking it.
        StandIn.waitUntil { findViewHolderForAdapterPosition(position) != null }
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (viewId == 0) row else row.findViewById<View>(viewId)).performClick()
    }

    @Test
    fun sendFeedbackWithATypeATextAndTwoPickedImages() {
        Screens.signIn("cat")
        val page = Screens.start(FeedbackCenterActivity::class.java)
        assertEquals("cat", page.findViewById<EditText>(R.id.etNickName).text.toString())
        val send = page.findViewById<TextView>(R.id.tvCommit)
        // Resetting the last click time lets repeated presses through the single-click guard,
        // which would otherwise drop a press that comes close after the previous one.
        fun send() { SingleClickUtils.setLastClickTime(send, 0); send.performClick() }

        // Position 2 in the type list; the saved item's contactType is checked to be 2 at the end.
        page.findViewById<RecyclerView>(R.id.rvFeedbackType).clickRow(2) // 提个要求
        send()
        // With a type picked but no text, the page shows a dialog and stays open.
        assertTrue(latestDialogText().contains("请输入反馈具体描述"))
        assertFalse(page.isFinishing)
        page.findViewById<EditText>(R.id.etFeedBackContent).setText("扫码太慢")

        // the add tile opens the picker; it answers with three images
        val images = page.findViewById<RecyclerView>(R.id.rvFeedBackImage)
        images.clickRow(0, R.id.iv_item_img_feedback)
        // The request intent is kept so the picked result can be delivered back to this same
        // request.
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        val files = listOf("a.png", "b.png", "c.png").map { name ->
            File(page.filesDir, name).apply {
                outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        val data = Intent().apply {
            // All three URIs travel in one ClipData, the form a multi-select pick returns: the
            // first file goes into newRawUri and the others are added as items.
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, data)
        StandIn.waitUntil { images.adapter!!.itemCount == 3 } // three images; the add tile is gone

        // the third upload fails (its file is gone); sending again uploads all three
        val third = files[2].readBytes()
        // With the third file gone, its upload fails while the first two succeed.
        files[2].delete()
        send()
        // mOssFileUrl is read by reflection; each uploaded URL in it is followed by a ';'.
        val saved = FeedbackCenterActivity::class.java.getDeclaredField("mOssFileUrl").apply { isAccessible = true }
        // Two ';' means exactly the two good uploads finished. The third file is written back only
        // after that, so the retry can read it.
        StandIn.waitUntil { (saved.get(page) as String).count { it == ';' } == 2 }
        files[2].writeBytes(third)
        // The retry must not keep the URLs from the first attempt: the saved item lists exactly
        // three, one for each file.
        send()
        StandIn.waitUntil { page.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val userId = UserManager.getInstance().userId
        // single() also fails if the failed first attempt left an item on the server.
        val sent = history(userId).data.single()
        assertEquals(2, sent.contactType)
        assertEquals("扫码太慢", sent.contactData)
        // imgSrc ends with ';', so the split leaves an empty last piece, which dropLast removes.
        val urls = sent.imgSrc.split(";").dropLast(1)
        assertEquals(3, urls.size)
        files.forEach { file ->
            val url = urls.single { it.startsWith("${server}oss/$userId/") && it.endsWith(file.name) }
            val stored = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
            // Fetching each URL and comparing the bytes shows that every file, the restored third
            // one included, was stored whole.
            assertArrayEquals(file.readBytes(), stored)
        }
    }

    @Test
    fun historyShowsTheServersItemsAndASecondPageOnLoadMore() {
        Screens.signIn("dan")
        val userId = UserManager.getInstance().userId
        // 17 items: a full first page of 15 and a second page of 2.
        for (i in 1..17) post("api/baZi/saveUserContact", "userId" to userId, "contactType" to 0, "contactData" to "反馈$i")
        val page = Screens.start(FeedbackHistoryActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rvFeedbackHistory)
        val adapter = list.adapter as FeedbackHistoryAdapter
        StandIn.waitUntil { adapter.data.size == 15 }
        assertEquals("反馈17", adapter.data[0].contactData) // newest first
        StandIn.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("反馈17", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_feedback_issue_content).text)

        // a failed load-more keeps the rows shown and asks for the same page next time
        StandIn.stop()
        list.scrollToPosition(adapter.itemCount - 1)
        // isLoading shows that the page-2 request went out while the server was down.
        StandIn.waitUntil { adapter.loadMoreModule.isLoading }
        // A fixed pause gives the failing request time to return before the next step.
        Thread.sleep(300)
        StandIn.waitUntil { true } // the failed answers arrive
        assertEquals(15, adapter.data.size)
        StandIn.start()
        // With the server back, the screen asks for page 2 again by itself and appends the last
        // two items, the oldest ending at 反馈1.
        StandIn.waitUntil { adapter.data.size == 17 }
        assertEquals("反馈1", adapter.data[16].contactData)
        // Page 2 held two items, fewer than a full page of 15, so the list ends there.
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun aboutShowsTheVersionAndTheCustomerServiceLinesWhenSet() {
        val plain = Screens.start(AboutUsActivity::class.java)
        assertEquals("V2.8.1", plain.findViewById<TextView>(R.id.tv_app_version).text.toString())
        assertEquals(View.GONE, plain.findViewById<View>(R.id.tv_customer_service).visibility)
        // showCustomerService is a shared flag; finally resets it so later tests see the line
        // hidden again.
        AppConfig.showCustomerService = true
        try {
            val withService = Screens.start(AboutUsActivity::class.java)
            val line = withService.findViewById<TextView>(R.id.tv_customer_service)
            assertEquals(View.VISIBLE, line.visibility)
            assertEquals("客服QQ: ${AppConfig.customerServiceQq}", line.text.toString())
            assertTrue(withService.findViewById<TextView>(R.id.tv_service_des).text.startsWith("客服工作时间"))
        } finally {
            AppConfig.showCustomerService = false
        }
    }
}
