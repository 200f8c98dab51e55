package com.syrazo.koqwet.saomiao.fragment

import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.FragmentAdapter
import com.syrazo.koqwet.saomiao.base.BaseFragment
import kotlinx.android.synthetic.main.frg_home.*

/**
 * 首页 -- MainActivity's home page: the QR maker and the barcode maker under two tabs, as on
 * HomeActivity.
 */
class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.frg_home

    override fun lazyLoad() {
        val list = arrayListOf<BaseFragment>(FragmentGenerateQrcode(), FragmentGenerateBarcode())
        home_vp.adapter = FragmentAdapter(childFragmentManager, list)
        // Both pages are kept alive, so switching tabs never rebuilds them.
        home_vp.offscreenPageLimit = list.size
        // Only the radio group changes the page. Any checked id other than rb_qr_code opens the
        // barcode page, with no animation.
        home_vp.setSwipeable(false)
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            home_vp.setCurrentItem(if (checkedId == R.id.rb_qr_code) 0 else 1, false)
        }
    }
}
