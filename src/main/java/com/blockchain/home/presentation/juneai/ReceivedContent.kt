/*
 * Represents an assistant reply either as a live stream of chat completion chunks or as a stored
 * history entry, and exposes the same text, loading, media, tool-call and reasoning-time views for
 * both. RealTimeContent works out every view again from its chunks DataResource each time a getter
 * is read, so nothing is cached and Loading or Error states flow straight through. HistoryContent
 * simply returns the values it was built with. Both use the shared helpers that round reasoning
 * durations up to two decimals in the device locale.
 */
package com.blockchain.home.presentation.juneai

import com.aallam.openai.api.chat.ChatCompletionChunk
import com.aallam.openai.api.chat.FunctionCall
import com.aallam.openai.api.core.FinishReason
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import com.blockchain.data.filter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

sealed class ReceivedContent {
    abstract val wholeText: String
    abstract val isLoading: Boolean
    abstract val media: List<String>
    abstract val functionCall: List<FunctionCall>
    abstract val reasoningTimes: List<Double>

    abstract val toolsCallInProgress: Boolean

    /**
     * Returns an empty string when the index is out of range or the time is not positive;
     * otherwise 1.231 rounds up to 1.24 and is shown as "1.24", or as "1,24" in a locale that uses
     * a decimal comma.
     */
    fun reasoningTimeFormatted(index: Int): String =
        reasoningTimes
            .getOrNull(index)
            ?.takeIf { it > 0.0 }
            ?.let { BigDecimal(it).setScale(2, RoundingMode.CEILING).toDouble() }
            ?.let {
                NumberFormat.getNumberInstance(Locale.getDefault()).apply {
                    minimumFractionDigits = 2
                    maximumFractionDigits = 2
                }.format(it)
            }.orEmpty()

    /**
     * Sums all reasoning times before rounding up, so 0.5 and 1.231 give "1.74"; an empty list or
     * a zero total gives an empty string.
     */
    fun timesSum(): String = reasoningTimes
        .sum()
        .takeIf { it > 0.0 }
        ?.let { BigDecimal(it).setScale(2, RoundingMode.CEILING).toDouble() }
        ?.let {
            NumberFormat.getNumberInstance(Locale.getDefault()).apply {
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }.format(it)
        }.orEmpty()

    data class RealTimeContent(
        val chunks: DataResource<List<ChatCompletionChunk>>,
        override val media: List<String>,
        override val reasoningTimes: List<Double>
    ) : ReceivedContent() {
        // Joins the content of the first choice's delta from each displayed chunk; this is empty
        // while loading, on error or before any content chunk arrives.
        override val wholeText: String
            get() = displayedMessage.dataOrNull()
                ?.joinToString("") {
                    it.choices.firstOrNull()?.delta?.content.orEmpty()
                }
                .orEmpty()

        // Takes only the first choice and its first tool call from each chunk, and skips chunks
        // without a function; Loading and Error both end up as an empty list.
        override val functionCall: List<FunctionCall>
            get() = when (chunks) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(chunks.error)
                is DataResource.Data -> DataResource.Data(
                    chunks.data
                        .filter { chunk ->
                            chunk.isToolCallChuck()
                        }.mapNotNull {
                            it.choices
                                .firstOrNull()
                                ?.delta
                                ?.toolCalls
                                ?.firstOrNull()
                                ?.function
                        }
                )
            }.dataOrElse(emptyList())

        // False when there are no chunks or when chunks are not Data; only the last chunk's finish
        // reason is checked.
        override val toolsCallInProgress: Boolean
            get() = chunks.dataOrNull()
                ?.lastOrNull()
                ?.choices
                ?.firstOrNull()
                ?.finishReason
                ?.equals(FinishReason.ToolCalls) ?: false

        val reasonings: DataResource<List<Reasoning>>
            get() = when (chunks) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(chunks.error)
                is DataResource.Data -> {
                    // Groups consecutive reasoning chunks into one Reasoning each
                    val databaseStrings = mutableListOf<Reasoning>()
                    // Reassigned rather than cleared, so a Reasoning that is already built keeps
                    // its own list.
                    var currentContiguousDeltas = mutableListOf<ChatCompletionChunk>()

                    // Any chunk that is not a reasoning chunk closes the current run, so the
                    // sequence reasoning, reasoning, content, reasoning gives two Reasoning
                    // entries.
                    chunks.data.forEach { delta ->
                        if (delta.isReasoningChuck()) {
                            currentContiguousDeltas.add(delta)
                        } else {
                            if (currentContiguousDeltas.isNotEmpty()) {
                                databaseStrings.add(Reasoning.fromChunks(currentContiguousDeltas.toList()))
                                currentContiguousDeltas = mutableListOf()
                            }
                        }
                    }
                    // Closes a run that is still open at the end of the stream.
                    if (currentContiguousDeltas.isNotEmpty()) {
                        databaseStrings.add(Reasoning.fromChunks(currentContiguousDeltas))
                    }
                    DataResource.Data(databaseStrings.toList())
                }
            }

        // Turns true as soon as one content chunk exists; it stays false during Loading and Error.
        val hasCompletedThinking: Boolean
            get() = displayedMessage.dataOrNull()?.isNotEmpty() ?: false

        val displayedMessage: DataResource<List<ChatCompletionChunk>>
            get() = chunks.filter { it.isContentChuck() }

        override val isLoading: Boolean
            get() = when (chunks) {
                is DataResource.Error -> false
                DataResource.Loading -> true
                is DataResource.Data -> {
                    val data = chunks.data
                    // Stays loading while only reasoning or tool-call chunks have arrived, and
                    // ends at the first content chunk.
                    if (data.isEmpty()) true else data.none { it.isContentChuck() }
                }
            }
    }

    /**
     * Holds a finished reply taken from history, so it is never loading and never has a tool call
     * in progress.
     */
    data class HistoryContent(
        private val content: String,
        val reasoning: List<Reasoning>,
        override val media: List<String>,
        override val functionCall: List<FunctionCall>,
        override val reasoningTimes: List<Double>
    ) : ReceivedContent() {
        override val wholeText: String
            get() = displayableMessage

        val displayableMessage: String
            get() = content

        override val isLoading: Boolean
            get() = false

        override val toolsCallInProgress: Boolean
            get() = false
    }
}
