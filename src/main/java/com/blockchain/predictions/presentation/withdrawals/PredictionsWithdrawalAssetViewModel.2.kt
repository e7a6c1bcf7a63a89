package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

@Suppress("MagicNumber")
internal fun cells(
    nonZeroAccounts: Map<AccountWithBalance, Set<CoinNetwork>>,
    selected: Set<CoinNetwork>,
    searchQuery: String,
): Map<Section, List<WithdrawCell>> {
    val query = searchQuery.trim()
    // An empty selection applies no network filter.
    val filteredByNetwork = nonZeroAccounts.filter { (_, networks) ->
        selected.isEmpty() || networks.any { it in selected }
    }

    val filteredBySearch = filteredByNetwork.filter { (account, _) ->
        query.isBlank() || account.currency.matchesSearchQuery(query)
    }

    val filteredByBalance = filteredBySearch.filter { (account, _) ->
        account.balance.getOrNull()?.totalFiat?.isPositive == true
    }

    // Any account with a positive fiat balance marks its whole network ticker as funded.
    val fundedNetworks = filteredByBalance.keys.map { it.currency.networkTicker }.toSet()

    // Built from the search results rather than the balance filter, so zero-balance accounts on a
    // funded network ticker join that ticker's cell.
    val funded = filteredBySearch.filter { (account, _) ->
        account.currency.networkTicker in fundedNetworks
    }.keys.groupBy { it.currency.networkTicker }
        .values
        // Largest total fiat balance first.
        .sortedWith { o1, o2 ->
            val o1FiatSum = o1.sumOf {
                // A missing or failed balance counts as zero.
                it.balance.getOrNull()?.totalFiat?.toBigDecimal() ?: BigDecimal.ZERO
            }
            val o2FiatSum = o2.sumOf {
                it.balance.getOrNull()?.totalFiat?.toBigDecimal() ?: BigDecimal.ZERO
            }

            // The operands are reversed so the sort runs descending: groups summing 120 and 30
            // list 120 first.
            o2FiatSum.compareTo(o1FiatSum)
        }
        .map { accountList ->
            accountList.withdrawCell(filteredBySearch[accountList.first()] ?: emptySet())
        }

    // Tickers with no positive fiat balance on any account, sorted alphabetically by display
    // ticker.
    val others = filteredBySearch.filter { (account, _) ->
        account.currency.networkTicker !in fundedNetworks
    }.keys.groupBy { it.currency.networkTicker }
        .values
        .sortedWith { o1, o2 ->
            o1.firstOrNull()?.currency?.displayTicker.orEmpty().compareTo(
                o2.firstOrNull()?.currency?.displayTicker.orEmpty()
            )
        }
        .map { accountList ->
            accountList.withdrawCell(filteredBySearch[accountList.first()] ?: emptySet())
        }

    return mapOf(
        Section.Funded to funded,
        Section.Other to others,
    )
}

/**
 * Callers pass only the networks of the group's first account.
 */
private fun List<AccountWithBalance>.withdrawCell(
    networks: Set<CoinNetwork>,
): WithdrawCell =
    if (this.size == 1) {
        this.first().run {
            WithdrawCell.SingleAccountCell(
                id = account.id,
                label = account.label,
                networks = networks,
                currency = currency,
                fiatBalance = balance.getOrNull()?.totalFiat?.takeIf { it.isPositive }?.toStringWithSymbol(),
                balance = balance.getOrNull()?.total?.takeIf {
                    it.isPositive
                }?.toStringWithSymbol(),
            )
        }
    } else {
        this.first().run {
            // Accounts whose balance failed are left out of both sums.
            val fiatSum = this@withdrawCell.mapNotNull {
                it.balance.getOrNull()?.totalFiat
            }

            // The fiat currency comes from the first account whose balance loaded. If none loaded,
            // no fiat total is shown.
            val fiatCurrency = fiatSum.firstOrNull()?.currency
            val balanceSum = this@withdrawCell.mapNotNull {
                it.balance.getOrNull()?.total
            }

            val accountIds = this@withdrawCell.map { it.account.id }
            WithdrawCell.MultipleAccountsCell(
                accountIds = accountIds,
                currency = currency,
                fiatBalance = fiatCurrency?.let {
                    // Zero or negative totals give null instead of a formatted amount.
                    fiatSum
                        .sumOf { sum -> sum.toBigDecimal() }
                        .takeIf { sum -> sum.signum() == 1 }
                        ?.let { fiat -> Money.fromMajor(fiatCurrency, fiat).toStringWithSymbol() }
                },
                balance = balanceSum
                    .sumOf { sum -> sum.toBigDecimal() }
                    .takeIf { sum -> sum.signum() == 1 }
                    ?.let { fiat -> Money.fromMajor(currency, fiat).toStringWithSymbol() },
            )

        }
    }

/**
 * Case-insensitive substring match on the name or the display ticker.
 */
internal fun Currency.matchesSearchQuery(searchQuery: String): Boolean =
    name.contains(searchQuery, ignoreCase = true) ||
        displayTicker.contains(searchQuery, ignoreCase = true)
