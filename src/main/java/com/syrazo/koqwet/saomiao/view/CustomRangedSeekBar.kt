/*
 * Draws a horizontal slider: a rounded track, a filled progress part and a round thumb, with the
 * minimum and maximum labels under the track ends and the current integer value above the thumb.
 * init reads the styled attributes into the fields and copies colors and sizes into the paints.
 * Later, each setter changes a field together with its paint and redraws. onMeasure and onDraw lay
 * things out from the same text heights. onDraw and onTouchEvent map between value and x with the
 * same ratio formula, so changing one of these formulas means changing the others.
 */
package com.syrazo.koqwet.saomiao.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.syrazo.koqwet.saomiao.R
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * # 自定义范围滑动条
 *
 * ## 介绍
 * 类似滑块的自定义控件
 * 在轨道两端显示最小值和最大值，在滑块上方显示当前值
 *
 * ## 特性
 * * 支持自定义轨道颜色、进度颜色、滑块颜色等
 * * 支持自定义文本颜色和大小
 * * 支持自定义滑块半径和轨道高度
 * * 支持自定义取值范围
 * * 支持拖动更新当前值
 *
 * ## 使用
 * ```xml
 * <com.syrazo.koqwet.saomiao.view.CustomRangedSeekBar
 *     android:id="@+id/rangedSeekBar"
 *     android:layout_width="0dp"
 *     android:layout_height="wrap_content"
 *
 *     app:maxValue="100"
 *     app:minValue="0"
 *     app:currentValue="50"
 *     app:progressColor="#00b38a"
 *     app:trackColor="#e0e0e0"
 *     app:thumbColor="#00b38a"
 *     app:textColor="#666666"
 *     app:textSize="12sp"
 *     app:thumbTextColor="#00b38a"
 *     app:thumbTextSize="12sp"
 *     app:trackHeight="8dp"
 *     app:thumbRadius="12dp" />
 * ```
 *
 */
class CustomRangedSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Left-aligned so the minimum label starts at the track's left edge; onDraw switches it to
     * right alignment for the maximum label and then switches it back.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.LEFT }
    /**
     * Centered so the current value sits over the thumb's center x.
     */
    private val thumbTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    // 属性
    private var minValue: Float = 0f
    private var maxValue: Float = 100f
    /**
     * Kept within minValue..maxValue by init, by every range setter and by the drag clamp.
     */
    private var currentValue: Float = 50f
    private var progressColor: Int = Color.parseColor("#00b38a")
    private var trackColor: Int = Color.parseColor("#e0e0e0")
    private var thumbColor: Int = Color.parseColor("#00b38a")
    private var textColor: Int = Color.parseColor("#666666")
    private var thumbTextColor: Int = Color.parseColor("#00b38a")
    private var textSize: Float = 12f
    private var thumbTextSize: Float = 12f
    private var trackHeight: Float = 8f
    private var thumbRadius: Float = 12f
    private var textPadding: Float = 15f  // 文本与轨道、滑块之间的距离
    private var topPadding: Float = 10f   // 顶部内边距，用于显示完整滑块

    // 状态
    private var isDragging = false
    /**
     * Latest clamped touch x during a drag; the value is recomputed from it on each move.
     */
    private var currentX: Float = 0f

    // 文本测量
    private val textBounds = Rect()
    private val thumbTextBounds = Rect()

    init {
        // 获取属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRangedSeekBar)
        minValue = typedArray.getFloat(R.styleable.CustomRangedSeekBar_minValue, minValue)
        maxValue = typedArray.getFloat(R.styleable.CustomRangedSeekBar_maxValue, maxValue)
        currentValue = typedArray.getFloat(R.styleable.CustomRangedSeekBar_currentValue, currentValue)
        progressColor = typedArray.getColor(R.styleable.CustomRangedSeekBar_progressColor, progressColor)
        trackColor = typedArray.getColor(R.styleable.CustomRangedSeekBar_trackColor, trackColor)
        thumbColor = typedArray.getColor(R.styleable.CustomRangedSeekBar_thumbColor, thumbColor)
        textColor = typedArray.getColor(R.styleable.CustomRangedSeekBar_textColor, textColor)
        // When the attribute is absent this falls back to the thumb color, not to this field's own
        // default.
        thumbTextColor = typedArray.getColor(R.styleable.CustomRangedSeekBar_thumbTextColor, thumbColor)
        // getDimension returns pixels for dp or sp attributes, while the defaults above are used
        // as raw pixels.
        textSize = typedArray.getDimension(R.styleable.CustomRangedSeekBar_textSize, textSize)
        thumbTextSize = typedArray.getDimension(R.styleable.CustomRangedSeekBar_thumbTextSize, thumbTextSize)
        trackHeight = typedArray.getDimension(R.styleable.CustomRangedSeekBar_trackHeight, trackHeight)
        thumbRadius = typedArray.getDimension(R.styleable.CustomRangedSeekBar_thumbRadius, thumbRadius)
        typedArray.recycle()

        // 验证参数
        require(minValue < maxValue) { "minValue must be less than maxValue" }
        // Clamps an out-of-range start value, so currentValue 150 with range 0..100 becomes 100.
        currentValue = currentValue.coerceIn(minValue, maxValue)

        // 初始化画笔
        trackPaint.color = trackColor
        progressPaint.color = progressColor
        thumbPaint.color = thumbColor
        textPaint.color = textColor
        textPaint.textSize = textSize
        thumbTextPaint.color = thumbTextColor
        thumbTextPaint.textSize = thumbTextSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算所需高度
        val maxText = maxOf(maxValue.toInt(), minValue.toInt())
        val textContent = maxText.toString()

        // 测量文本高度
        textPaint.getTextBounds(textContent, 0, textContent.length, textBounds)
        val textHeight = textBounds.height()

        // 测量滑块文本高度
        thumbTextPaint.getTextBounds(textContent, 0, textContent.length, thumbTextBounds)
        val thumbTextHeight = thumbTextBounds.height()

        // 计算总高度：顶部内边距 + 滑块 + 滑块文本 + 间距 + 轨道 + 间距 + 刻度文字 + 底部内边距
        val totalHeight = topPadding + thumbRadius * 2 + thumbTextHeight +
                textPadding + trackHeight + textPadding + textHeight + paddingBottom

        // With wrap_content the width asks only for the minimum width plus horizontal padding;
        // match_parent or an exact size takes the parent's value.
        val width = resolveSize(suggestedMinimumWidth + paddingLeft + paddingRight, widthMeasureSpec)
        // The height stacks top padding, thumb diameter, thumb text, two gaps, track, scale text
        // and bottom padding; paddingTop is not part of it.
        val height = resolveSize(totalHeight.toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算刻度值文本
        val maxText = maxOf(maxValue.toInt(), minValue.toInt())
        val maxTextContent = maxText.toString()
        textPaint.getTextBounds(maxTextContent, 0, maxTextContent.length, textBounds)
        val textHeight = textBounds.height()

        // 计算滑块文本高度
        thumbTextPaint.getTextBounds(maxTextContent, 0, maxTextContent.length, thumbTextBounds)
        val thumbTextHeight = thumbTextBounds.height()

        // 轨道位置（底部留出刻度文字的空间，刻度文字和轨道之间留出空隙）
        val trackTop = height - paddingBottom - textHeight - textPadding - trackHeight
        val trackBottom = trackTop + trackHeight
        val trackLeft = paddingLeft.toFloat()
        val trackRight = width - paddingRight.toFloat()

        // 绘制背景轨道
        val trackRect = RectF(trackLeft, trackTop, trackRight, trackBottom)
        // A corner radius of half the track height gives the track round ends.
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, trackPaint)

        // 计算当前值在轨道上的位置
        val progressRatio = (currentValue - minValue) / (maxValue - minValue)
        // With range 0..100, value 50 and a track from x 0 to 200, the ratio is 0.5 and progressX
        // is 100.
        val progressX = trackLeft + (trackRight - trackLeft) * progressRatio

        // 绘制进度轨道
        val progressRect = RectF(trackLeft, trackTop, progressX, trackBottom)
        // At the minimum value this rectangle has zero width.
        canvas.drawRoundRect(progressRect, trackHeight / 2, trackHeight / 2, progressPaint)

        // 绘制滑块 - 以轨道中线为圆心
        val thumbCenterY = trackTop + trackHeight / 2  // 轨道的垂直中心
        // The thumb is centered on progressX, so at either end half of it lies beyond the track
        // edge.
        canvas.drawCircle(progressX, thumbCenterY, thumbRadius, thumbPaint)

        // 绘制刻度值文本
        val minTextX = trackLeft
        // Y is the text baseline, one gap plus one text height below the track bottom.
        val minTextY = trackBottom + textPadding + textHeight
        canvas.drawText(minValue.toInt().toString(), minTextX, minTextY, textPaint)

        // The maximum label ends at the track's right edge because the paint is right-aligned just
        // below.
        val maxTextX = trackRight
        val maxTextY = trackBottom + textPadding + textHeight
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(maxValue.toInt().toString(), maxTextX, maxTextY, textPaint)

        // 重置textAlign以便下次绘制
        textPaint.textAlign = Paint.Align.LEFT

        // 绘制当前值文本（在滑块上方）- 使用滑块文本属性
        val currentTextX = progressX
        // The baseline of the value text sits textPadding above the thumb's top edge.
        val currentTextY = thumbCenterY - thumbRadius - textPadding
        canvas.drawText(currentValue.toInt().toString(), currentTextX, currentTextY, thumbTextPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchX = event.x
                val progressRatio = (currentValue - minValue) / (maxValue - minValue)
                // Uses the same ratio mapping as onDraw, computed from width and padding instead
                // of the track rectangle.
                val progressX = paddingLeft + (width - paddingLeft - paddingRight) * progressRatio

                // 计算滑块位置
                // The vertical hit centre is the track's centre line, where onDraw draws the thumb
                // (textBounds holds the scale text measured in onMeasure and onDraw).
                val thumbCenterY = height - paddingBottom - textBounds.height() - textPadding - trackHeight / 2
                // Euclidean distance from the touch point to the thumb center.
                val distance = sqrt(
                    (touchX - progressX).toDouble().pow(2.0) +
                            (event.y - thumbCenterY).toDouble().pow(2.0)
                )

                // 检查是否在滑块范围内
                if (distance <= thumbRadius * 2) {
                    // Touches within twice the thumb radius start a drag, so the hit area is
                    // larger than the drawn circle.
                    isDragging = true
                    currentX = touchX
                    // Stops a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                    // Returning true on the down event keeps the following move and up events
                    // coming to this view.
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    // Clamping to the padded track keeps the ratio within 0..1.
                    currentX = event.x.coerceIn(paddingLeft.toFloat(), (width - paddingRight).toFloat())

                    // 计算新值
                    val ratio = (currentX - paddingLeft) / (width - paddingLeft - paddingRight)
                    // With width 220, padding 10 on each side and touch x 110, the ratio is 0.5,
                    // giving 50 for range 0..100. The value is not rounded; only the drawn text is
                    // truncated to an integer.
                    currentValue = minValue + ratio * (maxValue - minValue)

                    invalidate()
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Up and cancel clear the drag and release the parent even when no drag had
                // started.
                isDragging = false
                parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        // Down events that miss the thumb, and moves without a drag, go to the default View
        // handling.
        return super.onTouchEvent(event)
    }

    // 公共方法

    /**
     * 设置当前值
     */
    fun setCurrentValue(value: Float) {
        // Out-of-range values are clamped rather than rejected.
        currentValue = value.coerceIn(minValue, maxValue)
        invalidate()
    }

    /**
     * 获取当前值
     */
    fun getCurrentValue(): Float = currentValue

    /**
     * 设置最大值
     */
    fun setMaxValue(value: Float) {
        // A value not above minValue is ignored without notice; otherwise the current value is
        // clamped into the new range.
        if (value > minValue) {
            maxValue = value
            currentValue = currentValue.coerceIn(minValue, maxValue)
            invalidate()
        }
    }

    /**
     * 设置最小值
     */
    fun setMinValue(value: Float) {
        // A value not below maxValue is ignored without notice; otherwise the current value is
        // clamped into the new range.
        if (value < maxValue) {
            minValue = value
            currentValue = currentValue.coerceIn(minValue, maxValue)
            invalidate()
        }
    }

    /**
     * 设置进度颜色
     */
    fun setProgressColor(color: Int) {
        progressColor = color
        // onDraw draws with the paint, so setting the field alone would not change the drawing.
        progressPaint.color = color
        invalidate()
    }

    /**
     * 设置轨道颜色
     */
    fun setTrackColor(color: Int) {
        trackColor = color
        trackPaint.color = color
        invalidate()
    }

    /**
     * 设置滑块颜色（同时设置进度值文本颜色）
     */
    fun setThumbColor(color: Int) {
        thumbColor = color
        thumbTextColor = color  // 进度值文本颜色设为滑块颜色
        thumbPaint.color = color
        thumbTextPaint.color = color
        invalidate()
    }

    /**
     * 设置文本颜色
     */
    fun setTextColor(color: Int) {
        textColor = color
        textPaint.color = color
        invalidate()
    }

    /**
     * 设置滑块文本颜色
     */
    fun setThumbTextColor(color: Int) {
        thumbTextColor = color
        thumbTextPaint.color = color
        invalidate()
    }

    /**
     * 设置文本大小
     */
    fun setTextSize(size: Float) {
        // The text height is part of the measured height, so the view is measured again.
        textSize = size
        textPaint.textSize = size
        requestLayout()
        invalidate()
    }

    /**
     * 设置滑块文本大小
     */
    fun setThumbTextSize(size: Float) {
        // The thumb text height is also part of onMeasure's total, so a new layout is requested as
        // well as a redraw.
        thumbTextSize = size
        thumbTextPaint.textSize = size
        requestLayout()
        invalidate()
    }
}
