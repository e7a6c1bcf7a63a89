package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.transaction.Availability
import com.blockchain.perps.domain.transaction.DepositMethod
import com.blockchain.perps.presentation.viewmodel.DepositFundsViewModel
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** The perps deposit picker through its view model of the app's Koin graph. */
@RunWith(AndroidJUnit4::class)
class PerpsDepositTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser("perps-deposit-token")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the picker lists the deposit methods the user has, the usable ones first`() {
        val model = payloadScope.get<DepositFundsViewModel>()
        val methods = (readUntil({ model.viewState.first() }) { it.depositMethods is DataResource.Data }.depositMethods as DataResource.Data).data
        assertEquals(Availability.Available, methods.first { it.method == DepositMethod.QR }.availability)
        assertTrue(methods.none { it.availability == Availability.Unavailable })
        assertEquals(methods.sortedBy { if (it.availability == Availability.Available) 0 else 1 }, methods)
    }
}
