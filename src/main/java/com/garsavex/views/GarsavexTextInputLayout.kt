/*
 * Stacks a label, an input and an error text vertically, inflated from a binding and themed
 * through a ResourcesProvider, with a default-Branding theme in layout preview. Setting error
 * swaps the input background and shows or hides the error text, and setting label hides the label
 * when empty. The XML maxLines, maxLength and inputType are copied onto the inner EditText at
 * construction.
 */
package com.garsavex.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garsavex.Branding
import com.garsavex.R
import com.garsavex.sdk.internal.DisplayUtils
import com.garsavex.sdk.internal.Theme
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.TextInputLayoutBinding
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.ViewUtils

class GarsavexTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val editText: EditText
        get() = binding.input
    /**
     * Null and empty both count as no error: the normal background comes back and the error text
     * is hidden.
     */
    var error: CharSequence?
        get() = binding.errorText.text
        set(value) {
            // Background reflects the error state
            if (value.isNullOrEmpty()) {
                binding.input.background = resourcesProvider.inputBackground()
            } else {
                binding.input.background = resourcesProvider.inputErrorBackground()
            }
            // Update error message and visibility
            binding.errorText.isVisible = !value.isNullOrEmpty()
            binding.errorText.text = value
        }
    var label: CharSequence
        get() = binding.labelText.text
        set(value) {
            binding.labelText.text = value
            binding.labelText.isGone = value.isEmpty()
        }
    /**
     * Initialized before init runs, because property initializers and init blocks execute in
     * declaration order.
     */
    private val binding: TextInputLayoutBinding = TextInputLayoutBinding.inflate(ViewUtils.layoutInflater(this), this)

    val resourcesProvider: ResourcesProvider

    init {
        val theme = if (isInEditMode) {
            Theme(Branding.Builder().build())
        } else {
            ViewDependencies.theme()
        }
        resourcesProvider = ResourcesProvider(context, theme)
        orientation = VERTICAL
        binding.apply {

            input.background = resourcesProvider.inputBackground()
            errorText.setTextColor(theme.errorColor())


            // Missing attributes fall back to defaults: no line limit, a 5000-character cap and
            // plain text input.
            DisplayUtils.useStyledAttributes(context, attrs, R.styleable.vrffTextInput) {

                val maxLines = it.getInt(R.styleable.vrffTextInput_android_maxLines, Int.MAX_VALUE)
                binding.input.maxLines = maxLines

                val maxLength = it.getInt(R.styleable.vrffTextInput_android_maxLength, 5000)
                // Replaces any filters already on the input with this single length filter.
                binding.input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

                val inputType = it.getInt(R.styleable.vrffTextInput_android_inputType, InputType.TYPE_CLASS_TEXT)
                binding.input.inputType = inputType
            }
        }
    }
}
