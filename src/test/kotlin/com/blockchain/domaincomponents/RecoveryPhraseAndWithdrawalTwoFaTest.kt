package com.blockchain.domaincomponents

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.defiwalletbackup.data.BackupPhraseServiceImpl
import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaChallenge
import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaCode
import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaType
import com.blockchain.domaincomponents.recoveryphrase.CheckBackupStatusIntent
import com.blockchain.domaincomponents.recoveryphrase.RecoveryPhraseViewModel
import com.blockchain.domaincomponents.withdrawaltwofa.DigitsEnteredIntent
import com.blockchain.domaincomponents.withdrawaltwofa.GoogleAuthState
import com.blockchain.domaincomponents.withdrawaltwofa.WithdrawalTwoFaService
import com.blockchain.domaincomponents.withdrawaltwofa.WithdrawalTwoFaSubmitter
import com.blockchain.domaincomponents.withdrawaltwofa.WithdrawalTwoFaViewModel
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.logging.ErrorLogger
import com.blockchain.outcome.Outcome
import com.blockchain.preferences.AuthPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.WalletArea

@RunWith(AndroidJUnit4::class)
class RecoveryPhraseAndWithdrawalTwoFaTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the backup prompt shows for an unlocked wallet whose phrase is pending, and goes once it is backed up`() {
        val koin = KoinPlatform.getKoin()
        val grace = backend.area<WalletArea>().allWallets().single { it.email == "grace@example.com" }
        koin.get<AuthPrefs>().apply {
            walletGuid = grace.guid
            sharedKey = grace.sharedKey
        }
        var backedUp = false
        val model = RecoveryPhraseViewModel(BackupPhraseServiceImpl({ backedUp }, koin.get()), koin.get<DefiWalletService>())
        model.onIntent(CheckBackupStatusIntent)
        readUntil({ model.viewState.value }) { it.shouldBackupRecoveryPhrase }
        backedUp = true
        model.onIntent(CheckBackupStatusIntent)
        readUntil({ model.viewState.value }) { !it.shouldBackupRecoveryPhrase }
    }

    @Test
    fun `an authenticator code is taken digit by digit and submitted once complete, and a refused one shows the error`() {
        val submitted = mutableListOf<WithdrawalTwoFaCode>()
        val model = WithdrawalTwoFaViewModel(
            WithdrawalTwoFaChallenge(WithdrawalTwoFaType.GOOGLE_AUTH, "challenge-1"),
            object : WithdrawalTwoFaSubmitter {
                override suspend fun submit(code: WithdrawalTwoFaCode): Outcome<Exception, Unit> =
                    Outcome.Failure(Exception("wrong code")).also { submitted += code }
            },
            object : WithdrawalTwoFaService {
                override suspend fun resend(): Outcome<Exception, Unit> = Outcome.Success(Unit)
            },
            object : ErrorLogger {
                override fun log(message: String, throwable: Throwable) = Unit
                override fun log(message: String) = Unit
            },
        )
        model.onIntent(DigitsEnteredIntent("12a3"))
        readUntil({ model.viewState.value.subState }) { (it as GoogleAuthState).pin == "123" }
        assertEquals(emptyList<WithdrawalTwoFaCode>(), submitted)

        model.onIntent(DigitsEnteredIntent("123 456"))
        readUntil({ model.viewState.value }) { (it.subState as GoogleAuthState).isError && !it.isLoading }
        assertEquals(listOf(WithdrawalTwoFaCode("123456", "challenge-1")), submitted)
    }
}
