/*
 * Runs the VIP membership purchase screen on top of BaseVipActivity: it shows the goods list, the
 * activity countdown and banners, the coupon state and the purchase agreement, then starts
 * payment. Setup happens in initTopBar, which builds the goods list and agreement text. After that
 * the overridden loadVipData fills the screen for load type 10001 (activity config) or 10002
 * (goods list), and updateCouponUi redraws the coupon area and the price. Clicks go through
 * vipBtnClick and the list listener to startPay, which checks several conditions before handing
 * off to doPay. Every view lookup goes through findCachedView, and exiting is intercepted by
 * onExitRequested for users who are not VIP.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.advert.AdConfig
import com.syrazo.koqwet.saomiao.adapter.VipConfigAdapter
import com.syrazo.koqwet.saomiao.dialog.PrivacyDialog2
import com.syrazo.koqwet.saomiao.dialog.VipBuyDialog
import com.syrazo.koqwet.saomiao.loginAndVip.model.CouponModel
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.scan.util.SpanUtils
import com.syrazo.koqwet.saomiao.util.singleclick.ClickUtils
import com.syrazo.koqwet.saomiao.view.countdowntime.BaseCountDownTimerView
import com.syrazo.koqwet.saomiao.view.countdowntime.CountDownTimerView
import org.jetbrains.anko.startActivity

class VipCenterActivity : BaseVipActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // A user who is not logged in is sent to LoginIndexActivity with the flag true, and
            // this screen is not opened.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.start(context, true)
            }
        }
    }

    private lateinit var mVipConfigAdapter: VipConfigAdapter
    /**
     * Set only in startPay, and only after the VIP, payment method and price checks pass.
     * onExitRequested reads it to decide between the retention screen and VipBuyDialog.
     */
    private var hasClickedBuy = false

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    override fun getMessageAnchorView(): View {
        return findCachedView(R.id.topBar) as QMUITopBarLayout
    }

    /**
     * The safe casts let this cleanup skip any timer view that is missing. Both timers are stopped
     * before the base class is destroyed.
     */
    override fun onDestroy() {
        (findCachedView(R.id.downTimeView) as? BaseCountDownTimerView)?.cancelDownTimer()
        (findCachedView(R.id.downTimeViewTip) as? BaseCountDownTimerView)?.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * mVipConfigAdapter is lateinit and assigned only here, via initVipConfigList. So this must
     * run before loadVipData(10002) or any list click, or the property access throws.
     */
    override fun initTopBar() {
        super.initTopBar()
        (findCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("会员中心")
        (findCachedView(R.id.topBar) as QMUITopBarLayout).addLeftImageButton(R.mipmap.icon_back, R.id.qmui_topbar_item_left_back)
                .setOnClickListener { onExitRequested() }
        (findCachedView(R.id.topBar) as QMUITopBarLayout).updateBottomSeparatorColor(Color.TRANSPARENT)
        initVipConfigList()
        initAgreementText()
    }

    /**
     * For a non-VIP user, the retention screen opens only if they have pressed buy and the
     * selected goods has a non-empty zPrice. Otherwise VipBuyDialog is shown. A VIP user exits
     * straight away through the base implementation.
     */
    override fun onExitRequested() {
        if(!UserManager.getInstance().isVip()){
            if(hasClickedBuy && getSelectedGoods()!=null &&  !TextUtils.isEmpty(getSelectedGoods()?.zPrice)){
                VipRetentionDialogActivity.start(mContext,getSelectedGoods())
            }else{
                VipBuyDialog.show(mContext, object : VipBuyDialog.VipBuyListener {
                    override fun onClose() {
                        // The qualified super call runs BaseVipActivity's exit. Calling this
                        // override again would reopen the dialog instead of leaving.
                        super@VipCenterActivity.onExitRequested()
                    }
                    override fun onBuy() {
                        // Only the interface's own default behaviour runs here; no payment is
                        // started from this callback.
                        super.onBuy()
                    }
                })
            }
        }else{
            super.onExitRequested()
        }
    }

    /**
     * The list scrolls horizontally. A tap marks the item as checked, stores it as the selected
     * goods, rewrites the total price and the original-price line, and then calls
     * onGoodsListReady. If productPrice is null, buildPriceText is given an empty string.
     */
    private fun initVipConfigList() {
        mVipConfigAdapter = VipConfigAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        (findCachedView(R.id.rvVipConfig) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.rvVipConfig) as RecyclerView).adapter = mVipConfigAdapter
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.setCheckedPosition(position)
            setSelectedGoods(mVipConfigAdapter.getItem(position))
            (findCachedView(R.id.tvTotalPrice) as TextView).text =
                buildPriceText(getSelectedGoods()?.productPrice ?: "")
            showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
            onGoodsListReady()
        }
    }

    /**
     * The banner and countdown strip are shown or hidden together. The coupon time tip is only
     * forced hidden here; showing the area leaves the tip as updateCouponUi set it.
     */
    private fun showCountDownArea(show: Boolean) {
        (findCachedView(R.id.viewCountDown) as LinearLayout).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivVipBanner) as ImageView).visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            (findCachedView(R.id.viewTimeTip) as LinearLayout).visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Puts back the undiscounted price, then hides and stops the coupon countdown. Used by both of
     * updateCouponUi's branches that have no claimed coupon.
     */
    private fun resetPriceWithoutCoupon(){
        val price = getCurrentProductPrice()
        (findCachedView(R.id.tvTotalPrice) as TextView).text = buildPriceText(price.toString())
        (findCachedView(R.id.viewTimeTip) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.downTimeViewTip) as CountDownTimerView).cancelDownTimer()
    }

    /**
     * tvOriginPrice has two modes. With no coupon, or coupons disabled, it shows a green
     * struck-through original price, for example "298" becomes "原价¥298", or it is hidden when the
     * price is empty. With an active coupon it shows the coupon's retContent in white.
     */
    @SuppressLint("SetTextI18n")
    private fun showOriginPrice(price:String ) {
        if (getCouponModel() == null || isCouponEnabled() == false) {
            if(!TextUtils.isEmpty(price)){
                (findCachedView(R.id.tvOriginPrice) as TextView).text = "原价¥$price"
                (findCachedView(R.id.tvOriginPrice) as TextView).setTextColor(ContextCompat.getColor(
                    mContext, R.color.c_00C859))
                (findCachedView(R.id.tvOriginPrice) as TextView).paintFlags = (findCachedView(R.id.tvOriginPrice) as TextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                (findCachedView(R.id.tvOriginPrice) as TextView).visibility= View.VISIBLE
            }else{
                (findCachedView(R.id.tvOriginPrice) as TextView).visibility= View.GONE
            }
        }else{
            (findCachedView(R.id.tvOriginPrice) as TextView).text = "优惠券：${getCouponModel()?.retContent}"
            (findCachedView(R.id.tvOriginPrice) as TextView).setTextColor(ContextCompat.getColor(
                mContext, R.color.white))
            (findCachedView(R.id.tvOriginPrice) as TextView).paintFlags = (findCachedView(R.id.tvOriginPrice) as TextView).paintFlags and  Paint.STRIKE_THRU_TEXT_FLAG.inv()
            (findCachedView(R.id.tvOriginPrice) as TextView).visibility= View.VISIBLE
        }
    }

    /**
     * The first span toggles buyNow's selected state, which startPay treats as the user's
     * agreement. The second span opens PrivacyActivity with 2. LinkMovementMethod is needed for
     * the spans to receive clicks, and the transparent highlight hides the press flash.
     */
    private fun initAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    (findCachedView(R.id.buyNow) as TextView).isSelected =!(findCachedView(R.id.buyNow) as TextView).isSelected
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.c_00C859)
                }
            })
            .append("《购买协议》")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.c_00a7eb))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.start(mContext,2)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.c_00a7eb)
                    ds.isUnderlineText = false //去掉下划线
                }
            })
        (findCachedView(R.id.buyNow) as TextView).text = spanUtils.create()
        (findCachedView(R.id.buyNow) as TextView).movementMethod = LinkMovementMethod.getInstance()
        (findCachedView(R.id.buyNow) as TextView).highlightColor = Color.TRANSPARENT
    }

    /**
     * Always stops the downTimeView timer first, so restarting never leaves two timers running on
     * it. When the countdown finishes, the activity config is reloaded and the coupon start times
     * are cleared.
     */
    private fun startMainCountDown(downTimeMills: Long, downTimeView: CountDownTimerView) {
        (findCachedView(R.id.downTimeView) as CountDownTimerView).cancelDownTimer()
        downTimeView.setDownTime(downTimeMills)
        downTimeView.setDownTimerListener {
            reloadActivityConfig()
            clearCouponStartTimes()
        }
        downTimeView.startDownTimer()
    }

    private fun startCouponCountDown(couponDowntime: Long, downTimeView: CountDownTimerView) {
        // All three conditions must hold. The duration actually used is recomputed by
        // getRemainderTime in mode 2 from the coupon's downTimeMills and start time, and
        // couponDowntime only acts as a gate. If couponStartTime is 0, no timer starts.
        if (couponDowntime > 0 && isCouponEnabled() && (getCouponModel()?.couponStartTime ?: 0L) > 0) {
            (findCachedView(R.id.downTimeViewTip) as CountDownTimerView).cancelDownTimer()
            downTimeView.setDownTime(getRemainderTime(getCouponModel()?.downTimeMills?:0L, 2, getCouponModel()?.couponStartTime?:0L))
            downTimeView.setDownTimerListener { onStartTimeExpired() }
            downTimeView.startDownTimer()
        }
    }

    /**
     * Three states are drawn. With no coupon the card is hidden. With an unclaimed coupon (start
     * time 0 or less) the card is shown. With a claimed coupon the discounted price and a
     * countdown are shown. The tag on tvCouponDesc marks whether tapping the card may claim a
     * coupon: 0 allows it, 1 blocks it, as checked in vipBtnClick.
     */
    @SuppressLint("SetTextI18n")
    override fun updateCouponUi(couponModel: CouponModel?) {
        if (couponModel == null) {
            (findCachedView(R.id.viewCoupon)as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.tvCouponDesc) as TextView).text = "${getSelectedGoods()?.accName}暂无优惠券"
            (findCachedView(R.id.tvCouponDesc) as TextView).tag = 1
            resetPriceWithoutCoupon()
        } else {
            if (couponModel.couponStartTime <= 0) {
                (findCachedView(R.id.viewCoupon)as ConstraintLayout).visibility = View.VISIBLE
                // On Huawei the unclaimed coupon is shown as "no coupon" with tag 1, so it cannot
                // be claimed by tapping.
                if (AdConfig.isHuawei()) {
                    (findCachedView(R.id.tvCouponDesc) as TextView).text = "${getSelectedGoods()?.accName}暂无优惠券"
                    (findCachedView(R.id.tvCouponDesc) as TextView).tag = 1
                } else {
                    (findCachedView(R.id.tvCouponDesc) as TextView).text = "领优惠劵，最高享0元购"
                    (findCachedView(R.id.tvCouponDesc) as TextView).tag = 0
                }
                resetPriceWithoutCoupon()
            } else {
                (findCachedView(R.id.viewCoupon)as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.tvCouponDesc) as TextView).text = "${couponModel.vipValueByValue}优惠券立减${couponModel.price}"
                (findCachedView(R.id.tvCouponDesc) as TextView).tag = 1
                // 优惠券价格优化显示
                val curPrice = getCurrentProductPrice()
                // The discount is applied to the current product price. If that price is null, an
                // empty string is passed in.
                val couponPrice = calculateDiscountPrice(curPrice?:"")
                (findCachedView(R.id.tvTotalPrice) as TextView).text = buildPriceText(couponPrice)

                (findCachedView(R.id.viewTimeTip) as LinearLayout).visibility = View.VISIBLE
                startCouponCountDown(getCouponModel()?.downTimeMills ?: 0L, findCachedView(R.id.downTimeViewTip) as CountDownTimerView)
                // Falls back to a generic "time remaining" label when no goods is selected or the
                // coupon has no retContent.
                if (getSelectedGoods() == null || TextUtils.isEmpty(couponModel.retContent)) {
                    (findCachedView(R.id.tvCouponTimeTip) as TextView).text = "距离优惠结束仅剩"
                } else {
                    (findCachedView(R.id.tvCouponTimeTip) as TextView).text = couponModel.retContent.toString()
                }
            }
        }
        // Runs in every branch because the mode of the original-price line depends on the coupon
        // state just drawn.
        showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        // Each branch compares the clicked view with the cached view for that id, so only views
        // from this layout are matched.
        when (view) {
            findCachedView(R.id.openVip) -> {
                startPay(getCurrentProductPrice(), getSelectedGoods())
            }
            findCachedView(R.id.ivVipBanner) -> {
                // The banner starts a purchase only for activeType 3, and then it always buys the
                // first goods item at that item's price.
                if (getActivityConfig().activeType != 3) return
                if (getVipGoodsList().isEmpty() || getVipGoodsList().size <= 0) {
                    showDelayedErrorTip(
                        findCachedView(R.id.topBar) as QMUITopBarLayout, "会员数据加载失败"
                    )
                    return
                }
                startPay(getVipGoodsList()[0].productPrice, getVipGoodsList()[0])
            }
            findCachedView(R.id.buyNow) -> {
                PrivacyActivity.start(this,2)
            }
            findCachedView(R.id.viewCoupon) -> {
                // The fast-click guard stops repeated claims. Tag 1 means there is no coupon, it
                // was already claimed, or the device is Huawei.
                if (ClickUtils.isFastClick()) {
                    return
                }
                if ((findCachedView(R.id.tvCouponDesc) as TextView).tag == 1) {
                    return
                }
                // The success tip is shown before activateCoupon runs, whatever the result of that
                // call.
                showDelayedSuccessTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "优惠券已领取")
                activateCoupon()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun loadVipData(loadType: Int) {
        // 10001 carries the activity config and 10002 carries the goods list. Any other type is
        // ignored.
        when (loadType) {
            10001 -> {
                // A config with no countdown time hides the banner and the countdown strip, and
                // skips all image loading.
                if (getActivityConfig().downTimeMills <= 0) {
                    showCountDownArea(false)
                    return
                }
                showCountDownArea(true)
                // Mode 1 of getRemainderTime gives the main countdown; mode 2 is used for the
                // coupon countdown.
                val mainDowntime = getRemainderTime(getActivityConfig().downTimeMills, 1)
                val couponDowntime = getCouponModel()?.downTimeMills ?: 0L
                startMainCountDown(mainDowntime, findCachedView(R.id.downTimeView) as CountDownTimerView)
                startCouponCountDown(couponDowntime, findCachedView(R.id.downTimeViewTip) as CountDownTimerView)
                Glide.with(this).load(getActivityConfig().saleBanner).error(R.mipmap.icon_open_vip)
                    .placeholder(R.mipmap.icon_open_vip).into(findCachedView(R.id.ivVipBanner) as ImageView)
                Glide.with(this).load(getActivityConfig().backgroundUrl).error(R.mipmap.bg_cj3).placeholder(R.mipmap.bg_cj3).into(findCachedView(R.id.ivTopBackground) as ImageView)
                // The bitmap is set as the countdown strip's background instead of an ImageView's
                // image, so it is loaded as a raw Bitmap target.
                Glide.with(mContext).asBitmap().placeholder(R.mipmap.bg_gray_radius_10).load(getActivityConfig().imageUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val drawable = BitmapDrawable(resources, resource)
                            (findCachedView(R.id.viewCountDown) as LinearLayout).background = drawable
                        }
                    })
                (findCachedView(R.id.tvActivityTitle) as TextView).text = "${getActivityConfig().activeName}："
                showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
            }

            10002 -> {
                mVipConfigAdapter.setList(getVipGoodsList())
                // setCheckedPosition is called for every item with isSelect == 1, so if several
                // are flagged the last one is the final call.
                getVipGoodsList().forEachIndexed { index, vipGoodsModel ->
                    if (vipGoodsModel.isSelect == 1) {
                        mVipConfigAdapter.setCheckedPosition(index)
                    }
                }
                showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
            }
        }
    }

    override fun onLoadFailed(loadType: Int) {
        // Only a failed activity-config load changes the UI. A failed goods-list load leaves the
        // screen as it is.
        if (loadType == 10001) {
            showCountDownArea(false)
        }
    }

    /**
     * The checks run in this order: double tap, already VIP, no payment method, empty price. Only
     * after all of them is hasClickedBuy set. If the agreement is not selected, PrivacyDialog2
     * asks for it, and confirming marks it selected before paying.
     */
    private fun startPay(price: String?, goodsModel: VipGoodsModel?) {
        if (ClickUtils.isFastClick()) return
        if (UserManager.getInstance().isVip()) {
            showDelayedErrorTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "您已经是会员了")
            return
        }
        if (!(findCachedView(R.id.rbAlipay) as RadioButton).isChecked
            && !(findCachedView(R.id.rbWechat) as RadioButton).isChecked
        ) {
            showDelayedErrorTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showErrorTip("会员数据加载失败")
            return
        }
        hasClickedBuy = true
        if ((findCachedView(R.id.buyNow) as TextView).isSelected) {
            // The first argument is true when WeChat is checked. Otherwise Alipay is the checked
            // option, as the earlier check ensures.
            doPay((findCachedView(R.id.rbWechat) as RadioButton).isChecked, goodsModel)
        } else {
            PrivacyDialog2.show(mContext,isSpecialProduct(), object : PrivacyDialog2.PrivacyListener {
                override fun onOpenVip() {
                    (findCachedView(R.id.buyNow) as TextView).isSelected = true
                    doPay((findCachedView(R.id.rbWechat) as RadioButton).isChecked, goodsModel)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    /**
     * Holds views for the whole life of the activity, keyed by view id.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    fun findCachedView(viewId: Int): View? {
        // Only non-null results are stored, so an id that is not in the layout is looked up again
        // on every call and returns null each time.
        if (viewCache.containsKey(viewId)) {
            return viewCache[viewId]
        }
        val view = findViewById<View>(viewId)
        if (view != null) {
            viewCache[viewId] = view
        }
        return view
    }
}
