package com.blockchain.domaincomponents.dynamicform

import com.blockchain.domain.dynamicform.DynamicFormInputType
import java.io.Serializable

/** What the user has answered so far to one element of a dynamic form; saved with the screen. */
sealed interface AnswerState : Serializable {
    data class Input(val value: String, val inputType: DynamicFormInputType) : AnswerState
    data class RadioBox(val selectedOptionId: String?) : AnswerState
    data class CheckBox(val checked: Boolean) : AnswerState
    data class Dropdown(val selectedValue: String?) : AnswerState
}

/** A dropdown's choice as the picker lists it: [code] is the value answered. */
data class DynamicFormDropdownPickerItem(
    override val code: String,
    override val label: String
) : com.blockchain.componentlib.pickers.PickerItem
