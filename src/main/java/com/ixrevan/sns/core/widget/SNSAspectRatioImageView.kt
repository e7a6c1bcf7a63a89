/*
 * Image view that, when a positive sns_aspectRatio attribute is set, forces its height from its
 * width divided by that ratio; otherwise it measures like a plain ShapeableImageView.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.ixrevan.sns.R

class SNSAspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    /**
     * Zero means no ratio was given; it is read once from the attributes at construction.
     */
    private var aspectRatio: Float = 0F

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SNSAspectRatioImageView, 0, 0)
        aspectRatio = attributes.getFloat(R.styleable.SNSAspectRatioImageView_sns_aspectRatio, 0f)
        attributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Zero or negative ratios fall back to standard measuring, which also avoids dividing by
        // zero.
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Width over height: a width of 300 with ratio 1.5 gives a height of 200, with any
        // fraction truncated toward zero.
        val desiredHeight = (desiredWidth.toFloat() / aspectRatio).toInt()

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                desiredWidth,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                desiredHeight,
                MeasureSpec.EXACTLY
            )
        )
    }
}
