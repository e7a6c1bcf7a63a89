package com.blockchain.domaincomponents.recurringbuy

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.stringResources.R

/** How often a recurring buy runs, as the trading screens name it. */
@Composable
fun RecurringBuyFrequency.name(): String = stringResource(
    when (this) {
        RecurringBuyFrequency.ONE_TIME, RecurringBuyFrequency.UNKNOWN -> R.string.recurring_buy_one_time
        RecurringBuyFrequency.DAILY -> R.string.recurring_buy_daily
        RecurringBuyFrequency.WEEKLY -> R.string.recurring_buy_weekly
        RecurringBuyFrequency.BI_WEEKLY -> R.string.recurring_buy_bi_weekly
        RecurringBuyFrequency.MONTHLY -> R.string.recurring_buy_monthly
    }
)
