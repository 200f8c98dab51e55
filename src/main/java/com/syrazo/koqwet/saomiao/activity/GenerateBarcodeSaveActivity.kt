/*
 * Shows one saved barcode image and lets the user copy it to the phone. start() puts the row id
 * under "params_id". init() reads the id back, loads the matching GenerateBarcodeModel through
 * LitePal, draws its local image with Glide and wires up the save button. The click listeners and
 * PermissionCallback reach the activity's protected members only through the companion helpers.
 */
package com.syrazo.koqwet.saomiao.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.advert.DisplayUtil
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class GenerateBarcodeSaveActivity : AdActivity() {

	/**
	 * Holds views already found by findCachedView; a lookup that returns null is not stored, so it
	 * is tried again on the next call.
	 */
	private val viewCache = mutableMapOf<Int, View>()

	private fun findCachedView(@IdRes viewId: Int): View? {
		var view: View? = viewCache[viewId]
		if (view == null) {
			view = findViewById(viewId)
			if (view != null) {
				viewCache[viewId] = view
			}
		}
		return view
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_generate_barcode_save
	}

	override fun init() {
		val topBar = findCachedView(R.id.topBar) as QMUITopBarLayout
		topBar.setTitle("条形码详情")
		val backButton = topBar.addLeftBackImageButton()
		backButton.setOnClickListener(ThrottledClickListener(backButton, 500L, this))

		// -1 is the default when the extra is absent, so a start without an id stops here.
		val id = intent.getLongExtra("params_id", -1)
		if (id < 0) {
			Toast.makeText(this, "条形码生成失败", Toast.LENGTH_SHORT).show()
			return
		}
		val model: GenerateBarcodeModel? = LitePal.where("id = ?", id.toString())
			.findFirst(GenerateBarcodeModel::class.java)

		// A missing row or an empty barcode string ends init early, so the image and the save
		// button are never set up.
		if (model == null || model.barcodeString.isEmpty()) {
			Toast.makeText(this, "获取条形码失败", Toast.LENGTH_SHORT).show()
			return

		}
		// Glide fits the image inside this box and keeps its aspect ratio; for example, a screen
		// 1080 px wide gives a width limit of 972.
		val maxWidth = (DisplayUtil.getScreenWidth(mContext) * 0.9).toInt()
		// The height limit is the screen height less what DisplayUtil.dp2px returns for 300.
		val maxHeight = DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dp2px(mContext, 300.0f)

		Glide.with(mContext)
			.load(model.localImg)
			.override(maxWidth, maxHeight)
			.fitCenter()
			.into(findCachedView(R.id.ivBarcodeImg) as ImageView)

		val tvSave = findCachedView(R.id.tvSave) as TextView
		// The same model instance is handed on to PermissionCallback, which copies its localImg
		// file when saving.
		tvSave.setOnClickListener(ThrottledSaveClickListener(tvSave, 500L, this, model))
	}

	companion object {
		fun start(context: Context, id: Long) {
			context.startActivity<GenerateBarcodeSaveActivity>(
				"params_id" to id)
		}

		// Lets the click listeners and the permission callback reach protected members of the activity.
		fun getBaseActivity(activity: GenerateBarcodeSaveActivity): BaseActivity {
			return activity.mActivity
		}

		fun getContext(activity: GenerateBarcodeSaveActivity): Context {
			return activity.mContext
		}

		fun showLoading(activity: GenerateBarcodeSaveActivity, message: String) {
			activity.showLoadingWithMessage(message)
		}

		fun dismissLoadingDialog(activity: GenerateBarcodeSaveActivity) {
			activity.dismissLoadingDialog()
		}
	}
}
