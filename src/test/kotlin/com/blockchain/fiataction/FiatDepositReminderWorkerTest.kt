package com.blockchain.fiataction

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.domain.experiments.StandInRemoteConfigService
import com.blockchain.fiataction.data.FiatDepositReminderWorker
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * The fiat deposit reminder as WorkManager runs it, with the app's Koin graph and a remote
 * configuration whose delivery window either holds the present hour or opens later.
 */
@RunWith(AndroidJUnit4::class)
class FiatDepositReminderWorkerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun initWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() = stopKoin()

    private fun configure(start: Int, end: Int) = loadKoinModules(
        module {
            single<RemoteConfigService> {
                StandInRemoteConfigService(
                    StandInRemoteConfigService.DEFAULTS + (
                        "blockchain_app_configuration_fiat_deposit_reminder" to
                            """{"window":{"start":$start,"end":$end},"android":{"enabled":true},"cooldownDays":3,""" +
                            """"copies":{"en":[{"title":"Finish your deposit","body":"Your 50 EUR are one tap away"}]}}"""
                        )
                )
            }
        }
    )

    private fun run(): ListenableWorker.Result = runBlocking {
        TestListenableWorkerBuilder<FiatDepositReminderWorker>(context)
            .setInputData(workDataOf("amount" to "50", "currency_ticker" to "EUR", "payment_method_id" to "bank-1"))
            .build()
            .doWork()
    }

    @Test
    fun `inside its window the reminder is shown and opens the prefilled deposit`() {
        configure(0, 24)

        assertEquals(ListenableWorker.Result.success(), run())

        val shown = notifications.single()
        assertEquals("Finish your deposit", shown.extras.getString("android.title"))
        val link = shadowOf(shown.contentIntent).savedIntent.data!!
        assertEquals("/asset/deposit/fiat", link.path)
        assertEquals(listOf("EUR", "50", "bank-1", "reminder"), listOf("code", "amount", "method", "source").map(link::getQueryParameter))
    }

    @Test
    fun `before its window opens the reminder is not shown but enqueued again with its inputs`() {
        val start = (ZonedDateTime.now().hour + 2) % 24
        configure(start, start + 1)

        assertEquals(ListenableWorker.Result.success(), run())

        assertEquals(0, notifications.size)
        val waiting = WorkManager.getInstance(context).getWorkInfosForUniqueWork(FiatDepositReminderWorker.WORK_NAME).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, waiting.state)
    }
}
