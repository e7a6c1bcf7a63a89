/*
 * A background job that, given an amount, currency ticker and payment-method id in its input data,
 * may post a fiat-deposit reminder notification. doWork returns early when notifications are off,
 * the remote config is missing or Android is disabled in it. If the delivery window is more than a
 * minute away, it schedules itself again and stops. Otherwise it picks a random copy for the
 * device language, shows a notification that opens a prefilled deposit link, tracks an event and
 * records a cooldown. Every return is Result.success(), so WorkManager never retries a skipped
 * run.
 */
package com.blockchain.fiataction.data

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import java.time.Duration
import java.time.ZonedDateTime
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.blockchain.analytics.Analytics
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.logging.ErrorLogger
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.outcome.getOrNull as valueOrNull
import com.blockchain.settings.taxcenter.track

internal class FiatDepositReminderWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    /**
     * These are resolved lazily through Koin on first access, because the constructor receives
     * only a context and worker parameters.
     */
    private val remoteConfigService: RemoteConfigService by inject()
    private val dismissRecorder: DismissRecorder by inject()
    private val analytics: Analytics by inject()
    private val environmentConfig: EnvironmentConfig by inject()
    private val logger: ErrorLogger by inject()

    private fun triggerNotification(
        title: String,
        body: String,
        amount: String,
        currencyTicker: String,
        paymentMethodId: String,
    ) {
        // The path is appended without encoding, while each query value is encoded, so currency
        // GBP and amount 50 yield code=GBP&amount=50&method=<id>&source=reminder on the web base
        // URL.
        val href = Uri.parse(environmentConfig.getWeb())
            .buildUpon()
            .appendEncodedPath("asset/deposit/fiat")
            .appendQueryParameter("code", currencyTicker)
            .appendQueryParameter("amount", amount)
            .appendQueryParameter("method", paymentMethodId)
            .appendQueryParameter("source", DEEPLINK_SOURCE)
            .build()

        val intent = Intent(Intent.ACTION_VIEW, href).apply {
            // Restrict to our own package: this Uri carries prefilled amount/currency/payment-method.
            setPackage(applicationContext.packageName)
            // NEW_TASK is needed because the activity is started from outside any activity
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // NOTIFICATION_ID doubles as the request code, and FLAG_IMMUTABLE stops the receiver of
        // the PendingIntent from altering the prefilled link.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // The title is passed as both the analytics event description and the visible title.
        FiatDepositNotifier(
            applicationContext = applicationContext,
            notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager,
            analytics = analytics,
        ).show(
            eventDescription = title,
            notificationTitle = title,
            notificationBody = body,
            pendingIntent = pendingIntent,
            notificationId = NOTIFICATION_ID,
            logTag = SOURCE,
        )
    }

    override suspend fun doWork(): Result {
        // Missing keys become empty strings, so the link and the logs are still built without any
        // validation.
        val amount = inputData.getString(KEY_AMOUNT).orEmpty()
        val currencyTicker = inputData.getString(KEY_CURRENCY_TICKER).orEmpty()
        val paymentMethodId = inputData.getString(KEY_PAYMENT_METHOD_ID).orEmpty()

        logger.log(
            "$LOG_PREFIX worker started amount=$amount currency=$currencyTicker method=$paymentMethodId",
        )

        if (!NotificationSettings(applicationContext).notificationManager.areNotificationsEnabled()) {
            logger.log("$LOG_PREFIX worker skipped, notifications disabled")
            return Result.success()
        }

        // A failed fetch or parse becomes null here instead of throwing.
        val config = remoteConfigService
            .getParsedJsonValue(CONFIG_KEY, FiatDepositConfig.serializer())
            .valueOrNull()

        if (config == null) {
            logger.log("$LOG_PREFIX worker skipped, missing config")
            return Result.success()
        }

        val window = config.window

        if (!config.android.enabled) {
            logger.log("$LOG_PREFIX worker skipped, android disabled")
            return Result.success()
        }

        // If now is outside the delivery window, reschedule for when the window next opens.
        val now = ZonedDateTime.now()
        // A gap of 30 seconds falls through and fires now, while a gap of 2 hours schedules a new
        // run 2 hours out.
        val delayUntilWindow = delayUntil(now, 0, window)
        if (delayUntilWindow > MIN_RESCHEDULE_DELAY) {
            // Taking the cooldown from input data first carries the original value across
            // reschedules; a value stored as any type other than Int falls back to the config
            // default.
            val currentCooldownDays = inputData.keyValueMap[KEY_COOLDOWN_DAYS] as? Int ?: config.cooldownDays
            logger.log(
                "$LOG_PREFIX worker outside delivery window, rescheduling " +
                    "delayUntilWindowSeconds=${delayUntilWindow.seconds} window=${window.start}-${window.end}",
            )
            schedule(
                context = applicationContext,
                delay = delayUntilWindow,
                cooldownDays = currentCooldownDays,
                amount = amount,
                currencyTicker = currencyTicker,
                paymentMethodId = paymentMethodId,
            )
            return Result.success()
        }

        val deviceLanguage = Locale.getDefault().language
        val copies = config.copiesFor(deviceLanguage)
        // An empty copy list gives null, which skips the notification below.
        val selectedCopy = copies.randomOrNull()

        if (selectedCopy == null) {
            logger.log("$LOG_PREFIX worker skipped, no copy language=$deviceLanguage")
            return Result.success()
        }

        triggerNotification(
            title = selectedCopy.title,
            body = selectedCopy.body,
            amount = amount,
            currencyTicker = currencyTicker,
            paymentMethodId = paymentMethodId,
        )
        analytics.track(
            ReminderShownEvent(amount = amount, currencyTicker = currencyTicker),
        )
        logger.log(
            "$LOG_PREFIX notification shown title=${selectedCopy.title} amount=$amount " +
                "currency=$currencyTicker method=$paymentMethodId language=$deviceLanguage",
        )

        val cooldownDays = inputData.keyValueMap[KEY_COOLDOWN_DAYS] as? Int ?: config.cooldownDays
        // Zero or negative cooldowns record nothing, so no suppression period is stored.
        if (cooldownDays > 0) {
            // For example, 3 days becomes 259,200,000 milliseconds, recorded under
            // COOLDOWN_PREFS_KEY.
            val cooldown = TimeUnit.DAYS.toMillis(cooldownDays.toLong())
            dismissRecorder.record(cooldown, COOLDOWN_PREFS_KEY)
            logger.log("$LOG_PREFIX cooldown recorded days=$cooldownDays")
        } else {
            logger.log("$LOG_PREFIX cooldown skipped, cooldownDays=$cooldownDays")
        }

        return Result.success()
    }

    companion object {
        const val WORK_NAME = "fiat_deposit_reminder"
        const val COOLDOWN_PREFS_KEY = "FIAT_DEPOSIT_REMINDER_COOLDOWN"
        /**
         * This id is used for the notification and as the PendingIntent request code.
         */
        const val NOTIFICATION_ID = 1401
        const val DEEPLINK_SOURCE = "reminder"

        private const val SOURCE = "FiatDepositReminderWorker"
        private const val LOG_PREFIX = "deposit reminder:"
        private const val CONFIG_KEY = "blockchain_app_configuration_fiat_deposit_reminder"

        /**
         * These are the input-data keys read by doWork; the cooldown value is only honoured when
         * it is stored as an Int.
         */
        internal const val KEY_AMOUNT = "amount"
        internal const val KEY_CURRENCY_TICKER = "currency_ticker"
        internal const val KEY_PAYMENT_METHOD_ID = "payment_method_id"
        internal const val KEY_COOLDOWN_DAYS = "cooldown_days"

        // Delays up to this long are treated as "fire now" instead of rescheduling.
        private val MIN_RESCHEDULE_DELAY = Duration.ofMinutes(1)
    }
}
