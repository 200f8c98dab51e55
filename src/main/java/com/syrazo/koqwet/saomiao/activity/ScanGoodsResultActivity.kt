/*
 * Shows product details for a barcode passed in by intent. A LitePal record saved for that barcode
 * is used when one exists; otherwise the activity queries a remote barcode service, saves the
 * response and posts a history event. Either source goes through buildInfoList into label/value
 * rows held by ScanGoodsInfoAdapter. The top bar's save button hands a copy of those rows and the
 * local image to SelectGoodsInfoDialog, but only for VIP users who grant the storage permission.
 * VIP state is read from UserManager at each check, and the tip view is refreshed after data
 * loads, on onVipStatusChanged and when a UserEvent arrives.
 */
package com.syrazo.koqwet.saomiao.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.utils.permission.PermissionHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.adapter.ScanGoodsInfoAdapter
import com.syrazo.koqwet.saomiao.dialog.PreviewDialog
import com.syrazo.koqwet.saomiao.dialog.SelectGoodsInfoDialog
import com.syrazo.koqwet.saomiao.dialog.TwoButtonDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.GoodsInfoListModel
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.ScanGoodsInfoModel
import com.syrazo.koqwet.saomiao.entity.ScanGoodsInfoResp
import com.syrazo.koqwet.saomiao.loginAndVip.model.UserEvent
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.scan.util.AppUtils
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import com.syrazo.koqwet.saomiao.view.FuncTipsVipView
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

class ScanGoodsResultActivity : AdActivity() {

    private var barCode: String = ""
    private var localImage: String = ""
    /**
     * Replaced by setupRecyclerView before any data is set; click handlers read this field when
     * they run, so they always see the current adapter.
     */
    private var mAdapter = ScanGoodsInfoAdapter()

    override fun getLayoutId(): Int = R.layout.activity_scan_goods

    override fun init() {
        // A missing extra becomes an empty string, so the single isEmpty check below covers both
        // null and blank barcodes.
        barCode = intent.getStringExtra("key_bar_code") ?: ""
        localImage = intent.getStringExtra("key_local_image") ?: ""

        initTopBar()

        // With no barcode the activity stays open but shows only the top bar; the image, list and
        // VIP tip are never set up, and mAdapter stays empty, so the save button set up just above
        // finds no data for VIP users.
        if (TextUtils.isEmpty(barCode)) {
            Toast.makeText(this, "未获取到条码内容", Toast.LENGTH_SHORT).show()
            return
        }
        Glide.with(mContext).load(localImage).into(findViewById<ImageView>(R.id.ivBarcodeImg))
        setupRecyclerView()
        // The first stored record whose barcode column matches is used. A hit skips the network
        // and posts no history event; only a miss triggers requestGoodsInfo.
        val model = LitePal.where("barcode = ?", barCode).findFirst(ScanGoodsInfoModel::class.java)
        if (model == null) {
            requestGoodsInfo()
        } else {
            mAdapter.setList(buildInfoList(model))
            updateVipTips()
        }
    }

    override fun onVipStatusChanged() {
        super.onVipStatusChanged()
        updateVipTips()
    }

    private fun initTopBar() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("识别结果")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 500 ms
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(backButton) <= 500L && backButton !is Checkable) return@setOnClickListener
            // The time is stored only for accepted clicks, so the window runs from the last
            // accepted click: accepted at 1000 ms, a click at 1400 is dropped (400 ≤ 500), one at
            // 1501 goes through.
            SingleClickUtils.setLastClickTime(backButton, currentTime)
            finish()
        }
        val saveButton = topBar.addRightTextButton("结果保存", R.id.top_bar_right_text_button)
        saveButton.setTextColor(Color.BLACK)
        BarcodeUtils.applyIconToTextView(mContext,
            saveButton,
            R.drawable.icon_top_save_black)
        saveButton.setOnClickListener {
            // Ignore repeated clicks within 500 ms
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(saveButton) <= 500L && saveButton !is Checkable) return@setOnClickListener
            SingleClickUtils.setLastClickTime(saveButton, currentTime)
            // VIP is checked first, so a non-VIP user gets the upgrade dialog even while rows are
            // still loading; an empty list for a VIP means the query has not finished yet.
            if (!UserManager.getInstance().isVip) {
                showVipDialog()
            } else if (mAdapter.data.isEmpty()) {
                Toast.makeText(this, "正在获取商品数据", Toast.LENGTH_SHORT).show()
            } else {
                // Only onGranted is overridden here, so the selection dialog opens only after the
                // permission is granted.
                PermissionHelper.requestPermission(this, "用于保存分享图片。", object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // toMutableList hands the dialog its own list, so changes made inside it
                        // do not alter the adapter's rows.
                        SelectGoodsInfoDialog(mContext, localImage, mAdapter.data.toMutableList()).show()
                    }
                }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun setupRecyclerView() {
        mAdapter = ScanGoodsInfoAdapter()
        findViewById<RecyclerView>(R.id.rvGoodsInfo).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvGoodsInfo).adapter = mAdapter
        // Registering the id lets the child-click listener below fire for the image icon in each
        // row.
        mAdapter.addChildClickViewIds(R.id.iv_goods_info)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_goods_info -> {
                    // Both Glide callbacks dismiss this loading dialog, so it closes whether the
                    // image loads or fails.
                    showLoadingWithMessage("")
                    val item = mAdapter.getItem(position)
                    // The image is fetched only to confirm it can be loaded; PreviewDialog is
                    // given the URL, not the loaded drawable.
                    Glide.with(mContext).load(item.goodsImageUrl).into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                dismissLoadingDialog()
                                PreviewDialog(mContext, item.goodsImageUrl).show()
                            }

                            override fun onLoadCleared(drawable: Drawable?) {
                                // Nothing to release
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                dismissLoadingDialog()
                                Toast.makeText(this@ScanGoodsResultActivity, "暂无图片", Toast.LENGTH_SHORT).show()
                            }
                        })
                }
            }
        }
    }

    private fun requestGoodsInfo() {
        // Each branch of the subscription dismisses this loading dialog, on success, on a non-zero
        // status and on a request error.
        showPersistentLoading("正在查询...")
        // The base URL from resources is joined to the path with no separator added, so the
        // resource value must end with one.
        RxHttp.postForm(getString(R.string.barcode_api_url) + "barcode2/query").apply {
            add("appkey", "YOUR_JISUAPI_APPKEY")
            add("barcode", barCode)
        }.asClass(ScanGoodsInfoResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ it ->
                if (it.status == 0) {
                    dismissLoadingDialog()
                    val result = it.result
                    // These local fields are set before save(), so the stored record carries the
                    // image path, source type, time and code type that a later lookup by barcode
                    // will find.
                    result.localImg = localImage
                    result.dataFromType = AppUtils.GOODS_DATA_FROM_TYPE
                    result.time = System.currentTimeMillis()
                    result.codeType = AppUtils.GOODS_CODE_TYPE
                    result.save()
                    mAdapter.setList(buildInfoList(result))
                    updateVipTips()
                    // The history event is posted only after a successful network query, not on a
                    // cache hit or a failure.
                    saveHistory()
                } else {
                    dismissLoadingDialog()
                    Toast.makeText(this, "商品扫码目前仅支持EAN-8/EAN-13:" + it.msg, Toast.LENGTH_SHORT).show()
                    // After a failure the list holds just the barcode row, so it is no longer
                    // empty and a VIP's save button proceeds with that one row; the VIP tip is not
                    // refreshed on this path.
                    showBarcodeOnlyList()
                }
            }, { error ->
                dismissLoadingDialog()
                Toast.makeText(this, "获取失败：${error.message}", Toast.LENGTH_SHORT).show()
                showBarcodeOnlyList()
            })
    }

    /**
     * Builds 25 rows in a fixed order. Empty fields show "-", except the name, which is shown as
     * it comes, and the image row, which carries the URL with isImage = 1. A product series that
     * is exactly "," also shows "-".
     */
    private fun buildInfoList(model: ScanGoodsInfoModel): MutableList<GoodsInfoListModel> {
        return mutableListOf(
            GoodsInfoListModel("条码信息", model.barcode.ifEmpty { "-" }),
            GoodsInfoListModel("名称", model.name),
            GoodsInfoListModel("英文名称", model.ename.ifEmpty { "-" }),
            GoodsInfoListModel("UNSPSC分类", model.unspsc.ifEmpty { "-" }),
            GoodsInfoListModel("品牌", model.brand.ifEmpty { "-" }),
            GoodsInfoListModel("规格型号", model.type.ifEmpty { "-" }),
            GoodsInfoListModel("宽度", model.width.ifEmpty { "-" }),
            GoodsInfoListModel("高度", model.height.ifEmpty { "-" }),
            GoodsInfoListModel("深度", model.depth.ifEmpty { "-" }),
            GoodsInfoListModel("原产国", model.origincountry.ifEmpty { "-" }),
            GoodsInfoListModel("原产地", model.originplace.ifEmpty { "-" }),
            GoodsInfoListModel("装配国", model.assemblycountry.ifEmpty { "-" }),
            GoodsInfoListModel("条码类型", model.barcodetype.ifEmpty { "-" }),
            GoodsInfoListModel("产品系列", if (",".equals(model.catena)) "-" else model.catena.ifEmpty { "-" }),
            GoodsInfoListModel("是否基本单元", model.isbasicunit.let {
                // Maps the basic-unit flag: "" → "-", "0" → "否", and any other value, such as "1",
                // → "是".
                if (it.isEmpty()) "-" else if (it == "0") "否" else "是"
            }),
            GoodsInfoListModel("包装类型", model.packagetype.ifEmpty { "-" }),
            GoodsInfoListModel("毛重", model.grossweight.ifEmpty { "-" }),
            GoodsInfoListModel("净重", model.netweight.ifEmpty { "-" }),
            GoodsInfoListModel("图片", goodsImageUrl = model.pic, isImage = 1),
            GoodsInfoListModel("描述", model.description.ifEmpty { "-" }),
            GoodsInfoListModel("关键词", model.keyword.ifEmpty { "-" }),
            GoodsInfoListModel("价格", model.price.ifEmpty { "-" }),
            GoodsInfoListModel("生产许可证", model.licensenum.ifEmpty { "-" }),
            GoodsInfoListModel("卫生许可证", model.healthpermitnum.ifEmpty { "-" }),
            GoodsInfoListModel("净含量", model.netcontent.ifEmpty { "-" }),
        )
    }

    private fun saveHistory() {
        // The event carries only its type; no barcode or record is attached to it.
        val event = EventAddHistory()
        event.eventType = HistoryModel.TYPE_SCAN_CODE
        EventBus.getDefault().post(event)
    }

    private fun showBarcodeOnlyList() {
        val list = mutableListOf(
            GoodsInfoListModel("条码信息", barCode.ifEmpty { "-" })
        )
        mAdapter.setList(list)
    }

    private fun updateVipTips() {
        val isVip = UserManager.getInstance().isVip
        val rootLayout = findViewById<FuncTipsVipView>(R.id.viewLockVip)
        // The lock tip is shown to non-VIP users and removed from layout for VIP users.
        rootLayout.visibility = if (!isVip) View.VISIBLE else View.GONE
    }

    private fun showVipDialog() {
        TwoButtonDialog.show(mContext,
            "会员提醒",
            "非会员暂无法生成商品信息图片，请开通会员后再试！",
            null,
            0,
            R.drawable.com_icon,
            "去开通",
            R.color.white,
            object : TwoButtonDialog.TwoButtonListener {
                override fun onRight(dialog: TwoButtonDialog) {
                    // The right button only calls startAdCheck from AdActivity; no other listener
                    // method is overridden here.
                    startAdCheck()
                }
            },
            R.drawable.bg_login_submit)
    }

    /**
     * Runs on the main thread, so the view can be changed directly when user status changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        updateVipTips()
    }

    companion object {

        /**
         * Logged-out callers are sent to the login screen, and the barcode and image are not
         * passed on, so the scan must be repeated after logging in.
         */
        fun start(context: Context, barCode: String, localImg: String) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<ScanGoodsResultActivity>("key_bar_code" to barCode, "key_local_image" to localImg)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
