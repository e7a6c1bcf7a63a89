/*
 * Holds the composable content of the interest earn detail screen as shared lambdas, so each is
 * created once and reused by every caller. The main lambda draws a column from an
 * InterestDetailUi: a weighted scrolling list of grouped rows, then a divider, then a rounded
 * surface with withdraw and deposit buttons. The two spacer lambdas are passed in as the list's
 * gap items. The two ComposableLambda fields wrap the EarnDetailLambda objects for callers that
 * need that wrapped form.
 */
package com.blockchain.earn.detail.common.vm.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.tablerow.BalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRowAction
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.earn.detail.common.ActionButtons
import com.blockchain.earn.detail.common.value
import com.blockchain.earn.detail.interest.InterestDetailUi
import com.blockchain.earn.domain.models.EarnRewardsFrequency
import com.blockchain.stringResources.R
import com.blockchain.utils.toFormattedDate

// Composable lambdas of the earn detail screen, kept as singletons.
object ComposableSingletonsEarnDetail {
    /**
     * Spacer item that separates the balance group from the details group.
     */
    internal val lambda875749185: @Composable LazyItemScope.() -> Unit = {
      Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
    }

    /**
     * Spacer item placed after the details group, so the last card keeps a gap before the divider.
     */
    internal val lambda1375951743: @Composable LazyItemScope.() -> Unit = {
      Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
    }

    /**
     * The ColumnScope receiver allows Modifier.weight(1f), so the list takes whatever height is
     * left after the divider and the button surface. This keeps the buttons pinned at the bottom
     * while the rows scroll.
     */
    internal val lambda615099597: @Composable ColumnScope.(InterestDetailUi) -> Unit = { data ->
      LazyColumn(
          modifier = Modifier.weight(1f),
          contentPadding = PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
      ) {
        // All balance rows go in one item, so they scroll and group together as a single card.
        item {
          GroupedItemsContainer {
            // The fiat amount is nullable and is passed through with ?., so a missing fiat value
            // reaches the row as null instead of failing.
            BalanceFiatAndCryptoTableRow(
                title = stringResource(R.string.staking_summary_total_earned),
                valueCrypto = data.totalEarned.cryptoAmount.toStringWithSymbol(),
                valueFiat = data.totalEarned.fiatAmount?.toStringWithSymbol()
            )
            // remember keeps the same click lambda instance across recompositions, so the row does
            // not see a new parameter each time.
            BalanceFiatAndCryptoTableRow(
                title = stringResource(R.string.earn_interest_accrued_this_month),
                titleAction = KeyValueTableRowAction.Tooltip,
                valueCrypto = data.accruedThisMonth.cryptoAmount.toStringWithSymbol(),
                valueFiat = data.accruedThisMonth.fiatAmount?.toStringWithSymbol(),
                onClick = remember
                {
                  {
                  }
                }
            )
          }
        }

        // Passes the shared spacer lambda as the item content rather than building a new lambda
        // here.
        item(content = lambda875749185)

        item {
          GroupedItemsContainer {
            // The frequency is always Monthly here; nothing from data sets it.
            KeyValueTableRow(
                keyText = stringResource(R.string.earn_payment_frequency),
                valueText = EarnRewardsFrequency.Monthly.value(),
                valueColor = AppColors.title,
                keyAction = KeyValueTableRowAction.Tooltip,
                onClick = remember
                {
                  {
                  }
                }
            )
            // This row has no tooltip and no click handler, unlike the rows around it.
            KeyValueTableRow(
                keyText = stringResource(R.string.common_next_payment),
                valueText = data.nextPaymentDate.toFormattedDate(),
                valueColor = AppColors.title
            )
            // The day count is filled into a formatted string resource, so the resource's wording
            // controls how the count is shown.
            KeyValueTableRow(
                keyText = stringResource(R.string.earn_interest_hold_period),
                valueText = stringResource(
                    R.string.rewards_summary_hold_period_days,
                    data.initialHoldPeriodDays
                ),
                valueColor = AppColors.title,
                keyAction = KeyValueTableRowAction.Tooltip,
                onClick = remember
                {
                  {
                  }
                }
            )
            // Shows the rate's string form followed by a percent sign, so a rate of 4.5 is shown
            // as 4.5%.
            KeyValueTableRow(
                keyText = stringResource(R.string.rewards_summary_rate),
                valueText = "${data.interestRate}%",
                valueColor = AppColors.title,
                keyAction = KeyValueTableRowAction.Tooltip,
                onClick = remember
                {
                  {
                  }
                }
            )
          }
        }

        // The second spacer ends the list, so the list ends in a gap before the divider.
        item(content = lambda1375951743)
      }

      AppDivider(color = AppColors.background)

      Surface(
          shape = AppTheme.shapes.large.topOnly(),
          color = AppColors.backgroundSecondary
      ) {
        // The withdraw and deposit states come from data. The remembered handlers stay the same
        // instances between recompositions.
        ActionButtons(
            withdrawState = data.withdrawState,
            withdrawOnClick = remember
            {
              {
              }
            },
            depositState = data.depositState,
            depositOnClick = remember
            {
              {
              }
            }
        )
      }
    }

    /**
     * Wraps EarnDetailLambda1 with composableLambdaInstance. The second argument is false, so the
     * lambda is not tracked.
     */
    internal val lambda1107725475: ComposableLambda =
        composableLambdaInstance(-1107725475, false, EarnDetailLambda1)

    /**
     * Wraps EarnDetailLambda2 the same way, with its own key and tracking also off.
     */
    internal val lambda688208644: ComposableLambda =
        composableLambdaInstance(-688208644, false, EarnDetailLambda2)
}
