/*
 * Supplies two composable lambdas for the loan activity detail screen: one draws the detail body
 * from a DataResource state, and the other draws a status row. The body lambda is an extension on
 * AnimatedContentScope, so it can serve as the content of an AnimatedContent that switches between
 * resource states. It picks a loading shimmer, an error card or the full detail content, depending
 * on the state it is given.
 */
package com.blockchain.lending.presentation.activity.detail

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tag.SuccessTag
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.lending.LoanActivity
import com.blockchain.stringResources.R

object LendingActivityDetailSingletons {
    /**
     * The Column scrolls vertically so that long detail content stays reachable, and its scroll
     * state is remembered across recompositions.
     */
    internal val activityDetailContentLambda:
        @Composable() AnimatedContentScope.(DataResource<LoanActivity.Transaction>) -> Unit =
        @Composable { resData: DataResource<LoanActivity.Transaction> ->
            Column(
                modifier = Modifier
                    .padding(all = AppTheme.dimensions.smallSpacing)
                    .verticalScroll(
                        rememberScrollState()
                    )
            ) {
                when (resData) {
                    DataResource.Loading -> {
                        ShimmerLoadingCard()
                    }
                    is DataResource.Error -> {
                        // An error shows a generic card with fixed strings, and the error value
                        // itself is never displayed.
                        CardAlertError(title = stringResource(id = R.string.common_activity), description = stringResource(
                            id = R.string.common_error))
                    }
                    is DataResource.Data -> {
                        // Only the Data case reaches ActivityDetailContent, which receives the
                        // unwrapped transaction.
                        ActivityDetailContent(activity = resData.data)
                    }
                }
            }
        }

    /**
     * The status row always shows a complete tag and reads no activity state.
     */
    internal val statusRowLambda: @Composable() RowScope.() -> Unit = @Composable {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.common_status),
                color = appColors.body,
                style = AppTheme.typography.paragraph3
            )
            // The weighted spacer takes up the leftover width, which pushes the tag to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            SuccessTag(text = stringResource(id = R.string.common_complete))
        }
    }
}
