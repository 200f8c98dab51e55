package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.AboutUsActivity
import com.syrazo.koqwet.saomiao.activity.FeedbackCenterActivity
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.advert.AdSdkHelper
import com.syrazo.koqwet.saomiao.adapter.LoginMineAdapter
import com.syrazo.koqwet.saomiao.kefu.KfChatHelper
import com.syrazo.koqwet.saomiao.loginAndVip.model.UserEvent
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.scan.util.VipTypeHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class MineActivity : AdActivity() {

    private lateinit var adapter: LoginMineAdapter

    // Polls the unread message count every 3 seconds until the screen is destroyed
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Fetching starts only once needRefresh is set by opening chat. The adapter check
            // covers a message arriving before init assigns it.
            if (needRefresh && ::adapter.isInitialized) {
                KfChatHelper.getInstance().getUnreadCount { unreadCount ->
                    adapter.setBadgeCount(unreadCount)
                }
            }
            // Rescheduled whether or not a fetch ran, so only removeCallbacksAndMessages in
            // onDestroy stops the loop.
            scheduleNext()
        }

        fun scheduleNext(): Boolean {
            // Returns false if the message could not be queued, for example when the looper is
            // quitting.
            return sendEmptyMessageDelayed(258, 3000)
        }
    }

    companion object {
        /**
         * Kept in the companion object, so it is shared across instances. Once set, later visits
         * start fetching the count immediately.
         */
        var needRefresh = false
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackClicked(it) }
        refreshUserInfo()

        findViewById<ImageView>(R.id.iv_header).setOnClickListener { onHeaderClicked(it) }
        findViewById<TextView>(R.id.tv_personal).setOnClickListener { onPersonalClicked(it) }
        findViewById<TextView>(R.id.tv_login).setOnClickListener { onLoginClicked(it) }
        findViewById<ConstraintLayout>(R.id.cl_vip).setOnClickListener { onVipClicked(it) }

        val icons = arrayListOf(
            R.mipmap.user_center,
            R.mipmap.kefu_service,
            R.mipmap.mine_feedback,
            R.mipmap.mine_about,
            R.mipmap.mine_privacy,
            R.mipmap.mine_user_agreement
        )
        // The personalization row is appended last and only when opNoticeState is true. Its icon
        // reflects the current setting.
        if (AdSdkHelper.opNoticeState()) {
            if (AdSdkHelper.isPersonalAdsEnabled()) {
                icons.add(R.mipmap.mine_personal_on)
            } else {
                icons.add(R.mipmap.mine_personal_off)
            }
        }
        // Rows are identified by icon resource id, and onItemClicked switches on that id. A new
        // row needs a matching branch there.
        adapter = LoginMineAdapter(icons)
        adapter.setOnItemClickListener { quickAdapter, v, position ->
            onItemClicked(quickAdapter, v, position)
        }
        findViewById<RecyclerView>(R.id.recycler_mine).setLayoutManager(LinearLayoutManager(this))
        (findViewById<RecyclerView>(R.id.recycler_mine).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        findViewById<RecyclerView>(R.id.recycler_mine).adapter = adapter
        handler.scheduleNext()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The poll ends with the screen; the next visit starts its own.
        handler.removeCallbacksAndMessages(null)
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onHeaderClicked(v: View) {
        openUserCenter()
    }

    private fun onPersonalClicked(v: View) {
        openUserCenter()
    }

    private fun onLoginClicked(v: View) {
        openUserCenter()
    }

    private fun onVipClicked(v: View) {
        openVipCenter()
    }

    private fun onItemClicked(quickAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        val resId = adapter.getItem(position)
        when (resId) {
            R.mipmap.mine_personal_on, R.mipmap.mine_personal_off -> {
                // The new state comes from the current SDK setting, not from the icon tapped. The
                // icon at the same position is swapped to match.
                if (AdSdkHelper.isPersonalAdsEnabled()) {
                    adapter.setData(position, R.mipmap.mine_personal_off)
                    AdSdkHelper.setPersonalAdsEnabled(false)
                    Toast.makeText(this, "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                } else {
                    adapter.setData(position, R.mipmap.mine_personal_on)
                    AdSdkHelper.setPersonalAdsEnabled(true)
                    Toast.makeText(this, "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                }
            }
            R.mipmap.user_center -> openUserCenter()
            R.mipmap.kefu_service -> {
                if (UserManager.getInstance().isLogin()) {
                    KfChatHelper.getInstance().startChat()
                    needRefresh = true
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
            }

            R.mipmap.mine_feedback -> {
                FeedbackCenterActivity.start(mContext)
            }
            R.mipmap.mine_about -> {
                startActivity<AboutUsActivity>()
            }
            R.mipmap.mine_privacy -> {
                PrivacyActivity.start(mContext, 0)
            }

            R.mipmap.mine_user_agreement -> {
                PrivacyActivity.start(mContext, 1)
            }
        }
    }

    private fun openUserCenter() {
        if (UserManager.getInstance().isLogin()) {
            startActivity<UserActivity>()
        } else {
            LoginIndexActivity.start(this, false)
        }
    }

    private fun openVipCenter() {
        if (UserManager.getInstance().isLogin()) {
            startActivity<VipCenterActivity>()
        } else {
            LoginIndexActivity.start(this, true)
        }
    }

    private fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            findViewById<ImageView>(R.id.iv_header).setImageResource(R.mipmap.portrait_login)
            val user = UserManager.getInstance().user
            // Password login sends loginType "1" (LoginPasswordActivity), so those users see their
            // username. Others see their nickname.
            if ("1" == user.loginType) {
                findViewById<TextView>(R.id.tv_personal).text = user.username
            } else {
                findViewById<TextView>(R.id.tv_personal).text = user.nickName
            }
            findViewById<TextView>(R.id.tv_login).setTextColor(Color.parseColor("#828282"))

            if (UserManager.getInstance().isVip()) {
                val vipName = VipTypeHelper.getVipName(user.vipType)
                findViewById<ImageView>(R.id.iv_header_vip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_login).text = vipName
                findViewById<TextView>(R.id.tv_vip).text = "您已是$vipName"
            } else {
                findViewById<ImageView>(R.id.iv_header_vip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_login).text = "未开通会员"
                findViewById<TextView>(R.id.tv_vip).text = "开通VIP会员,尊享会员权益"
            }
        } else {
            findViewById<ImageView>(R.id.iv_header_vip).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_header).setImageResource(R.mipmap.header_guest)
            findViewById<TextView>(R.id.tv_personal).text = "登录/注册"
            findViewById<TextView>(R.id.tv_login).text = "点击登录"
            findViewById<TextView>(R.id.tv_login).setTextColor(Color.parseColor("#D2D2D2"))
            findViewById<TextView>(R.id.tv_vip).text = "开通VIP会员,尊享会员权益"
        }
        // The gradient needs the view's measured width. Posting runs it after layout, once the new
        // text is in place.
        findViewById<TextView>(R.id.tv_vip).post { applyVipGradient() }
    }

    /**
     * Runs on the main thread because refreshUserInfo touches views. Any UserEvent redraws the
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()
    }

    private fun applyVipGradient() {
        // The gradient runs horizontally across the full width. For a width of 300, x=0 is #F9C07D
        // and x=300 is #F1F0DB, with CLAMP holding the end colours beyond that.
        findViewById<TextView>(R.id.tv_vip).paint.shader = LinearGradient(
            0f,
            0f,
            findViewById<TextView>(R.id.tv_vip).width.toFloat(),
            0f,
            Color.parseColor("#F9C07D"),
            Color.parseColor("#F1F0DB"),
            Shader.TileMode.CLAMP
        )
        findViewById<TextView>(R.id.tv_vip).invalidate()
    }

    override fun getLayoutId(): Int = R.layout.activity_mine


}
