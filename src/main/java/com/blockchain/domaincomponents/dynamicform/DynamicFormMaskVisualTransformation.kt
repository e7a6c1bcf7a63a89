package com.blockchain.domaincomponents.dynamicform

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.blockchain.domain.dynamicform.DynamicFormInputFormat

class DynamicFormMaskVisualTransformation(val format: DynamicFormInputFormat) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val rawText = text.text
        val formatted = applyInputMask(rawText, format) ?: rawText
        // Only the first character of the format's character marks an input slot in the pattern.
        // If it is empty, the text is shown unmasked with an identity mapping.
        val slot = format.character.firstOrNull()
            ?: return TransformedText(text, OffsetMapping.Identity)
        // Maps cursor offsets between the raw input and the masked text; only slot characters of
        // the pattern consume input.
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // The offset is clamped to the raw length before the pattern is walked.
                val clamped = offset.coerceIn(0, rawText.length)
                var originalIndex = 0
                var transformedIndex = 0
                // With pattern "##-##", slot '#' and raw "1234", offset 3 gives 4 in "12-34".
                // Offset 2 gives 2, which is before the dash, because the walk stops once enough
                // input has been consumed.
                for (patternChar in format.pattern) {
                    if (originalIndex < clamped && originalIndex < rawText.length) {
                        transformedIndex++
                        if (patternChar == slot) originalIndex++
                    } else {
                        break
                    }
                }
                // This is clamped in case the pattern runs past the formatted text.
                return transformedIndex.coerceAtMost(formatted.length)
            }

            override fun transformedToOriginal(offset: Int): Int {
                val clamped = offset.coerceIn(0, formatted.length)
                var transformedIndex = 0
                var originalIndex = 0
                // Literal positions advance only the transformed index. For example, offset 3 in
                // "12-34" maps back to 2.
                for (patternChar in format.pattern) {
                    if (transformedIndex < clamped && originalIndex < rawText.length) {
                        if (patternChar == slot) originalIndex++
                        transformedIndex++
                    } else {
                        break
                    }
                }
                return originalIndex.coerceAtMost(rawText.length)
            }
        }
        // The result is built from the plain formatted string, so styles on the input text are not
        // carried over.
        return TransformedText(AnnotatedString(formatted), offsetMapping)
    }
}
