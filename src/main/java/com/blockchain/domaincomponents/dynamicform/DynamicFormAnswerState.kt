package com.blockchain.domaincomponents.dynamicform

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormAnswer
import com.blockchain.domain.dynamicform.DynamicFormElement
import com.blockchain.domain.dynamicform.DynamicFormInputFormat
import com.blockchain.domain.dynamicform.DynamicFormInputType
import com.blockchain.domain.dynamicform.DynamicFormPage
import com.blockchain.domain.dynamicform.DynamicFormSubmission
import com.blockchain.presentation.input.InputFormatChecker

// The DynamicForm model stores no values: these utils build the runtime answer state, check it
// against each element's constraints and map it into a DynamicFormSubmission. Input state is
// kept unformatted; the format's mask is applied for display and submission.

val answerStateMapSaver: Saver<SnapshotStateMap<String, AnswerState>, Any> = mapSaver(
    save = { it.toMap() },
    restore = { map ->
        mutableStateMapOf<String, AnswerState>().also { state ->
            map.forEach { (key, value) -> state[key] = value as AnswerState }
        }
    },
)

/**
 * Every answerable element's initial [AnswerState], keyed by element id, with nothing selected.
 * Inputs are seeded from their sanitized design value.
 */
fun initialAnswerStates(form: DynamicForm): Map<String, AnswerState> =
    form.pages.flatMap { it.header + it.body + it.footer }.mapNotNull { element ->
        when (element) {
            is DynamicFormElement.RadioBox -> element.id to AnswerState.RadioBox(null)
            is DynamicFormElement.CheckBox -> element.id to AnswerState.CheckBox(false)
            is DynamicFormElement.Dropdown -> element.id to AnswerState.Dropdown(null)
            is DynamicFormElement.Input ->
                element.id to AnswerState.Input(
                    sanitizeInputValue(
                        raw = element.value.orEmpty(),
                        format = element.format,
                        maxLength = element.maxLength,
                    ),
                    element.inputType,
                )
            // Display-only elements hold no answer.
            is DynamicFormElement.Text, is DynamicFormElement.Button, is DynamicFormElement.SummaryGroup -> null
        }
    }.toMap()

/** True when every needed-for-submitting field on [page] has a value/selection. */
fun areRequiredFieldsFilled(
    answers: Map<String, AnswerState>,
    page: DynamicFormPage,
): Boolean = (page.header + page.body + page.footer).all { element ->
    when (element) {
        is DynamicFormElement.RadioBox -> !element.isAnswerParam || answers[element.id].let { it is AnswerState.RadioBox && it.selectedOptionId != null }
        is DynamicFormElement.CheckBox -> !element.isAnswerParam || !element.checkedToSubmit || answers[element.id].let { it is AnswerState.CheckBox && it.checked }
        is DynamicFormElement.Dropdown -> !element.isAnswerParam || answers[element.id].let { it is AnswerState.Dropdown && it.selectedValue != null }
        is DynamicFormElement.Input -> !element.isAnswerParam || answers[element.id].let { it is AnswerState.Input && it.value.isNotBlank() }
        else -> true
    }
}

/** IDs of the answer fields on [page] whose current answer fails its constraints. */
fun invalidAnswerFieldIds(
    answers: Map<String, AnswerState>,
    page: DynamicFormPage,
    inputFormatChecker: InputFormatChecker,
): List<String> = (page.header + page.body + page.footer).filterNot { element ->
    when (element) {
        is DynamicFormElement.Input -> isSatisfiedBy(element, answers[element.id] as? AnswerState.Input, inputFormatChecker)
        is DynamicFormElement.RadioBox -> isSatisfiedBy(element, answers[element.id] as? AnswerState.RadioBox)
        is DynamicFormElement.Dropdown -> isSatisfiedBy(element, answers[element.id] as? AnswerState.Dropdown)
        is DynamicFormElement.CheckBox -> isSatisfiedBy(element, answers[element.id] as? AnswerState.CheckBox)
        is DynamicFormElement.Text, is DynamicFormElement.Button, is DynamicFormElement.SummaryGroup -> true
    }
}.map { it.id }

/** Maps answer state into a submission keyed by element id; disabled inputs are left out. */
fun toSubmission(
    answers: SnapshotStateMap<String, AnswerState>,
    form: DynamicForm,
): DynamicFormSubmission {
    // If ids repeat across pages, associateBy keeps the last element for each id.
    val elementById = form.pages.flatMap { it.header + it.body + it.footer }.associateBy { it.id }
    return DynamicFormSubmission(
        answers = answers.mapNotNull { (id, answer) ->
            when (answer) {
                is AnswerState.Input -> {
                    // This is null when the id has no Input element in the form. Such an answer is
                    // not treated as disabled and is still sent.
                    val disabledInField = elementById[id] as? DynamicFormElement.Input
                    if (disabledInField?.disabled == true) {
                        null
                    } else {
                        // Send the masked value unless the format asks for the unformatted one.
                        val format = disabledInField?.format
                        // The stored value is unformatted, so masking here may drop characters
                        // past the pattern's slots. An id with no Input element in the form is
                        // sent as stored.
                        val value = if (format == null || format.submitUnformatted) answer.value else applyInputMask(answer.value, format) ?: answer.value
                        DynamicFormAnswer.Input(id = id, value = value)
                    }
                }

                is AnswerState.RadioBox -> answer.selectedOptionId?.let { DynamicFormAnswer.RadioBox(id = id, selectedOptionId = it) }
                is AnswerState.CheckBox -> DynamicFormAnswer.CheckBox(id = id, checked = answer.checked)
                is AnswerState.Dropdown -> answer.selectedValue?.let { DynamicFormAnswer.Dropdown(id = id, selectedValue = it) }
            }
        },
    )
}

/**
 * Builds the confirmation (summary) screen rows: every answered input, radio box and dropdown
 * across the given [pageIds], in page -> element order, as label -> display. Radio boxes display
 * only their selected option, not every option. Returned as strings.
 */
fun summaryRows(
    form: DynamicForm,
    answers: Map<String, AnswerState>,
    pageIds: List<String>,
): List<Pair<String?, String?>> {
    // Unknown page ids are skipped. Rows follow the order of pageIds, and a repeated id repeats
    // its rows.
    val pages = pageIds.mapNotNull { id -> form.pages.find { it.id == id } }
    return pages.flatMap { page -> page.header + page.body + page.footer }
        .mapNotNull { element ->
            when (element) {
                is DynamicFormElement.Input -> {
                    // A blank or missing input produces no row.
                    val value = answers[element.id].let { it as? AnswerState.Input }?.value?.takeIf { it.isNotBlank() }
                        ?: return@mapNotNull null
                    // Reuse the same mask the entry field shows so summary matches display.
                    element.title to (element.format?.let { applyInputMask(value, it) } ?: value)
                }

                is DynamicFormElement.RadioBox -> {
                    val text = element.text
                    val selectedOptionId = (answers[element.id] as? AnswerState.RadioBox)?.selectedOptionId
                    val optionText = element.options.find { it.id == selectedOptionId }?.text
                    // A radio box with no text, or with no option matching the selection, produces
                    // no row.
                    if (text != null && optionText != null) text to optionText else null
                }

                is DynamicFormElement.Dropdown -> {
                    val selectedValue = (answers[element.id] as? AnswerState.Dropdown)?.selectedValue
                    // The selected value must match one of the element's values. Otherwise there
                    // is no label and no row.
                    val label = element.values.find { it.value == selectedValue }?.label
                    val title = element.title
                    if (title != null && label != null) title to label else null
                }
                else -> null // other elements contribute no summary line
            }
        }
}

/** True when [state] holds [value] as its answer; a checkbox compares its checked flag as text. */
fun matchesValue(state: AnswerState?, value: String): Boolean = when (state) {
    is AnswerState.RadioBox -> state.selectedOptionId == value
    is AnswerState.Input -> state.value == value
    is AnswerState.CheckBox -> state.checked.toString() == value
    is AnswerState.Dropdown -> state.selectedValue == value
    // A missing state never matches, not even an empty value.
    null -> false
}

/**
 * Without a format, or when the format has no character, the raw value is validated as is.
 */
fun unformattedForValidation(raw: String, format: DynamicFormInputFormat?): String =
    format?.let { stripInputMask(raw, it) } ?: raw

/** Whether [raw] fits this field's domain `validation` + `minLength`/`maxLength`. */
fun DynamicFormElement.Input.matchesValidation(raw: String): Boolean {
    val value = unformattedForValidation(raw, format)
    // Regex.matches needs the whole unformatted value to match, not a substring. The length bounds
    // also count the unformatted value, so mask literals never count toward them.
    val matchesRegex = validation?.let { Regex(it.regex).matches(value) } ?: true
    val meetsMin = minLength?.let { value.length >= it } ?: true
    val meetsMax = maxLength?.let { value.length <= it } ?: true
    return matchesRegex && meetsMin && meetsMax
}

/**
 * A missing answer fails only when the element is an answer param.
 */
fun isSatisfiedBy(element: DynamicFormElement.RadioBox, answer: AnswerState.RadioBox?): Boolean =
    !element.isAnswerParam || answer?.selectedOptionId != null

fun isSatisfiedBy(element: DynamicFormElement.Input, answer: AnswerState.Input?, inputFormatChecker: InputFormatChecker): Boolean {
    // Elements that are not answer params always pass, whatever their state.
    if (!element.isAnswerParam) return true
    val inputAnswer = answer ?: return false
    // Both checks must pass. The email check runs on the stored unformatted value, and the domain
    // rules run after stripping the mask.
    return inputAnswer.isAnswerValid(inputFormatChecker) && element.matchesValidation(inputAnswer.value)
}

fun isSatisfiedBy(element: DynamicFormElement.Dropdown, answer: AnswerState.Dropdown?): Boolean =
    !element.isAnswerParam || answer?.selectedValue != null

/**
 * && binds tighter than ||. A checkbox must be checked only when it is an answer param and
 * checkedToSubmit is set.
 */
fun isSatisfiedBy(element: DynamicFormElement.CheckBox, answer: AnswerState.CheckBox?): Boolean =
    !element.isAnswerParam || !element.checkedToSubmit || answer != null && answer.checked

/**
 * Only EMAIL gets a format check. Every other type just needs a non-blank value.
 */
fun AnswerState.Input.isAnswerValid(inputFormatChecker: InputFormatChecker): Boolean = when (inputType) {
    DynamicFormInputType.EMAIL -> value.isNotBlank() && inputFormatChecker.isValidEmailAddress(value)
    else -> value.isNotBlank()
}

/**
 * Applies the format pattern's mask over the leading [raw] value, keeping a literal part
 * verbatim and stopping once [raw] runs out. Returns [raw] unchanged when the format has
 * no [DynamicFormInputFormat.character].
 */
fun applyInputMask(raw: String, format: DynamicFormInputFormat): String? {
    val symbol = format.character.firstOrNull() ?: return raw
    val out = StringBuilder()
    var index = 0
    // The pattern drives the loop, so raw characters beyond its symbol count are dropped.
    // "1234567" gives "123-45".
    for (char in format.pattern) {
        // Stops as soon as raw runs out, so literals after the last filled slot are never added.
        // With pattern "###-##" and symbol '#', "123" gives "123", not "123-".
        if (index >= raw.length) break
        if (char == symbol) {
            out.append(raw[index])
            index++
        } else {
            out.append(char)
        }
    }
    return out.toString()
}

/** Inverse of [applyInputMask]: removes the pattern's literal characters. */
fun stripInputMask(raw: String, format: DynamicFormInputFormat): String {
    val symbol = format.character.firstOrNull() ?: return raw
    // Every occurrence of a literal character is removed anywhere in raw, not only at literal
    // positions. With pattern "###-##", any '-' typed into a symbol slot is also stripped.
    val literals = format.pattern.filter { it != symbol }.toSet()
    return raw.filterNot { it in literals }
}

/**
 * Strips the mask from a seeded value when a format is set and caps it at its max length.
 * The format's symbol count defines that max; an explicit [maxLength] also caps it, taking
 * the stricter of both.
 */
fun sanitizeInputValue(raw: String, format: DynamicFormInputFormat?, maxLength: Int?): String {
    val unformatted = format?.let { stripInputMask(raw, it) } ?: raw
    val symbol = format?.character?.firstOrNull()
    // The number of symbol slots caps the value. Pattern "###-##" with symbol '#' gives 5.
    val fromFormat = if (format != null && symbol != null) format.pattern.count { it == symbol } else null
    // This is the stricter of both caps. With maxLength 8 and 5 slots the limit is 5, so "123-456"
    // becomes "123456" and then "12345". It is null only when neither cap exists, and then the
    // value is kept whole.
    val limit = listOfNotNull(maxLength, fromFormat).minOrNull()
    return if (limit == null) unformatted else unformatted.take(limit)
}
