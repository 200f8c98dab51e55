/*
 * Adds coupon handling on top of the payment screen. initContentView reads the coupon-enabled flag
 * and the activity start time from shared preferences, loads coupons cached by LitePal, then posts
 * to the activity-config endpoint. A 200 reply replaces the coupon list and activity config,
 * merges server coupons with cached rows by vipType, and picks the coupon for the selected goods,
 * which subclasses show through updateCouponUi. Coupon start times are kept both in the server
 * list and in the cached rows, and rows are written keyed by vipType.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.text.TextUtils
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.advert.AdConfig
import com.syrazo.koqwet.saomiao.loginAndVip.model.ActivityConfigModel
import com.syrazo.koqwet.saomiao.loginAndVip.model.CouponModel
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipActivityModel
import com.rxjava.rxlife.RxLife
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

abstract class BaseVipActivity : BasePayActivity() {
    //优惠券列表
    private var couponList: ArrayList<CouponModel>? = null
    /**
     * Rows read from LitePal; reloaded after syncCoupons and stampCouponStartTimes so it matches
     * what was just written.
     */
    private var dbCouponList: List<CouponModel>? = null
    //当前优惠券
    private var currentCoupon: CouponModel? = null
    /**
     * Loaded from key_activity_start_time in initContentView; 0 or less means no start time was
     * saved, which lets requestActivityConfig record one.
     */
    private var activityStartTime2: Long = 0
    //活动数据
    private var activityData: VipActivityModel = VipActivityModel()
    private var appId2 = "YOUR_APP_ID"
    private var activityConfig = ActivityConfigModel()

    /**
     * Receives the current coupon, possibly null, after goods load and after every start-time
     * reset.
     */
    protected abstract fun updateCouponUi(couponModel: CouponModel?)

    private fun recordStartTime(times: String) {
        getSpUtils().putLong(times, System.currentTimeMillis())
    }

    /**
     * Runs only while coupons are enabled. Each server coupon takes the start time of the cached
     * row with the same vipType, so a running countdown survives a refresh, and is then upserted.
     * Cached rows missing from the server are deleted: cached A,B and server A,C leaves A,C.
     */
    private fun syncCoupons() {
        if (isCouponEnabled()) {
            couponList?.forEachIndexed { _, couponModel ->
                dbCouponList?.forEach {
                    if (TextUtils.equals(it.vipType, couponModel.vipType)) {
                        couponModel.couponStartTime = it.couponStartTime
                    }
                }
                couponModel.saveOrUpdate("viptype=?", couponModel.vipType)
            }
            dbCouponList?.forEach {
                val isHasCoupon = couponList?.any { couponModel ->
                    TextUtils.equals(it.vipType, couponModel.vipType)
                } == true
                if (!isHasCoupon) {
                    it.delete()
                }
            }
            // Reloaded so later reads see the upserts and deletions.
            dbCouponList = LitePal.findAll(CouponModel::class.java)
        }
    }

    private fun requestActivityConfig() {
        RxHttp.postForm("api/vip/queryActivityConfig").
            add("key", appId2).
            add("userId", UserManager.getInstance().getUserId()).
            add("isNewOld",1).
            asClass(VipActivityModel::class.java).
            to(RxLife.toMain(this@BaseVipActivity)).
            subscribe({ apiModel ->
                run {
                    if (apiModel.code == 200) {
                        activityData = apiModel
                        couponList = apiModel.couponList as ArrayList<CouponModel>?
                        activityConfig = apiModel.obj?:ActivityConfigModel()
                        // Sync and goods refresh need at least one server coupon; an empty or
                        // missing list leaves cached rows untouched. Activation runs before sync,
                        // so its start times are already saved when sync copies them back.
                        if ((couponList?.size ?: 0) > 0) {
                            if (AdConfig.isHuawei()) {
                                activateCoupon()
                            }
                            syncCoupons()
                            onGoodsListReady()
                        }
                        // Records the start time only when none was loaded at startup and the
                        // config asks for it.
                        if (activityStartTime2 <= 0 && activityConfig.isNeedSaveStartTime) {
                            recordStartTime("key_activity_start_time")
                        }
                        // Runs on every 200 reply, with or without coupons.
                        loadVipData(10001)
                    }
                }
            }, {
                onLoadFailed(10001)
            })
    }

    /**
     * Start times below 1000 ms count as unset (such as 0 after clearing), so only those get the
     * current time; running countdowns keep theirs.
     */
    private fun initCouponStartTimes() {
        couponList?.forEach {
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        dbCouponList?.forEach {
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
    }

    /**
     * Overwrites every server coupon's start time with now, then reloads the cached rows.
     */
    private fun stampCouponStartTimes() {
        couponList?.forEach {
            it.couponStartTime = System.currentTimeMillis()
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        dbCouponList = LitePal.findAll(CouponModel::class.java)
    }

    /**
     * 会员配置信息加载完成
     */
    override fun onGoodsListReady() {
        super.onGoodsListReady()
        // Stored so getCoupon and getCurrentCoupon return this same coupon.
        currentCoupon = getCouponModel()
        updateCouponUi(currentCoupon)
    }

    /**
     * 清除优惠券开始时间
     */
    protected fun clearCouponStartTimes() {
        // In-memory coupons are zeroed without saving, while cached rows are saved with 0.
        couponList?.forEach {
            it.couponStartTime = 0
        }
        dbCouponList?.forEach {
            it.couponStartTime = 0
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        // With the flag and preference off, the next initContentView deletes all cached coupons.
        setCouponEnabled(false)
        getSpUtils().putBoolean("key_is_has_coupon", false)
        updateCouponUi(currentCoupon)
    }

    protected fun getActivityConfig(): ActivityConfigModel {
        return activityConfig
    }

    protected fun getCurrentCoupon(): CouponModel? {
        return currentCoupon
    }

    /**
     * 清除选中商品对应优惠券的开始时间
     */
    override fun onStartTimeExpired() {
        // Resets only the coupon whose vipType equals the selected goods' productKey, in memory
        // and in the cache.
        super.onStartTimeExpired()
        couponList?.forEach {
            if (TextUtils.equals(getSelectedGoods()?.productKey, it.vipType)) {
                it.couponStartTime = 0
            }
        }
        dbCouponList?.forEach {
            if (TextUtils.equals(getSelectedGoods()?.productKey, it.vipType)) {
                it.couponStartTime = 0
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        updateCouponUi(currentCoupon)
    }

    /**
     *  刷新配置文件
     */
    protected fun reloadActivityConfig() {
        requestActivityConfig()
        getVipPriceConfig(false)
    }

    override fun getCoupon(): CouponModel? {
        return currentCoupon
    }

    /**
     * 激活优惠券
     */
    protected fun activateCoupon() {
        // The preference makes the coupon state survive a restart.
        getSpUtils().putBoolean("key_is_has_coupon", true)
        // The old flag picks the branch: first activation stamps all coupons with now, an already
        // active state only fills unset times.
        if (!isCouponEnabled()) {
            stampCouponStartTimes()
        } else {
            initCouponStartTimes()
        }
        setCouponEnabled(true)
        // Refreshes only with goods selected, since getCouponModel matches on the selected
        // productKey.
        if (getSelectedGoods() != null) {
            onGoodsListReady()
        }
    }

    /**
     * 获取选中商品的优惠券
     */
    override fun getCouponModel(): CouponModel? {
        // A null list returns null without asking super; otherwise the first coupon matching the
        // selected productKey wins, and no match falls back to super.
        if (couponList == null) return null
        couponList?.forEach {
            if (TextUtils.equals(getSelectedGoods()?.productKey, it.vipType)
                && it.couponStartTime >= 0
            ) {
                return it
            }
        }
        return super.getCouponModel()
    }

    /**
     * 初始化优惠券状态并请求活动配置
     */
    override fun initContentView() {
        // Coupons count as enabled if the saved flag is set or AdConfig.isHuawei() is true.
        setCouponEnabled(getSpUtils().getBoolean("key_is_has_coupon",false)||AdConfig.isHuawei())
        activityStartTime2 = getSpUtils().getLong("key_activity_start_time", 0L)
        //查询本地缓存优惠券
        dbCouponList = LitePal.findAll(CouponModel::class.java)
        // Disabled coupons lose their cached rows, though dbCouponList still holds the rows read
        // just before.
        if (!isCouponEnabled()) {
            LitePal.deleteAll(CouponModel::class.java)
        }
        //获取服务器优惠券列表
        requestActivityConfig()
    }
}
