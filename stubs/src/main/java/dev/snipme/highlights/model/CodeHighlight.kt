// Stand-in for the code highlighter's results (dev.snipme:highlights, see Highlights.kt): where a
// highlight lies in the code and its colour (0xRRGGBB) or bold weight.
package dev.snipme.highlights.model

data class PhraseLocation(val start: Int, val end: Int)

sealed class CodeHighlight {
    abstract val location: PhraseLocation
}

data class ColorHighlight(override val location: PhraseLocation, val rgb: Int) : CodeHighlight()

data class BoldHighlight(override val location: PhraseLocation) : CodeHighlight()
