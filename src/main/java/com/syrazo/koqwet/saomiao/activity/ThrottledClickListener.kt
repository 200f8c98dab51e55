/*
 * Closes GenerateBarcodeSaveActivity when the top-bar back button is clicked. It lets a click
 * through only when more than delayMillis have passed since the last accepted click on target.
 */
package com.syrazo.koqwet.saomiao.activity

import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

open class ThrottledClickListener(
	private val target: View,
	private val delayMillis: Long,
	private val activity: GenerateBarcodeSaveActivity
) : View.OnClickListener {

	protected open fun onClick() {
		activity.finish()
	}

	override fun onClick(v: View) {
		val currentTimeMillis = System.currentTimeMillis()
		// Checkable views skip the time check entirely.
		if (currentTimeMillis - SingleClickUtils.getLastClickTime(target) > delayMillis || target is Checkable) {
			SingleClickUtils.setLastClickTime(target, currentTimeMillis)
			onClick()
		}
	}
}
