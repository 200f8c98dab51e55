/*
 * Shows generated QR codes in a list, each row with its text, a save marker on the checked row and
 * a code image drawn from qrContent, qrColor and an optional logo. Rendered bitmaps go into a
 * concurrent map that both the binding path and the background logo threads write. updateQrColor
 * and updateQrLogo change the models, empty the whole cache and rebind, so every code is drawn
 * again on its next bind. buildQrBitmap renders one code synchronously and uses neither the cache
 * nor any view.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.QrsModel
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.ImageSaver
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * 生成完二维码结果展示
 */
class MakeQrsAdapter1(data: MutableList<QrsModel>) : BaseCheckPositionAdapter<QrsModel, BaseViewHolder>(R.layout.item_generate_qrs_list, data) {

    // 缓存生成好的二维码 (written by the logo threads too)
    private val bitmapCache: MutableMap<String, Bitmap> = ConcurrentHashMap()

    init{
        // -1 matches no layout position, so no row shows the save marker until a position is
        // checked.
        checkedPosition = -1
    }

    private fun showCodeBitmap(view: ImageView, model: QrsModel) {
        // Bitmaps are cached by qrContent, so items with the same content share one entry. A
        // recycled bitmap counts as missing and is generated again. The tag marks the item the
        // view shows now; a late result for another item is dropped.
        view.tag = model
        val bm = bitmapCache[model.qrContent]
        if (bm != null && !bm.isRecycled) {
            view.setImageBitmap(bm)
            return
        }
        // Without a logo the code is generated right here on the calling thread, and only the view
        // update is posted to the main looper.
        if (TextUtils.isEmpty(model.qrLogoLocalPath)) {
            // no logo
            val bitmap = BarcodeUtils.generateQrCode(model.qrContent, model.qrColor, Color.WHITE, null)
            // A null result is not cached, so the next bind for that content tries to generate it
            // again.
            bitmap?.let { bitmapCache[model.qrContent] = it }
            Handler(Looper.getMainLooper()).post {
                // === compares references, so a different QrsModel instance counts as another item
                // even if it holds the same values.
                if (view.tag === model) view.setImageBitmap(bitmap)
            }
        } else {
            // has logo
            Glide.with(context)
                .asBitmap()
                .load(model.qrLogoLocalPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Each loaded logo starts its own thread, which renders the code off the
                        // main thread and posts the view update back to the main looper.
                        thread {
                            try {
                                val bitmap = BarcodeUtils.generateQrCode(model.qrContent, model.qrColor, Color.WHITE, resource)
                                bitmap?.let { bitmapCache[model.qrContent] = it }
                                Handler(Looper.getMainLooper()).post {
                                    if (view.tag === model) view.setImageBitmap(bitmap)
                                }
                            } catch (e: Exception) {
                                // On failure the stack trace is printed, nothing is cached, and
                                // the view keeps what it showed before.
                                e.printStackTrace()
                            }
                        }
                    }

                    // Left empty: the view never shows the logo resource itself, only the code
                    // rendered from it.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    override fun convert(holder: BaseViewHolder, item: QrsModel) {
        val imgQrCode = holder.getView<ImageView>(R.id.imgQrCode)
        // iv_save is shown only on the row whose layout position equals checkedPosition, and
        // showCodeBitmap then fills the image from the cache or by generating it.
        holder.setText(R.id.tvQrText, item.qrContent)
        // 展示二维码
        holder.setVisible(R.id.iv_save,checkedPosition==holder.getLayoutPosition())
        showCodeBitmap(imgQrCode, item)
    }

    /**
     * 生成二维码内容，返回生成好的二维码bitmap
     */
    fun buildQrBitmap(model: QrsModel): Bitmap? {
        // Any exception from loading the logo or generating the code makes the result null instead
        // of propagating.
        return try {
            if (TextUtils.isEmpty(model.qrLogoLocalPath)) {
                // no logo
                BarcodeUtils.generateQrCode(model.qrContent, model.qrColor, Color.WHITE, null)
            } else {
                // has logo
                // logo 位图生成二维码
                val bitmap = ImageSaver.loadBitmap(model.qrLogoLocalPath)
                // The logo is read from disk on the calling thread, not through Glide as during
                // binding, and the result is not written to bitmapCache.
                BarcodeUtils.generateQrCode(model.qrContent, model.qrColor, Color.WHITE, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 更新二维码颜色
     *
     * @param singleUpdate 单独更新 true, 全部更新 false
     * @param color 颜色值, 例如: Color.BLACK
     * @param position 要更新的位置
     */
    fun updateQrColor(singleUpdate: Boolean, color: Int, position: Int) {
        // The cache key is qrContent alone, so after a color change a cached bitmap would still
        // show the old color; clearing the whole map forces every item to be regenerated.
        bitmapCache.clear()
        if (singleUpdate) {
            // position must be a valid index into data, and only this item's color changes before
            // setData rebinds it.
            val item = getItem(position)
            item.qrColor = color
            setData(position, item)
        } else {
            // Every item gets the new color, and setList then binds the whole list again.
            data.forEach { item ->
                item.qrColor = color
            }
            setList(data)
        }
    }

    /**
     * 更新二维码logo
     *
     * @param singleUpdate 单独更新 true, 全部更新 false
     * @param logoLocalPath logo地址
     * @param logoType logo类型
     * @param position 要更新的位置
     */
    fun updateQrLogo(singleUpdate: Boolean, logoLocalPath: String, logoType: Int, position: Int) {
        // The cache key does not include the logo, so the map is emptied to keep rows from reusing
        // a bitmap drawn with the old logo.
        bitmapCache.clear()
        if (singleUpdate) {
            val item = getItem(position)
            item.qrLogoLocalPath = logoLocalPath
            item.qrLogoType = logoType
            setData(position, item)
        } else {
            data.forEach { item ->
                item.qrLogoLocalPath = logoLocalPath
            }
            setList(data)
        }
    }
}
