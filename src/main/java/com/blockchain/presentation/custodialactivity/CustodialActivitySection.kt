/*
 * Adds a recent-activity block to a lazy list: a header with a see-all action, then up to five of
 * the newest transactions in rounded rows. Nothing is added when there is no transaction data.
 */
package com.blockchain.presentation.custodialactivity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.lazylist.paddedItem
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.dataOrNull
import com.blockchain.domain.custodialactivity.CustodialActivity
import com.blockchain.stringResources.R

fun custodialActivitySection(
    scope: LazyListScope,
    state: CustodialActivityViewState,
    onSeeAll: () -> Unit,
    onTransactionClick: ((CustodialActivity) -> Unit)?
) {
    // With eight loaded transactions, the five with the latest createdAt are shown, newest first;
    // a resource with no data gives an empty list.
    val items = state.transactions.dataOrNull().orEmpty().sortedByDescending { it.createdAt }.take(5)
    if (items.isEmpty()) return

    scope.paddedItem(
        paddingValues = {
            PaddingValues(
                start = AppTheme.dimensions.smallSpacing,
                top = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing
            )
        }
    ) {
        TableRowHeader(
            title = stringResource(R.string.ma_home_activity_title),
            afterTitle = stringResource(R.string.see_all),
            afterTitleOnClick = onSeeAll
        )
    }

    // Rows are keyed by activity id, and their padding leaves out the top so they sit directly
    // under the header.
    scope.paddedRoundedCornersItems(
        items = items,
        key = { it.id },
        paddingValues = {
            PaddingValues(
                start = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.smallSpacing
            )
        },
    ) { item ->
        CustodialActivityTableRow(
            activity = item,
            onClick = onTransactionClick?.let { { it(item) } }
        )
    }
}
