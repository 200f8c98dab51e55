/*
 * Applies the same throttle as the other listeners in this package but finishes a HistoryActivity;
 * onClick() is open so a subclass can swap the action.
 */
package com.syrazo.koqwet.saomiao.activity

import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

open class ThrottledBackClickListener(
	private val target: View,
	private val delayMillis: Long,
	private val activity: HistoryActivity
) : View.OnClickListener {

	protected open fun onClick() {
		activity.finish()
	}

	override fun onClick(v: View) {
		val currentTimeMillis = System.currentTimeMillis()
		// With 500 ms: after a click accepted at 1000, a click at 1400 (gap 400) is dropped and
		// one at 1501 passes.
		if (currentTimeMillis - SingleClickUtils.getLastClickTime(target) > delayMillis || target is Checkable) {
			SingleClickUtils.setLastClickTime(target, currentTimeMillis)
			onClick()
		}
	}
}
