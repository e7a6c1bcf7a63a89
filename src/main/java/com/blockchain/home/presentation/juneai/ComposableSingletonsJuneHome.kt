/*
 * Keeps fixed composable content blocks as fields of a singleton object, so each lambda instance
 * is created once and the same instance is reused wherever it is passed.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.arrowDown
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

// Shared composable lambdas used by JuneHome
object ComposableSingletonsJuneHome {
    /**
     * Draws the down-arrow icon tinted with the theme's body color.
     */
    internal val lambda1810496021: @Composable () -> Unit = {
        Image(Icons.arrowDown.withTint(appColors.body))
    }
    /**
     * Lazy list item content that adds a full-width gap 10 dp tall.
     */
    internal val lambda1739632521: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.fillMaxWidth().height(10.dp)
        )
    }
    /**
     * Shows the type_your_question string in the title color with paragraph1 typography.
     */
    internal val lambda440453880: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.type_your_question),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph1
        )
    }
}
