package com.syrazo.koqwet.saomiao.loginAndVip.ui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.rxjava.rxlife.RxLife;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.base.BaseActivity;
import com.syrazo.koqwet.saomiao.entity.event.EventBusBean;
import com.syrazo.koqwet.saomiao.entity.event.EventTagConfig;
import com.syrazo.koqwet.saomiao.loginAndVip.model.CouponModel;
import com.syrazo.koqwet.saomiao.loginAndVip.model.PayOrderModel;
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipConfigModel;
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel;
import com.syrazo.koqwet.saomiao.manager.UserManager;
import com.syrazo.scan.util.PriceUtils;
import com.syrazo.scan.util.SharedPrefsHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * Base of the pages that sell VIP plans: the plans from the server (pages that list them), the
 * chosen plan, prices, tips, and payment. Paying creates an order at the server; WeChat takes it on
 * its H5 page (WechatPayActivity), the Alipay SDK is not in this build; either way the order's
 * state is asked for afterwards and shown. Back asks the page first (onExitRequested). The VIP
 * pages close when the retention offer above them closes (tag 10000).
 */
public abstract class BasePayActivity extends BaseActivity {
    /**
     * Sent as appid with both createOrder and queryOrder.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * getType() is sent as pageType when ordering. Only types 1 and 2 list plans and close on tag
     * 10000.
     */
    public enum PageTypeEnum {
        PAGE_TYPE_VIP(1), PAGE_TYPE_DIALOG_VIP(2), PAGE_TYPE_DIALOG_RETENTION_VIP(3), PAGE_TYPE_PAY_BATCH(4);

        private final int type;

        PageTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private VipGoodsModel selectedGoods;
    private List<VipGoodsModel> vipGoodsList = new ArrayList<>();
    private boolean couponEnabled;
    private SharedPrefsHelper spUtils;
    private String orderNo;
    private ActivityResultLauncher<Intent> payPage;

    public abstract int getPageType();

    /** Called with 10001 when the sale config has loaded, 10002 when the plans have. */
    public abstract void loadVipData(int type);

    protected abstract void initContentView();

    protected void initTopBar() {
    }

    protected void onLoadFailed(int type) {
    }

    /** The plans have loaded and one is chosen. */
    protected void onGoodsListReady() {
    }

    /** The chosen plan's coupon time ran out. */
    protected void onStartTimeExpired() {
    }

    public CouponModel getCoupon() {
        return null;
    }

    /** The chosen plan's coupon. */
    public CouponModel getCouponModel() {
        return null;
    }

    /** Where tips show. */
    public View getMessageAnchorView() {
        return findViewById(R.id.topBar);
    }

    /** The user asks to leave (back key, close button). */
    public void onExitRequested() {
        finish();
    }

    @Override
    protected void init() {
        // This must be registered before the activity is STARTED. init runs from onCreate, so it
        // is in time; registering later throws.
        payPage = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> checkOrder());
        // Back always goes to onExitRequested. Its default just finishes; a page may override it
        // to ask first.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onExitRequested();
            }
        });
        initTopBar();
        initContentView();
        // Only the full VIP page and the VIP dialog load plans; retention and batch pages do not.
        if (listsPlans()) getVipPriceConfig(true);
    }

    private boolean listsPlans() {
        int type = getPageType();
        return type == PageTypeEnum.PAGE_TYPE_VIP.type || type == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipEvent(EventBusBean event) {
        // Only pages that list plans close on this tag, so a retention page that gets it stays
        // open.
        if (event.getTag() == EventTagConfig.TAG_VIP_DIALOG_CLOSE && listsPlans()) finish();
    }

    public SharedPrefsHelper getSpUtils() {
        // Made on first use, over the "VipConfig" prefs file.
        if (spUtils == null) spUtils = new SharedPrefsHelper(this, "VipConfig");
        return spUtils;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public void setCouponEnabled(boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public VipGoodsModel getSelectedGoods() {
        return selectedGoods;
    }

    public void setSelectedGoods(VipGoodsModel selectedGoods) {
        this.selectedGoods = selectedGoods;
    }

    public List<VipGoodsModel> getVipGoodsList() {
        return vipGoodsList;
    }

    public String getCurrentProductPrice() {
        // Null before the plans load, or when no plan is chosen.
        return selectedGoods == null ? null : selectedGoods.getProductPrice();
    }

    /** The lifetime plan is chosen. */
    public boolean isSpecialProduct() {
        return selectedGoods != null && "0".equals(selectedGoods.getProductKey());
    }

    /** "¥" and the price, the sign smaller. */
    public CharSequence buildPriceText(String price) {
        SpannableString text = new SpannableString("¥" + price);
        // The span covers index 0 to 1 only, the "¥" sign.
        text.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The price less the chosen plan's coupon, not below 0. */
    public String calculateDiscountPrice(String price) {
        CouponModel coupon = getCouponModel();
        // No coupon, an empty price or a coupon without a price leaves the price as it is.
        if (coupon == null || TextUtils.isEmpty(price) || TextUtils.isEmpty(coupon.getPrice())) return price;
        try {
            // Example: "19.9" with a coupon of "5" gives 14.9; a coupon of "30" gives 0, never a
            // negative price.
            BigDecimal rest = new BigDecimal(price).subtract(new BigDecimal(coupon.getPrice())).max(BigDecimal.ZERO);
            return PriceUtils.formatPrice(rest);
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** Type 1: the sale's time left, counted from its stored start when there is one. */
    public long getRemainderTime(long downTimeMills, int type) {
        // 0 means no start is stored; the overload below then counts from now.
        return getRemainderTime(downTimeMills, type, getSpUtils().getLong("key_activity_start_time", 0L));
    }

    /** The time left of a countdown of downTimeMills from startTime (none stored: from now). */
    public long getRemainderTime(long downTimeMills, int type, long startTime) {
        // No start stored: the whole countdown is left.
        if (startTime <= 0) return downTimeMills;
        // Example: start 1,000,000, countdown 60,000, now 1,030,000 gives 30,000 left. After the
        // end it gives 0, never less.
        return Math.max(0, startTime + downTimeMills - System.currentTimeMillis());
    }

    /** Loads the plans; the one the server marks (isSelect 1) is chosen. */
    protected void getVipPriceConfig(boolean showLoading) {
        if (showLoading) showLoadingWithMessage("加载中...");
        // RxLife.toMain delivers the answer on the main thread and ties the request to this
        // activity's lifecycle.
        RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", "YOUR_VIP_PRICE_KEY")
                .add("userId", UserManager.getInstance().getUserId())
                .add("isNewOld", 1)
                .asClass(VipConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    dismissLoadingDialog();
                    // A code other than 200, a null list and an empty list all report failure with
                    // 10002.
                    if (model.getCode() != 200 || model.getObj() == null || model.getObj().isEmpty()) {
                        onLoadFailed(10002);
                        return;
                    }
                    vipGoodsList = model.getObj();
                    // The first plan is the default. A plan with isSelect 1 replaces it; if
                    // several have it, the last one wins.
                    selectedGoods = vipGoodsList.get(0);
                    for (VipGoodsModel goods : vipGoodsList) {
                        if (goods.isSelect() == 1) selectedGoods = goods;
                    }
                    // loadVipData runs first, so the page has its data when onGoodsListReady runs.
                    loadVipData(10002);
                    onGoodsListReady();
                }, e -> {
                    dismissLoadingDialog();
                    onLoadFailed(10002);
                });
    }

    public void doPay(boolean isWechat, VipGoodsModel goods) {
        doPay(isWechat, goods, 0);
    }

    /** Creates the order for the plan and takes it to payment; from: 1 = the retention offer. */
    public void doPay(boolean isWechat, VipGoodsModel goods, int from) {
        // A null plan (the plans have not loaded) stops here, before any order is made.
        if (goods == null) {
            showErrorTip("会员数据加载失败");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            // When the user is not signed in, the sign-in page opens and no order is made; paying
            // has to be started again.
            LoginIndexActivity.start(this, true);
            return;
        }
        showLoadingWithMessage("正在创建订单");
        // A coupon is sent only when the page enabled it. getCoupon answers null by default, so ""
        // is sent.
        CouponModel coupon = isCouponEnabled() ? getCoupon() : null;
        RxHttp.postForm("api/vip/createOrder")
                .add("appid", APP_ID)
                .add("userId", UserManager.getInstance().getUserId())
                .add("productKey", goods.getProductKey())
                .add("payType", isWechat ? "wechat" : "alipay")
                .add("pageType", getPageType())
                .add("from", from)
                .add("coupon", coupon == null ? "" : coupon.getVipType())
                .asClass(PayOrderModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    dismissLoadingDialog();
                    if (model.getCode() != 200 || model.getObj() == null) {
                        showErrorTip(TextUtils.isEmpty(model.getMsg()) ? "创建订单失败" : model.getMsg());
                        return;
                    }
                    // Kept for checkOrder; each new order replaces it.
                    orderNo = model.getObj().getOrderNo();
                    if (isWechat) {
                        // checkOrder runs when WechatPayActivity returns, whatever its result
                        // code.
                        payPage.launch(new Intent(this, WechatPayActivity.class).putExtra("OrderUrl", model.getObj().getOrderUrl()));
                    } else {
                        // For Alipay the order is checked at once.
                        checkOrder();
                    }
                }, e -> {
                    dismissLoadingDialog();
                    showErrorTip("网络异常，请重试！");
                });
    }

    /** Asks the server whether the order is paid and shows the answer. */
    private void checkOrder() {
        // No order has been made yet, so there is nothing to check.
        if (orderNo == null) return;
        RxHttp.postForm("api/vip/queryOrder")
                .add("appid", APP_ID)
                .add("orderNo", orderNo)
                .asClass(PayOrderModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    // Only status 1 counts as paid; every other answer shows the not-paid tip.
                    if (model.getCode() == 200 && model.getObj() != null && model.getObj().getStatus() == 1) {
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Refreshes the sign-in and VIP state before the page closes.
                        UserManager.getInstance().refreshLoginState();
                        finish();
                    } else {
                        showErrorTip("订单未支付");
                    }
                }, e -> showErrorTip("网络异常，请重试！"));
    }

    public void showNormalTip(String msg) {
        // Tips hang on getMessageAnchorView, which is the topBar view by default.
        showDelayedInfoTip(getMessageAnchorView(), msg);
    }

    public void showErrorTip(String msg) {
        showDelayedErrorTip(getMessageAnchorView(), msg);
    }
}
