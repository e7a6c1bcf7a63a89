/*
 * Records each non-null span given to setSpan in a list and drops it again on removeSpan, so
 * extractUrlSpans can turn every recorded URLSpan into a LinkInfo with its start and end.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.text.SpannableString
import android.text.style.URLSpan

/**
 * A SpannableString implementation that tracks all added spans so that
 * URLSpans can be extracted afterwards.
 */
internal class TrackingSpannableString(
    source: CharSequence,
) : SpannableString(source) {
    internal data class SpanData(
        val span: Any,
        val start: Int,
        val end: Int,
        val flags: Int,
    )

    internal val trackedSpans = mutableListOf<SpanData>()

    override fun setSpan(
        what: Any?,
        start: Int,
        end: Int,
        flags: Int,
    ) {
        super.setSpan(what, start, end, flags)
        /**
         * Setting the same span object twice leaves two entries here, each with the offsets given
         * at that call.
         */
        what?.let { trackedSpans.add(SpanData(it, start, end, flags)) }
    }

    override fun removeSpan(what: Any?) {
        super.removeSpan(what)
        // Drops every entry equal to the removed span, including repeats.
        trackedSpans.removeAll { it.span == what }
    }

    /**
     * The offsets are the ones recorded at setSpan time.
     */
    fun extractUrlSpans(): List<LinkInfo> =
        trackedSpans
            .filter { it.span is URLSpan }
            .map { LinkInfo((it.span as URLSpan).url, it.start, it.end) }
}
