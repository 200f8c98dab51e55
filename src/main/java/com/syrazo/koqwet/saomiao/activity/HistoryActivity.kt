/*
 * Hosts the created-code and scanned-code history lists as two fragments in a pager that only the
 * radio group can switch. The back button closes the screen behind a 500 ms click throttle, and
 * doEvent closes it when a create event arrives over EventBus.
 */
package com.syrazo.koqwet.saomiao.activity

import android.view.View
import android.widget.RadioGroup
import androidx.annotation.IdRes
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.FragmentAdapter
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.base.BaseFragment
import com.syrazo.koqwet.saomiao.entity.event.EventBusBean
import com.syrazo.koqwet.saomiao.entity.event.EventTagConfig
import com.syrazo.koqwet.saomiao.fragment.HistoryCreateCodeTabFragment
import com.syrazo.koqwet.saomiao.fragment.HistoryScanCodeFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryActivity : AdActivity() {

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

    /**
     * MAIN delivers the event on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // "Go create" in an empty list closes this screen (the home screen shows that maker);
        // other tags are ignored.
        if (event.tag == EventTagConfig.TAG_CREATE_BARCODE || event.tag == EventTagConfig.TAG_CREATE_QR_CODE) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun init() {
        val backButton = (findCachedView(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton()
        backButton.setOnClickListener(ThrottledBackClickListener(backButton, 500L, this))
        // List order fixes the page indices: 0 is the created-code tab and 1 is the scanned-code
        // list, matching the radio handler below.
        val fragmentList = mutableListOf<BaseFragment>().apply {
            add(HistoryCreateCodeTabFragment.newInstance())
            add(HistoryScanCodeFragment.newInstance())
        }
        val frg_history_vp = findCachedView(R.id.frg_history_vp) as QMUIViewPager
        frg_history_vp.adapter = FragmentAdapter(supportFragmentManager, fragmentList)
        // With a limit equal to the page count (2), both fragments stay alive while the other page
        // is shown.
        frg_history_vp.offscreenPageLimit = fragmentList.size
        // Swiping is off so the page can't drift away from the checked radio button.
        frg_history_vp.setSwipeable(false)
        (findCachedView(R.id.rg_type) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_create_code_history) {
                // false jumps straight to the page without the scroll animation; any other checked
                // id selects page 1.
                frg_history_vp.setCurrentItem(0,false)
            } else {
                frg_history_vp.setCurrentItem(1,false)
            }
        }
    }
}
