/*
 * Shows the outcome of a request to speed up a transaction: a pending view on success, or a
 * warning with the failure reason. The public screen resolves the asset from the network ticker
 * and sets up the outer layout and back handling. It then hands the asset and its close callback
 * to one of two private BoxScope composables. Each of those places a centred message column and
 * bottom-aligned buttons inside the same Box. A result that is neither Failure nor Success throws
 * during composition.
 */
package com.blockchain.home.presentation.activity.speedup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icon.ScreenStatusIcon
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Pending
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.coincore.btc.SpeedUpFailureReason
import com.blockchain.coincore.btc.SpeedUpTransactionResult
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import org.koin.compose.koinInject

/**
 * The close callback is wired to system back, the top close icon and the bottom Done or OK button,
 * so every way out of this screen goes through it.
 */
@Composable
fun SpeedUpTransactionResultScreen(
    result: SpeedUpTransactionResult,
    networkTicker: String,
    close: () -> Unit
) {
    val assetCatalogue: AssetCatalogue = koinInject()
    // Nothing is shown when the ticker matches no known asset
    val asset = assetCatalogue.assetInfoFromNetworkTicker(networkTicker) ?: return
    // Routes system back through close instead of the default back navigation, so leaving by
    // gesture behaves like tapping close.
    BackHandler { close() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.background)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // align(End) pins the close icon to the right edge, overriding the column's horizontal
        // centring; its circular background is twice standardSpacing wide.
        Image(
            modifier = Modifier.align(Alignment.End).clickableNoEffect {
                close()
            },
            imageResource = Icons.Close
                .withTint(color = AppColors.body)
                .withBackground(
                    backgroundColor = AppColors.backgroundSecondary,
                    backgroundSize = AppTheme.dimensions.standardSpacing * 2
                )
        )
        // The weights share the height left after the close icon, 0.1 to this spacer and 0.9 to
        // the Box, so the result content starts a tenth of the way down.
        Spacer(modifier = Modifier.weight(0.1f))
        Box(
            modifier = Modifier.fillMaxWidth().weight(0.9f),
            contentAlignment = Alignment.TopStart
        ) {
            (result as? SpeedUpTransactionResult.Failure)?.let {
                FailureScreen(
                    info = asset,
                    reason = it.reason,
                    onClose = close
                )
            } ?: (result as? SpeedUpTransactionResult.Success)?.let {
                SuccessScreen(
                    info = asset,
                    txId = it.txId,
                    onDone = close
                )
            } ?: throw IllegalStateException("Result not finalised")
        }
    }
}

@Composable
private fun BoxScope.SuccessScreen(info: AssetInfo, txId: String, onDone: () -> Unit) {
    // Read here during composition, because a CompositionLocal cannot be read inside the onClick
    // lambda.
    val uriHandler = LocalUriHandler.current
    // With no alignment modifier this column sits at the Box's TopStart; it centres its children
    // only within its own width.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScreenStatusIcon(
            imageResource = Icons.Filled.Pending.withTint(AppColors.muted),
            brandMark = ImageResource.Remote(info.logo)
        )
        Spacer(modifier = Modifier.height(AppTheme.dimensions.smallSpacing))
        SimpleText(
            text = stringResource(id = R.string.processing_transaction),
            style = ComposeTypographies.Subheading3,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Center
        )
        Spacer(modifier = Modifier.height(AppTheme.dimensions.tinySpacing))
        SimpleText(
            text = stringResource(id = R.string.processing_transaction_desc),
            style = ComposeTypographies.Body2,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Center
        )
    }
    // Aligned to the Box's bottom end, so the buttons stay at the foot of the screen regardless of
    // how tall the message column is.
    Column(
        modifier = Modifier.align(Alignment.BottomEnd),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MinimalPrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.view_on_explorer),
            onClick = {
                uriHandler.openUri(
                    "${info.coinNetwork?.explorerUrl}/$txId"
                )
            }
        )
        Spacer(modifier = Modifier.height(AppTheme.dimensions.smallSpacing))
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.common_done),
            onClick = onDone
        )
    }
}

@Composable
private fun BoxScope.FailureScreen(
    info: AssetInfo,
    reason: SpeedUpFailureReason,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScreenStatusIcon(
            imageResource = Icons.Filled.Alert.withTint(AppColors.warning),
            brandMark = ImageResource.Remote(info.logo)
        )
        Spacer(modifier = Modifier.height(AppTheme.dimensions.smallSpacing))
        SimpleText(
            text = stringResource(id = R.string.transaction_not_accelerated),
            style = ComposeTypographies.Subheading3,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Center
        )
        Spacer(modifier = Modifier.height(AppTheme.dimensions.tinySpacing))
        SimpleText(
            text = stringResource(id = R.string.swap_failed_message) + " Reason: $reason",
            style = ComposeTypographies.Body2,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Center
        )
    }
    // Uses the platform's built-in OK string rather than an app resource; filling the width and
    // aligning to the bottom mirrors the success layout's button column.
    PrimaryButton(
        modifier = Modifier.fillMaxWidth().align(Alignment.BottomEnd),
        text = stringResource(id = android.R.string.ok),
        onClick = onClose
    )
}
