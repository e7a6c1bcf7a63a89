/*
 * Draws four rounded corner brackets around a camera preview, coloured by a verification state,
 * and hosts a document-bounds result view over the same area. After bind, a layout listener on the
 * preview keeps this view's ConstraintLayout margins and size matched to the preview, grown by
 * half the stroke width on each side, and onLayout places the document-bounds child over the
 * preview area. Setting state animates the stroke paint colour with a ValueAnimator, and each
 * frame invalidates so onDraw redraws the brackets. Colours come from a ColorStateList keyed by
 * custom state attributes, with theme colour elements taking precedence over styled attributes.
 */
package com.ixrevan.sns.core.widget.camera

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.helper.ColorHelper
import com.ixrevan.sns.core.presentation.helper.ThemeInitializer
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.widget.SNSDocBoundsCheckResultView
import com.ixrevan.sns.internal.core.common.getColorStateListOrFromAttr

internal class SNSCornersOverlayView : FrameLayout {

    enum class State {
        DEFAULT, // white
        RED, // rejected
        YELLOW, // pending
        GREEN // approved
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.snsCornersOverlayViewStyle,
        defStyleRes: Int = R.style.Widget_SNSCornersOverlayView
    ) : super(context, attrs, defStyleAttr, defStyleRes) {

        // A ViewGroup skips onDraw by default; clearing the flag lets the corner path be painted.
        setWillNotDraw(false)

        // Property initialisers run before this secondary constructor body, so stateFrameColors
        // already holds the all-magenta default when the attributes are read. Each size falls back
        // to a dimension resource when its attribute is absent.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.SNSCornersOverlayView,
            defStyleAttr,
            defStyleRes
        ).apply {
            if (hasValue(R.styleable.SNSCornersOverlayView_sns_cameraCornersColor)) {
                stateFrameColors = getColorStateListOrFromAttr(context, R.styleable.SNSCornersOverlayView_sns_cameraCornersColor)
            }
            cornerRadius = getDimensionPixelSize(R.styleable.SNSCornersOverlayView_sns_cameraCornersRadius, resources.getDimensionPixelSize(R.dimen.sns_state_frame_radius)).toFloat()
            cornerSize = getDimensionPixelSize(R.styleable.SNSCornersOverlayView_sns_cameraCornersSize, resources.getDimensionPixelSize(R.dimen.sns_frame_corners_size)).toFloat()
            cornersWidth = getDimensionPixelSize(R.styleable.SNSCornersOverlayView_sns_cameraCornersWidth, resources.getDimensionPixelSize(R.dimen.sns_frame_corners_width)).toFloat()

            recycle()
        }

        // Rebuilds the colours: a theme colour element wins, otherwise the colour from the styled
        // attribute for that state, otherwise magenta; the init state is always white.
        stateFrameColors = loadStateFrameColors()

        // Theme metrics override the attribute values, and they must be applied before the paint
        // is created so the stroke width uses the final cornersWidth.
        ThemeInitializer.getMetric(SNSMetricElement.DOCUMENT_FRAME_CORNER_RADIUS)?.let {
            cornerRadius = it.toFloat()
        }
        ThemeInitializer.getMetric(SNSMetricElement.DOCUMENT_FRAME_CORNER_SIZE)?.let {
            cornerSize = it.toFloat()
        }
        ThemeInitializer.getMetric(SNSMetricElement.DOCUMENT_FRAME_BORDER_WIDTH)?.let {
            cornersWidth = it.toFloat()
        }

        // Starts transparent, so nothing is drawn until a state is set.
        cornersPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.TRANSPARENT
            strokeWidth = cornersWidth
        }
    }

    private var boundPreview: PreviewView? = null
    private var docBoundsView: SNSDocBoundsCheckResultView? = null
    private var cornerRadius = 0f
    private var cornerSize = 0f
    private val cornersPaint: Paint

    /**
     * Readable from outside, but only set during construction.
     */
    var cornersWidth = 0f
        private set

    private var colorAnimator: ValueAnimator? = null

    /**
     * Transition rules: from null to a state, the frame fades in from the same colour at alpha 0;
     * from a state to null, the current colour fades to alpha 0, after which onDraw skips drawing;
     * between two states the colour animates directly; null to null does nothing.
     */
    var state: State? = null
        set(value) {
            val prevState = field
            field = value

            when {
                prevState == null && value == null -> Unit
                prevState == null && value != null -> {
                    // animate from alpha 0
                    val newColor = getColor(value)
                    cornersPaint.color = ColorUtils.setAlphaComponent(newColor, 0)
                    animateColorTo(newColor)
                }
                value == null -> animateColorTo(ColorUtils.setAlphaComponent(cornersPaint.color, 0))
                else -> {
                    animateColorTo(getColor(value))
                }
            }
        }

    /**
     * Cancelling first means a new animation starts from whatever intermediate colour the previous
     * one reached, so rapid state changes never jump. It returns without animating when the paint
     * already has the target colour.
     */
    private fun animateColorTo(targetColor: Int) {
        cancelColorAnimation()
        val startColor = cornersPaint.color
        if (targetColor == startColor) return

        // Each frame writes the interpolated ARGB colour into the paint and invalidates, so onDraw
        // picks it up; the duration is the platform short animation time.
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluatorCompat(), startColor, targetColor).apply {
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            addUpdateListener { animation ->
                cornersPaint.color = animation.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    private fun cancelColorAnimation() {
        colorAnimator?.cancel()
        colorAnimator = null
    }

    /**
     * Alpha is forced to 255, so the frame is fully opaque once faded in; a state missing from the
     * list falls back to magenta.
     */
    private fun getColor(state: State): Int = when (state) {
        State.YELLOW -> intArrayOf(R.attr.sns_statePending)
        State.GREEN -> intArrayOf(R.attr.sns_stateApproved)
        State.RED -> intArrayOf(R.attr.sns_stateRejected)
        State.DEFAULT -> intArrayOf(R.attr.sns_stateInit)
    }.let { state ->
        ColorUtils.setAlphaComponent(stateFrameColors.getColorForState(state, Color.MAGENTA), 255)
    }

    /**
     * Truncating integer half of the stroke width; for example, a width of 5 gives 2.
     */
    private fun getHalfCornersWidth(): Int = (cornersWidth / 2f).toInt()

    /**
     * Uses the current stateFrameColors as the fallback, so it must run after the styled
     * attributes have been applied.
     */
    private fun loadStateFrameColors(): ColorStateList {
        val pendingColor = ColorHelper.getColor(this@SNSCornersOverlayView, SNSColorElement.CONTENT_WARNING)
            ?: stateFrameColors.getColorForState(intArrayOf(R.attr.sns_statePending), Color.MAGENTA)
        val approvedColor = ColorHelper.getColor(this@SNSCornersOverlayView, SNSColorElement.CONTENT_SUCCESS)
            ?: stateFrameColors.getColorForState(intArrayOf(R.attr.sns_stateApproved), Color.MAGENTA)
        val rejectedColor = ColorHelper.getColor(this@SNSCornersOverlayView, SNSColorElement.CONTENT_CRITICAL)
            ?: stateFrameColors.getColorForState(intArrayOf(R.attr.sns_stateRejected), Color.MAGENTA)

        return ColorStateList(
            arrayOf(
                intArrayOf(R.attr.sns_statePending),
                intArrayOf(R.attr.sns_stateApproved),
                intArrayOf(R.attr.sns_stateRejected),
                intArrayOf(R.attr.sns_stateInit)
            ),
            intArrayOf(
                pendingColor,
                approvedColor,
                rejectedColor,
                Color.WHITE
            )
        )
    }

    /**
     * Recomputes the constraints only when the preview's bounds actually changed.
     */
    private val previewLayoutListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateConstraintsToMatchPreview()
        }
    }

    private var stateFrameColors = ColorStateList.valueOf(Color.MAGENTA)
    private val cornersPath = Path()

    /**
     * Positions the overlay so the stroke centre line falls on the preview edge: the overlay grows
     * by half the stroke on every side, and onDraw insets the path by the same amount. For
     * example, a preview at (100, 200) sized 300x400 with stroke 6 gives margins 97 and 197 and a
     * size of 306x406. Returns early if no preview is bound or if the params are not
     * ConstraintLayout ones.
     */
    private fun updateConstraintsToMatchPreview() {
        val preview = boundPreview ?: return
        val halfCornersWidth = getHalfCornersWidth()
        val newParams = layoutParams as? ConstraintLayout.LayoutParams ?: return

        val left = preview.left - halfCornersWidth
        val top = preview.top - halfCornersWidth
        val width = preview.width + (halfCornersWidth * 2)
        val height = preview.height + (halfCornersWidth * 2)

        // Skipping identical params avoids assigning layoutParams, which would request another
        // layout pass each time.
        if (newParams.leftMargin == left && newParams.topMargin == top &&
            newParams.width == width && newParams.height == height
        ) return

        newParams.apply {
            leftToLeft = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            leftMargin = left
            topMargin = top
            this.width = width
            this.height = height
        }

        layoutParams = newParams
    }

    /**
     * Moves the listener off any previously bound preview, so only one preview drives the overlay.
     * If the preview is not laid out yet (width 0), the listener performs the first sizing later.
     */
    fun bind(previewView: PreviewView) {
        boundPreview?.removeOnLayoutChangeListener(previewLayoutListener)
        this.boundPreview = previewView
        previewView.addOnLayoutChangeListener(previewLayoutListener)
        // Bring view front of previewView
        bringToFront()
        if (previewView.width > 0) {
            updateConstraintsToMatchPreview()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Positioning relies on ConstraintLayout.LayoutParams, so any other parent fails here
        // immediately.
        check(parent is ConstraintLayout) { "SNSCornersOverlayView must be a direct child of ConstraintLayout" }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running animation so its listener no longer invalidates a detached view.
        cancelColorAnimation()
        boundPreview?.removeOnLayoutChangeListener(previewLayoutListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Alpha 0 means there is no state or the frame has faded out; zero size means the view is
        // not laid out yet.
        if (cornersPaint.alpha == 0 || width == 0 || height == 0) return

        // Insetting by half the stroke keeps the whole stroke inside the view bounds.
        val left = cornersWidth / 2f
        val top = cornersWidth / 2f
        val right = width - (cornersWidth / 2f)
        val bottom = height - (cornersWidth / 2f)

        cornersPath.reset()

        // Each corner is an L shape, traced clockwise: a straight leg of cornerSize, a quadratic
        // curve spanning cornerRadius, then another leg of cornerSize. For example, with
        // cornerSize 20, cornerRadius 8 and stroke 4, the top-left corner starts at (2, 30), runs
        // to (2, 10), curves to (10, 2) and ends at (30, 2).
        with(cornersPath) {
            moveTo(left, top + cornerSize + cornerRadius)
            rLineTo(0f, -cornerSize)
            rQuadTo(0f, -cornerRadius, cornerRadius, -cornerRadius)
            rLineTo(cornerSize, 0f)

            moveTo(right - cornerSize - cornerRadius, top)
            rLineTo(cornerSize, 0f)
            rQuadTo(cornerRadius, 0f, cornerRadius, cornerRadius)
            rLineTo(0f, cornerSize)

            moveTo(right, bottom - cornerSize - cornerRadius)
            rLineTo(0f, cornerSize)
            rQuadTo(0f, cornerRadius, -cornerRadius, cornerRadius)
            rLineTo(-cornerSize, 0f)

            moveTo(left + cornerSize + cornerRadius, bottom)
            rLineTo(-cornerSize, 0f)
            rQuadTo(-cornerRadius, 0f, -cornerRadius, -cornerRadius)
            rLineTo(0f, -cornerSize)
        }

        canvas.drawPath(cornersPath, cornersPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val preview = boundPreview ?: return
        val docBounds = docBoundsView ?: return

        // Places the document-bounds child exactly over the preview area, offset by the half
        // stroke the overlay was grown by. This is skipped until a preview is bound and the child
        // exists.
        val paddingLeft = getHalfCornersWidth()
        val paddingTop = getHalfCornersWidth()
        val paddingRight = paddingLeft + preview.width
        val paddingBottom = paddingTop + preview.height

        docBounds.layout(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * The child view is created lazily on the first non-null rect. A null rect before that is
     * ignored; after that, it is forwarded to the child.
     */
    fun setDocRect(rect: RectF?) {
        if (docBoundsView == null && rect != null) {
            docBoundsView = SNSDocBoundsCheckResultView(context).also { v ->
                addView(v, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        docBoundsView?.setDocRectF(rect)
    }
}
