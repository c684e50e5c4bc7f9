package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lormefen.agiletv.R
import com.lormefen.agiletv.utils.dpToPixels
import com.lormefen.agiletv.utils.pxToDp
import timber.log.Timber

/**
 * Fades out the end of the last visible line when the text has more lines than maxLines and the
 * view is not expanded.
 */
class FadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {
    var lineHiddenListener: ((Boolean) -> Unit)? = null
    private val newMatrix = Matrix()
    private val fadePaint = Paint()
    private val bounds = Rect()
    private var mExpanded: Boolean = false
    private var mMaxLines: Int = -1
    private var isLineHiddenStatus = false
    /**
     * The gradient runs over a unit width, from clear at 0 to opaque at 0.8, and is clamped after
     * that. onDraw stretches it over the fade band with the local matrix.
     */
    private val shader = LinearGradient(
        0F,
        0F,
        0.8F,
        0F,
        Color.TRANSPARENT, Color.BLACK,
        Shader.TileMode.CLAMP
    )

    init {
        fadePaint.shader = shader
        // DST_OUT erases the text under the opaque part of the gradient. Where the gradient is
        // clear, the text stays visible.
        fadePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        // This captures maxLines once. After this, only setNewMaxLine changes the line used for
        // the fade.
        mMaxLines = maxLines
    }

    /**
     * Returns the free width in dp to the right of the last shown line's text. Returns 0 before a
     * layout exists.
     */
    fun getLastLineWidth(): Float {
        return if (layout != null) {
            val last = (if (maxLines < lineCount) maxLines else lineCount) - 1
            val lineStart = layout.getLineStart(last)
            val lineEnd = layout.getLineEnd(last)
            val substring = text.subSequence(lineStart, lineEnd).toString()
            val width: Int = paint.measureText(substring).toInt()
            Timber.d("getLastLineWidth: ${lineStart} - $substring - ${(this.width - width).pxToDp(context)}")
            (this.width - width).toInt().pxToDp(context)
        } else {
            0F
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The check against lineCount uses the view's maxLines, but the line that gets faded comes
        // from mMaxLines.
        if (mMaxLines > 0 && lineCount > maxLines && !mExpanded && rootView != null && text != null) {
            setLineHiddenStatus(true)
            layout?.let { layout ->
                val width = resources.getDimensionPixelSize(R.dimen.dimen_260).dpToPixels(
                    context
                ).toInt()
                val lastLine = mMaxLines - 1
                getLineBounds(lastLine, bounds)
                val lineStart = layout.getLineStart(lastLine)
                val lineEnd = layout.getLineEnd(lastLine)
                val lineWidth: Int = paint
                    .measureText(text.subSequence(lineStart, lineEnd), 0, lineEnd - lineStart)
                    .toInt()
                // Fade region ends where the last visible line's text ends
                bounds.right = bounds.left + lineWidth
                // The band ends at the end of the text and extends width pixels back from there.
                // For example, a 500px line with a 260px band fades from 240 to 500.
                bounds.left = bounds.right - width
                // The offscreen layer limits DST_OUT to the text drawn here. Without it, the erase
                // would also clear whatever is drawn behind the view.
                val count = canvas.saveLayer(
                    0F,
                    0F,
                    this@FadingTextView.width.toFloat(),
                    this@FadingTextView.height.toFloat(),
                    null
                )
                super.onDraw(canvas)
                newMatrix.reset()
                // Scale comes before translate. With width 260 and left 240, the fade spans 240 to
                // 448, and the text is fully erased from 448 on.
                newMatrix.setScale(width.toFloat(), 1F)
                newMatrix.postTranslate(bounds.left.toFloat(), 0F)
                shader.setLocalMatrix(newMatrix)
                canvas.drawRect(bounds, fadePaint)
                canvas.restoreToCount(count)
            }
        } else {
            setLineHiddenStatus(false)
            super.onDraw(canvas)
        }

        // This runs on every draw, but the result is only logged.
        getLastLineWidth()
    }

    /**
     * The listener fires only when the state changes, since onDraw calls this on every frame.
     */
    fun setLineHiddenStatus(value: Boolean) {
        if (value != isLineHiddenStatus) {
            isLineHiddenStatus = value
            lineHiddenListener?.invoke(value)
        }
    }

    /**
     * This does not change maxLines and does not trigger a redraw.
     */
    fun setNewMaxLine(newValue: Int) {
        mMaxLines = newValue
    }

    companion object
}
