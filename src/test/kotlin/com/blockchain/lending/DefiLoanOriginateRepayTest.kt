package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.ValidationState
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.tokenallowance.domain.AllowanceService
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A DeFi loan originated and repaid on chain from ada's DeFi wallet, through the Application's Koin
 * graph and the stand-in: the collateral sent with the tranche's call data opens the loan and pays
 * the USDC into the wallet; the repayment is taken under the wallet's allowance to the tranche.
 */
@RunWith(AndroidJUnit4::class)
class DefiLoanOriginateRepayTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("defi-loan-originate")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    private suspend fun defiAccount(asset: Currency) = payloadScope.get<Coincore>().accounts(asset, AssetFilter.NonCustodial)
        .getOrNull()!!.filterIsInstance<CryptoNonCustodialAccount>().first { it.isDefault }

    private fun send(account: CryptoNonCustodialAccount, to: String, data: String, amount: Money) = runBlocking {
        val tx = payloadScope.get<LendingTransactionFactory>().newInstance()
        val info = tx.setup(account, to, data, amount).getOrNull()!!
        assertTrue(info.errors.isEmpty())
        tx.execute()
    }

    @Test
    fun `a loan is originated with its collateral sent on chain, then repaid once the allowance covers it`() = runBlocking {
        val lending = payloadScope.get<DefiLendingService>()
        val tranche = lending.tranches().firstOutcome().getOrNull()!!.first { it.loanDurationSeconds == 30L * 86_400 }
        val eth = defiAccount(tranche.collateralAsset)
        val ethAddress = eth.receiveAddress.blockingGet().address
        // 20 ETH would lend 22,805 USDC, more than the pool's 20,000
        assertTrue(lending.loanTransactionData(tranche, Money.fromMajor(tranche.collateralAsset, BigDecimal("20")), ethAddress) is Outcome.Failure)

        val collateral = Money.fromMajor(tranche.collateralAsset, BigDecimal("0.5"))
        val data = lending.loanTransactionData(tranche, collateral, ethAddress).getOrNull()!!
        // 2 ETH of the 1.5 held: the send is set up with its error
        val tooMuch = payloadScope.get<LendingTransactionFactory>().newInstance()
            .setup(eth, tranche.collateralDestinationAddress, data, Money.fromMajor(tranche.collateralAsset, BigDecimal("2"))).getOrNull()!!
        assertEquals(listOf(ValidationState.INSUFFICIENT_FUNDS), tooMuch.errors.map { it.status })
        assertTrue(send(eth, tranche.collateralDestinationAddress, data, collateral) is Outcome.Success)
        val loan = lending.loans().getOrNull()!!.filterIsInstance<DefiLoan.Open>().first { it.id != "defi-loan-1" }
        assertEquals(0, BigDecimal("570.125").compareTo(loan.borrowedAmount.toBigDecimal()))
        val usdc = defiAccount(tranche.borrowAsset)
        // the loan less the pool's 1.5 USDC withdrawal fee
        assertEquals(0, BigDecimal("568.625").compareTo(usdc.balanceRx(FreshnessStrategy.Fresh).blockingFirst().total.toBigDecimal()))

        // the seeded 500 USDC loan is repaid from the loan's USDC, once the allowance covers it
        val repay = payloadScope.get<RepayLoanService>()
        val seeded = repay.loan(FreshnessStrategy.Fresh, "defi-loan-1").getOrNull()!!
        val repayData = repay.transactionData(seeded).getOrNull()!!
        assertEquals(listOf(usdc.id), repay.repaymentAccounts(tranche.borrowAsset).getOrNull()!!.map { it.account.id })
        assertTrue(send(usdc, tranche.repaymentDestinationAddress, repayData, seeded.borrowedAmount) is Outcome.Failure)
        val approve = "0x095ea7b3" + tranche.repaymentDestinationAddress.removePrefix("0x").padStart(64, '0') +
            seeded.borrowedAmount.toBigInteger().toString(16).padStart(64, '0')
        assertTrue(send(usdc, USDC_CONTRACT, approve, Money.zero(tranche.borrowAsset)) is Outcome.Success)
        val allowance = payloadScope.get<AllowanceService>().tokenAllowance(usdc.currency, tranche.repaymentDestinationAddress).getOrNull()!!
        assertTrue(allowance.suffices(seeded.borrowedAmount))
        val hash = (send(usdc, tranche.repaymentDestinationAddress, repayData, seeded.borrowedAmount) as Outcome.Success).value.txId
        assertTrue(repay.submitRepaidTransactionHash(seeded, hash) is Outcome.Success)
        assertTrue(lending.loans().getOrNull()!!.single { it.id == "defi-loan-1" } is DefiLoan.Repaid)
        assertEquals(0, BigDecimal("68.625").compareTo(usdc.balanceRx(FreshnessStrategy.Fresh).blockingFirst().total.toBigDecimal()))
    }

    private companion object {
        const val USDC_CONTRACT = "0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48"
    }
}
