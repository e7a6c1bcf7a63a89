/*
 * Shows a single line of feedback in one of two color schemes picked from the SDK theme. The
 * layout is inflated into this view itself, and each setter recolors the background and text
 * before replacing the message.
 */
package com.garsavex.sdk.views.autoselfie.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsavex.sdk.internal.FeedbackPopupBinding
import com.garsavex.sdk.internal.SdkDependencies
import com.garsavex.sdk.internal.ThemeColors
import unnamed.ThemeConfig

internal class FeedbackPopupView internal constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * In the layout editor the SDK holder is not consulted, so the theme is built from an empty
     * config to keep the preview rendering.
     */
    private val theme: ThemeColors =
        if (isInEditMode) {
            ThemeColors(ThemeConfig(null, null))
        } else {
            SdkDependencies.holder.themeColors()
        }
    private val binding = FeedbackPopupBinding.inflate(LayoutInflater.from(context), this, true)

    fun setNeutralText(text: CharSequence) {
        binding.background.setBackGroundColor(theme.neutralColor())
        binding.text.setTextColor(theme.textColor())
        binding.text.text = text
    }

    /**
     * This inverts the neutral scheme: the accent color fills the background and the neutral color
     * becomes the text color.
     */
    fun setSuccessText(text: CharSequence) {
        binding.background.setBackGroundColor(theme.accentColor())
        binding.text.setTextColor(theme.neutralColor())
        binding.text.text = text
    }
}
