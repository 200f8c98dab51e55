/*
 * Lets the user type some text and pick its color, then returns both to the calling screen as an
 * activity result. init applies the font from the "Typeface" extra to the input field and sets up
 * a nine-column color grid. Each color tap that is accepted updates textColor and the preview.
 * Confirm packs the text, the font name and the color into the result intent.
 */
package com.syrazo.koqwet.saomiao.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.adapter.ColorAdapter
import kotlinx.android.synthetic.main.activity_make_qr_text.*

/**
 * 生成二维码带文字配置
 */
class MakeQrTextActivity : AdActivity() {
    private lateinit var mColorAdapter: ColorAdapter
    private var typefaceName = ""
    // Stays black until a color is picked, so confirming without a choice returns black.
    private var textColor = Color.BLACK

    override fun getLayoutId(): Int {
        return R.layout.activity_make_qr_text
    }

    // Overridden so that every way of closing, by back or by confirm, plays the same transition.
    override fun finish() {
        super.finish()
        // 关闭时的进入/退出动画
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out)
    }

    override fun init() {
        // 打开时的进入/退出动画
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_right)
        topBar.setTitle("文字")
        // 左侧返回图标及其 view id
        topBar.addLeftImageButton(R.mipmap.ic_back_black, R.id.top_bar_left_image).setOnClickListener { onBackClick(it) }
        // 右侧“确定”按钮的 view id
        topBar.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener { onConfirmClick(it) }
        val font = intent.getStringExtra("Typeface")
        // A missing or empty extra keeps the default font and leaves typefaceName empty. Otherwise
        // the font is loaded from the app assets by that path.
        if (font.isNullOrEmpty()) {
            et_content.typeface = Typeface.DEFAULT
        } else {
            et_content.typeface = Typeface.createFromAsset(assets, font)
            typefaceName = font
        }
        mColorAdapter = ColorAdapter(1).apply {
            setOnItemClickListener { adapter, view, position ->
                onColorSelected(adapter, view, position)
            }
        }
        recycler_color.layoutManager = GridLayoutManager(this, 9)
        (recycler_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_color.adapter = mColorAdapter
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        val content = et_content.text.toString()
        // Empty input shows an error and keeps the screen open, so no empty text is ever returned.
        if (content.isEmpty()) {
            showDelayedErrorTip(topBar, "请输入文字内容")
        } else {
            val intent = Intent()
            intent.putExtra("text", content)
            // typefaceName is the font the screen was opened with ("" for the default).
            intent.putExtra("Typeface", typefaceName)
            intent.putExtra("Color", textColor)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun onColorSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The color is applied only when the adapter accepts the new checked position; a false
        // return leaves textColor and the preview as they were.
        if (mColorAdapter.setCheckedPosition(position)) {
            textColor = mColorAdapter.getItem(position)
            et_content.setTextColor(textColor)
        }
    }
}
