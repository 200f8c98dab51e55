/*
 * Shows the logged-in user's feedback history as a paged list fetched by a form POST. init sets up
 * the top bar and list, shows a loading dialog and requests the first page. Pull-to-refresh resets
 * to page 1, and the adapter's auto load-more requests the current page. The shared page field
 * holds the next page to ask for and moves forward only after a page arrives. Refresh and
 * load-more each skip their request while the other is running, so the two requests do not overlap
 * on that counter.
 */
package com.syrazo.koqwet.saomiao.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.adapter.FeedbackHistoryAdapter
import com.syrazo.koqwet.saomiao.entity.FeedbackHistoryResp
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.scan.util.UserEntryNavigator
import com.syrazo.koqwet.saomiao.util.singleclick.singleClick
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class FeedbackHistoryActivity : AdActivity() {
    /**
     * Page numbers start at 1. Page 1 replaces the whole list, and any later page is appended to
     * it.
     */
    private var page = 1
    private var pageSize = 15

    companion object {
        // Opens the history when logged in, otherwise the login page
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<FeedbackHistoryActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    private lateinit var historyAdapter: FeedbackHistoryAdapter

    /**
     * Every outcome ends by stopping the refresh spinner and the loading dialog. Success goes
     * through the branch below, and any error or rejected response goes through onLoadFailure.
     */
    private fun loadHistory() {
        RxHttp.postForm("api/baZi/getUserContactOnPage")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("page", page)
            .add("limit", pageSize)
            .asClass(FeedbackHistoryResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoadingDialog()
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    false
                // A 200 response with no items is handled like a failure, so on page 1 the list is
                // cleared and the empty view appears.
                if (it.code == 200 && it.data.isNotEmpty()) {
                    if (page == 1) {
                        historyAdapter.setList(it.data)
                    } else {
                        historyAdapter.addData(it.data)
                    }
                    // Example: with pageCount 3, loading page 1 sets the list and moves page to 2,
                    // with load-more still armed. Loading page 3 appends its items, and because 3
                    // <= 3 load-more ends while page stays at 3.
                    if (it.pageCount <= page) historyAdapter.loadMoreModule
                        .loadMoreEnd()
                    else {
                        page++
                        historyAdapter.loadMoreModule.loadMoreComplete()
                    }
                    dismissLoadingDialog()
                } else {
                    onLoadFailure()
                }
            }, {
                onLoadFailure()
            })
    }

    private fun onRefresh() {
        // Refreshing during a load-more is skipped, so a late page cannot be appended after the
        // counter has been reset to 1.
        if (historyAdapter.loadMoreModule.isLoading) {
            return
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        page = 1
        loadHistory()
    }

    private fun initRecyclerView() {
        historyAdapter = FeedbackHistoryAdapter()
        historyAdapter.setEmptyView(createEmptyView())
        findViewById<RecyclerView>(R.id.rvFeedbackHistory).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvFeedbackHistory).adapter = historyAdapter
        // With auto load-more on, the adapter calls the listener below when the list is scrolled
        // near its end.
        historyAdapter.loadMoreModule.isAutoLoadMore = true
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            // A load-more is ignored while a refresh is running, for the same reason that a
            // refresh waits for load-more.
            if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                return@setOnLoadMoreListener
            }
            loadHistory()
        }

        // The view id must be registered here, or taps on it never reach the child-click listener
        // below.
        historyAdapter.addChildClickViewIds(R.id.tv_commercial_price)
        historyAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.tv_commercial_price) {
                UserEntryNavigator.navigateToUserPage(mContext)
            }

        }
    }

    /**
     * The view fills the list area and is shown by the adapter whenever its list is empty.
     */
    private fun createEmptyView(): View {
        val imageView = ImageView(mContext)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.setImageResource(R.mipmap.empty)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return imageView
    }

    private fun onLoadFailure() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        dismissLoadingDialog()
        // page still holds the page that failed (it advances only on success), so it stays and
        // the next load-more asks for that page again
        // Back on the first page the list is cleared so the empty view shows; otherwise the items
        // already shown stay and load-more is re-armed.
        if (page == 1) historyAdapter.setList(null)
        else historyAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            this.setTitle("反馈记录").setTextColor(
                Color.BLACK
            )
            addLeftImageButton(
                R.mipmap.back_arrow,
                R.id.topbar_left_button
            ).singleClick(500L) {
                finish()
            }
        }
        initRecyclerView()
        // Both the success path and the failure path dismiss this dialog.
        showLoadingWithMessage("正在加载")
        loadHistory()

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setOnRefreshListener { onRefresh() }
        }


    }

    /**
     * This layout must contain the topBar, swipeRefreshLayout and rvFeedbackHistory ids that are
     * looked up by findViewById throughout.
     */
    override fun getLayoutId(): Int = R.layout.activity_feedback_history

}
