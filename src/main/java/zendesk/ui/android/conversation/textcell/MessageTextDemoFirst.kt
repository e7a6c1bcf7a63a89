/*
 * Renders a themed column of five MessageText cells, each given a fixed HTML string through text
 * and a plain string through formattedText, so different markup cases sit side by side. Theme
 * colours are read once inside MaterialTheme and handed to every cell, and neighbouring cells are
 * divided by padded Spacers. Nothing here holds state: every cell is passed isExpanded = false
 * with a no-op onExpandedChange, so the expansion flag never changes between recompositions.
 */
package zendesk.ui.android.conversation.textcell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Takes no parameters and remembers nothing, so each recomposition rebuilds the same five cells
 * from the literals below.
 */
@Composable
fun MessageTextDemoFirst() {
    // MaterialTheme is called with no arguments, so its default colour scheme applies; the colour
    // reads on the next two lines must sit inside this lambda to see that scheme.
    MaterialTheme {
        // Read once here and passed to every cell as its color argument.
        val color = MaterialTheme.colorScheme.onBackground
        // Uses the same onBackground role as color, so every cell receives identical values for
        // color and linkTextColor.
        val linkTextColor = MaterialTheme.colorScheme.onBackground
        // With default arguments Surface fills the area behind the column with the theme's surface
        // colour.
        Surface {
            // Column wraps its content by default, so Arrangement.Center only shifts the cells
            // when a parent gives it extra height; Alignment.Start pins each narrower cell to the
            // start edge, and padding(2.dp) insets all four sides.
            Column(
                modifier = Modifier.padding(2.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Built by concatenation, so the leading newline, the four-space indents and every
                // trailing newline are part of the data passed on. It mixes three heading levels,
                // two anchors with no href attribute (one wrapping nested bold and italic tags)
                // and a paragraph whose strong, em, u and s runs span several lines.
                val text =
                    "" +
                    "\n    " +
                            "<h1>This is a Heading 1</h1>\n" +
                            "    <h2>This is a Heading 2</h2>\n" +
                            "    <h3>This is a Heading 3</h3>\n" +
                            "    <a><b><i>link</i></b></a>\n" +
                            "    <a>link</a>\n" +
                            "    <p>\n" +
                            "        This is <strong>bold</strong> text,\n" +
                            "        <em>italic</em> text, and\n" +
                            "        <u>underlined</u> text.\n" +
                            "        Here is some <s>strikethrough</s> text.\n" +
                            "    </p>\n" +
                            ""

                // First cell: formattedText is empty while text carries the markup above; the
                // arguments are named, so text can come second here and last in the other calls
                // with the same meaning.
                MessageText(
                    formattedText = "",
                    text = text,
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {}
                )
                // A Spacer has no size of its own and measures as its padding, so padding(1.dp) on
                // every side gives a 2.dp gap between cells (1.dp top plus 1.dp bottom).
                Spacer(modifier = Modifier.padding(1.dp))
                // Pairs a formattedText of one character, written as a UTF-16 surrogate pair
                // escape, with a five-item ordered list; the text ends in a newline and eight
                // spaces, so trailing whitespace follows the closing tag.
                MessageText(
                    formattedText = "\uD83D\uDE00",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text =
                            "\n" +
                                    "         <h3>Numbered List</h3>\n" +
                                    "         <ol>\n" +
                                    "            <li>Gather your ingredients.</li>\n" +
                                    "            <li>Spread butter on the bread.</li>\n" +
                                    "            <li>Add your choice of fillings.</li>\n" +
                                    "            <li>Top with another slice of bread.</li>\n" +
                                    "            <li>Cut the sandwich in half.</li>\n" +
                                    "           </ol>\n" +
                                    "        "
                )
                Spacer(modifier = Modifier.padding(1.dp))
                // Here both arguments carry content: a formattedText sentence holding a web URL,
                // an email address and a phone number, beside a five-item unordered list in text.
                MessageText(
                    formattedText = "Here's a clickable URL: https://www.google.com, a clickable email name@mail.example, and a clickable phone number +1234567890",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text =
                    "\n" +
                            "            <h3>Bullet Point List</h3>\n" +
                            "            <ul>\n" +
                            "                <li>Chips</li>\n" +
                            "                <li>Chocolate</li>\n" +
                            "                <li>Fruit</li>\n" +
                            "                <li>Nuts</li>\n" +
                            "                <li>Popcorn</li>\n" +
                            "            </ul>\n" +
                            "        "
                )
                Spacer(modifier = Modifier.padding(1.dp))
                // Tests deep nesting: Example 1 stacks five unordered lists, one per layer, while
                // Example 2 alternates ul and ol for layers 1 to 4 and then nests two more ul
                // levels, reaching six. Several items hold both a text run and a child list, and
                // sibling items appear after each deep branch closes.
                MessageText(
                    formattedText = "Top Message",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text = "\n" +
                            "            <h2>Nested List</h2>\n" +
                            "            <h3>Example 1</h3>\n" +
                            "           <ul>\n" +
                            "                <li>Layer 1\n" +
                            "                    <ul>\n" +
                            "                        <li>Layer 2\n" +
                            "                            <ul>\n" +
                            "                                <li>Layer 3\n" +
                            "                                    <ul>\n" +
                            "                                        <li>Layer 4\n" +
                            "                                            <ul>\n" +
                            "                                                <li>Layer 5 - Item 1</li>\n" +
                            "                                                <li>Layer 5 - Item 2</li>\n" +
                            "                                            </ul>\n" +
                            "                                        </li>\n" +
                            "                                    </ul>\n" +
                            "                                </li>\n" +
                            "                                <li>Layer 3 - Item 2</li>\n" +
                            "                            </ul>\n" +
                            "                        </li>\n" +
                            "                        <li>Layer 2 - Item 2</li>\n" +
                            "                    </ul>\n" +
                            "                </li>\n" +
                            "                <li>Layer 1 - Item 2</li>\n" +
                            "            </ul>\n" +
                            "            <h3>Example 2</h3>\n" +
                            "            <ul>\n" +
                            "                <li>Layer 1\n" +
                            "                    <ol>\n" +
                            "                        <li>Layer 2\n" +
                            "                            <ul>\n" +
                            "                                <li>Layer 3\n" +
                            "                                    <ol>\n" +
                            "                                        <li>Layer 4\n" +
                            "                                            <ul>\n" +
                            "                                                <li>Layer 5 - Item 1</li>\n" +
                            "                                                <li>Layer 5 - Item 2\n" +
                            "                                                    <ul>\n" +
                            "                                                        <li>Layer 6 - Bullet Item 1</li>\n" +
                            "                                                        <li>Layer 6 - Bullet Item 2</li>\n" +
                            "                                                    </ul>\n" +
                            "                                                </li>\n" +
                            "                                            </ul>\n" +
                            "                                        </li>\n" +
                            "                                        <li>Layer 4 - Item 2</li>\n" +
                            "                                    </ol>\n" +
                            "                                </li>\n" +
                            "                                <li>Layer 3 - Item 2</li>\n" +
                            "                            </ul>\n" +
                            "                        </li>\n" +
                            "                        <li>Layer 2 - Item 2</li>\n" +
                            "                    </ol>\n" +
                            "                </li>\n" +
                            "                <li>Layer 1 - Item 2</li>\n" +
                            "            </ul>\n" +
                            "        "
                )
                Spacer(modifier = Modifier.padding(1.dp))
                // Last cell wraps an indented Kotlin snippet in a code tag; blank lines, nested
                // indentation and escaped double quotes are kept inside the string, and the call
                // closes right after its final newline.
                MessageText(
                    formattedText = "Middle Message",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text =
                    "\n" +
                            "    <code>\n" +
                            "    fun greet() {\n" +
                            "        println(\"Hello, Kotlin!\")\n" +
                            "\n" +
                            "        for (i in 1..3) {\n" +
                            "            println(\"Loop iteration: \" + i)\n" +
                            "        }\n" +
                            "\n" +
                            "        if (true) {\n" +
                            "            println(\"Indented block inside if statement\")\n" +
                            "        }\n" +
                            "\n" +
                            "        println(\"End of greet\")\n" +
                            "    }\n" +
                            "\n" +
                            "    greet()\n" +
                            "    </code>\n")
            }
        }
    }
}
