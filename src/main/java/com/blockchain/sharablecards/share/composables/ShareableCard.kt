package com.blockchain.sharablecards.share.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/**
 * The milestone card that is shared: the number of [days] with the wallet.
 */
@Composable
fun ShareableCard(days: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.primary, AppTheme.shapes.large)
            .padding(AppTheme.dimensions.largeSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "$days", style = AppTheme.typography.display1, color = AppTheme.colors.backgroundSecondary)
        Text(
            text = pluralStringResource(R.plurals.shareable_card_days, days, days),
            style = AppTheme.typography.title3,
            color = AppTheme.colors.backgroundSecondary
        )
        Text(
            text = stringResource(R.string.shareable_card_with_wallet),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.backgroundSecondary
        )
    }
}
