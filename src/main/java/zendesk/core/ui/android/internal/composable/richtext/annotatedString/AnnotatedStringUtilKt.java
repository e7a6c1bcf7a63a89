/*
 * Builds a Compose AnnotatedString result from message text, preferring HTML when it is present.
 * generateFormattedTextResult parses the HTML and hands the Spanned to toFormattedTextResult. That
 * method rewrites list spans and copies each supported Android span into the builder at its
 * remapped position. It then lets FormatPlainTextKt annotate any URLs, emails and phones still
 * uncovered, and sums the link counts from both passes. When the HTML is empty or parses to null,
 * the plain text goes to FormatPlainTextKt instead.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString;

import android.text.Spanned;
import android.text.style.CharacterStyle;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import zendesk.core.ui.android.internal.xml.RichTextHtmlExtensionsKt;

public abstract class AnnotatedStringUtilKt {

    /**
     * Converts formatted text to a [FormattedTextResult] containing an [AnnotatedString].
     * This function attempts to parse the HTML string. If parsing fails or the HTML string
     * is empty, it falls back to [formatTextAsFormattedTextResult] with the plain text.
     *
     * For successfully parsed HTML, it iterates through Android Spans and copies them to the
     * [AnnotatedString.Builder] using [SpanCopier].
     */
    @NotNull
    public static final FormattedTextResult generateFormattedTextResult_9z6LAg8(final @NotNull String plainText,
                                                                        final @NotNull String htmlText,
                                                                        final long linkColor,
                                                                        final long urlColor,
                                                                        final @Nullable Integer containerPaddingLeft,
                                                                        final @Nullable Integer containerPaddingRight) {
        FormattedTextResult formattedTextResult = null;
        // An empty htmlText is treated as absent, so the plain-text path runs.
        String htmlString = htmlText.length() > 0 ? htmlText : null;
        if (htmlString != null) {
            Spanned spannedFromHtml = RichTextHtmlExtensionsKt.toHtmlFormatted(htmlString, containerPaddingLeft, containerPaddingRight);
            if (spannedFromHtml != null) {
                formattedTextResult = toFormattedTextResult_WkMS_hQ(spannedFromHtml, linkColor, urlColor);
            }
        }
        if (formattedTextResult != null) {
            return formattedTextResult;
        } else {
            return FormatPlainTextKt.formatTextAsFormattedTextResult_WkMS_hQ(plainText, linkColor, urlColor);
        }
    }

    /**
     * Converts a parsed [Spanned] object (from HTML) into a [FormattedTextResult].
     * It iterates through all known Android Span types and applies them to an [AnnotatedString.Builder].
     */
    @NotNull
    public static final FormattedTextResult toFormattedTextResult_WkMS_hQ(final @NotNull Spanned spanned,
                                                                   final long linkColor,
                                                                   final long urlColor) {
        String plainOutputText = spanned.toString();
        // Counts of copied spans accumulate here, with one incrementFor call per copied span.
        Links links = new Links(0, 0, 0, 7, null);

        // List handling can change the text, so later span offsets go through mapPosition, which
        // converts Spanned indices into positions in processedText.
        ProcessedTextForAnnotatedString processedText = ListSpanProcessingKt.processListSpansForAnnotatedString(spanned, plainOutputText);

        AnnotatedString.Builder builder = new AnnotatedString.Builder(processedText.getText());

        // linkColor is applied across the whole text as its base color, and the copied spans are
        // added after it.
        builder.addStyle(new SpanStyle(linkColor, 0L, null, null,null, null, null, 0L, null, null, null, 0L,  null, null, null, null, 65534,  null), 0, builder.getLength());
        CopierContext context = new CopierContext(linkColor, urlColor, null);

        for (SpanCopier copier : SpanCopier.getEntries()) {
            Object[] spansToCopy = spanned.getSpans(0, spanned.length(), copier.getSpanClass());
            for (Object spanToCopy : spansToCopy) {
                CharacterStyle span = (CharacterStyle) spanToCopy;
                // Span bounds are clamped to 0..length before mapping, and a range that is empty
                // or inverted after clamping is skipped.
                int spanStart = RangesKt.coerceAtLeast(spanned.getSpanStart(span), 0);
                int spanEnd = RangesKt.coerceAtMost(spanned.getSpanEnd(span), spanned.length());

                if (spanStart < spanEnd) {
                    int adjustedSpanStart = processedText.mapPosition(spanStart);
                    int adjustedSpanEnd = processedText.mapPosition(spanEnd);
                    // Mapping can collapse a span to an empty range, such as 4..4, or push its end
                    // past the processed text, so such spans are dropped instead of being passed
                    // to the builder.
                    if (adjustedSpanStart < adjustedSpanEnd && adjustedSpanEnd <= processedText.getText().length()) {
                        copier.copySpan(span, adjustedSpanStart, adjustedSpanEnd, builder, context);
                        links = links.incrementFor$zendesk_core_ui_core_ui(span);
                    }
                }
            }
        }


        // Runs after span copying, so its overlap check sees whatever string annotations span
        // copying added; only the extra links found here are counted and added to links.
        Links detectedLinks = FormatPlainTextKt.detectAndAnnotateRemainingUrlsAsLinks_mxwnekA(
            builder,
            processedText.getText(),
            urlColor
        );

        AnnotatedString annotatedString = builder.toAnnotatedString();

        return new FormattedTextResult(annotatedString, links.plus$zendesk_core_ui_core_ui(detectedLinks));
    }
}
