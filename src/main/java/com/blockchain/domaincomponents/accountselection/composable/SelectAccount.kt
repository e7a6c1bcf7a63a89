/*
 * Shows a scrollable list of accounts read from a flow of data resources, with one row per account
 * that reports taps through onClick. The flow is collected into Compose state that starts as
 * Loading. Rows appear only once a Data value arrives. composableProvider is passed unchanged to
 * each AccountCell.
 */
package com.blockchain.domaincomponents.accountselection.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallVerticalSpacer
import com.blockchain.data.DataResource

import kotlinx.coroutines.flow.Flow

@Composable
fun SelectAccount(
    onClick: (AccountWithBalance<*>) -> Unit,
    modifier: Modifier = Modifier,
    accountListProvider: () -> Flow<DataResource<List<AccountWithBalance<*>>>>,
    composableProvider: @Composable (AccountWithBalance<*>) -> Unit = {}
) {
    val accounts by accountListProvider.invoke().collectAsState(initial = DataResource.Loading)

    LazyColumn(
        modifier = modifier.padding(top = AppTheme.dimensions.smallSpacing)
    ) {
        // This spacer is added in every load state, so a list that is still loading or has failed
        // shows only this gap.
        item {
            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        }
        // Loading, error and any other non-Data value add no rows.
        when (val accountList = accounts) {
            is DataResource.Data -> {

                // A gap goes before every row except the first, so three accounts give two gaps.
                itemsIndexed(accountList.data) { index, item ->
                    if (index > 0) SmallVerticalSpacer()
                    AccountCell(
                        account = item,
                        composableProvider = composableProvider,
                        onClick = onClick
                    )
                }
            }

            else -> {}
        }
    }
}
