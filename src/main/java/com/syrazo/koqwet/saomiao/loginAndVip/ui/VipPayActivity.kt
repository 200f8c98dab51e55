/*
 * Runs a VIP purchase page that fills its window and lists goods horizontally once the base class
 * delivers them to loadVipData; tapping an item makes it selectedGoods. vipBtnClick switches
 * between the two payment options or starts startPurchase. startPurchase checks VIP status,
 * payment choice and price, then pays straight away or first asks for agreement through
 * PrivacyDialog2. The selected state of buyNow serves as the agreement tick. Closing goes through
 * onExitRequested, which may open the retention screen only after a purchase attempt has set
 * payReady.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.adapter.VipConfigAdapter
import com.syrazo.koqwet.saomiao.dialog.PrivacyDialog2
import com.syrazo.koqwet.saomiao.dialog.VipBuyDialog
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.scan.util.SpanUtils
import com.syrazo.koqwet.saomiao.util.singleclick.ClickUtils
import kotlinx.android.synthetic.main.ac_vip_pay_layout.*

/**
 * vip 开通会员界面
 */
class VipPayActivity : BasePayActivity() {
    // Assigned in initVipConfigRecycler, so initContentView must run before loadVipData or any
    // item click touches it.
    private lateinit var mVipConfigAdapter: VipConfigAdapter

    // Becomes true once startPurchase passes all its checks, even if the user then rejects the
    // agreement dialog, and nothing in this class resets it; onExitRequested reads it.
    private var payReady: Boolean = false
    override fun getPageType(): Int {

        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    // Pairs with the enter transition in onCreate: the page underneath holds still while this one
    // fades out.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.fade_out)
    }

    override fun getMessageAnchorView(): View {
        return topBar
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_vip_pay_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.hold)
    }
    override fun initContentView() {
        // Widens the window to match its parent in both directions, so the layout fills the screen
        // instead of keeping its default size.
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams

        ivClose.setOnClickListener { this.onCloseClick(it) }
        tvVipDesc.text = "开通${resources.getString(R.string.app_name)}会员享如下4大权益"
        // WeChat starts selected, so the payment-method check in startPurchase passes unless the
        // user changes it.
        ivWechat.isSelected = true
        initAgreement()
        initVipConfigRecycler()
    }

    /**
     * 点击选中的商品item 相应vip特权
     */
    private fun initVipConfigRecycler() {
        mVipConfigAdapter = VipConfigAdapter()
        rvVipConfig.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        rvVipConfig.adapter = mVipConfigAdapter
        mVipConfigAdapter.setOnItemClickListener { adapter, view, position -> this.onVipItemClick(adapter, view, position) }
    }

    private fun onVipItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Updating selectedGoods here is what makes startPurchase's default argument and the exit
        // check use the tapped goods.
        mVipConfigAdapter.setCheckedPosition(position)
        selectedGoods = mVipConfigAdapter.getItem(position)
        // Rebuilds the agreement text; buyNow.isSelected is left alone, so an earlier tick
        // survives the change of goods.
        initAgreement()
    }

    private fun onCloseClick(view: View) {
        //判断支付和复购防挽留弹窗
        onExitRequested()
    }

    /**
     * 添加阅读同意与购买协议
     */
    private fun initAgreement() {
        // Builds two clickable pieces: the plain prefix toggles buyNow.isSelected as the agreement
        // tick, and the bracketed title opens PrivacyActivity with 2.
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
            setForegroundColor(ContextCompat.getColor(mContext, R.color.text_accent_color))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.start(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.text_accent_color)
                    ds.isUnderlineText = false
                }
            })
        }
        buyNow.text = spannable.create()
        // ClickableSpan only receives taps with LinkMovementMethod set; the transparent highlight
        // hides the pressed tint on the text.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    fun vipBtnClick(view: View) {
        // The two payment rows are mutually exclusive: choosing one clears the other's selected
        // state.
        if (view == viewWechat) {
            ivWechat.isSelected = true
            ivAlipay.isSelected = false
        } else if (view == viewAlipay) {
            ivWechat.isSelected = false
            ivAlipay.isSelected = true
        } else if (view == openVip) {
            // The price comes from the base class's getCurrentProductPrice, and the goods default
            // to selectedGoods.
            startPurchase(getCurrentProductPrice())
        } else if (view == tvGoVip) {
            VipCenterActivity.start(mContext)
            finish()
        }

    }

    /**
     * 加载会员数据，勾选默认选中的商品
     * @param type Int
     */
    override fun loadVipData(type: Int) {
        // Only type 10002 fills the list; any other value leaves the adapter unchanged.
        if (type == 10002) {
            mVipConfigAdapter.setList(vipGoodsList)
            // Each item with isSelect == 1 is passed to setCheckedPosition in list order;
            // selectedGoods itself is not set here.
            vipGoodsList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    mVipConfigAdapter.setCheckedPosition(index)
                }
            }
        }
    }

    private fun startPurchase(currentProductPrice: String?, vipGoodsModel: VipGoodsModel? = selectedGoods) {
        // A rapid second tap returns at once, so one burst of taps cannot start two payments.
        if (ClickUtils.isFastClick()) {
            return
        }
        // Checks run in order: VIP status, then payment method, then price. A non-VIP with Alipay
        // selected and an empty price gets the load-failure error.
        if (UserManager.getInstance().isVip()) {
            showNormalTip("您已经是会员了")
        } else if (!(ivAlipay.isSelected || ivWechat.isSelected)) {
            showNormalTip("请选择支付方式")
        } else if (currentProductPrice.isNullOrEmpty()) {
            showErrorTip("会员数据加载失败")
        } else {
            payReady = true
            // With the agreement already ticked, payment starts directly; otherwise confirming the
            // dialog ticks it and then pays with the same goods.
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
            val model = selectedGoods
            // Example: after a purchase attempt, with goods whose zPrice is non-empty, closing
            // opens the retention screen and returns; with an empty zPrice it falls through to
            // VipBuyDialog.
            if (payReady && selectedGoods != null) {
                if (!TextUtils.isEmpty(model?.zPrice)) {
                    //跳转支付复购弹窗
                    VipRetentionDialogActivity.start(mContext, selectedGoods)
                    return
                }
            }
            VipBuyDialog.show(mContext, object : VipBuyDialog.VipBuyListener {
                override fun onClose() {
                    // The qualified super call reaches BasePayActivity's implementation instead of
                    // re-entering this override and showing the dialog again.
                    super@VipPayActivity.onExitRequested()
                }
            })
        } else {
            super.onExitRequested()
        }
    }
}
