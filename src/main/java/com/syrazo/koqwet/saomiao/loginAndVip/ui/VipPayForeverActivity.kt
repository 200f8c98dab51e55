/*
 * Runs a VIP purchase page for one product, opened through launch, which sends users who are not
 * logged in to LoginIndexActivity instead. When loadVipData receives type 10002, it puts the base
 * class's selectedGoods into a vertical list and writes the product name and its formatted
 * subPrice into tvVipDesc. vipBtnClick toggles between WeChat and Alipay or starts startPurchase.
 * startPurchase stops only VIP users whose getVipType() is "0", then pays or asks for agreement
 * through PrivacyDialog2. buyNow's selected state serves as the agreement tick, and closing always
 * goes through VipBuyDialog for non-VIP users.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.adapter.VipPayForeverAdapter
import com.syrazo.koqwet.saomiao.dialog.PrivacyDialog2
import com.syrazo.koqwet.saomiao.dialog.VipBuyDialog
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.scan.util.PriceUtils
import com.syrazo.scan.util.SpanUtils
import com.syrazo.koqwet.saomiao.util.singleclick.ClickUtils
import kotlinx.android.synthetic.main.ac_vip_pay_forever_layout.*
import org.jetbrains.anko.startActivity

/**
 * vip 开通会员界面
 */
@SuppressLint("SetTextI18n")
class VipPayForeverActivity : BasePayActivity() {
    /**
     * Assigned in initVipConfigRecycler, which initContentView calls, so it exists before
     * loadVipData uses it.
     */
    private lateinit var mVipConfigAdapter: VipPayForeverAdapter

    override fun getPageType(): Int {

        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    /**
     * Reverses the fade-in started in onCreate, holding the underlying page still while this one
     * fades out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.fade_out)
    }

    override fun getMessageAnchorView(): View {
        return topBar
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_vip_pay_forever_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.hold)
    }

    override fun initContentView() {
        // Stretches the window to match its parent both ways so the page covers the whole screen.
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams

        ivClose.setOnClickListener { this.onCloseClick(it) }
        // WeChat is preselected, so the payment-method check passes by default.
        ivWechat.isSelected = true
        initAgreement()
        initVipConfigRecycler()
    }

    private fun initVipConfigRecycler() {
        mVipConfigAdapter = VipPayForeverAdapter()
        // Vertical list, unlike a horizontal goods strip; the adapter gets no click listener, so
        // selectedGoods is never changed from here.
        rvVipConfig.layoutManager = LinearLayoutManager(this)
        rvVipConfig.adapter = mVipConfigAdapter
    }

    private fun onCloseClick(view: View) {
        onExitRequested()
    }

    /**
     * 添加阅读同意与购买协议
     */
    private fun initAgreement() {
        // The prefix span toggles buyNow.isSelected as the agreement tick; the bracketed title,
        // drawn without underline, opens PrivacyActivity with 2.
        val spannable = SpanUtils().apply {
            append("我已阅读并同意")
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    buyNow.isSelected = !buyNow.isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.text_tips_color)
                }
            })
            append("《购买协议》")
            setForegroundColor(ContextCompat.getColor(mContext, R.color.text_vip_color))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.start(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.text_vip_color)
                    ds.isUnderlineText = false
                }
            })
        }
        buyNow.text = spannable.create()
        // Needed for the ClickableSpan pieces to receive taps; the transparent highlight
        // suppresses the press tint.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    fun vipBtnClick(view: View) {
        if (view == viewWechat) {
            ivWechat.isSelected = true
            ivAlipay.isSelected = false
        } else if (view == viewAlipay) {
            ivWechat.isSelected = false
            ivAlipay.isSelected = true
        } else if (view == openVip) {
            // The price is read straight from selectedGoods, so a null selectedGoods yields a null
            // price and the load-failure tip.
            startPurchase(selectedGoods?.productPrice)
        } else if (view == tvGoVip) {
            VipCenterActivity.start(mContext)
            finish()
        }

    }

    /**
     * 加载会员数据，显示选中商品的直降金额
     * @param type Int
     */
    override fun loadVipData(type: Int) {
        if (type == 10002) {
            // Requires selectedGoods to be non-null when data arrives; the !! throws otherwise.
            val vipGoodsList = arrayListOf(selectedGoods!!)
            if (vipGoodsList.isEmpty()) {
                this.vipGoodsList.forEach {
                    if (TextUtils.equals(it.productKey, "0")) {
                        selectedGoods = it
                        vipGoodsList.add(it)
                    }
                }
            }
            mVipConfigAdapter.setList(vipGoodsList)
            // Example: a subPrice of null or 0 shows only the name plus 直降; a positive subPrice
            // appends a colon and PriceUtils.formatPrice of that amount.
            if (selectedGoods?.subPrice==null||selectedGoods?.subPrice!! <=0) {
                tvVipDesc.text = "${selectedGoods?.productName}直降"
            }else{
                tvVipDesc.text = "${selectedGoods?.productName}直降：${PriceUtils.formatPrice(selectedGoods?.subPrice!!)}"
            }
        }
    }

    private fun startPurchase(currentProductPrice: String?, vipGoodsModel: VipGoodsModel? = selectedGoods) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // A VIP user whose getVipType() returns anything other than "0" passes this check and may
        // buy.
        if (UserManager.getInstance().isVip() && UserManager.getInstance().getVipType() == "0") {
            showNormalTip("您已经是永久会员了")
        } else if (!(ivAlipay.isSelected || ivWechat.isSelected)) {
            showNormalTip("请选择支付方式")
        } else if (currentProductPrice.isNullOrEmpty()) {
            showErrorTip("会员数据加载失败")
        } else {
            // Unlike a flow that records a purchase attempt, nothing is stored here, so exiting
            // later always takes the same path.
            if (buyNow.isSelected) {
                doPay(ivWechat.isSelected, vipGoodsModel)
            } else {
                PrivacyDialog2.show(mContext, isSpecialProduct(), object : PrivacyDialog2.PrivacyListener {
                    override fun onOpenVip() {
                        buyNow.isSelected = true
                        doPay(ivWechat.isSelected, vipGoodsModel)
                    }

                })
            }
        }

    }

    override fun onExitRequested() {
        if (!UserManager.getInstance().isVip()) {
            // Non-VIP users always see VipBuyDialog on close; the base exit runs only from its
            // onClose callback, through the qualified super call that avoids re-entering this
            // override.
            VipBuyDialog.show(mContext, object : VipBuyDialog.VipBuyListener {
                override fun onClose() {
                    super@VipPayForeverActivity.onExitRequested()
                }
            })
        } else {
            super.onExitRequested()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java code call launch directly on the class without going through
         * Companion.
         */
        @JvmStatic
        fun launch(context: Context) {
            // Logged-in users go straight to this page; everyone else goes to LoginIndexActivity
            // with false.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipPayForeverActivity>()
            } else {
                //去登录
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
