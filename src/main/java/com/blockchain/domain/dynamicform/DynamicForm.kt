package com.blockchain.domain.dynamicform

/** A form the backend sends to be filled in, page after page. */
data class DynamicForm(
    val pages: List<DynamicFormPage>,
    val statusPage: DynamicFormStatusPage? = null
)

/** What the form shows once it is sent: the [success] page, when the backend gives one. */
data class DynamicFormStatusPage(
    val success: DynamicFormStatus?
)

data class DynamicFormStatus(
    val title: String,
    val description: String,
    val icon: String?
)

/** The answers given to a [DynamicForm], sent back to the backend. */
data class DynamicFormSubmission(
    val answers: List<DynamicFormAnswer>
)

sealed interface DynamicFormAnswer {
    val id: String

    data class Input(override val id: String, val value: String) : DynamicFormAnswer
    data class RadioBox(override val id: String, val selectedOptionId: String) : DynamicFormAnswer
    data class CheckBox(override val id: String, val checked: Boolean) : DynamicFormAnswer
    data class Dropdown(override val id: String, val selectedValue: String) : DynamicFormAnswer
}

/** One choice of a dropdown: the [value] sent back, the [label] shown. */
data class DynamicFormDropdownValue(val value: String, val label: String)

/** Where a button leads when the answer to [field] is [value]: the page [pageId]. */
data class DynamicFormButtonCondition(val field: String, val value: String, val pageId: String)

/** An input's rule: what it must match, and what to show when it does not. */
data class DynamicFormValidation(
    val regex: String,
    val message: String?
)

enum class DynamicFormTextStyle { TITLE2, PARAGRAPH2, PARAGRAPH3, BODY2, CAPTION2, MINI, UNKNOWN }

enum class DynamicFormColor { TITLE, BODY, MUTED, PRIMARY, SUCCESS, WARNING, ERROR, NEGATIVE, UNKNOWN }

enum class DynamicFormButtonStyle { PRIMARY, SECONDARY, UNKNOWN }

enum class DynamicFormButtonAction { NEXT, SUBMIT, UNKNOWN }

enum class DynamicFormInputType { TEXT, EMAIL, NUMBER, DECIMAL, PHONE, URL, UNKNOWN }
