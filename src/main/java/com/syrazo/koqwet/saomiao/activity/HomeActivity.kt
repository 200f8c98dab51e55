/*
 * HomeActivity hosts two code-generator pages in a pager that cannot be swiped, with a
 * MagicIndicator tab strip and two top-bar buttons. One button opens the mine screen and the other
 * opens a scan-type popup. init builds the buttons, pages and indicator, then refreshes login
 * state, fetches the switch config and checks the app version. A version result other than 200
 * loads the VIP price config, and so does every UserEvent. A successful load is stored in
 * VipConfigHolder and announced on EventBus. Every scan path goes through a camera and storage
 * permission request before the scan activity starts, whether it comes from the popup or from an
 * ad closing.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.utils.permission.PermissionHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.adapter.FragmentAdapter
import com.syrazo.koqwet.saomiao.base.BaseFragment
import com.syrazo.koqwet.saomiao.dialog.ScanTypeListPopup
import com.syrazo.koqwet.saomiao.entity.CommonModel
import com.syrazo.koqwet.saomiao.entity.event.EventBusBean
import com.syrazo.koqwet.saomiao.entity.event.EventTagConfig
import com.syrazo.koqwet.saomiao.fragment.FragmentGenerateQrcode
import com.syrazo.koqwet.saomiao.fragment.GenerateBarCodeFragment
import com.syrazo.koqwet.saomiao.loginAndVip.model.UserEvent
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipConfigModel
import com.syrazo.scan.util.CheckVersionUtils
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.scan.util.VipConfigHolder
import com.rxjava.rxlife.RxLife
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

class HomeActivity : AdActivity() {


    /**
     * Index 0 is the QR code page and index 1 the barcode page, matching the order of fragmentList
     * and the indices that doEvent passes to setCurrentItem.
     */
    val tabTitles = arrayListOf(
        "二维码制作",
        "条形码制作"
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * post queues the permission request on the UI thread, so it runs after this ad-closed
     * callback returns rather than inside it.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<QMUITopBarLayout>(R.id.topBar).post { startScanWithPermission() }
    }

    override fun init() {
        // Both top-bar buttons use a 500 ms repeat-click window, enforced inside their listeners
        // rather than here.
        val btnMine = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.drawable.view_icon_mine, R.drawable.select_tab_qmui)
        btnMine.scaleType = ImageView.ScaleType.CENTER_INSIDE
        btnMine.setOnClickListener(MineClickListener(btnMine, 500, this))

        val btnScan = findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.drawable.icon_scan, R.drawable.select_tab_qmui)
        btnScan.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // btnScan is passed twice: once as the view whose last click time is tracked, and once as
        // the anchor the scan popup aligns to.
        btnScan.setOnClickListener(ScanClickListener(btnScan, 500, this, btnScan))

        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(FragmentGenerateQrcode())
        fragmentList.add(GenerateBarCodeFragment())
        findViewById<QMUIViewPager>(R.id.home_vp).adapter = FragmentAdapter(supportFragmentManager, fragmentList)
        // With the limit equal to the page count (2), both fragments stay alive when the tab
        // changes.
        findViewById<QMUIViewPager>(R.id.home_vp).offscreenPageLimit = fragmentList.size
        // Swiping is off, so the page changes only through the indicator titles or the
        // TAG_CREATE_BARCODE/TAG_CREATE_QR_CODE events.
        findViewById<QMUIViewPager>(R.id.home_vp).setSwipeable(false)
        initMagicIndicator()

        // These calls start only after the views are wired. Only the version check leads to
        // loadVipConfig, when its callback code is not 200; for example, 404 loads the config and
        // 200 skips it.
        UserManager.getInstance().refreshLoginState()
        FuncUsageLimiter.fetchSwitchConfig()
        CheckVersionUtils.checkAppVersion { code ->
            if (code != 200) {
                loadVipConfig()
            }
        }
    }

    /**
     * ScanCodeActivity starts only from onGranted. This path runs from the popup's first item and
     * after an ad closes.
     */
    private fun startScanWithPermission() {
        PermissionHelper.requestPermissions(
            this,
            "用于扫描或从相册获取图片进行二维码或者条形码识别。",
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    ScanCodeActivity.start(mContext)
                }
            },
            Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    /**
     * Does nothing when logged out. Otherwise it posts the user id and fixed form fields to
     * api/queryVipPriceByKey and parses the reply as VipConfigModel. RxLife.toMain delivers the
     * result on the main thread, tied to this activity's lifecycle.
     */
    private fun loadVipConfig() {
        if (UserManager.getInstance().isLogin) {
            val httpParam = RxHttp.postForm("api/queryVipPriceByKey")
            httpParam.add("key", "YOUR_VIP_PRICE_KEY")
            httpParam.add("userId", UserManager.getInstance().userId)
            httpParam.add("isNewOld", 1)
            httpParam.add("bullet", "welcome_page")
            httpParam.asClass(VipConfigModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe { model -> saveVipConfig(model) }
        }
    }

    private fun saveVipConfig(model: VipConfigModel) {
        // Only a response with code 200 replaces the stored config and broadcasts
        // TAG_VIP_DATA_REQ_SUCCESS. Other codes leave the previous config in place.
        if (model.code == 200) {
            VipConfigHolder.setConfig(model)
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_VIP_DATA_REQ_SUCCESS))
        }
    }

    // TAG_CREATE_BARCODE shows the barcode tab, TAG_CREATE_QR_CODE the QR code tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(eventBusBean: EventBusBean) {
        when (eventBusBean.tag) {
            EventTagConfig.TAG_CREATE_BARCODE -> {
                findViewById<QMUIViewPager>(R.id.home_vp)?.setCurrentItem(1, false)
            }
            EventTagConfig.TAG_CREATE_QR_CODE -> {
                findViewById<QMUIViewPager>(R.id.home_vp)?.setCurrentItem(0, false)
            }
        }
    }

    /**
     * Any UserEvent reloads the VIP config whatever it carries. When the user is logged out, the
     * reload does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        loadVipConfig()
    }

    /**
     * Used by the batch branch of the scan popup; it keeps the activity only to reach mContext
     * when starting ScanCodeBatchActivity.
     */
    private class BatchScanPermissionCallback(private val activity: HomeActivity) : PermissionHelper.PermissionCallback {
        override fun onGranted() {
            ScanCodeBatchActivity.start(activity.mContext)
        }
    }

    /**
     * Called by ScanClickListener. The popup lists two items, id 1 for single scan and id 2 for
     * batch scan, and is shown right-aligned to the anchor before its click listener is attached.
     */
    internal fun showScanMenu(anchor: View) {
        val data = arrayListOf(
            CommonModel(1, "扫描", drawableId = R.mipmap.icon_scan),
            CommonModel(2, "批量扫描", drawableId = R.mipmap.icon_scan_batch)
        )
        val popup = ScanTypeListPopup(mContext, data)
        popup.showAlignedRight(anchor)
        popup.setOnItemClickListener(object : ScanTypeListPopup.OnItemClickListener {
            override fun onItemClick(
                popup: ScanTypeListPopup?,
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Id 1 goes to single scan. Any other id takes the batch path, which needs VIP:
                // VIP users get the permission request, and other users are sent to
                // BatchDescActivity with 1001.
                val item = adapter.getItem(position) as CommonModel
                if (item.id == 1) {
                    startScanWithPermission()
                } else {
                    if (UserManager.getInstance().isVip) {
                        PermissionHelper.requestPermissions(
                            this@HomeActivity,
                            "用于扫描或从相册获取图片进行二维码或者条形码识别。",
                            BatchScanPermissionCallback(this@HomeActivity),
                            Manifest.permission.CAMERA,
                            Manifest.permission.MANAGE_EXTERNAL_STORAGE
                        )
                    } else {
                        BatchDescActivity.start(mContext, 1001)
                    }
                }
            }
        })
    }

    /**
     * Builds one clickable title per entry in tabTitles, plus a rounded line indicator. bind keeps
     * the indicator following the pager's page changes, including those made by doEvent.
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The line height is dp_4 minus twice the value UIUtil.dip2px returns for 1.0.
                val lineHeight = context.getResources().getDimension(R.dimen.dp_4) - UIUtil.dip2px(context, 1.0) * 2
                linePagerIndicator.setLineHeight(lineHeight)
                linePagerIndicator.setRoundRadius(context.getResources().getDimension(R.dimen.dp_80))
                // The Y offset uses that same UIUtil.dip2px(1.0) value, so the line sits slightly above
                // the bottom edge.
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 1.0).toFloat())
                // The line is drawn in the single colorPrimary1 colour for every tab.
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.colorPrimary1))
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                // The title count comes from tabTitles and must match fragmentList's size and
                // order, or titles and pages will not line up.
                clipPagerTitleView.setText(tabTitles[i])
                clipPagerTitleView.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222))
                clipPagerTitleView.setClipColor(ContextCompat.getColor(mContext, R.color.whiteAutoBlack))
                // Tapping a title uses setCurrentItem without the smooth flag, whereas doEvent
                // switches pages with smoothScroll set to false.
                clipPagerTitleView.setOnClickListener { findViewById<QMUIViewPager>(R.id.home_vp).setCurrentItem(i) }
                return clipPagerTitleView
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<QMUIViewPager>(R.id.home_vp)
        )
    }
}
