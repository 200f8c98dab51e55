/*
 * Checks that FeedbackTypeAdapter keeps at most one row selected, and that setCheckedPosition
 * returns whether the checked row changed. The selection is read back by laying out a real
 * RecyclerView and reading each row label's isSelected flag, so the test covers the binding and
 * not only the stored position.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.FeedbackTypeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseCheckPositionAdapterTest {

    private fun RecyclerView.selectedRows(): List<Int> {
        // A fixed 400 by 800 measure and layout binds all four rows; without a layout pass,
        // findViewHolderForAdapterPosition would return null.
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 800)
        return (0 until adapter!!.itemCount).filter { row ->
            findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.tv_feedback_type_item).isSelected
        }
    }

    @Test
    fun keepsOneCheckedRow() {
        val adapter = FeedbackTypeAdapter()
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        adapter.setList((0..3).map { FeedbackTypeModel(it, "type $it") })
        // A new list starts with no row selected.
        assertEquals(emptyList<Int>(), list.selectedRows())

        assertTrue(adapter.setCheckedPosition(2))
        assertEquals(listOf(2), list.selectedRows())
        // Checking the same position again returns false. Position 4 is past the last index of
        // 0..3, so it returns false too.
        assertFalse(adapter.setCheckedPosition(2))
        assertFalse(adapter.setCheckedPosition(4))
        // Moving the check to row 0 clears row 2, so only one row is selected at a time.
        assertTrue(adapter.setCheckedPosition(0))
        assertEquals(listOf(0), list.selectedRows())
    }
}
