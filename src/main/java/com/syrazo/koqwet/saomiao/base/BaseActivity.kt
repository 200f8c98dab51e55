package com.syrazo.koqwet.saomiao.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of every screen: sets the layout that getLayoutId names, then calls init(). A screen with
 * @Subscribe methods is registered with EventBus while it lives. Loading dialogs and short tips
 * are QMUI tip dialogs.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mContext: Context
    lateinit var mActivity: BaseActivity
    private var loadingDialog: QMUITipDialog? = null

    abstract fun getLayoutId(): Int

    protected abstract fun init()

    /** Runs before super.onCreate and the content view, e.g. to install a splash screen. */
    open fun onBeforeSetContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: this hook comes before super.onCreate and setContentView.
        onBeforeSetContent()
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this
        setContentView(getLayoutId())
        // Registered after setContentView, so handlers can use the views, and before init.
        if (hasSubscribers(this)) EventBus.getDefault().register(this)
        init()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy, so the dialog does not outlive its window.
        dismissLoadingDialog()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A loading dialog that the back key closes. */
    fun showLoadingWithMessage(msg: String) = showLoading(msg, true)

    /** A loading dialog that stays until dismissLoadingDialog. */
    fun showPersistentLoading(msg: String) = showLoading(msg, false)

    private fun showLoading(msg: String, cancelable: Boolean) {
        // There is only ever one loading dialog: a new one replaces the old.
        dismissLoadingDialog()
        loadingDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create(cancelable)
            .apply { show() }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showDelayedErrorTip(anchor: View, msg: String) = showTip(anchor, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL)

    fun showDelayedSuccessTip(anchor: View, msg: String) = showTip(anchor, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS)

    fun showDelayedInfoTip(anchor: View, msg: String) = showTip(anchor, msg, QMUITipDialog.Builder.ICON_TYPE_INFO)

    /** Shows the tip, and the anchor view closes it after 1.5 s. */
    private fun showTip(anchor: View, msg: String, iconType: Int) {
        // A finishing activity shows no new tip, so no dialog is left over its closing window.
        if (isFinishing) return
        val tip = QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create()
        tip.show()
        // The user or an earlier dismiss may already have closed the tip, so it is dismissed only
        // while it shows.
        anchor.postDelayed({ if (tip.isShowing) tip.dismiss() }, 1500)
    }

    companion object {
        /** EventBus refuses a subscriber without @Subscribe methods, so only those are registered. */
        fun hasSubscribers(subscriber: Any): Boolean {
            var c: Class<*>? = subscriber.javaClass
            // The walk stops at framework classes (names starting with "android", which includes
            // androidx) and checks the declared methods of each app class. That is how a
            // subscriber inherited from a base class, such as AdActivity.onUserEvent, counts.
            while (c != null && !c.name.startsWith("android")) {
                if (c.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
                c = c.superclass
            }
            return false
        }
    }
}
