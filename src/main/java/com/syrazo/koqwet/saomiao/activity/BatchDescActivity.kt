/*
 * Presents a sales page for one of three batch features, chosen by the type extra passed through
 * start, and lets the user buy a membership from it. initContentView fills the title, description,
 * banner and review list for that type, then loadVipPrice picks the product shown on the buy
 * button. The payment method and the agreement checkbox are kept as the selected state of
 * ivWechat, ivAlipay and buyNow. buyVip reads that state through a fixed chain of checks before
 * handing off to the inherited doPay, and an EventBus event with tag 10001 reloads the price.
 */
package com.syrazo.koqwet.saomiao.activity

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.adapter.BatchDescEvaluateAdapter
import com.syrazo.koqwet.saomiao.dialog.PrivacyDialog2
import com.syrazo.koqwet.saomiao.entity.EvaluateModel
import com.syrazo.koqwet.saomiao.entity.event.EventBusBean
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.BasePayActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.VipCenterActivity
import com.syrazo.koqwet.saomiao.util.singleclick.ClickUtils
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.scan.util.SpanUtils
import com.syrazo.scan.util.VipConfigHolder
import kotlinx.android.synthetic.main.activity_batch_desc.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class BatchDescActivity : BasePayActivity() {
    private lateinit var adapterEvaluate: BatchDescEvaluateAdapter
    private var batchType: Int = 1003

    override fun getLayoutId(): Int = R.layout.activity_batch_desc

    override fun initContentView() {
        topBar.addLeftBackImageButton().setOnClickListener { view -> onBackClick(this, view) }
        // A missing extra yields 1003, and any value besides 1001 and 1002 falls to the else
        // branch, so a type of 7 also shows the barcode-creation page.
        batchType = intent.getIntExtra(KEY_PARAMS_TYPE, 1003)
        var title = ""
        var info = ""
        var list = arrayListOf<EvaluateModel>()
        var banner = 0
        when (batchType) {
            1001 -> {
                topBar.setTitle("批量扫描")
                title = getString(R.string.text_batch_scan_title)
                info = getString(R.string.text_batch_scan_desc)
                list = BarcodeUtils.getScanEvaluations()
                banner = R.mipmap.ico_pay_banner_batch
            }
            1002 -> {
                topBar.setTitle("批量二维码制作")
                title = getString(R.string.text_batch_qr_title)
                info = getString(R.string.text_batch_qr_desc)
                list = BarcodeUtils.getQrEvaluations()
                banner = R.mipmap.ico_pay_banner_qr
            }
            else -> {
                topBar.setTitle("批量条形码制作")
                title = getString(R.string.text_batch_bar_title)
                info = getString(R.string.text_batch_bar_desc)
                list = BarcodeUtils.getBarcodeCreateEvaluations()
                banner = R.mipmap.ico_pay_banner_create
            }
        }

        tvTitle.text = title
        tvDesc.text = info
        ivBanner.setImageResource(banner)
        loadVipPrice()
        setupEvaluateList(list)
        setupAgreementText()
        // WeChat Pay starts selected, so a payment method is already chosen when the page opens.
        ivWechat.isSelected = true
    }

    private fun onBackClick(activity: BatchDescActivity, view: View) {
        activity.finish()
    }

    override fun loadVipData(index: Int) {

    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_PAY_BATCH.type
    }

    private fun loadVipPrice() {
        // Scans the cached VIP config for entries whose productKey is "0", and since forEach does
        // not stop early, the last match wins. selectedGoods is only assigned here and never
        // cleared, so a null config or no match keeps any earlier pick.
        VipConfigHolder.getConfig()?.obj?.forEach {
            if (it.productKey == "0") {
                selectedGoods = it
            }
        }
        if (selectedGoods == null) {
            tvOpenVip.text = "开通会员"
        } else {
            // With a productPrice of 30 and an accName of X, the label reads 30元开通X.
            tvOpenVip.text = "${selectedGoods?.productPrice}元开通${selectedGoods?.accName}"
        }
    }

    /**
     * Tapping the leading text flips buyNow's selected state, which serves as the agree checkbox;
     * tapping the bracketed title opens PrivacyActivity with argument 2.
     */
    private fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.neutral_color9)
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.color_theme))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.color_theme)
                ds.isUnderlineText = false
            }
        })
        buyNow.text = spanUtils.create()
        // ClickableSpan taps only reach onClick with LinkMovementMethod set, and the transparent
        // highlight hides the span background when it is tapped.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    private fun setupEvaluateList(list: ArrayList<EvaluateModel>) {
        adapterEvaluate = BatchDescEvaluateAdapter()
        rvEvaluate.layoutManager = LinearLayoutManager(this)
        rvEvaluate.adapter = adapterEvaluate
        adapterEvaluate.setList(list)
    }

    /**
     * The two payment rows set WeChat and Alipay opposite to each other, so exactly one stays
     * selected. The open button calls buyVip with the selected product's price, or with an empty
     * string when no product was picked.
     */
    fun vipBtnClick(view: View) {
        when {
            view == viewWechat -> {
                ivWechat.isSelected = true
                ivAlipay.isSelected = false
            }
            view == viewAlipay -> {
                ivWechat.isSelected = false
                ivAlipay.isSelected = true
            }
            view == tvOpenVip -> {
                buyVip(selectedGoods?.productPrice ?: "")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doVipEvent(event: EventBusBean) {
        when(event.tag){
            10001->{
                loadVipPrice()
            }
        }
    }

    override fun getMessageAnchorView(): QMUITopBarLayout {
        return topBar
    }

    /**
     * Checks run in order and stop at the first that fails: a rapid repeat tap, not logged in
     * (opens login), already VIP, then no payment method. After those, an empty price sends the
     * user to VipCenterActivity and closes this page. If the agreement is not yet ticked,
     * PrivacyDialog2 appears, and its confirm callback ticks the agreement and pays. Otherwise
     * doPay runs at once, with WeChat used whenever ivWechat is selected.
     */
    private fun buyVip(value: String?, goodsModel: VipGoodsModel? = selectedGoods) {
        if (ClickUtils.isFastClick()) return
        if (!UserManager.getInstance().isLogin) {
            LoginIndexActivity.start(mContext, false)
            return
        }
        if (UserManager.getInstance().isVip) {
            showNormalTip("您已经是会员了")
            return
        }

        if (!ivAlipay.isSelected && !ivWechat.isSelected) {
            showNormalTip("请选择支付方式")
            return
        }

        if (value.isNullOrEmpty()) {
            VipCenterActivity.start(mContext)
            finish()
            return
        }
        if (!buyNow.isSelected) {
            PrivacyDialog2.show(mContext, isSpecialProduct(), object : PrivacyDialog2.PrivacyListener {
                override fun onOpenVip() {
                    buyNow.isSelected = true
                    doPay(ivWechat.isSelected, goodsModel)
                }
            })
            return
        } else {
            doPay(ivWechat.isSelected, goodsModel)
        }
    }

    companion object {
        private const val KEY_PARAMS_TYPE = "key_params_type"

        /**
         * Logged-in users get the page, and a use is recorded under funcBatchQrCode for every
         * type. Anyone else is sent to login, and nothing is recorded.
         */
        fun start(mContext: Context, type: Int) {
            if (UserManager.getInstance().isLogin) {
                AnkoInternals.internalStartActivity(mContext, BatchDescActivity::class.java, mutableListOf(KEY_PARAMS_TYPE to type).toTypedArray())
                FuncUsageLimiter.recordFuncUse("funcBatchQrCode")
            } else {
                LoginIndexActivity.start(mContext, false)
            }
        }
    }
}
