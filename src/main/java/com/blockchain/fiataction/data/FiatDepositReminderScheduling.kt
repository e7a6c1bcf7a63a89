package com.blockchain.fiataction.data

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.time.Duration

/**
 * Enqueues the reminder to run after [delay] with its inputs, in place of one already waiting
 * (one reminder at a time, under [FiatDepositReminderWorker.WORK_NAME]).
 */
internal fun FiatDepositReminderWorker.Companion.schedule(
    context: Context,
    delay: Duration,
    cooldownDays: Int,
    amount: String,
    currencyTicker: String,
    paymentMethodId: String,
) {
    val request = OneTimeWorkRequestBuilder<FiatDepositReminderWorker>()
        .setInitialDelay(delay)
        .setInputData(
            workDataOf(
                KEY_AMOUNT to amount,
                KEY_CURRENCY_TICKER to currencyTicker,
                KEY_PAYMENT_METHOD_ID to paymentMethodId,
                KEY_COOLDOWN_DAYS to cooldownDays,
            )
        )
        .build()
    WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
}
