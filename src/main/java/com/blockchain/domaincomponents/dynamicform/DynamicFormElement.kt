/*
 * Renders one server-described form element as Compose UI by dispatching on its subtype to a
 * private composable for each kind, and maps the domain's text style, color and input-type enums
 * onto theme typography, theme colors and keyboard types. No answer is stored here: each element
 * reads its current value from the AnswerState passed in and reports every change through onAnswer
 * keyed by the element id, so the caller owns the answers and recomposes with the new value.
 * Buttons report clicks through onButtonClick, while enabled and loading only decide how a button
 * is drawn. Error styling comes from invalidInputIds, and lastInputId decides which text field
 * shows a Done key instead of Next.
 */
package com.blockchain.domaincomponents.dynamicform

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.control.Radio
import com.blockchain.componentlib.control.RadioButtonState
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.pickers.ListPickerDialog
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickable
import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormButtonAction
import com.blockchain.domain.dynamicform.DynamicFormButtonStyle
import com.blockchain.domain.dynamicform.DynamicFormColor
import com.blockchain.domain.dynamicform.DynamicFormElement
import com.blockchain.domain.dynamicform.DynamicFormInputType
import com.blockchain.domain.dynamicform.DynamicFormTextStyle
import com.blockchain.stringResources.R

/**
 * Entry point for a single element; answer is the stored answer for this element (null when
 * unanswered), while form, answers and summaryKeys are only used to build the rows of a summary
 * group.
 */
@Composable
fun DynamicFormElement(
    element: DynamicFormElement,
    answer: AnswerState?,
    form: DynamicForm,
    answers: Map<String, AnswerState>,
    summaryKeys: List<String>,
    enabled: Boolean,
    invalidInputIds: List<String>,
    lastInputId: String?,
    loading: Boolean,
    onAnswer: (String, AnswerState) -> Unit,
    onButtonClick: (DynamicFormElement.Button) -> Unit
) {
    // Each answer is narrowed with as?, so an answer of the wrong subtype reaches the child as
    // null and the element renders unanswered rather than throwing; summary rows with a null key
    // or a null value are dropped before rendering.
    when (element) {
        is DynamicFormElement.Text -> TextElement(text = element)
        is DynamicFormElement.Input -> InputElement(
            input = element,
            answer = answer as? AnswerState.Input,
            isError = invalidInputIds.contains(element.id),
            isLast = element.id == lastInputId,
            onAnswer = onAnswer
        )
        is DynamicFormElement.Button -> ButtonElement(
            button = element,
            enabled = enabled,
            loading = loading,
            onClick = onButtonClick
        )
        is DynamicFormElement.RadioBox -> RadioBoxElement(
            box = element,
            answer = answer as? AnswerState.RadioBox,
            onAnswer = onAnswer
        )
        is DynamicFormElement.CheckBox -> CheckBoxElement(
            box = element,
            answer = answer as? AnswerState.CheckBox,
            onAnswer = onAnswer
        )
        is DynamicFormElement.SummaryGroup -> SummaryGroupElement(
            group = element,
            rows = summaryRows(form, answers, summaryKeys).mapNotNull { (key, value) ->
                if (key != null && value != null) key to value else null
            }
        )
        is DynamicFormElement.Dropdown -> DropdownElement(
            dropdown = element,
            answer = answer as? AnswerState.Dropdown,
            isError = invalidInputIds.contains(element.id),
            onAnswer = onAnswer
        )
    }
}

/**
 * Shows the chosen option's label in a read-only field and opens a picker dialog on tap; a
 * selection is stored as AnswerState.Dropdown holding the option's value, not its label.
 */
@Composable
private fun DropdownElement(
    dropdown: DynamicFormElement.Dropdown,
    answer: AnswerState.Dropdown?,
    isError: Boolean,
    onAnswer: (String, AnswerState) -> Unit
) {
    // Keyed on the dropdown id so that a different dropdown composed in this slot starts with its
    // picker closed.
    val showPicker = remember(dropdown.id) { mutableStateOf(false) }
    // Looks up the label of the stored value, e.g. values [("us", "United States")] with
    // selectedValue "us" gives "United States"; no answer or an unmatched value gives an empty
    // string.
    val value = dropdown.values.firstOrNull { it.value == answer?.selectedValue }?.label.orEmpty()
    val trailingIcon = TextInputTrailing.Image(Icons.ChevronDown.withTint(AppTheme.appColors.body))
    // Picker items are rebuilt only when the values list changes, pairing each option's value as
    // code with its label.
    val items = remember(dropdown.values) {
        dropdown.values.map { DynamicFormDropdownPickerItem(code = it.value, label = it.label) }
    }
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxWidth()
    ) {
        // readOnly with a no-op onValueChange means typing never changes the answer; the picker is
        // the only way to set it.
        SecondaryOutlinedTextInput(
            modifier = Modifier
                .fillMaxWidth(),
            label = dropdown.title.orEmpty(),
            value = value,
            onValueChange = {},
            readOnly = true,
            state = if (isError) TextInputState.Error() else TextInputState.Default(),
            placeholder = stringResource(id = R.string.common_select),
            trailing = trailingIcon,
            singleLine = true
        )
        // Overlay that opens the picker when the field is tapped
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable("dynamic_form_dropdown_${dropdown.id}", remember { MutableInteractionSource() }, null) {
                    // Only raises the flag; the dialog appears on the next composition through the
                    // check below.
                    showPicker.value = true
                }
        )
    }

    // Both selecting an item and dismissing lower the flag, so the dialog closes either way, but
    // only a selection calls onAnswer.
    if (showPicker.value) {
        ListPickerDialog(
            title = null,
            items = items,
            isMultiSelectionEnabled = false,
            onItemSelected = {
                onAnswer(dropdown.id, AnswerState.Dropdown(it.code))
                showPicker.value = false
            },
            onDismiss = { showPicker.value = false }
        )
    }
}

/**
 * The field always displays the stored answer, and each edit is sanitized before it is reported,
 * so what shows after typing is whatever the caller stores back.
 */
@Composable
private fun InputElement(
    input: DynamicFormElement.Input,
    answer: AnswerState.Input?,
    isError: Boolean,
    isLast: Boolean,
    onAnswer: (String, AnswerState) -> Unit
) {
    // Used by the keyboard actions: Next moves focus down to the following field, and Done,
    // offered only on the last input, clears focus.
    val focusManager = LocalFocusManager.current
    // An unanswered input shows an empty string.
    val textValue = answer?.value.orEmpty()
    // The mask transformation is rebuilt only when the format changes; an input without a format
    // gets no transformation.
    val visualTransformation = remember(input.format) {
        input.format?.let { DynamicFormMaskVisualTransformation(it) } ?: VisualTransformation.None
    }
    // The length limit is applied both in sanitizeInputValue and by the field itself; a null
    // maxLength is passed as Int.MAX_VALUE, which leaves length effectively unbounded.
    SecondaryOutlinedTextInput(
        modifier = Modifier
            .fillMaxWidth(),
        label = input.title,
        value = textValue,
        onValueChange = {
            val sanitizedValue = sanitizeInputValue(
                raw = it,
                format = input.format,
                maxLength = input.maxLength
            )
            onAnswer(input.id, AnswerState.Input(sanitizedValue, input.inputType))
        },
        readOnly = input.disabled,
        state = if (input.disabled) {
            // Disabled is checked first, so a disabled input listed as invalid still shows
            // Disabled rather than Error.
            TextInputState.Disabled()
        } else if (isError) {
            // The message comes from the element's validation and is null when none is defined.
            TextInputState.Error(message = input.validation?.message)
        } else {
            TextInputState.Default()
        },
        visualTransformation = visualTransformation,
        placeholder = input.placeholder,
        keyboardActions = KeyboardActions(
            onNext = {
                focusManager.moveFocus(FocusDirection.Down)
            },
            onDone = {
                focusManager.clearFocus()
            }
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = input.inputType.toKeyboardType(),
            imeAction = if (isLast) ImeAction.Done else ImeAction.Next
        ),
        singleLine = true,
        maxLength = input.maxLength ?: Int.MAX_VALUE
    )
}

/**
 * Draws an optional caption and then one row per option; tapping the row and tapping the radio
 * both report the option id as AnswerState.RadioBox.
 */
@Composable
private fun RadioBoxElement(
    box: DynamicFormElement.RadioBox,
    answer: AnswerState.RadioBox?,
    onAnswer: (String, AnswerState) -> Unit
) {
    // Only one option can look selected because the stored answer is a single id compared against
    // each option; a null answer selects none.
    val selected = answer?.selectedOptionId
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
        horizontalAlignment = Alignment.Start
    ) {
        box.text?.let {
            Text(
                text = it,
                color = box.color.toAppColor(),
                style = AppTheme.typography.paragraph2
            )
        }
        GroupedItemsContainer(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Tapping the already selected option reports the same id again, so an option cannot
            // be deselected here.
            box.options.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAnswer(box.id, AnswerState.RadioBox(option.id)) }
                        .padding(AppTheme.dimensions.tinySpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Radio(
                        state = if (option.id == selected) RadioButtonState.Selected else RadioButtonState.Unselected,
                        onCheckedChange = {
                            onAnswer(box.id, AnswerState.RadioBox(option.id))
                        }
                    )
                    Text(
                        text = option.text,
                        modifier = Modifier.padding(start = AppTheme.dimensions.smallSpacing),
                        color = option.color.toAppColor(),
                        style = option.style.toTextStyle()
                    )
                }
            }
        }
    }
}

/**
 * Plain text whose color and style come from the element through the mappings below.
 */
@Composable
private fun TextElement(text: DynamicFormElement.Text) {
    Text(
        text = text.text,
        color = text.color.toAppColor(),
        style = text.style.toTextStyle()
    )
}

@Composable
private fun CheckBoxElement(
    box: DynamicFormElement.CheckBox,
    answer: AnswerState.CheckBox?,
    onAnswer: (String, AnswerState) -> Unit
) {
    // A missing answer counts as unchecked.
    val checked = answer?.checked ?: false
    GroupedItemsContainer(modifier = Modifier.fillMaxWidth()) {
        // A row tap reports the inverse of the stored value, while the checkbox reports the value
        // it produces; both are stored as AnswerState.CheckBox.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable { onAnswer(box.id, AnswerState.CheckBox(!checked)) }
                .padding(AppTheme.dimensions.smallSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                state = if (checked) CheckboxState.Checked else CheckboxState.Unchecked,
                onCheckedChange = { onAnswer(box.id, AnswerState.CheckBox(it)) }
            )
            Text(
                text = box.text,
                modifier = Modifier.padding(start = AppTheme.dimensions.smallSpacing),
                color = box.color.toAppColor(),
                style = box.style.toTextStyle()
            )
        }
    }
}

/**
 * One row per key/value pair in list order, with the key and value pushed to opposite ends; an
 * empty list renders only the container.
 */
@Composable
private fun SummaryGroupElement(
    group: DynamicFormElement.SummaryGroup,
    rows: List<Pair<String, String>>
) {
    GroupedItemsContainer(modifier = Modifier.fillMaxWidth()) {
        rows.forEach { (key, value) ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = key,
                    color = group.keyColor.toAppColor(),
                    style = group.keyStyle.toTextStyle()
                )
                Text(
                    text = value,
                    color = group.valueColor.toAppColor(),
                    style = group.valueStyle.toTextStyle()
                )
            }
        }
    }
}

@Composable
private fun ButtonElement(
    button: DynamicFormElement.Button,
    enabled: Boolean,
    loading: Boolean,
    onClick: (DynamicFormElement.Button) -> Unit
) {
    // Loading applies only to SUBMIT buttons and is checked before enabled, so a submit button
    // shows Loading even when the form is disabled, while other buttons stay Enabled or Disabled
    // during loading.
    val state = when {
        button.action == DynamicFormButtonAction.SUBMIT && loading -> ButtonState.Loading
        enabled -> ButtonState.Enabled
        else -> ButtonState.Disabled
    }
    // An unknown style falls back to the primary button.
    when (button.style) {
        DynamicFormButtonStyle.PRIMARY,
        DynamicFormButtonStyle.UNKNOWN -> {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = button.text,
                state = state,
                onClick = { onClick(button) }
            )
        }
        DynamicFormButtonStyle.SECONDARY -> {
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = button.text,
                state = state,
                onClick = { onClick(button) }
            )
        }
    }
}

/**
 * Unknown text styles fall back to body2.
 */
@Composable
private fun DynamicFormTextStyle.toTextStyle(): TextStyle =
    when (this) {
        DynamicFormTextStyle.TITLE2 -> AppTheme.typography.title2
        DynamicFormTextStyle.PARAGRAPH2 -> AppTheme.typography.paragraph2
        DynamicFormTextStyle.PARAGRAPH3 -> AppTheme.typography.paragraph3
        DynamicFormTextStyle.BODY2 -> AppTheme.typography.body2
        DynamicFormTextStyle.CAPTION2 -> AppTheme.typography.caption2
        DynamicFormTextStyle.MINI -> AppTheme.typography.mini
        DynamicFormTextStyle.UNKNOWN -> AppTheme.typography.body2
    }

/**
 * Unknown colors fall back to the title color.
 */
@Composable
private fun DynamicFormColor.toAppColor(): Color =
    when (this) {
        DynamicFormColor.TITLE -> AppTheme.appColors.title
        DynamicFormColor.BODY -> AppTheme.appColors.body
        DynamicFormColor.MUTED -> AppTheme.appColors.muted
        DynamicFormColor.PRIMARY -> AppTheme.appColors.primary
        DynamicFormColor.SUCCESS -> AppTheme.appColors.success
        DynamicFormColor.WARNING -> AppTheme.appColors.warning
        DynamicFormColor.ERROR -> AppTheme.appColors.error
        DynamicFormColor.NEGATIVE -> AppTheme.appColors.negative
        DynamicFormColor.UNKNOWN -> AppTheme.appColors.title
    }

/**
 * Public mapping used for input keyboards; TEXT and UNKNOWN share the plain text keyboard, and URL
 * maps to the Uri keyboard.
 */
fun DynamicFormInputType.toKeyboardType(): KeyboardType =
    when (this) {
        DynamicFormInputType.EMAIL -> KeyboardType.Email
        DynamicFormInputType.NUMBER -> KeyboardType.Number
        DynamicFormInputType.PHONE -> KeyboardType.Phone
        DynamicFormInputType.URL -> KeyboardType.Uri
        DynamicFormInputType.TEXT,
        DynamicFormInputType.UNKNOWN -> KeyboardType.Text
        DynamicFormInputType.DECIMAL -> KeyboardType.Decimal
    }
