package com.blockchain.perps.presentation.withdrawals

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

internal fun cells(
    accountNetworks: Map<AccountWithBalance, Set<CoinNetwork>>,
    selectedNetworks: Set<CoinNetwork>,
    searchQuery: String
): Map<Section, List<WithdrawCell>> {
    // Trimmed so a query of only spaces counts as blank and shows every account.
    val query = searchQuery.trim()

    // An empty selection means no network filter; otherwise one shared network is enough.
    val networkFiltered = accountNetworks.filter { (_, networks) ->
        selectedNetworks.isEmpty() || networks.any { it in selectedNetworks }
    }
    val displayed = networkFiltered.filter { (account, _) ->
        query.isBlank() || account.currency.matchesSearchQuery(query)
    }
    val fundedAccountsInList = displayed.filter { (account, _) ->
        account.balance.getOrNull()?.totalFiat?.isPositive == true
    }.keys
    // A ticker counts as funded if any shown account with it has a positive fiat balance. Its
    // zero-balance accounts then also go to Funded.
    val tickersOfFundedAccounts = fundedAccountsInList.map { it.currency.networkTicker }.toSet()

    val toWithdrawCell: (List<AccountWithBalance>, Set<CoinNetwork>) -> WithdrawCell = { accounts, networks ->
        if (accounts.size == 1) {
            val accountWithBalance = accounts.first()
            // Balances that are not positive, or failed to load, are shown as null.
            WithdrawCell.SingleAccountCell(
                accountWithBalance.account.id,
                accountWithBalance.account.label,
                networks,
                accountWithBalance.currency,
                accountWithBalance.balance.getOrNull()
                    ?.totalFiat
                    ?.takeIf { it.isPositive }
                    ?.toStringWithSymbol(),
                accountWithBalance.balance.getOrNull()
                    ?.total
                    ?.takeIf { it.isPositive }
                    ?.toStringWithSymbol(),
            )
        } else {
            val accountWithBalance = accounts.first()
            // the fiat currency of the first account with a fiat balance is used for the whole group
            val fiatCurrency = accounts.mapNotNull { it.balance.getOrNull()?.totalFiat }
                .firstOrNull()?.currency
            // Sums are null unless positive. The fiat sum is also null when no account has a fiat
            // balance.
            WithdrawCell.MultipleAccountsCell(
                accounts.map { it.account.id },
                accountWithBalance.currency,
                accounts.mapNotNull { it.balance.getOrNull()?.totalFiat }
                    .fold(BigDecimal.valueOf(0)) { acc, money -> acc.add(money.toBigDecimal()) }
                    .takeIf { it.signum() == 1 }
                    ?.let { fiatCurrency?.let { money -> Money.fromMajor(money, it).toStringWithSymbol() } },
                accounts.mapNotNull { it.balance.getOrNull()?.total }
                    .fold(BigDecimal.valueOf(0)) { acc, money -> acc.add(money.toBigDecimal()) }
                    .takeIf { it.signum() == 1 }
                    ?.let { Money.fromMajor(accountWithBalance.currency, it).toStringWithSymbol() },
            )
        }
    }

    // Groups are ordered by summed fiat, largest first, and failed balances count as zero. For
    // example, groups worth 30 and 120 give 120 first.
    val funded = displayed
        .filter { (account, _) -> account.currency.networkTicker in tickersOfFundedAccounts }
        .keys
        .groupBy { (account) -> account.currency.networkTicker }
        .values
        .sortedByDescending { accounts ->
            accounts.fold(BigDecimal.valueOf(0)) { acc, account ->
                acc.add(account.balance.getOrNull()?.totalFiat?.toBigDecimal() ?: BigDecimal.ZERO)
            }
        }

    // Unfunded groups are ordered alphabetically by the first account's display ticker.
    val other = displayed
        .filter { (account, _) -> account.currency.networkTicker !in tickersOfFundedAccounts }
        .keys
        .groupBy { it.currency.networkTicker }
        .values
        .sortedBy { accounts ->
            accounts.firstOrNull()?.currency?.displayTicker ?: ""
        }

    // Each group's network set comes from its first account only.
    return mapOf(
        Section.Funded to funded.map { toWithdrawCell(it, displayed[it.first()] ?: emptySet()) }.toList(),
        Section.Other to other.map { toWithdrawCell(it, displayed[it.first()] ?: emptySet()) }.toList()
    )
}

/**
 * This is a case-insensitive substring match, so "eth" matches the ticker "ETH".
 */
fun Currency.matchesSearchQuery(searchQuery: String) =
    name.contains(searchQuery, ignoreCase = true) ||
        displayTicker.contains(searchQuery, ignoreCase = true)
