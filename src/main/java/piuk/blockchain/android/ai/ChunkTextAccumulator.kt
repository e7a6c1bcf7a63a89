/*
 * Appends the content and reasoning deltas of streamed completion chunks to two builders owned by
 * the caller, so the caller can read the accumulated text after feeding in chunks.
 */
package piuk.blockchain.android.ai

import com.blockchain.ChatCompletionStreamData
import com.blockchain.reasoning

internal class ChunkTextAccumulator(
    private val contentBuilder: StringBuilder,
    private val reasoningBuilder: StringBuilder,
) {
    /**
     * Stream data that is not a CompletionChunk is ignored, and only the first choice is read, so
     * deltas on any other choice are dropped.
     */
    suspend operator fun invoke(data: ChatCompletionStreamData) {
        (data as? ChatCompletionStreamData.CompletionChunk)?.chatCompletionChunk?.let {
            it.choices
                .firstOrNull()
                ?.delta?.content?.let { chunkContent ->
                    if (chunkContent.isNotEmpty()) {
                        contentBuilder.append(chunkContent)
                    }
                }

            // Content and reasoning are checked separately, so a single chunk can add to both
            // builders.
            it.choices
                .firstOrNull()
                ?.delta?.reasoning?.let { chunkReasoning ->
                    if (chunkReasoning.isNotEmpty()) {
                        reasoningBuilder.append(chunkReasoning)
                    }
                }
        }
    }
}
