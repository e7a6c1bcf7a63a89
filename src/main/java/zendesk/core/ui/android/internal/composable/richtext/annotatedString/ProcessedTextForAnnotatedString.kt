package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import kotlinx.collections.immutable.ImmutableList

/**
 * Represents the result of applying list span formatting for an ANNOTATED_STRING rendering mode.
 * The [text] may contain inserted visual markers (e.g. bullets, numbers), and
 * [positionMappings] allows downstream use cases to correctly adjust link offsets or spans.
 *
 * This class is meant for ANNOTATED_STRING formatting only.
 */
internal data class ProcessedTextForAnnotatedString(
    val text: String,
    val positionMappings: ImmutableList<PositionMappingForAnnotatedString>,
) {
    /**
     * Maps a position from the original unformatted text to the adjusted position in the formatted text.
     *
     * This method calculates how much the position should be shifted based on the
     * list marker insertions that occurred before this position.
     *
     * @param originalPosition The position in the original string (as from a TextLeadingMarginSpan)
     * @return The adjusted position in the formatted text with list markers
     */
    fun mapPosition(originalPosition: Int): Int =
        originalPosition + positionMappings
            .takeWhile { mapping -> originalPosition >= mapping.originalPosition }
            .sumOf { mapping -> mapping.offsetChange }
}
