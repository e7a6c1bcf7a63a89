package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.text.Spanned
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import zendesk.core.ui.android.internal.xml.richtext.lists.TextLeadingMarginSpan
import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * Extracts list span information from the spanned text and inserts textual markers
 * (e.g., bullets, numbers) into the string to simulate visual list formatting.
 *
 * It identifies each `TextLeadingMarginSpan` and puts a corresponding marker (•, 1., etc.)
 * at the start of the paragraph containing that list item, replacing an existing
 * simple marker (*, -, •) if there is one.
 * The marker preserves indentation based on span level.
 *
 * @param contentString The unformatted string content (before marker injection).
 * @return A [ProcessedTextForAnnotatedString] holding:
 *         - [String]: The updated text with list markers inserted
 *         - [List<PositionMappingForAnnotatedString>]: A list of original span offsets and markers insertion length
 *           for mapping links in the modified string.
 */
internal fun Spanned.processListSpansForAnnotatedString(contentString: String): ProcessedTextForAnnotatedString {
    // Sorted by start so each offset can be shifted by the markers inserted before it, and
    // positionMappings stays ascending as mapPosition's takeWhile needs.
    val spans = getSpans(0, length, TextLeadingMarginSpan::class.java)
        .sortedBy { span -> getSpanStart(span) }

    if (spans.isEmpty()) return ProcessedTextForAnnotatedString(contentString, persistentListOf())

    var workingString = StringBuilder(contentString)
    val positionOffsetChanges = mutableListOf<PositionMappingForAnnotatedString>()
    var currentPositionAdjustment = 0

    spans.forEach { span ->
        val originalPosition = getSpanStart(span)
        // An empty marker text adds neither a marker nor a mapping.
        if (span.string.isEmpty()) return@forEach

        // For example, a span start of 10 after one 4-char insertion maps to 14 in workingString.
        val currentPosition = originalPosition + currentPositionAdjustment
        val absoluteStart = findParagraphStart(workingString, currentPosition)

        val paragraphFromStart = workingString.substring(absoluteStart)
        // The regex is anchored to the paragraph start, so only a leading *, - or • is replaced.
        val existingMarkerMatch = simpleMarkerRegex.find(paragraphFromStart)

        val newMarker = buildFormattedMarker(span.string, span.indentation)

        // This can be zero or negative when the old marker and its spaces are at least as long as
        // the new marker.
        val offsetDelta = if (existingMarkerMatch != null) {
            replaceSimpleMarker(workingString, absoluteStart, existingMarkerMatch, newMarker)
        } else {
            insertNewMarker(workingString, absoluteStart, newMarker)
        }

        currentPositionAdjustment += offsetDelta
        positionOffsetChanges.add(PositionMappingForAnnotatedString(originalPosition, offsetDelta))
    }

    return ProcessedTextForAnnotatedString(workingString.toString(), positionOffsetChanges.toImmutableList())
}

internal fun findParagraphStart(result: CharSequence, position: Int): Int {
    if (position <= 0) return 0

    // Searching from position - 1 leaves out a newline at position itself, so in "ab\ncd" position
    // 3 yields 3 and position 2 yields 0.
    val searchStartIndex = (position - 1).coerceAtLeast(0)
    val newlineIndex = result.lastIndexOf('\n', searchStartIndex)

    return if (newlineIndex == -1) 0 else newlineIndex + 1
}

internal fun buildFormattedMarker(spanText: String, indentation: Int): String {
    // Four spaces per level, so "1." at level 1 gives "    1. " (7 chars) and "•" at level 0 gives
    // "•   ".
    val indent = "    ".repeat(indentation)
    val isNumberedList = numberedMarkerRegex.matches(spanText.trim())
    val trailingSpaces = if (isNumberedList) " " else "   "
    return indent + spanText + trailingSpaces
}

internal fun replaceSimpleMarker(
    result: StringBuilder,
    absoluteStart: Int,
    match: MatchResult,
    newMarker: String,
): Int {
    val markerStart = absoluteStart + match.range.first
    val markerEnd = absoluteStart + match.range.last + 1

    result.replace(markerStart, markerEnd, newMarker)

    val oldMarkerLength = markerEnd - markerStart
    return newMarker.length - oldMarkerLength
}

internal fun insertNewMarker(
    result: StringBuilder,
    absoluteStart: Int,
    newMarker: String,
): Int {
    result.insert(absoluteStart, newMarker)
    return newMarker.length
}

internal val simpleMarkerRegex = Regex("^[\\*\\-•]\\s*") // Matches: *, -, • followed by spaces (any amount)
internal val numberedMarkerRegex = Regex("\\d+[.)]?") // Matches numbered lists like "1.", "2.", "3)", etc.
