/*
 * Converts the generated API model of a beneficiary form into the domain dynamic-form types, as
 * pure functions with no shared state. The form-level mapper converts the optional status page and
 * passes each page its index. Each page maps its header, body and footer components and silently
 * drops any component that maps to null. Component mapping branches on the component type, and
 * string helpers turn style, color, input type and button style into enums. An absent string gets
 * a caller-chosen default, and an unrecognised string gets UNKNOWN.
 */
package com.blockchain.core.dynamicform

import com.blockchain.api.nabu.generated.model.BeneficiaryForm
import com.blockchain.api.nabu.generated.model.BeneficiaryFormComponent
import com.blockchain.api.nabu.generated.model.BeneficiaryFormComponent.Type
import com.blockchain.api.nabu.generated.model.BeneficiaryFormComponentFormat
import com.blockchain.api.nabu.generated.model.BeneficiaryFormComponentOptionsInner
import com.blockchain.api.nabu.generated.model.BeneficiaryFormComponentValuesInner
import com.blockchain.api.nabu.generated.model.BeneficiaryFormContentStyle
import com.blockchain.api.nabu.generated.model.BeneficiaryFormPage
import com.blockchain.api.nabu.generated.model.BeneficiaryFormStatusPage
import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormButtonAction
import com.blockchain.domain.dynamicform.DynamicFormButtonStyle
import com.blockchain.domain.dynamicform.DynamicFormColor
import com.blockchain.domain.dynamicform.DynamicFormButtonCondition
import com.blockchain.domain.dynamicform.DynamicFormDropdownValue
import com.blockchain.domain.dynamicform.DynamicFormElement
import com.blockchain.domain.dynamicform.DynamicFormInputFormat
import com.blockchain.domain.dynamicform.DynamicFormInputType
import com.blockchain.domain.dynamicform.DynamicFormOption
import com.blockchain.domain.dynamicform.DynamicFormPage
import com.blockchain.domain.dynamicform.DynamicFormStatus
import com.blockchain.domain.dynamicform.DynamicFormStatusPage
import com.blockchain.domain.dynamicform.DynamicFormTextStyle
import com.blockchain.domain.dynamicform.DynamicFormValidation

/**
 * A null page list becomes an empty list of pages, and the list index is passed down so that pages
 * without an id still get a distinct one.
 */
internal fun BeneficiaryForm.toDomain() =
    DynamicForm(
        statusPage = statusPage?.toDomain(),
        pages = pages.orEmpty().mapIndexed { index, page -> page.toDomain(index) }
    )

/**
 * A missing success block leaves success null, while a present block with a missing title or
 * description gets empty strings instead of null.
 */
fun BeneficiaryFormStatusPage.toDomain() =
    DynamicFormStatusPage(
        success = success?.let {
            DynamicFormStatus(
                title = it.title.orEmpty(),
                description = it.description.orEmpty(),
                icon = it.logo
            )
        }
    )

// Pages without an id are named after their 1-based position
fun BeneficiaryFormPage.toDomain(index: Int): DynamicFormPage {
    // For example, the third page (index 2) with no pageId gets the id "page3".
    val id = pageId ?: "page${index + 1}"
    return DynamicFormPage(
        id = id,
        header = header.orEmpty().mapNotNull { it.toDomain() },
        body = body.orEmpty().mapNotNull { it.toDomain() },
        footer = footer.orEmpty().mapNotNull { it.toDomain() }
    )
}

@Suppress("ReturnCount")
fun BeneficiaryFormComponent.toDomain(): DynamicFormElement? {
    // A component without an id is dropped: the function returns null, and the page's mapNotNull
    // discards it.
    val id = id ?: return null
    return when (type) {
        // The `return null` inside the constructor argument exits the whole function, so a text
        // component without text disappears instead of rendering empty.
        Type.TEXT -> DynamicFormElement.Text(
            id = id,
            style = style.toDynamicFormTextStyle(DynamicFormTextStyle.PARAGRAPH2),
            color = color.toDynamicFormColor(DynamicFormColor.TITLE),
            text = text ?: return null
        )
        Type.RADIOBOX -> {
            val options = options.orEmpty().mapNotNull { it.toDomain() }
            // A radio box is dropped when none of its options has both an id and a text, because
            // each such option maps to null.
            if (options.isEmpty()) {
                null
            } else {
                DynamicFormElement.RadioBox(
                    id = id,
                    isAnswerParam = isAnswerParam == true,
                    options = options,
                    text = text,
                    color = color.toDynamicFormColor(DynamicFormColor.TITLE)
                )
            }
        }
        // Checkbox text defaults to PARAGRAPH3, while plain text defaults to PARAGRAPH2. A null
        // checkedToSubmit or isAnswerParam counts as false.
        Type.CHECKBOX ->
            DynamicFormElement.CheckBox(
                id = id,
                isAnswerParam = isAnswerParam == true,
                checkedToSubmit = checkedToSubmit == true,
                style = style.toDynamicFormTextStyle(DynamicFormTextStyle.PARAGRAPH3),
                color = color.toDynamicFormColor(DynamicFormColor.TITLE),
                text = text ?: return null
            )
        // Inputs are never dropped for missing fields. A missing title or placeholder becomes
        // empty, and a blank prefilled value is treated as no value.
        Type.INPUT ->
            DynamicFormElement.Input(
                id = id,
                inputType = inputType.toDynamicFormInputType(),
                isAnswerParam = isAnswerParam == true,
                style = style.toDynamicFormTextStyle(DynamicFormTextStyle.BODY2),
                color = color.toDynamicFormColor(DynamicFormColor.TITLE),
                title = title.orEmpty(),
                placeholder = placeholder.orEmpty(),
                validation = validation
                    ?.takeIf { it.regex != null }
                    ?.let {
                        // The takeIf above ensures regex is non-null here, so validation exists
                        // only with a regex, while its message may still be null.
                        DynamicFormValidation(
                            regex = it.regex!!,
                            message = it.message
                        )
                    },
                minLength = minLength,
                maxLength = maxLength,
                format = format?.toDomain(),
                value = value?.takeIf { it.isNotBlank() },
                disabled = disabled == true
            )
        Type.DROPDOWN -> {
            // Only entries that have both a label and a value survive. A dropdown with no such
            // entries is dropped entirely.
            val items = propertyValues.orEmpty().mapNotNull { it.toDomain() }
            if (items.isEmpty()) {
                null
            } else {
                DynamicFormElement.Dropdown(
                    id = id,
                    isAnswerParam = isAnswerParam == true,
                    title = title,
                    values = items
                )
            }
        }
        // A button needs both text and an action, or it is dropped. Its style has no default, so a
        // missing style gives UNKNOWN.
        Type.BUTTON ->
            DynamicFormElement.Button(
                id = id,
                style = style.toDynamicFormButtonStyle(),
                text = text ?: return null,
                action = action?.toDynamicFormButtonAction() ?: return null,
                pageId = pageId,
                conditions = conditions.orEmpty().mapNotNull {
                    // An incomplete condition is skipped on its own, and the button keeps its
                    // remaining conditions.
                    if (it.field == null || it.value == null || it.pageId == null) {
                        null
                    } else {
                        DynamicFormButtonCondition(it.field!!, it.value!!, it.pageId!!)
                    }
                }
            )
        // A null contentKey or contentValue still yields a group, styled with PARAGRAPH2 and the
        // TITLE color.
        Type.SUMMARY_GROUP ->
            DynamicFormElement.SummaryGroup(
                id = id,
                keyStyle = contentKey.styleOrDefault(),
                keyColor = contentKey.colorOrDefault(),
                valueStyle = contentValue.styleOrDefault(),
                valueColor = contentValue.colorOrDefault()
            )
        // Components with no type are dropped like other incomplete components.
        null -> null
    }
}

/**
 * Option style and color are fixed and not read from the response. A missing id or text drops the
 * option.
 */
fun BeneficiaryFormComponentOptionsInner.toDomain(): DynamicFormOption? {
    return DynamicFormOption(
        id = id ?: return null,
        style = DynamicFormTextStyle.PARAGRAPH2,
        color = DynamicFormColor.TITLE,
        text = text ?: return null
    )
}

/**
 * Returns null unless both label and value are present, which lets the dropdown branch filter out
 * incomplete entries.
 */
fun BeneficiaryFormComponentValuesInner.toDomain(): DynamicFormDropdownValue? {
    return DynamicFormDropdownValue(
        label = label ?: return null,
        value = value ?: return null
    )
}

/**
 * An incomplete format yields null, so the input has no format instead of a partial one. A null
 * submitUnformatted counts as false.
 */
fun BeneficiaryFormComponentFormat.toDomain(): DynamicFormInputFormat? {
    return DynamicFormInputFormat(
        pattern = pattern ?: return null,
        character = character ?: return null,
        submitUnformatted = submitUnformatted == true
    )
}

/**
 * A null content object and a null style inside it both fall through to the PARAGRAPH2 default.
 */
fun BeneficiaryFormContentStyle?.styleOrDefault(): DynamicFormTextStyle =
    this?.style.toDynamicFormTextStyle(DynamicFormTextStyle.PARAGRAPH2)

fun BeneficiaryFormContentStyle?.colorOrDefault(): DynamicFormColor =
    this?.color.toDynamicFormColor(DynamicFormColor.TITLE)

/**
 * Matching ignores case, so "Title2" maps to TITLE2, while an unlisted name such as "heading" maps
 * to UNKNOWN.
 */
fun String?.toDynamicFormTextStyle(default: DynamicFormTextStyle): DynamicFormTextStyle =
    when (this?.lowercase()) {
        "title2" -> DynamicFormTextStyle.TITLE2
        "body2" -> DynamicFormTextStyle.BODY2
        "paragraph2" -> DynamicFormTextStyle.PARAGRAPH2
        "paragraph3" -> DynamicFormTextStyle.PARAGRAPH3
        "caption2" -> DynamicFormTextStyle.CAPTION2
        "mini" -> DynamicFormTextStyle.MINI
        // Only a missing value takes the caller's default. A present but unrecognised value
        // becomes UNKNOWN, which keeps the two cases distinguishable.
        null -> default
        else -> DynamicFormTextStyle.UNKNOWN
    }

/**
 * Uses the same scheme as text styles: matching ignores case, null takes the caller's default, and
 * anything unlisted becomes UNKNOWN.
 */
fun String?.toDynamicFormColor(default: DynamicFormColor): DynamicFormColor =
    when (this?.lowercase()) {
        "title" -> DynamicFormColor.TITLE
        "body" -> DynamicFormColor.BODY
        "muted" -> DynamicFormColor.MUTED
        "primary" -> DynamicFormColor.PRIMARY
        "success" -> DynamicFormColor.SUCCESS
        "warning" -> DynamicFormColor.WARNING
        "negative" -> DynamicFormColor.NEGATIVE
        "error" -> DynamicFormColor.ERROR
        null -> default
        else -> DynamicFormColor.UNKNOWN
    }

/**
 * Unlike the style and color helpers, this one takes no default, so a null style and an
 * unrecognised style both give UNKNOWN.
 */
fun String?.toDynamicFormButtonStyle(): DynamicFormButtonStyle =
    when (this?.lowercase()) {
        "primary" -> DynamicFormButtonStyle.PRIMARY
        "secondary" -> DynamicFormButtonStyle.SECONDARY
        else -> DynamicFormButtonStyle.UNKNOWN
    }

/**
 * Matching is done after uppercasing. "NUMERIC" is an alias that maps to NUMBER just like
 * "NUMBER", and a missing type is treated as TEXT.
 */
@Suppress("ReturnCount")
fun String?.toDynamicFormInputType(): DynamicFormInputType =
    when (this?.uppercase()) {
        "TEXT" -> DynamicFormInputType.TEXT
        "NUMBER" -> DynamicFormInputType.NUMBER
        "EMAIL" -> DynamicFormInputType.EMAIL
        "PHONE" -> DynamicFormInputType.PHONE
        "DECIMAL" -> DynamicFormInputType.DECIMAL
        "NUMERIC" -> DynamicFormInputType.NUMBER
        "URL" -> DynamicFormInputType.URL
        null -> DynamicFormInputType.TEXT
        else -> DynamicFormInputType.UNKNOWN
    }

/**
 * The when covers both enum constants, so every action maps and the button branch's null check
 * only catches a missing action.
 */
fun BeneficiaryFormComponent.Action.toDynamicFormButtonAction(): DynamicFormButtonAction? =
    when (this) {
        // SUBMIT and NEXT map one to one onto the domain actions.
        BeneficiaryFormComponent.Action.SUBMIT -> DynamicFormButtonAction.SUBMIT
        BeneficiaryFormComponent.Action.NEXT -> DynamicFormButtonAction.NEXT
    }
