// Stand-in for the code highlighter's themes (dev.snipme:highlights, see Highlights.kt): the Atom
// colours (0xRRGGBB), light and dark.
package dev.snipme.highlights.model

data class SyntaxTheme(val keyword: Int, val string: Int, val literal: Int, val comment: Int)

object SyntaxThemes {
    fun atom(darkMode: Boolean = false): SyntaxTheme = if (darkMode) {
        SyntaxTheme(keyword = 0xC678DD, string = 0x98C379, literal = 0xD19A66, comment = 0x5C6370)
    } else {
        SyntaxTheme(keyword = 0xA626A4, string = 0x50A14F, literal = 0x986801, comment = 0xA0A1A7)
    }
}
