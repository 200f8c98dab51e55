/*
 * Shows the history of generated codes as two pages in a pager, and a radio group picks the page.
 * lazyLoad builds the pager with the QR code history at index 0 and the barcode history at index
 * 1. selectPage maps the checked button to one of those indexes. Views are reached through
 * synthetic layout properties, so lazyLoad needs the layout from getLayoutId to be inflated first.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.widget.RadioGroup
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.adapter.FragmentAdapter
import com.syrazo.koqwet.saomiao.base.BaseFragment
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import kotlinx.android.synthetic.main.frg_history_create_code_tab.*

/**
 * 历史记录 -- 生成的条码tab页面
 */

class HistoryCreateCodeTabFragment : AdFragment() {

    companion object {

        fun newInstance(): HistoryCreateCodeTabFragment {
            return HistoryCreateCodeTabFragment()
        }

    }

    // rb_qr_code goes to page 0. Any other id, including -1 when the group is cleared, goes to
    // page 1. Passing false jumps without the scroll animation.
    private fun selectPage(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rb_qr_code) {
            frg_history_vp.setCurrentItem(0, false)
        } else {
            frg_history_vp.setCurrentItem(1, false)
        }
    }

    override fun getLayoutId(): Int = R.layout.frg_history_create_code_tab


    override fun lazyLoad() {
        // The order of this list sets the page indexes that selectPage uses.
        val list = mutableListOf<BaseFragment>()
        list.add(
            HistoryCreateCodeFragment.newInstance(
                HistoryModel.TYPE_CREATE_CODE
            )
        )
        list.add(
            HistoryCreateBarcodeFragment.createInstance()
        )
        // childFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        frg_history_vp.adapter =
            FragmentAdapter(
                childFragmentManager,
                list
            )
        // With the limit equal to the page count (2), both pages stay alive while switching.
        frg_history_vp.offscreenPageLimit =
            list.size
        frg_history_vp.setSwipeable(false)

        rg_type.setOnCheckedChangeListener { group, checkedId ->
            selectPage(group, checkedId) }

    }

}
