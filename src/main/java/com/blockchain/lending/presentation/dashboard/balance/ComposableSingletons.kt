/*
 * Renders the loan balance headline for each state of a DataResource: a shimmer placeholder while
 * loading, the balance with its currency symbol once data arrives, and a localized error text on
 * failure. All three branches use the header2 style, so the line keeps the same text size
 * whichever state is shown.
 */
package com.blockchain.lending.presentation.dashboard.balance

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.lending.presentation.dashboard.LoanBalanceUi
import com.blockchain.stringResources.R

/**
 * The lambda is typed as an AnimatedContentScope extension, so it can only be invoked from inside
 * an AnimatedContent-style scope that supplies that receiver.
 */
val loanBalanceLambda: @Composable AnimatedContentScope.(DataResource<LoanBalanceUi>) -> Unit =
    { resource ->

        when (resource) {
            is DataResource.Loading -> {
                ShimmerBoxWithTextStyle(width = 120.dp, style = AppTheme.typography.header2)
            }

            is DataResource.Data -> {
                // LendingActionWrapper supplies the current LTV health. The balance turns to the
                // warning colour only when that health is non-null and at warning level; otherwise
                // it uses the title colour.
                LendingActionWrapper { ltvHealth, _ ->
                    MaskableText(
                        text = resource.data.balance.toStringWithSymbol(),
                        style = AppTheme.typography.header2,
                        color = if (ltvHealth != null && ltvHealth.isWarningLevel()) {
                            appColors.warning
                        } else {
                            appColors.title
                        }
                    )
                }
            }
            is DataResource.Error -> {
                Text(
                    text = stringResource(R.string.error),
                    style = AppTheme.typography.header2,
                    color = appColors.warning,
                )
            }
        }
    }
