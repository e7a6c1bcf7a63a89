// Stand-in for the code highlighter's Highlights (dev.snipme:highlights): Maven Central serves
// highlights-jvm 1.1.0 only as Java 21 class files, which the build's JDK 17 cannot load. Only what
// June's code blocks call: a builder of code, language and theme, and the highlights it finds
// (comments, strings, numbers and the language's keywords, coloured by the theme).
package dev.snipme.highlights

import dev.snipme.highlights.model.CodeHighlight
import dev.snipme.highlights.model.ColorHighlight
import dev.snipme.highlights.model.PhraseLocation
import dev.snipme.highlights.model.SyntaxLanguage
import dev.snipme.highlights.model.SyntaxTheme
import dev.snipme.highlights.model.SyntaxThemes

class Highlights private constructor(
    private val code: String,
    private val language: SyntaxLanguage,
    private val theme: SyntaxTheme,
) {
    val highlights: List<CodeHighlight> by lazy {
        val comment = if (language.hashComments) "#[^\n]*" else "//[^\n]*|/\\*[\\s\\S]*?\\*/"
        val tokens = Regex("($comment)|(\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*')|(\\b\\d[\\w.]*)|([A-Za-z_]\\w*)")
        tokens.findAll(code).mapNotNull { match ->
            val rgb = when {
                match.groups[1] != null -> theme.comment
                match.groups[2] != null -> theme.string
                match.groups[3] != null -> theme.literal
                match.value in language.keywords -> theme.keyword
                else -> return@mapNotNull null
            }
            ColorHighlight(PhraseLocation(match.range.first, match.range.last + 1), rgb)
        }.toList()
    }

    /** Each step gives a new builder, so one builder can be shared by several code blocks. */
    data class Builder(
        private val code: String = "",
        private val language: SyntaxLanguage = SyntaxLanguage.DEFAULT,
        private val theme: SyntaxTheme = SyntaxThemes.atom(darkMode = false),
    ) {
        fun code(code: String) = copy(code = code)
        fun language(language: SyntaxLanguage) = copy(language = language)
        fun theme(theme: SyntaxTheme) = copy(theme = theme)
        fun build() = Highlights(code, language, theme)
    }
}
