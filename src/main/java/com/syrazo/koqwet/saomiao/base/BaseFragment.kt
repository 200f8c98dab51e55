/*
 * The view lifecycle drives the page: onViewCreated registers with EventBus, and onDestroyView
 * unregisters and clears the loaded flag, so a page whose view is rebuilt runs lazyLoad again on
 * its next resume.
 */
package com.syrazo.koqwet.saomiao.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 * Base of the pages: inflates getLayoutId(), calls lazyLoad() once its view is first resumed, and
 * registers with EventBus when it has @Subscribe methods. Dialogs and tips are its screen's.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var mActivity: BaseActivity
    private var loaded = false

    abstract fun getLayoutId(): Int

    open fun lazyLoad() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException unless the host is a BaseActivity, so these pages
        // only live in such screens.
        mActivity = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (BaseActivity.hasSubscribers(this)) EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Later resumes of the same view skip this, so returning from another screen does not load
        // again.
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        loaded = false
        super.onDestroyView()
    }

    /**
     * These helpers go through mActivity, so they only work once onAttach has run.
     */
    fun showLoadingWithMessage(msg: String) = mActivity.showLoadingWithMessage(msg)

    fun showPersistentLoading(msg: String) = mActivity.showPersistentLoading(msg)

    fun dismissLoadingDialog() = mActivity.dismissLoadingDialog()

    fun showDelayedErrorTip(anchor: View, msg: String) = mActivity.showDelayedErrorTip(anchor, msg)

    fun showDelayedInfoTip(anchor: View, msg: String) = mActivity.showDelayedInfoTip(anchor, msg)
}
