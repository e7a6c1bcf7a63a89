/*
 * Reveals a streamed AI chat reply bit by bit, holding back text whose markdown is still
 * incomplete. AiReply joins the first choice's delta content from every chunk to build the full
 * text. For the last message only, a LaunchedEffect reads chunks from a saved index into a buffer.
 * It moves the buffer into the shown text once isMarkdownFlushable approves it and it holds at
 * least 10 characters. The private String checks each test whether one markdown construct is
 * closed.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.aallam.openai.api.chat.ChatCompletionChunk
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.home.presentation.juneai.markdown.JuneMarkdownText
import kotlinx.coroutines.delay
import kotlin.random.Random

@Composable
fun AiReply(
    id: MessageId,
    chunks: List<ChatCompletionChunk>,
    isLast: Boolean,
    stopped: Boolean,
    onTextAdded: (() -> Unit)?,
    onGenerationFinished: (MessageId) -> Unit
) {
    val finalText = chunks.joinToString("") { it.choices.firstOrNull()?.delta?.content ?: "" }

    val hasBeenAnimated = rememberSaveable("$id") { mutableStateOf(false) }
    val lastAnimatedChunkIndex = rememberSaveable("$id") { mutableIntStateOf(0) }

    val buffer = rememberSaveable("${id}_buffer") { mutableStateOf("") }
    val animatedText = rememberSaveable("$id") {
        // Only the last reply that has not yet been animated starts empty, while earlier replies
        // show their full text at once.
        mutableStateOf(if (isLast && !hasBeenAnimated.value) "" else finalText)
    }

    LaunchedEffect(chunks, isLast, stopped) {
        // Nothing runs when this is not the last message, its animation has finished, or no chunk
        // is left unread.
        if (!isLast || hasBeenAnimated.value || lastAnimatedChunkIndex.intValue >= chunks.size) {
            return@LaunchedEffect
        }

        // When stopped is true the loop ends, the buffer is still flushed below, and the message
        // is marked as animated, so any unread chunks are never shown.
        while (lastAnimatedChunkIndex.intValue < chunks.size && !stopped) {
            val newChunk = chunks[lastAnimatedChunkIndex.intValue].choices.firstOrNull()?.delta?.content ?: ""
            lastAnimatedChunkIndex.intValue++
            buffer.value += newChunk
            // For example, the buffer "**Hello there" has one "**", so it waits for the closing
            // "**". Each flush then pauses for a random 50 to 74 ms.
            if (isMarkdownFlushable(buffer.value) && buffer.value.length >= 10) {
                animatedText.value += buffer.value
                buffer.value = ""
                onTextAdded?.invoke()
                delay(Random.nextLong(50, 75))
            }
        }

        // Text that was never flushed, because its markdown was open or it was under 10
        // characters, is added as is once the loop ends.
        if (buffer.value.isNotEmpty()) {
            animatedText.value += buffer.value
            buffer.value = ""
        }

        hasBeenAnimated.value = true
        onGenerationFinished(id)
    }

    JuneMarkdownText(
        animatedText.value,
        style = ComposeTypographies.Paragraph1,
        extractPlainText = false,
        color = ComposeColors.Body
    )
}

private fun isMarkdownFlushable(text: String): Boolean {
    return text.containsCompleteOrNoTable() &&
        text.containsCompleteOrNoCodeFences() &&
        text.containsCompleteOrNoBold() &&
        text.containsCompleteOrNoLinks() &&
        text.containsCompleteOrNoHeader() &&
        text.containsCompleteOrNoImages()
}

private fun String.containsCompleteOrNoTable(): Boolean {
    if (!contains('|')) return true
    // A pipe followed by up to four spaces and a blank line counts as a finished table.
    if (this.contains(Regex("""\|\s{0,4}\n\n"""))) return true

    val headerRegex = Regex("""^\|.*\|.*$""", RegexOption.MULTILINE)
    val divRegex = Regex("""^\|(?:\s*:?-+:?\s*\|)+\s*$""", RegexOption.MULTILINE)
    val rowRegex = Regex("""^\|.*\|.*$""")

    val header = headerRegex.find(this) ?: return false
    // The header "| a | b |" has 3 pipes, so headerSize is 2, and the divider line must have the
    // same count.
    val headerSize = header.value.count { it == '|' } - 1
    if (headerSize <= 0) return false

    val after1 = substring(header.range.last + 1)
    val div = divRegex.find(after1) ?: return false
    if (div.value.count { it == '|' } - 1 != headerSize) return false

    val after2 = after1.substring(div.range.last + 1)
    val rows = after2.lines()
    // A blank line or a line that is not a row ends the table, which returns true. A row with a
    // different pipe count breaks out to false, and running out of lines also gives false.
    for (line in rows) {
        if (line.isBlank()) return true
        if (!rowRegex.matches(line)) {
            return true
        }
        val lineSize = line.count { it == '|' } - 1
        if (lineSize != headerSize) {
            break
        }
    }
    return false
}

private fun String.containsCompleteOrNoCodeFences(): Boolean {
    // An even count of ``` means every code fence is closed.
    return Regex("```").findAll(this).count() % 2 == 0
}

private fun String.containsCompleteOrNoHeader(): Boolean {
    // Each line starting with one to three '#' must end in two or more spaces, or be followed by a
    // newline, carriage return or tab. At least five characters must also come after it.
    val headerFlushable = Regex("""^#{1,3}.*""", RegexOption.MULTILINE).findAll(this).toList()
        .all {
            (it.value.matches(Regex(""".*\s{2,}$""")) || (it.range.last + 1 < this.length && (this[it.range.last + 1] == '\n' || this[it.range.last + 1] == '\r' || this[it.range.last + 1] == '\t'))) && this.length - (it.range.last + 1) >= 5
        }
    return headerFlushable
}

private fun String.containsCompleteOrNoBold(): Boolean {
    // The bold check also fails whenever the header check fails.
    if (!this.containsCompleteOrNoHeader()) return false

    val doubleAsterisk = Regex("""\*\*""").findAll(this).count()
    // The lookarounds count only asterisks that stand alone, so those inside "**" are not counted
    // twice.
    val singleAsterisk = Regex("""(?<!\*)\*(?!\*)""").findAll(this).count()

    val doubleFlushable = (doubleAsterisk % 2 == 0)
    val singleFlushable = (singleAsterisk % 2 == 0)
    return doubleFlushable && singleFlushable
}

// image markdown is like this ![alt text](url)
fun String.containsImage() = Regex("""!\[[^\]]*]\([^)]*\)""").containsMatchIn(this)

private fun String.containsCompleteOrNoImages(): Boolean {
    if (!this.contains("![")) return true

    val imageRegex = Regex("""!\[.*?]\(.*?\)""")
    val openBracket = Regex("""\[""").findAll(this).count()
    val closeBracket = Regex("""]""").findAll(this).count()
    val openParen = Regex("""\(""").findAll(this).count()
    val closeParen = Regex("""\)""").findAll(this).count()
    // Brackets and parentheses must balance, and every "![" must begin a complete ![alt](url).
    return openBracket == closeBracket &&
        openParen == closeParen &&
        imageRegex.findAll(this).count() == Regex("""!\[""").findAll(this).count()
}

private fun String.containsCompleteOrNoLinks(): Boolean {
    // This counts every bracket and parenthesis, not only those in links.
    val openBracket = Regex("""\[""").findAll(this).count()
    val closeBracket = Regex("""]""").findAll(this).count()
    val openParen = Regex("""\(""").findAll(this).count()
    val closeParen = Regex("""\)""").findAll(this).count()
    return openBracket == closeBracket && openParen == closeParen
}
