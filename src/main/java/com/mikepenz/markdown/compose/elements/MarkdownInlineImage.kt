/*
 * Looks up the image transformer from the composition and passes it the link; if it returns a
 * painter it is drawn, and if it returns null nothing is drawn.
 */
package com.mikepenz.markdown.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mikepenz.markdown.compose.LocalImageTransformer
import org.intellij.markdown.ast.ASTNode

@Composable
internal fun MarkdownInlineImage(
    link: String,
    node: ASTNode,
) {
    // Each caller's surrounding provider decides how links are turned into images.
    val transformer = LocalImageTransformer.current

    val data = transformer.transform(link)
    if (data != null) {
        // fillMaxSize is applied first, so the transformer's own modifier is chained after it.
        Image(
            painter = data.painter,
            contentDescription = data.contentDescription,
            modifier = Modifier
                .fillMaxSize()
                .then(data.modifier),
            alignment = data.alignment,
            contentScale = data.contentScale,
            alpha = data.alpha,
            colorFilter = data.colorFilter,
        )
    }
}
