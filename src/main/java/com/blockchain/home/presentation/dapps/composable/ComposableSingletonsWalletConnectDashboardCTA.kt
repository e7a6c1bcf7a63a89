/*
 * Keeps four composable lambdas as values on one object, so each is built once and reused. Three
 * need a RowScope receiver, so they can only run inside a Row: the logo, the two-line label and a
 * white viewfinder icon.
 */
package com.blockchain.home.presentation.dapps.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.walletconnect.R

internal object ComposableSingletonsWalletConnectDashboardCTA {
    /**
     * Aligns the logo to the top-start corner of its Box, which only shifts it when the Box gets
     * more room than the image.
     */
    val lambda_11081670: @Composable RowScope.() -> Unit = {
        Box(contentAlignment = Alignment.TopStart) {
            Image(ImageResource.Local(R.drawable.ic_walletconnect_logo))
        }
    }

    /**
     * Indents the label from the previous slot by the theme's small spacing; both texts are
     * literal strings, not resources.
     */
    val lambda_1193314405: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(start = AppTheme.dimensions.smallSpacing),
        ) {
            SimpleText(
                text = "WalletConnect",
                style = ComposeTypographies.Caption2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start,
            )
            // A fixed 2dp gap keeps the caption and paragraph grouped as one label.
            Spacer(Modifier.size(2.dp))
            SimpleText(
                text = "Connect your wallet to Dapps",
                style = ComposeTypographies.Paragraph3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start,
            )
        }
    }

    /**
     * Takes this drawable from the component library's R rather than the walletconnect module's R,
     * and tints it white.
     */
    val lambda_361402008: @Composable RowScope.() -> Unit = {
        Image(
            ImageResource.Local(
                id = com.blockchain.componentlib.icons.R.drawable.viewfinder_off,
                colorFilter = ColorFilter.tint(Color.White)
            )
        )
    }

    /**
     * Passes an empty trailing lambda, so invoking that callback does nothing.
     */
    val lambda_324735190: @Composable () -> Unit = {
        WalletConnectDashboardCTA { }
    }
}
