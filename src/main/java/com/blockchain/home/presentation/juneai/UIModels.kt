/*
 * Helpers for showing streamed chat output: the predicates sort a completion chunk by what its
 * first choice's delta carries, and the string extensions add a localized elapsed-time suffix or
 * repoint Markdown image links.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.aallam.openai.api.chat.ChatCompletionChunk
import com.blockchain.reasoning
import com.blockchain.stringResources.R

/**
 * Only the first choice is checked. A chunk with no choices, or with a null or empty field, gives
 * false.
 */
internal fun ChatCompletionChunk.isToolCallChuck(): Boolean {
    // choices[0].delta.tool_calls
    return choices.firstOrNull()?.delta?.toolCalls?.isNotEmpty() ?: false
}

internal fun ChatCompletionChunk.isContentChuck(): Boolean {
    // choices[0].delta.content
    return choices.firstOrNull()?.delta?.content?.isNotEmpty() ?: false
}

internal fun ChatCompletionChunk.isReasoningChuck(): Boolean {
    // choices[0].delta.reasoning
    return choices.firstOrNull()?.delta?.reasoning?.isNotEmpty() ?: false
}

/**
 * A Composable is needed because stringResource reads from the composition. An empty time returns
 * the text unchanged.
 */
@Composable
fun String.appendTimeIfPresent(time: String): String =
    if (time.isNotEmpty()) {
        "$this ${stringResource(R.string.time_in_seconds_for_prefixed, time)}"
    } else {
        this
    }

fun String.replaceAnyImageUrls(newUrl: String?): String {
    newUrl ?: return this
    // Every Markdown image link keeps its alt text and points to newUrl, so "![logo](a.png)"
    // becomes "![logo](b.png)".
    val pattern = "!\\[([^\\]]*)]\\(([^)]*)\\)".toRegex()
    return pattern.replace(this) { matchResult ->
        val altText = matchResult.groupValues[1]
        "![$altText]($newUrl)"
    }
}
