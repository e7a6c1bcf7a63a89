package com.blockchain.componentlib.expandables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import com.blockchain.componentlib.theme.AppTheme

/**
 * A text cut to [numLinesVisible] lines with a button that shows the rest; once open, the button
 * folds it back. Text that fits shows no button.
 */
@Composable
fun ExpandableItem(
    text: AnnotatedString,
    numLinesVisible: Int,
    textButtonToExpand: String,
    textButtonToCollapse: String,
    modifier: Modifier = Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    var overflows by remember(text) { mutableStateOf(false) }
    Column(modifier = modifier.padding(horizontal = AppTheme.dimensions.smallSpacing).animateContentSize()) {
        Text(
            text = text,
            style = AppTheme.typography.paragraph1,
            color = AppTheme.colors.body,
            maxLines = if (expanded) Int.MAX_VALUE else numLinesVisible,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { if (!expanded) overflows = it.hasVisualOverflow }
        )
        if (expanded || overflows) {
            Text(
                modifier = Modifier
                    .padding(top = AppTheme.dimensions.smallestSpacing)
                    .clickable { expanded = !expanded },
                text = if (expanded) textButtonToCollapse else textButtonToExpand,
                style = AppTheme.typography.paragraph2,
                color = AppTheme.colors.primary
            )
        }
    }
}
