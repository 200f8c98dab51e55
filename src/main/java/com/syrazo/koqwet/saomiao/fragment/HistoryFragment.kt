/*
 * Top-level history screen with a title bar whose right button opens MineActivity. Below it, a
 * pager holds the scan history and the generated-code history, and a radio group picks between
 * them. Both pages are BlankFragment instances that differ only in the HistoryModel type they get.
 * selectPage maps rb_qr_code to page 0 and everything else to page 1, the same rule as in the
 * generated-code tab.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.adapter.FragmentAdapter
import com.syrazo.koqwet.saomiao.base.BaseFragment
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.MineActivity
import kotlinx.android.synthetic.main.frg_history.*
import org.jetbrains.anko.startActivity

/***
 * 历史记录 -- 扫码/生成记录tab页面
 */
class HistoryFragment : AdFragment(){

    /**
     * Starts MineActivity from the host activity through Anko, with no extras.
     */
    private fun openMineActivity(view: View) {
        requireActivity().startActivity<MineActivity>()
    }

    /**
     * Page 0 is scan history and page 1 is generated-code history, matching the list order in
     * lazyLoad. A cleared group (-1) also lands on page 1.
     */
    private fun selectPage(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rb_qr_code) {
            frg_history_vp.setCurrentItem(0, false)
        } else {
            frg_history_vp.setCurrentItem(1, false)
        }
    }

    override fun getLayoutId(): Int = R.layout.frg_history

    override fun lazyLoad() {
        topBar.setTitle("历史记录")
        // The button gets R.id.topbar_right_my as its id. CENTER_INSIDE keeps the icon inside the
        // button without scaling it up.
        val button = topBar.addRightImageButton(R.mipmap.ic_me, R.id.topbar_right_my)
        button.setScaleType(
            ImageView.ScaleType.CENTER_INSIDE)
        button.setOnClickListener { openMineActivity(it) }

        // Index 0 must stay the scan type and index 1 the create type, or selectPage will show the
        // wrong page.
        val list = mutableListOf<BaseFragment>()
        list.add(
            BlankFragment.newInstance(
                HistoryModel.TYPE_SCAN_CODE
            )
        )
        list.add(
            BlankFragment.newInstance(
                HistoryModel.TYPE_CREATE_CODE
            )
        )
        frg_history_vp.adapter =
            FragmentAdapter(childFragmentManager, list)
        // A limit of 2 keeps both pages in memory so switching does not recreate them.
        frg_history_vp.offscreenPageLimit =
            list.size
        frg_history_vp.setSwipeable(false)

        rg_type.setOnCheckedChangeListener { group, checkedId ->
            selectPage(group, checkedId)
        }

    }

}
