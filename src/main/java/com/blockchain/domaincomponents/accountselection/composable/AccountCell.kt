package com.blockchain.domaincomponents.accountselection.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.componentlib.tablerow.BalanceFiatAndCryptoTableRow
import com.blockchain.outcome.getOrNull

/**
 * One account of a selection list: its label, its balance over the balance's fiat value (blank
 * while unknown), and below them what [composableProvider] adds for the account.
 */
@Composable
fun AccountCell(
    account: AccountWithBalance<*>,
    composableProvider: @Composable (AccountWithBalance<*>) -> Unit,
    onClick: (AccountWithBalance<*>) -> Unit
) {
    val balance = account.balance.getOrNull()
    Column {
        BalanceFiatAndCryptoTableRow(
            title = account.account.label,
            valueCrypto = balance?.total?.toStringWithSymbol().orEmpty(),
            valueFiat = balance?.totalFiat?.toStringWithSymbol().orEmpty(),
            onClick = { onClick(account) }
        )
        composableProvider(account)
    }
}
