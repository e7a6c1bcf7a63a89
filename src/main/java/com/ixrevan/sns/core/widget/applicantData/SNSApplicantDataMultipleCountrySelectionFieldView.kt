/*
 * A form field that shows the chosen countries as non-editable, comma-separated text; a tap opens
 * a multi-select country picker seeded with items and the current selection. A pick clears focus,
 * then assigns selectedCountries, whose setter rewrites the text and flag, and then fires
 * onCountrySelectionChanged. While disabled, the end icon is hidden and the picker won't open.
 */
package com.ixrevan.sns.core.widget.applicantData

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.helper.ImageDrawableHelper
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView
import com.ixrevan.sns.core.widget.SNSFlagView
import com.ixrevan.sns.core.widget.SNSFlaggedInputLayout
import com.ixrevan.sns.internal.features.presentation.country.CountryFlagDrawables
import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import com.ixrevan.sns.internal.features.presentation.country.picker.CountryPicker

@SuppressLint("ClickableViewAccessibility")
internal class SNSApplicantDataMultipleCountrySelectionFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.sns_applicantDataFieldViewStyle,
    defStyleRes: Int = R.style.Widget_SNSApplicantDataFieldView_Country
) : SNSApplicantDataFieldView(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
), SNSApplicantDataBaseFieldView.Selectable {

    private val snsFlagView: SNSFlagView?
        get() = (inputLayout as? SNSFlaggedInputLayout)?.flagView

    var onCountrySelectionChanged: (() -> Unit)? = null

    var items: List<CountryItem> = emptyList()

    var selectedCountries: List<CountryItem> = emptyList()
        set(value) {
            field = value

            inputLayout?.editText?.run {
                setText(value.joinToString { it.name })
            }

            // A flag shows only for exactly one country. For example, countries named A and B give
            // the text "A, B" and no flag.
            val drawable = if (value.size == 1) {
                CountryFlagDrawables.flagDrawable(value[0], context)
            } else {
                null
            }

            snsFlagView?.setImageDrawable(drawable)
        }

    /**
     * Uses the more icon, falling back to disclosure when that lookup returns null; the field is
     * kept so setEnabled can restore it.
     */
    private var endIcon: Drawable? = ImageDrawableHelper.getDrawable(
        context,
        SNSIconHandler.SNSCommonIcons.MORE.imageName
    ) ?: ImageDrawableHelper.getDrawable(
        context,
        SNSIconHandler.SNSCommonIcons.DISCLOSURE.imageName
    )

    init {
        inputLayout?.setEndIconDrawable(endIcon)

        val gd = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                openSelector()
                return super.onSingleTapUp(e)
            }
        })

        // Returning the detector's result lets the edit text still handle the touch; the picker
        // callbacks clear any focus it gains.
        inputLayout?.editText?.setOnTouchListener { _, event -> gd.onTouchEvent(event) }
        // With no key listener, text changes only through selectedCountries.
        inputLayout?.editText?.keyListener = null

        onInitializationFinished()
    }

    /**
     * The selection is set before the callback so the listener sees the new list.
     */
    private fun onCountriesSelected(items: List<CountryItem>) {
        inputLayout?.editText?.clearFocus()
        selectedCountries = items
        onCountrySelectionChanged?.invoke()
    }

    override fun openSelector() {
        if (!isEnabled) {
            return
        }

        // The selection is passed as a set, so duplicate entries collapse.
        CountryPicker.CountryPickerLauncher.show(context, items, selectedCountries.toSet(), object : CountryPicker.CountryPickerListener {
            override fun onDismiss() {
                inputLayout?.editText?.clearFocus()
            }

            override fun onItemsSelected(items: List<CountryItem>) {
                onCountriesSelected(items)
            }
        })
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        inputLayout?.setEndIconDrawable(if (enabled) endIcon else null)
    }
}
