package com.blockchain.domaincomponents.amount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingPriceService
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

/**
 * Hands [content] the [amount], its value in the user's trading currency at the lending prices
 * (loading until the price comes, or the error), and that price.
 */
@Composable
fun CryptoAmountWithFiatLending(
    amount: Money,
    content: @Composable (amount: Money, fiat: DataResource<Money>, rate: DataResource<ExchangeRate>) -> Unit
) {
    val priceService: LendingPriceService = remember { payloadScope.get() }
    val rate by produceState<DataResource<ExchangeRate>>(DataResource.Loading, amount.currency) {
        value = priceService.price(amount.currency).toDataResource()
    }
    content(amount, rate.map { it.convert(amount) }, rate)
}
