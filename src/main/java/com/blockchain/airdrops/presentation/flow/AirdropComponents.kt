/*
 * Shared Compose pieces for the airdrop flow: a bottom-anchored primary button panel and three
 * label/value rows for network, total and claim status. Each row puts a body-coloured label at the
 * start and a value at the end, pushed apart by a weighted spacer. None of them hold state.
 * Everything they show comes from their arguments, and the button's click goes straight to the
 * caller's callback.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.airdrops.domain.AirdropState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R
import info.blockchain.balance.CoinNetwork
import java.math.BigDecimal

/**
 * Wraps PrimaryButton in a full-width panel with rounded top corners and square bottom corners, so
 * it reads as a sheet attached to the screen's bottom edge. The id becomes the button's test tag.
 */
@Composable
fun BoxedPrimaryButton(
    modifier: Modifier = Modifier,
    id: String,
    state: ButtonState,
    text: String,
    onClick: () -> Unit
) {
    // The background comes before the padding, so the coloured shape also covers the padded area.
    // The bottom padding uses standardSpacing instead of smallSpacing, leaving extra room below
    // the button.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                AppColors.backgroundSecondary,
                RoundedCornerShape(
                    topStart = AppTheme.dimensions.smallSpacing,
                    topEnd = AppTheme.dimensions.smallSpacing,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .padding(
                start = AppTheme.dimensions.smallSpacing,
                top = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.standardSpacing
            )
    ) {
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            state = state,
            testTag = id,
            onClick = onClick
        )
    }
}

/**
 * Unlike TotalRow and StatusRow, this row uses a fixed 16.dp padding instead of the theme's
 * smallSpacing.
 */
@Composable
fun NetworkRow(coinNetwork: CoinNetwork) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.common_network),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        // The weighted spacer takes all leftover width, keeping the label at the start and the
        // value flush at the end.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = coinNetwork.name,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
fun TotalRow(total: BigDecimal) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.common_total),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.weight(1f))
        // The BigDecimal uses its default toString plus a literal suffix, so 12.50 shows as "12.50
        // NIGHT" with its scale kept. A value with a negative scale shows in exponent form, such
        // as "1E+3 NIGHT".
        Text(
            text = "$total NIGHT",
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
fun StatusRow(
    state: AirdropState
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.common_status),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.weight(1f))
        val statusText = when (state) {
            AirdropState.Claimed -> stringResource(id = R.string.claimed)
            AirdropState.PartiallyClaimed -> stringResource(id = R.string.partially_claimed)
            AirdropState.InProgress -> stringResource(id = R.string.in_progress)
            // Claimed, PartiallyClaimed and InProgress get a label. The other states show an empty
            // value next to the "Status" label.
            else -> ""
        }
        // The colour follows the same three cases: success for Claimed, warning for
        // PartiallyClaimed, and the title colour for InProgress and every other state.
        val statusColor = when (state) {
            AirdropState.Claimed -> AppTheme.colors.success
            AirdropState.PartiallyClaimed -> AppTheme.colors.warning
            AirdropState.InProgress -> AppTheme.colors.title
            else -> AppTheme.colors.title
        }
        Text(
            text = statusText,
            color = statusColor,
            style = AppTheme.typography.paragraph3
        )
    }
}
