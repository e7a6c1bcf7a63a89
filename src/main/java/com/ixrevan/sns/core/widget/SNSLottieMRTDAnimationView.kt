/*
 * Lottie animation view whose background is the sns_bg_mrtd_animation drawable tinted with the
 * theme's neutral background color, or with the sns_backgroundNeutral resource when ColorHelper
 * gives none.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.helper.ColorHelper
import com.ixrevan.sns.core.theme.SNSColorElement

internal class SNSLottieMRTDAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LottieAnimationView(context, attrs, defStyleAttr) {

    init {
        val bgNeutralColor = ColorHelper.getColor(this, SNSColorElement.BACKGROUND_NEUTRAL) ?:
            ContextCompat.getColor(context, R.color.sns_backgroundNeutral)
        // If the drawable is not a GradientDrawable, the safe cast yields null and the background
        // is set to null.
        background = (ContextCompat.getDrawable(context, R.drawable.sns_bg_mrtd_animation) as? GradientDrawable)
            ?.apply {
                setColor(bgNeutralColor)
            }.run {
                this
            }
    }
}
