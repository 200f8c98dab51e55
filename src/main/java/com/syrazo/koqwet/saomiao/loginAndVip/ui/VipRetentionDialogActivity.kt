/*
 * Runs a full-screen retention dialog over the VIP page for one goods item passed in through the
 * Intent. The screen shows the item's name, price, optional original price and promo text, and
 * then starts a 60-second countdown. If the user switches payment method or starts a payment,
 * userInteracted becomes true and each finished countdown restarts. Otherwise the countdown ends
 * the screen through dismissAndNotify. Payment passes through a series of guards and an agreement
 * check before reaching doPay from the base pay activity.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.dialog.PrivacyDialog2
import com.syrazo.koqwet.saomiao.entity.event.EventBusBean
import com.syrazo.koqwet.saomiao.entity.event.EventTagConfig
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.koqwet.saomiao.util.singleclick.ClickUtils
import com.syrazo.scan.util.SpanUtils
import kotlinx.android.synthetic.main.activity_vip_retention.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 会员页挽留弹窗。
 *
 * 倒计时结束时，如果用户没有操作过（切换支付方式或发起支付），则关闭弹窗并通知会员页；
 * 如果已操作过，则重新开始倒计时。
 */
class VipRetentionDialogActivity : BasePayActivity() {

    companion object {
        /** 打开挽留弹窗，并传入要展示的会员商品。 */
        fun start(context: Context, model: VipGoodsModel?) {
            // The model travels as an Intent extra under param_vip_model and is read back in
            // initContentView. It must be Serializable to survive that trip.
            context.startActivity<VipRetentionDialogActivity>("param_vip_model" to model)
        }
    }

    /** 挽留弹窗倒计时时长。 */
    private val countdownMillis = 60_000L

    /** 用户是否已操作过（切换支付方式或发起支付）。 */
    private var userInteracted = false

    /** 倒计时结束：用户已操作则重新计时，否则关闭弹窗。 */
    private fun onCountdownFinished() {
        if (userInteracted) {
            startCountdown()
        } else {
            dismissAndNotify()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_retention

    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type

    override fun getMessageAnchorView(): View = topBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the enter animation. finish applies a matching exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.qmui_bottom_dialog_exit_anim)
    }

    /**
     * 关闭挽留弹窗，并通知底层会员页。
     */
    private fun dismissAndNotify() {
        // The timer is cancelled first, so its listener cannot call onCountdownFinished again
        // after the activity finishes.
        downTimeView.cancelDownTimer()
        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_VIP_DIALOG_CLOSE))
        finish()
    }

    override fun onExitRequested() {
        // Exit requests and the close button both go through dismissAndNotify, so the close event
        // is posted whichever way the user leaves.
        dismissAndNotify()
    }

    /**
     * 发起支付：未勾选协议时先弹出协议弹窗，同意后再支付。
     */
    private fun startPayment(price: String, selectedGoods: VipGoodsModel?) {
        // The guards run in order: fast click, already VIP, no payment method checked, empty
        // price. Each stops before userInteracted is set, so a rejected tap does not keep the
        // countdown alive.
        if (ClickUtils.isFastClick()) return
        if (UserManager.getInstance().isVip) {
            showNormalTip("您已经是会员了")
            return
        }
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showNormalTip("请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showErrorTip("会员数据加载失败")
            return
        }
        userInteracted = true
        // buyNow.isSelected acts as the agreement checkbox. Tapping its first text span toggles
        // it. If it is unchecked, the agreement dialog is shown, and accepting marks it checked
        // before paying.
        if (buyNow.isSelected) {
            doPay(rbWechat.isChecked, selectedGoods, 1)
        } else {
            PrivacyDialog2.show(mContext, isSpecialProduct(), listener = object : PrivacyDialog2.PrivacyListener {
                override fun onOpenVip() {
                    buyNow.isSelected = true
                    doPay(rbWechat.isChecked, selectedGoods, 1)
                }
            })
        }
    }

    /**
     * 设置协议勾选文字及购买协议链接。
     */
    private fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.black40)
                }

                override fun onClick(widget: View) {
                    buyNow.isSelected = !buyNow.isSelected
                }
            })
            .append("《购买协议》")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.qmui_config_color_blue))
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.qmui_config_color_blue)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    PrivacyActivity.start(mContext, 2)
                }
            })
        buyNow.text = spanUtils.create()
        // ClickableSpans only receive taps when the TextView has LinkMovementMethod. The
        // transparent highlight stops a colored flash over a span while it is pressed.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    @SuppressLint("SetTextI18n")
    override fun initContentView() {
        window.apply {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // Stretches the activity window to fill the screen so it covers the VIP page like a
            // full dialog.
            attributes = params
        }

        // 从 Intent 获取传入的会员商品
        intent.getSerializableExtra("param_vip_model")?.let { vip ->
            if (vip is VipGoodsModel) {
                // Stores the model through the base class. The fields below read it back via
                // getSelectedGoods. If the extra is missing or has another type, the views keep
                // their layout defaults.
                setSelectedGoods(vip)
                tvVipName.text = getSelectedGoods()?.accName
                tvVipPrice.text = buildPriceText(getSelectedGoods()?.zPrice ?: "")
                if (!TextUtils.isEmpty(getSelectedGoods()?.productOriginalPrice)) {
                    tvVipOriginalPrice.visibility = View.VISIBLE
                    tvVipOriginalPrice.text = "原价¥${getSelectedGoods()?.productOriginalPrice}"
                    // Assigning paintFlags replaces every existing flag, so anti-aliasing is
                    // switched back on in the next line.
                    tvVipOriginalPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    tvVipOriginalPrice.paint.isAntiAlias = true
                } else {
                    tvVipOriginalPrice.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(getSelectedGoods()?.zPaperWork)) {
                    tvDiscoverTips.visibility = View.VISIBLE
                    tvDiscoverTips.text = getSelectedGoods()?.zPaperWork
                    tvDiscoverTips.animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_small)
                    tvDiscoverTips.animation.start()
                } else {
                    tvDiscoverTips.visibility = View.GONE
                }
            }
        }

        setupAgreementText()
        // The countdown starts only after the views and agreement text are set up.
        startCountdown()

        // Any change of the checked payment method counts as user interaction and keeps the
        // countdown looping.
        rgPayWay.setOnCheckedChangeListener { _, _ ->
            userInteracted = true
        }
    }

    override fun loadVipData(type: Int) {
        // 无需加载 VIP 数据，已从 Intent 传入
    }

    private fun startCountdown() {
        downTimeView.downTime = countdownMillis
        // The same listener is registered again on every restart, so each 60-second round ends in
        // onCountdownFinished.
        downTimeView.setDownTimerListener(this::onCountdownFinished)
        downTimeView.startDownTimer()
    }

    fun vipBtnClick(view: View) {
        when (view) {
            // A null goods item or price passes an empty price, which startPayment rejects with an
            // error tip. Views other than these two are ignored.
            openVip -> startPayment(getSelectedGoods()?.zPrice ?: "", getSelectedGoods())

            ivClose -> onExitRequested()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.qmui_bottom_dialog_exit_anim, R.anim.qmui_alpha_exit)
    }
}
