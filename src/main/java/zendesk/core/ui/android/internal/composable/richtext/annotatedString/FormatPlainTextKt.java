/*
 * Detects URLs, email addresses and phone numbers in text and marks each with an underlined link
 * style plus a string annotation tagged URL, EMAIL or PHONE that holds the matched text.
 * formatTextAsFormattedTextResult builds a fresh AnnotatedString from plain text.
 * detectAndAnnotateRemainingUrlsAsLinks adds links to an existing builder and skips ranges that
 * already carry a string annotation. Both keep the URL, email, phone order, filter phones by digit
 * count through isPhoneNumberWithinARange, write through addStyleAndAnnotation and return per-type
 * counts as Links.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString;

import android.util.Patterns;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.style.TextDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public abstract class FormatPlainTextKt {

    /**
     * Formats plain text into a [FormattedTextResult] by detecting and applying link styling to URLs,
     * emails, and phone numbers found within the text.
     *
     * URLs are found with [LinkExtractor], emails and phone numbers with Android's built-in [Patterns].
     * All of them get the same underlined link style and are annotated for clickability.
     * The detection order is URLs, then Emails, then Phone Numbers; a phone number that overlaps
     * an already detected link is skipped.
     *
     * @param text The input plain text string to be formatted.
     * @param textColor The color applied to the whole text.
     * @param linkColor The color applied to the detected links.
     * @return A [FormattedTextResult] with the styled text and the counts of detected links.
     */
    @NotNull
    public static final FormattedTextResult formatTextAsFormattedTextResult_WkMS_hQ(final @NotNull String text,
                                                                            final long textColor,
                                                                            final long linkColor) {
        SpanStyle textSpanStyle = new SpanStyle(textColor, 0L, null, null,null, null, null, 0L, null, null, null, 0L,  null, null, null, null, 65534,  null);
        SpanStyle linkSpanStyle = new SpanStyle(linkColor, 0L, null, null,null, null, null, 0L, null, null, null, 0L,  TextDecoration.Companion.getUnderline(), null, null, null, 61438,  null);
        // Both matchers scan the same text that is appended to the empty builder, so their offsets
        // are valid builder offsets.
        Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(text);
        Matcher phoneMatcher = Patterns.PHONE.matcher(text);

        // Holds every accepted link range, but only the phone loop consults it, so URLs and emails
        // can overlap each other and are both annotated.
        ArrayList<IntRange> linkRanges = new ArrayList<>();
        int phoneCount = 0;

        AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
        // The pushed text style covers everything appended until pop, and the finally block closes
        // it even if a detection step throws.
        int styleIndex = builder.pushStyle(textSpanStyle);
        int urlCount;
        int emailCount;

        try {
            builder.append(text);

            urlCount = 0;
            for (LinkInfo linkInfo : LinkExtractor.INSTANCE.extractWebUrls(text)) {
                int start = linkInfo.getStart();
                int end = linkInfo.getEnd();
                addStyleAndAnnotation(builder, linkInfo.getUrl(), start, end, linkSpanStyle, "URL");
                linkRanges.add(RangesKt.until(start, end));
                urlCount++;
            }

            emailCount = 0;
            while (emailMatcher.find()) {
                int start = emailMatcher.start();
                int end = emailMatcher.end();
                String email = emailMatcher.group();
                addStyleAndAnnotation(builder, email, start, end, linkSpanStyle, "EMAIL");
                linkRanges.add(RangesKt.until(start, end));
                emailCount++;
            }

            phoneLoop:
            while (phoneMatcher.find()) {
                int start = phoneMatcher.start();
                int end = phoneMatcher.end();
                String phone = phoneMatcher.group();
                // Phone candidates whose digit count falls outside 6..15 are ignored before the
                // overlap check.
                if (isPhoneNumberWithinARange(phone)) {
                    IntRange phoneRange = RangesKt.until(start, end);
                    for (IntRange linkRange : linkRanges) {
                        // Ranges are compared by inclusive last index. Example: link 0 until 10
                        // (last 9) and phone 5 until 12 (last 11): 5 <= 9 and 0 <= 11, so the phone
                        // is skipped.
                        if (phoneRange.getFirst() <= linkRange.getLast() && linkRange.getFirst() <= phoneRange.getLast()) {
                            continue phoneLoop;
                        }
                    }
                    addStyleAndAnnotation(builder, phone, start, end, linkSpanStyle, "PHONE");
                    // Accepted phones join linkRanges, so a later phone overlapping this one is
                    // skipped as well.
                    linkRanges.add(phoneRange);
                    phoneCount++;
                }
            }
        } finally {
            builder.pop(styleIndex);
        }

        AnnotatedString annotatedString = builder.toAnnotatedString();
        return new FormattedTextResult(annotatedString, new Links(urlCount, emailCount, phoneCount));
    }


    /**
     * Reports whether start..end, with end exclusive, touches any existing annotation by lying
     * inside it or overlapping it. Example: with an existing annotation at 0..10, candidate 5..12
     * gives 5 < 10 and 12 > 0, so true; candidate 10..15 gives 10 < 10, false, so ranges that only
     * share an endpoint do not count. The list holds raw elements, each cast to
     * AnnotatedString.Range.
     */
    public static final boolean  isRangeAlreadyAnnotated(final int start,
                                                         final int end,
                                                         final @NotNull List annotations) {
        for (Object element : annotations) {
            AnnotatedString.Range existingAnnotation = (AnnotatedString.Range) element;
            if (existingAnnotation.getStart() <= start && existingAnnotation.getEnd() >= end
                    || start < existingAnnotation.getEnd() && end > existingAnnotation.getStart()) {
                return true;
            }
        }
        return false;
    }


    @NotNull
    public static final Links detectAndAnnotateRemainingUrlsAsLinks_mxwnekA(
        final @NotNull AnnotatedString.Builder builder,
        final @NotNull String text,
        final long urlColor
    ) {
        SpanStyle linkSpanStyle = new SpanStyle(
            urlColor,
            0L,
            null, null,null, null, null, 0L, null, null, null, 0L,  TextDecoration.Companion.getUnderline(), null, null, null, 61438,  null);

        // The annotations are snapshotted once, before any loop runs, so only annotations present
        // on entry block a match, and links added in this call are not checked against each other.
        AnnotatedString annotatedString = builder.toAnnotatedString();
        List<AnnotatedString.Range<String>> existing = annotatedString.getStringAnnotations(0, annotatedString.length());

        Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(text);
        Matcher phoneMatcher = Patterns.PHONE.matcher(text);

        int urlCount = 0;
        int emailCount = 0;
        int phoneCount = 0;


        for (LinkInfo extracted : LinkExtractor.INSTANCE.extractWebUrls(text)) {
            int start = extracted.getStart();
            int end = extracted.getEnd();
            String url = extracted.getUrl();
            // Offsets found in text are used directly as builder offsets, which holds only when
            // text matches the builder's content, as with the processedText passed by the caller.
            if (isRangeAlreadyAnnotated(start, end, existing)) continue;
            addStyleAndAnnotation(builder, url, start, end, linkSpanStyle, "URL");
            urlCount++;
        }

        while (emailMatcher.find()) {
            int start = emailMatcher.start();
            int end = emailMatcher.end();

            if (!isRangeAlreadyAnnotated(start, end, existing)) {
                String email = emailMatcher.group();
                addStyleAndAnnotation(builder, email, start, end, linkSpanStyle, "EMAIL");
                emailCount++;
            }
        }

        while (phoneMatcher.find()) {
            int start = phoneMatcher.start();
            int end = phoneMatcher.end();
            String phone = phoneMatcher.group();

            if (isPhoneNumberWithinARange(phone) && !isRangeAlreadyAnnotated(start, end, existing)) {
                addStyleAndAnnotation(builder, phone, start, end, linkSpanStyle, "PHONE");
                phoneCount++;
            }
        }

        return new Links(urlCount, emailCount, phoneCount);
    }


    /**
     * Counts only digit characters. Example: "+1 (555) 123-4567" has 11 digits and passes, while
     * "12345" has 5 and "1234567890123456" has 16, so both are rejected.
     */
    public static final boolean isPhoneNumberWithinARange(final @NotNull String phoneNumber) {
        StringBuilder digits = new StringBuilder();
        for (char c : phoneNumber.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        int numberLength = digits.toString().length();
        return numberLength >= 6 && numberLength < 16;
    }

    public static final void addStyleAndAnnotation(
        AnnotatedString.Builder builder,
        String spanText,
        int spanStart,
        int spanEnd,
        SpanStyle style,
        String tag
    ) {

            // Style and annotation share the same range, so the annotated span matches the
            // underlined one.
            builder.addStyle(style, spanStart, spanEnd);
            builder.addStringAnnotation(tag, spanText, spanStart, spanEnd);
    }
}
