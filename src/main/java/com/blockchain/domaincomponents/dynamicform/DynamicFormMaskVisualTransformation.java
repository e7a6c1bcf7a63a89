package com.blockchain.domaincomponents.dynamicform;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

import com.blockchain.domain.dynamicform.DynamicFormInputFormat;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt___RangesKt;
import kotlin.text.StringsKt___StringsKt;

public final class DynamicFormMaskVisualTransformation implements VisualTransformation {
	public final DynamicFormInputFormat format;

	public DynamicFormMaskVisualTransformation(DynamicFormInputFormat format) {
		this.format = format;
	}

	public TransformedText filter(final AnnotatedString text) {
		final String rawText = text.getText();
		String maskInput = text.getText();
		DynamicFormInputFormat inputFormat = this.format;
		final String formatted = DynamicFormAnswerStateKt.applyInputMask(maskInput, inputFormat);
		// Only the first character of getCharacter() marks an input slot in the pattern. If
		// getCharacter() is empty, the text is shown unmasked with an identity mapping.
		final Character slotCharacter = StringsKt___StringsKt.firstOrNull(this.format.getCharacter());
		TransformedText result;
		if (slotCharacter != null) {
			final char slot = ((Character)slotCharacter).charValue();
			// Maps cursor offsets between the raw input and the masked text; only slot characters of the pattern consume input.
			OffsetMapping offsetMapping = new OffsetMapping() {
				public int originalToTransformed(int offset) {
					int originalLength = rawText.length();
					// The offset is clamped to the raw length before the pattern is walked.
					offset = RangesKt___RangesKt.coerceIn(offset, 0, originalLength);
					String pattern = format.getPattern();
					originalLength = pattern.length();
					int originalIndex = 0;
					int transformedIndex = 0;
					// With pattern "##-##", slot '#' and raw "1234", offset 3 gives 4 in "12-34".
					// Offset 2 gives 2, which is before the dash, because the walk stops once
					// enough input has been consumed.
					for(int i=0;i<originalLength;i++) {
						char patternChar = pattern.charAt(i);
						if (originalIndex < offset && originalIndex < rawText.length()) {
							transformedIndex++;
							if (patternChar == slot) {
								originalIndex++;
							}
						} else {
							break;
						}
					}
					// This is clamped in case the pattern runs past the formatted text.
					return RangesKt___RangesKt.coerceAtMost(transformedIndex, formatted.length());
				}

				public int transformedToOriginal(int offset) {
					int transformedLength = formatted.length();
					offset = RangesKt___RangesKt.coerceIn(offset, 0, transformedLength);
					String pattern = format.getPattern();
					int i = 0;
					int transformedIndex = 0;
					int originalIndex = 0;
					// Literal positions advance only the transformed index. For example, offset 3
					// in "12-34" maps back to 2.
					for(int patternLength = pattern.length(); i < patternLength; ++i) {
						char patternChar = pattern.charAt(i);
						if (transformedIndex < offset && originalIndex < rawText.length()) {
							if (patternChar == slot) {
								originalIndex++;
							}
							transformedIndex++;
						} else {
							break;
						}
					}
					return RangesKt___RangesKt.coerceAtMost(originalIndex, rawText.length());
				}
			};
			// The result is built from the plain formatted string, so styles on the input text are
			// not carried over.
			result = new TransformedText(new AnnotatedString(formatted, (List)null, 2, (DefaultConstructorMarker)null), offsetMapping);
		} else {
			result = new TransformedText(text, OffsetMapping.Companion.getIdentity());
		}
		return result;
	}
}
