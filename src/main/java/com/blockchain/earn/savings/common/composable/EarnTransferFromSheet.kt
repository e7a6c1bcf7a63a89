package com.blockchain.earn.savings.common.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.earn.savings.common.EarnFundingSourceUi
import com.blockchain.savings.FixedTermSavingsFundingSource
import com.blockchain.stringResources.R

/** Picks the account a deposit is funded from: one row per source, with its balance. */
@Composable
fun EarnTransferFromSheet(
    assetLogoUrl: String,
    sources: List<EarnFundingSourceUi>,
    onSourceSelected: (FixedTermSavingsFundingSource) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SheetHeader(
            title = stringResource(R.string.earn_transfer_from),
            onClosePress = onDismiss,
            stackedIcon = StackedIcon.SingleIcon(ImageResource.Remote(assetLogoUrl, size = AppTheme.dimensions.standardSpacing)),
        )
        GroupedItemsContainer(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            sources.forEach { source ->
                DefaultTableRow(
                    primaryText = stringResource(
                        if (source.source == FixedTermSavingsFundingSource.PASSIVE_REWARDS) {
                            R.string.savings_flexible_term
                        } else {
                            R.string.savings_from_trading_account
                        }
                    ),
                    secondaryText = listOf(source.cryptoBalanceDisplay, source.fiatBalanceDisplay)
                        .filter { it.isNotEmpty() }.joinToString(" · "),
                    onClick = { onSourceSelected(source.source) },
                )
            }
        }
    }
}
