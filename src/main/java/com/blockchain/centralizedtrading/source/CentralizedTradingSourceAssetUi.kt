package com.blockchain.centralizedtrading.source

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** A balance the source sheet offers to pay with: its currency and what is held. */
data class CentralizedTradingSourceAssetUi(
    val currency: Currency,
    val balance: Money,
)

/** A titled group of balances; a tap on one hands its currency on. Nothing shows while they load or when there are none. */
@Composable
fun CentralizedTradingSourceAssetUiScreen(
    title: String,
    assets: DataResource<List<CentralizedTradingSourceAssetUi>>,
    onBalanceClicked: (Currency) -> Unit,
) {
    val list = (assets as? DataResource.Data)?.data?.takeIf { it.isNotEmpty() } ?: return
    Column {
        Text(text = title, style = AppTheme.typography.paragraph2, color = AppTheme.colors.body)
        GroupedItemsContainer {
            list.forEach { asset ->
                DefaultTableRow(
                    primaryText = asset.currency.name,
                    secondaryText = asset.balance.toStringWithSymbol(),
                    startImageResource = ImageResource.Remote(asset.currency.logo),
                    onClick = { onBalanceClicked(asset.currency) },
                    testTag = "${asset.currency.networkTicker}_SOURCE_ASSET"
                )
            }
        }
    }
}
