package com.blockchain.centralizedtrading.source.cashandstablecoins.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.res.stringResource
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceAssetUi
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceAssetUiScreen
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.stringResources.R
import info.blockchain.balance.CurrencyType

/**
 * The user's cash in each fiat and their stable coins: cash is chosen as its funds payment method,
 * a stable coin as its trading account.
 */
@Composable
fun CashAndStableCoinsTradeSource(
    onItemSelected: (CentralizedTradingAssetSelection) -> Unit,
) {
    val assets by produceState<DataResource<List<CentralizedTradingSourceAssetUi>>>(DataResource.Loading) {
        val sources = payloadScope.get<CentralizedTradingSourceService>()
        val cash = sources.fiatFundMethods().getOrNull().orEmpty()
            .map { CentralizedTradingSourceAssetUi(it.currency, it.availableBalance) }
        val stableCoins = sources.stableCoinAccounts().getOrNull().orEmpty()
            .mapNotNull { account ->
                account.balance.getOrNull()?.total?.let { CentralizedTradingSourceAssetUi(account.currency, it) }
            }
        value = DataResource.Data(cash + stableCoins)
    }
    CentralizedTradingSourceAssetUiScreen(
        title = stringResource(R.string.cash_and_stablecoins),
        assets = assets,
        onBalanceClicked = { currency ->
            onItemSelected(
                if (currency.type == CurrencyType.FIAT) {
                    CentralizedTradingAssetSelection.PaymentMethod(currency.networkTicker)
                } else {
                    CentralizedTradingAssetSelection.CryptoAsset(currency.networkTicker)
                }
            )
        }
    )
}
