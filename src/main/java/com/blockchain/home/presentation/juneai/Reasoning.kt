/*
 * Holds model reasoning text as a value compared and hashed by that text alone. The private
 * constructor means every instance holds text that has passed the blank-line cleanup, whether
 * built from a whole string or from streamed completion chunks.
 */
package com.blockchain.home.presentation.juneai

import com.blockchain.reasoning
import com.aallam.openai.api.chat.ChatCompletionChunk

class Reasoning private constructor(val text: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reasoning) return false
        return text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    companion object {
        fun fromText(mText: String): Reasoning {
            return Reasoning(text = cleanEmptyLines(mText))
        }

        /**
         * Joins each chunk's first-choice reasoning delta in order; a missing choice, delta or
         * reasoning adds nothing.
         */
        fun fromChunks(reasoningChunks: List<ChatCompletionChunk>): Reasoning {
            return Reasoning(
                text = cleanEmptyLines(
                    reasoningChunks.joinToString("") { it.choices.firstOrNull()?.delta?.reasoning ?: "" }
                )
            )
        }

        // Strips blank lines at the start and at the end of the text.
        private fun cleanEmptyLines(value: String): String {
            // With multiline mode, ^ matches at every line start, so whitespace-only lines are
            // removed anywhere, e.g. "a\n\nb" becomes "a\nb".
            return value
                .replace(Regex("(?m)^(\\s*\\n)+"), "")
                .replace(Regex("(?m)(\\s*\\n)+$"), "")
        }
    }
}
