/*
 * Builds transcript file names from the app name and a formatted date. For example, app "Demo"
 * gives "Message-history_Demo_<timestamp>.txt".
 */
package zendesk.conversationkit.android.internal.transcripts

import java.util.Date

internal class TranscriptFilenameProvider(private val timeFormatter: TranscriptTimestampFormatter) {
    fun createTranscriptFilename(date: Date, appName: String): String {
        val transcriptTimestamp = timeFormatter.getFormattedTimestamp(date)
        return "Message-history_${appName}_${transcriptTimestamp}.txt"
    }

    companion object
}
