/*
 * Renders a column of six MessageText cells aligned to the end edge, each given a short
 * formattedText string and an empty text argument, with padded Spacers between them. Colours come
 * from the default MaterialTheme, and every cell is fixed at isExpanded = false with a no-op
 * onExpandedChange, so the expansion flag never changes.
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

@Composable
fun MessageTextDemoSecond() {
    MaterialTheme {
        val color = MaterialTheme.colorScheme.onBackground
        // Reuses onBackground, so color and linkTextColor receive the same value in every cell.
        val linkTextColor = MaterialTheme.colorScheme.onBackground
        Surface {
            // Alignment.End pushes each cell narrower than the column to its end edge; this and
            // the trailing Spacer are the only differences from the start-aligned demo, which
            // passes the same six cells.
            Column(
                modifier = Modifier.padding(2.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                // Held in a local and passed as the first cell's formattedText.
                val text = "%"

                MessageText(
                    formattedText = text,
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text = ""
                )
                Spacer(modifier = Modifier.padding(1.dp))
                // A single character written as a UTF-16 surrogate pair escape.
                MessageText(
                    formattedText = "\uD83D\uDE00",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text =
                    ""
                )

                Spacer(modifier = Modifier.padding(1.dp))
                // The only cell here whose formattedText holds a web URL, an email address and a
                // phone number.
                MessageText(
                    formattedText = "Here's a clickable URL: https://www.google.com, a clickable email name@mail.example, and a clickable phone number +1234567890",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text =
                    ""
                )

                Spacer(modifier = Modifier.padding(1.dp))
                MessageText(
                    formattedText = "Top Message",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text = ""
                )

                Spacer(modifier = Modifier.padding(1.dp))
                MessageText(
                    formattedText = "Middle Message",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text = ""
                )

                Spacer(modifier = Modifier.padding(1.dp))
                MessageText(
                    formattedText = "Bottom Message",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text = ""
                )

                // This final Spacer has no size of its own, so its padding adds a 2.dp gap below
                // the last cell, 1.dp top plus 1.dp bottom.
                Spacer(modifier = Modifier.padding(1.dp))
            }
        }
    }
}
