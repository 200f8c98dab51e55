/*
 * Hosts the app's two main pages, a home page and a history page, in a non-swipeable pager driven
 * by two tab buttons and EventBus events, with a centre button that opens a scan-type dialog. Page
 * changes from taps or events all run through the pager's page listener, which checks the matching
 * radio tab and sets the status-bar mode. Single scans go through the base class's ad check and
 * start only from onAdClosed. Batch scans go straight to the permission request for logged-in
 * users. After a version check, users who are not logged in may be shown a VIP card image in a
 * dialog.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.utils.permission.PermissionHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.adapter.FragmentAdapter
import com.syrazo.koqwet.saomiao.base.BaseFragment
import com.syrazo.koqwet.saomiao.dialog.ScanTypeSelDialog
import com.syrazo.koqwet.saomiao.entity.EventToCreate
import com.syrazo.koqwet.saomiao.entity.EventToScan
import com.syrazo.koqwet.saomiao.fragment.HistoryFragment
import com.syrazo.koqwet.saomiao.fragment.HomeFragment
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipCardConfigModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.ImageDialog
import com.syrazo.koqwet.saomiao.loginAndVip.ui.VipCenterActivity
import com.syrazo.scan.util.CheckVersionUtils
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.koqwet.saomiao.view.NavBarRadioButton
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

class MainActivity : AdActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * This is the only caller of requestScanPermissionsDelayed. A single scan started from the
     * centre dialog goes through startAdCheck and reaches the camera screen only once the base
     * class reports the ad as closed.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        requestScanPermissionsDelayed()
    }

    /**
     * The order matters: the pager and its page listener must exist before the tab and
     * centre-button listeners can move it. Login state is refreshed before the version-check
     * callback can reach loadVipCardConfig, which reads it.
     */
    override fun init() {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right)

        setupViewPager()

        // Set click listeners
        findViewById<NavBarRadioButton>(R.id.rb_tab1).setOnClickListener(this)
        findViewById<NavBarRadioButton>(R.id.rb_tab2).setOnClickListener(this)
        findViewById<QMUIAlphaImageButton>(R.id.ib_center).setOnClickListener(this)

        // Initialize data
        UserManager.getInstance().refreshLoginState()
        FuncUsageLimiter.fetchSwitchConfig()

        // The VIP card offer is loaded only when the version check does not report 200
        CheckVersionUtils.checkAppVersion { code ->
            if (code != 200) {
                loadVipCardConfig()
            }
        }
    }

    private fun setupViewPager() {
        val fragments = ArrayList<BaseFragment>().apply {
            add(HomeFragment())
            add(HistoryFragment())
        }

        // The pager holds exactly two pages: index 0 is HomeFragment and index 1 is
        // HistoryFragment. The tab buttons, the EventBus handlers and onPageSelected all rely on
        // these indices.
        findViewById<com.qmuiteam.qmui.widget.QMUIViewPager>(R.id.pager).apply {
            adapter = FragmentAdapter(supportFragmentManager, fragments)
            // With the limit equal to the page count (2), both fragments stay attached when the
            // other page is shown, so neither is rebuilt on each tab switch.
            offscreenPageLimit = fragments.size
            addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                // ViewPager calls this whenever setCurrentItem changes the page, even without
                // smooth scrolling. That is why onClick and the EventBus handlers only move the
                // pager and leave tab checking and status-bar mode to this listener.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            QMUIStatusBarHelper.setStatusBarLightMode(this@MainActivity)
                            // Page 0 checks the first tab; the two status-bar calls are made in a
                            // different order on each branch, so keep them as they are when
                            // editing.
                            this@MainActivity.findViewById<android.widget.RadioGroup>(R.id.main_rg).check(R.id.rb_tab1)
                        }
                        1 -> {
                            // Page 1 checks the second tab, also when a scan event led here.
                            this@MainActivity.findViewById<android.widget.RadioGroup>(R.id.main_rg).check(R.id.rb_tab2)
                            QMUIStatusBarHelper.setStatusBarDarkMode(this@MainActivity)
                        }
                        else -> {
                            this@MainActivity.findViewById<android.widget.RadioGroup>(R.id.main_rg).check(R.id.rb_tab2)
                            QMUIStatusBarHelper.setStatusBarLightMode(this@MainActivity)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
            // Swiping is turned off, so the page changes only through setCurrentItem from the tab
            // clicks or the two event handlers.
            setSwipeable(false)
        }
    }

    override fun onClick(v: View) {
        // Each branch looks the view up again and compares it with the clicked view. A click from
        // any other view matches no branch and does nothing.
        when (v) {
            findViewById<NavBarRadioButton>(R.id.rb_tab1) -> {
                findViewById<QMUIViewPager>(R.id.pager).setCurrentItem(0, false)
            }
            findViewById<QMUIAlphaImageButton>(R.id.ib_center) -> {
                ScanTypeSelDialog(mContext, object : ScanTypeSelDialog.OnScanTypeListener {
                    override fun onSingleScan() {
                        startAdCheck()
                    }

                    // Logged-in users go straight to the permission request and then the batch
                    // scanner. Everyone else is sent to BatchDescActivity with request code 1001.
                    override fun onBatchScan() {
                        if (UserManager.getInstance().isLogin()) {
                            requestBatchScanPermissions()
                        } else {
                            BatchDescActivity.start(mContext, 1001)
                        }
                    }
                }).show()
            }
            findViewById<NavBarRadioButton>(R.id.rb_tab2) -> {
                findViewById<QMUIViewPager>(R.id.pager).setCurrentItem(1, false)
            }
        }
    }

    /**
     * The batch version below is identical except for the screen it opens. Both launch their
     * scanner only from onGranted, so a denied request opens nothing.
     */
    private fun requestScanPermissions() {
        val callback = object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ScanCodeActivity.start(mContext)
            }
        }
        
        PermissionHelper.requestPermissions(
            this,
            "用于扫描或从相册获取图片进行二维码或者条形码识别。",
            callback,
            Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun requestScanPermissionsDelayed() {
        // Posting to the centre button's message queue delays the request until the current
        // callback has returned and the view can run queued work.
        findViewById<View>(R.id.ib_center).post { requestScanPermissions() }
    }

    private fun requestBatchScanPermissions() {
        val callback = object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ScanCodeBatchActivity.start(mContext)
            }
        }
        
        PermissionHelper.requestPermissions(
            this,
            "用于扫描或从相册获取图片进行二维码或者条形码识别。",
            callback,
            Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun loadVipCardConfig() {
        // Logged-in users never get the VIP offer, even when the version check calls this method.
        if (UserManager.getInstance().isLogin()) return
        
        RxHttp.postForm("api/vip/queryVipCardConfig")
            .add("key", "YOUR_API_KEY")
            .asClass(VipCardConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe { result: VipCardConfigModel -> 
                if (result.code != 200) return@subscribe
                if (result.obj.imageUrl.isNullOrEmpty()) return@subscribe
                
                Glide.with(mContext).load(result.obj.imageUrl)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            ImageDialog.show(mContext, resource, VipCenterOpener(this@MainActivity))
                        }
                    })
            }
    }

    /**
     * When the dialog image is tapped, this opens the VIP centre using the activity's mContext.
     */
    private class VipCenterOpener(private val activity: MainActivity) : ImageDialog.ImageDialogListener {
        override fun onImageClick() {
            VipCenterActivity.start(activity.mContext)
        }
    }

    // EventBus handlers
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toCreate(event: EventToCreate) {
        // Both handlers run on the main thread and only change the pager index (0 for create, 1
        // for scan). The page listener then updates the tabs.
        findViewById<QMUIViewPager>(R.id.pager).setCurrentItem(0, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toScan(eventToScan: EventToScan) {
        findViewById<QMUIViewPager>(R.id.pager).setCurrentItem(1, false)
    }
}
