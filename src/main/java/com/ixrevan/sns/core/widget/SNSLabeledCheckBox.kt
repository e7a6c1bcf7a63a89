/*
 * Compound view pairing a checkbox with a label inflated from a layout; tapping the label toggles
 * the box, and link taps in the label go through LinkClickHandler to onLinkClicked. Changes to the
 * checked state reach onCheckedChanged only when they are not made through the isChecked setter,
 * which raises the isUpdating flag around its write.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.helper.ColorHelper
import com.ixrevan.sns.internal.core.common.LinkClickHandler

class SNSLabeledCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val checkBox: CheckBox
    private val textView: TextView

    /**
     * True only while the isChecked setter writes to the checkbox, so the listener can skip
     * programmatic changes.
     */
    private var isUpdating = false

    init {
        LayoutInflater.from(context).inflate(R.layout.sns_layout_labeled_checkbox, this, true)
        checkBox = findViewById(R.id.sns_checkbox)
        textView = findViewById(R.id.sns_checkbox_text)
        // A label tap counts as a user change and so reaches onCheckedChanged.
        textView.setOnClickListener {
            checkBox.toggle()
        }
        ColorHelper.applyCheckBoxColors(checkBox)
        checkBox.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.sns_margin_small)
    }

    var onCheckedChanged: ((Boolean) -> Unit)? = null
        set(value) {
            // Replaces any earlier listener; assigning null still installs one, which then invokes
            // nothing.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (!isUpdating) {
                    value?.invoke(isChecked)
                }
            }
            field = value
        }

    var onLinkClicked: ((String) -> Unit)? = null
        set(value) {
            LinkClickHandler.setLinkClickListener(textView, value)
            field = value
        }

    var text: CharSequence
        get() {
            return textView.text
        }
        set(value) {
            textView.text = value
        }

    var isChecked: Boolean
        get() {
            return checkBox.isChecked
        }
        set(value) {
            isUpdating = true
            checkBox.isChecked = value
            isUpdating = false
        }
}
