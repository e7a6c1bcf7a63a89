/*
 * Formats typed phone digits for display as the country code and a space, the first two digits in
 * parentheses, the next three, then a dash and the rest. filter builds the shown text together
 * with an offset mapping. Both mapping methods use the digit string and output from that same
 * call, so cursor positions move between the typed and shown text.
 */
package com.blockchain.kycproviders.prove.presentation.phone

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Transforms the text to the formatting String `+1 (12) 345-6789`
 *
 * @param phoneCountryCode The phone country code to prepend to the phone number
 */
class PhoneNumberVisualTransformation(val phoneCountryCode: String) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // Non-digit characters are dropped, so the mapping counts digit positions only.
        val trimmed = text.text.filter { it.isDigit() }

        val output = StringBuilder().apply {
            append("$phoneCountryCode ")
            if (trimmed.length >= 2) {
                append("(${trimmed.substring(0 until 2)})")
                // With six or more digits a dash follows the fifth. With two to five digits the
                // remainder follows the space with no dash: "123" gives "+1 (12) 3".
                if (trimmed.length >= 6) {
                    append(" ${trimmed.substring(2 until 5)}")
                    if (trimmed.length >= 6) {
                        append("-${trimmed.substring(5)}")
                    }
                } else {
                    append(" ${trimmed.substring(2)}")
                }
            } else {
                append(trimmed)
            }
        }.toString()

        return TransformedText(
            AnnotatedString(output),
            object : OffsetMapping {

                override fun originalToTransformed(offset: Int): Int =
                    when {
                        // Shifts are fixed numbers: offset 1 maps to 4, offset 3 to 9, offset 7 to
                        // 14, held within the text shown.
                        offset <= 1 -> offset + 3
                        offset <= 5 -> offset + 6
                        else -> offset + 7
                    }.coerceIn(0, output.length)

                // Subtracts the same fixed shifts. The middle band never returns below 2, so shown
                // offset 7 gives 2, and results are clamped to the digit count.
                override fun transformedToOriginal(offset: Int): Int =
                    when {
                        offset <= 5 -> offset - 3
                        offset <= 11 -> (offset - 6).coerceAtLeast(2)
                        else -> offset - 7
                    }.coerceIn(0, trimmed.length)
            }
        )
    }
}
