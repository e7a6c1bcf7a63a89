/*
 * Holds composable lambdas for the home dashboard, each stored once as a val in an object so every
 * use shares one instance. Two objects each hold one table header built from a string resource.
 * The quests object builds three row-scoped pieces, and its fourth lambda places them in a
 * TableRow when it runs.
 */
package com.blockchain.home.presentation.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimarySmallButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.fire
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.stringResources.R

internal object `ComposableSingletons$HelpAndSupportKt` {
    // Header title for the help and support section.
    internal val lambda1: @Composable () -> Unit = {
        TableRowHeader(title = stringResource(id = R.string.ma_home_need_help))
    }
}

internal object `ComposableSingletons$HomeTopMoversKt` {
    // Header for the top movers table.
    internal val lambda1: @Composable () -> Unit = {
        TableRowHeader(
            title = stringResource(id = R.string.prices_top_movers),
            icon = Icons.Filled.fire.withTint(AppTheme.colors.warningMuted)
        )
    }
}

internal object `ComposableSingletons$QuestsEntryPointCardKt` {
    // Title and subtitle of the quests entry point card.
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(start = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both texts use fixed white, not a theme colour, so they do not change with the
            // theme.
            Text(
                text = stringResource(id = R.string.quest_card_title),
                color = Color.White,
                style = AppTheme.typography.caption2
            )
            SmallestSpacer()
            Text(
                text = stringResource(R.string.quest_card_subtitle),
                color = Color.White,
                style = AppTheme.typography.paragraph3
            )
        }
    }
    internal val lambda2: @Composable RowScope.() -> Unit = { QuestsChestImage() }
    /**
     * The button is always shown enabled and carries the fixed tag OPEN_QUESTS.
     */
    internal val lambda3: @Composable RowScope.() -> Unit = {
        PrimarySmallButton(
            modifier = Modifier.padding(start = AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.common_go),
            state = ButtonState.Enabled,
            onClick = {},
            tag = "OPEN_QUESTS"
        )
    }
    /**
     * The text column goes in the start slot, the chest image in the body slot and the Go button
     * at the end, so changing a piece means editing lambda1 to lambda3 rather than this wiring.
     */
    internal val lambda4: @Composable ColumnScope.() -> Unit = {
        TableRow(
            startImageResource = lambda1,
            bodyContent = lambda2,
            endComposable = lambda3
        )
    }
    /**
     * All drawing is left to QuestsEntryPointCardContent, called here with no arguments.
     */
    internal val lambda5: @Composable () -> Unit = { QuestsEntryPointCardContent() }
}
