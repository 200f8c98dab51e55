/*
 * Shows a drop-down popup that lists scan types in a vertical RecyclerView. A tapped row is passed
 * to a registered listener, and then the popup closes itself. The list is built in init from the
 * data given at construction, using the binding from BaseBindingPopup, so that binding must
 * already exist when this initializer runs. The card view is animated when the view is set up and
 * again on each showAsDropDown call, before the base class shows the popup.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.ScanTypeListAdapter
import com.syrazo.koqwet.saomiao.base.BaseBindingPopup
import com.syrazo.koqwet.saomiao.databinding.LayoutListPopupWindow1Binding
import com.syrazo.koqwet.saomiao.entity.CommonModel

class ScanTypeListPopup(context: Context, private val listData: List<CommonModel>) : BaseBindingPopup<LayoutListPopupWindow1Binding>(context) {

    private var listener: OnItemClickListener? = null

    private var adapter: ScanTypeListAdapter? = null


    init {
        initList()
    }

    private fun initList() {
        adapter = ScanTypeListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onItemClick(baseAdapter, view, i)

        }
        adapter?.setList(listData)
    }

    private fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The listener is called before dismiss. If no listener is set, a tap still closes the
        // popup.
        listener?.onItemClick(this, baseAdapter, view, i)
        dismiss()
    }

    override fun getCloseViewId(): Int {
        // Gives the base popup the outer linear layout's id as its close view.
        return binding.linearLayout.id
    }

    override fun onInitView(context: Context) {
        super.onInitView(context)
        animateView(context, binding.cardView)
    }

    override fun setup() {
        super.setup()
        // Switches the popup to wrap-content sizing after the base setup has run.
        setWrapContentMode()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(popup: ScanTypeListPopup?, adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list_popup_window1
    }

    override fun showAsDropDown(anchor: View) {
        animateView(context, binding.cardView)
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        animateView(context, binding.cardView)
        super.showAsDropDown(anchor, xoff, yoff)
    }
}
