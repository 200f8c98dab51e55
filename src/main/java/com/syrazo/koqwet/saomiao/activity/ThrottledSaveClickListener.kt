/*
 * Starts a save of the barcode. After the throttle, it asks PermissionHelper for
 * MANAGE_EXTERNAL_STORAGE, passing a rationale string and a PermissionCallback that does the copy.
 * onClick() is open so a subclass can change the action and keep the throttle.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.view.View
import android.widget.Checkable
import com.doris.media.picker.utils.permission.PermissionHelper
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

open class ThrottledSaveClickListener(
	private val target: View,
	private val delayMillis: Long,
	private val activity: GenerateBarcodeSaveActivity,
	private val model: GenerateBarcodeModel
) : View.OnClickListener {

	protected open fun onClick() {
		PermissionHelper.requestPermissions(
			GenerateBarcodeSaveActivity.getBaseActivity(activity), "用于保存分享图片。",
			PermissionCallback(activity, model),
			Manifest.permission.MANAGE_EXTERNAL_STORAGE
		)
	}

	override fun onClick(v: View) {
		val currentTimeMillis = System.currentTimeMillis()
		// The test is strictly greater: a click exactly delayMillis after the last accepted one is
		// still dropped, and a Checkable target is never throttled.
		if (currentTimeMillis - SingleClickUtils.getLastClickTime(target) > delayMillis || target is Checkable) {
			SingleClickUtils.setLastClickTime(target, currentTimeMillis)
			onClick()
		}
	}
}
