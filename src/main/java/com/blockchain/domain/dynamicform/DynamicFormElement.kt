/*
 * Models form elements as a closed set of immutable data classes, each with a string id, so a
 * `when` over DynamicFormElement can cover all seven variants without an else branch. Text,
 * CheckBox and Input pair their text with a text style and a color.
 */
package com.blockchain.domain.dynamicform

/**
 * Because the interface is sealed, adding a variant makes exhaustive `when` expressions over it
 * fail to compile until the new case is handled.
 */
sealed interface DynamicFormElement {
    val id: String

    data class Text(
        override val id: String,
        val style: DynamicFormTextStyle,
        val color: DynamicFormColor,
        val text: String
    ) : DynamicFormElement

    data class CheckBox(
        override val id: String,
        val isAnswerParam: Boolean,
        val checkedToSubmit: Boolean,
        val style: DynamicFormTextStyle,
        val color: DynamicFormColor,
        val text: String
    ) : DynamicFormElement

    /**
     * Only the first seven properties are required. Validation, the length bounds, format and
     * value stay null unless given, so readers must handle null for each, and disabled defaults to
     * false.
     */
    data class Input(
        override val id: String,
        val inputType: DynamicFormInputType,
        val isAnswerParam: Boolean,
        val style: DynamicFormTextStyle,
        val color: DynamicFormColor,
        val title: String,
        val placeholder: String,
        val validation: DynamicFormValidation? = null,
        val minLength: Int? = null,
        val maxLength: Int? = null,
        val format: DynamicFormInputFormat? = null,
        val value: String? = null,
        val disabled: Boolean = false
    ) : DynamicFormElement

    data class Dropdown(
        override val id: String,
        val isAnswerParam: Boolean,
        val title: String?,
        val values: List<DynamicFormDropdownValue>
    ) : DynamicFormElement

    /**
     * When omitted, text is null and color falls back to DynamicFormColor.TITLE.
     */
    data class RadioBox(
        override val id: String,
        val isAnswerParam: Boolean,
        val options: List<DynamicFormOption>,
        val text: String? = null,
        val color: DynamicFormColor = DynamicFormColor.TITLE
    ) : DynamicFormElement

    /**
     * A Button built without pageId or conditions carries null and an empty list.
     */
    data class Button(
        override val id: String,
        val style: DynamicFormButtonStyle,
        val text: String,
        val action: DynamicFormButtonAction,
        val pageId: String? = null,
        val conditions: List<DynamicFormButtonCondition> = listOf()
    ) : DynamicFormElement

    data class SummaryGroup(
        override val id: String,
        val keyStyle: DynamicFormTextStyle,
        val keyColor: DynamicFormColor,
        val valueStyle: DynamicFormTextStyle,
        val valueColor: DynamicFormColor
    ) : DynamicFormElement
}
