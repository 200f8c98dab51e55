/*
 * Saves two HistoryModel rows made by BarcodeUtils.createHistoryWithFlag and reads them back
 * through LitePal. The test checks filtering by dataFromType, every stored field of the made row,
 * and deletion by id.
 */
package com.syrazo.koqwet.saomiao.entity

import org.robolectric.RuntimeEnvironment
import com.syrazo.scan.util.BarcodeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryStoreTest {

    @Test
    fun savedRowsComeBackByQuery() {
        // LitePal is initialised before any save, so the rows have a database to go to.
        LitePal.initialize(RuntimeEnvironment.getApplication())
        val made = BarcodeUtils.createHistoryWithFlag("hello", "/pics/a.png", true, "2026/01/02 03:04")
        made.dataFromType = HistoryModel.TYPE_CREATE_CODE
        made.save()
        val scanned = BarcodeUtils.createHistoryWithFlag("", "/pics/b.png", false, null)
        scanned.dataFromType = HistoryModel.TYPE_SCAN_CODE
        scanned.save()

        val rows = LitePal.where("dataFromType=?", HistoryModel.TYPE_CREATE_CODE.toString()).find(HistoryModel::class.java)
        assertEquals(1, rows.size)
        assertEquals(made.id, rows[0].id)
        assertEquals("hello", rows[0].content)
        assertEquals("/pics/a.png", rows[0].imgPath)
        // Passing the flag true gives type 0, and it comes back unchanged from the database.
        assertEquals(0, rows[0].type)
        assertEquals("2026/01/02 03:04", rows[0].time)

        LitePal.delete(HistoryModel::class.java, made.id)
        // Deleting the made row by its id leaves only the scanned row.
        assertEquals(listOf(scanned.id), LitePal.findAll(HistoryModel::class.java).map { it.id })
    }
}
