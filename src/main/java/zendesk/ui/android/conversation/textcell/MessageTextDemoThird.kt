/*
 * Renders the same six MessageText cells as the end-aligned demo, here pinned to the start edge of
 * the column, each with a short formattedText string and an empty text argument. Colours are read
 * from a default MaterialTheme, cells are separated by padded Spacers, and each is fixed at
 * isExpanded = false with a no-op callback, so the expansion flag never changes.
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
fun MessageTextDemoThird() {
    MaterialTheme {
        val color = MaterialTheme.colorScheme.onBackground
        val linkTextColor = MaterialTheme.colorScheme.onBackground
        Surface {
            // Alignment.Start places narrower cells at the start edge; Arrangement.Center changes
            // nothing unless a parent gives this wrap-content column extra height.
            Column(
                modifier = Modifier.padding(2.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A one-character literal held in a local and used as the first cell's
                // formattedText.
                val text = "%"

                MessageText(
                    formattedText = text,
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text = ""
                )
                // Each Spacer measures as its padding, so padding(1.dp) gives a 2.dp gap between
                // cells.
                Spacer(modifier = Modifier.padding(1.dp))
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
                // Unlike the end-aligned demo, no Spacer follows this last cell, so the column
                // ends at the cell's bottom edge plus its own 2.dp padding.
                MessageText(
                    formattedText = "Bottom Message",
                    color = color,
                    linkTextColor = linkTextColor,
                    isExpanded = false,
                    onExpandedChange = {},
                    text = ""
                )
            }
        }
    }
}
