/*
 * Shows a call-to-action row with a text and an optional icon, tinted neutral or critical. The
 * constructor inflates the row layout into itself before calling onInitializationFinished, and
 * each property setter writes straight into the inflated views, which are looked up by id on every
 * access.
 */
package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.helper.ColorHelper
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.widget.SNSImageView
import com.ixrevan.sns.internal.core.common.getAttrColor

@Keep
internal class SNSApplicantDataActionView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    override var label: CharSequence? = null

    var text: CharSequence? = null
        set(value) {
            field = value
            ctaView?.text = value
        }

    var icon: String? = null
        set(value) {
            field = value
            // The icon string is resolved through ColorHelper; a null string or a drawable that
            // cannot be resolved hides the icon with GONE, so it takes no space.
            val drawable = value?.let { ColorHelper.getDrawable(context, it) }
            iconView?.apply {
                setImageDrawable(drawable)
                visibility = if (drawable != null) View.VISIBLE else View.GONE
            }
        }

    /**
     * The initial NEUTRAL value does not pass through the setter, so the views keep their layout
     * colours until the first assignment.
     */
    var tintColor = Color.NEUTRAL
        set(value) {
            field = value
            setActionTintColor(value)
        }

    /**
     * Resolved with findViewById on every read, and null if the inflated layout has no view with
     * this id.
     */
    private val ctaView: TextView?
        get() = findViewById(R.id.sns_action_cta)

    private val iconView: SNSImageView?
        get() = findViewById(R.id.sns_action_icon)

    init {
        LayoutInflater.from(context).inflate(R.layout.sns_layout_applicant_data_action_field, this)
        onInitializationFinished()
    }

    internal enum class Color {
        NEUTRAL,
        CRITICAL
    }

    /**
     * Theme colour elements are preferred; when absent, critical falls back to the rejected
     * attribute colour and neutral to the processing one. Both colours are resolved on each call,
     * though only one is returned.
     */
    private fun obtainTintColor(color: Color): Int {
        val criticalColor = ColorHelper.getColor(this, SNSColorElement.CONTENT_CRITICAL) ?: context.getAttrColor(R.attr.sns_colorOnRejected)
        val neutralColor = ColorHelper.getColor(this, SNSColorElement.FIELD_CONTENT) ?: context.getAttrColor(R.attr.sns_colorOnProcessing)
        return when (color) {
            Color.NEUTRAL -> neutralColor
            Color.CRITICAL -> criticalColor
        }
    }

    private fun setActionTintColor(color: Color) {
        val obtainedColor = obtainTintColor(color)
        // Icon tint and text colour always change together.
        iconView?.imageTintList = ColorStateList.valueOf(obtainedColor)
        ctaView?.setTextColor(obtainedColor)
    }
}
