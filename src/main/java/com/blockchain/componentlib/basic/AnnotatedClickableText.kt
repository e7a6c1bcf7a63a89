package com.blockchain.componentlib.basic

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.blockchain.componentlib.theme.AppTheme

/** A text whose annotated parts are tappable: a tap on one gives its tag and annotation. */
@Suppress("DEPRECATION")
@Composable
fun AnnotatedClickableText(
    annotatedStringResource: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTheme.typography.paragraph1.copy(color = AppTheme.colors.body),
    onClick: (tag: String, annotation: String) -> Unit
) {
    ClickableText(
        modifier = modifier,
        text = annotatedStringResource,
        style = style
    ) { offset ->
        annotatedStringResource.getStringAnnotations(offset, offset).firstOrNull()?.let {
            onClick(it.tag, it.item)
        }
    }
}
