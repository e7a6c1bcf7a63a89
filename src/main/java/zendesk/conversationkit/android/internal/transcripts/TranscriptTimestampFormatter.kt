package zendesk.conversationkit.android.internal.transcripts

import java.util.Date
import java.util.Locale
import zendesk.core.android.internal.formatTimestamp

/**
 * String formatter to create a timestamp string ("yyyyMMdd-HHmm") for use in a filename
 */
internal class TranscriptTimestampFormatter {
    fun getFormattedTimestamp(date: Date): String {
        // Locale.US keeps digits ASCII whatever the device locale, so filenames stay consistent.
        return date.formatTimestamp("yyyyMMdd-HHmm", Locale.US)
    }

    companion object
}
