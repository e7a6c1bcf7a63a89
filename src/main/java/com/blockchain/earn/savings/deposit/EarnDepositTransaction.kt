package com.blockchain.earn.savings.deposit

import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.outcome.Outcome
import com.blockchain.savings.FixedTermSavingsFundingSource
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EarnDepositTransaction {

    lateinit var currency: Currency
        private set
    private var _availableTerms: List<EarnTermOption> = emptyList()
    val availableTerms: List<EarnTermOption>
        get() = _availableTerms

    lateinit var selectedTerm: EarnTermOption
        private set
    lateinit var amount: Money
        private set

    val kind: EarnProductKind
        get() = selectedTerm.kind

    var fundingSource: FixedTermSavingsFundingSource = FixedTermSavingsFundingSource.TRADING
        private set
    var availableFundingSources: List<FixedTermSavingsFundingSource> = listOf(fundingSource)
        private set
    var autoRenew: Boolean = true
        private set

    // Idempotency key for the submission; a fresh one is generated on every init.
    var idempotencyKey: String = UUID.randomUUID().toString()
        private set

    // Cached Outcome of the first submitOnce call, returned by later calls.
    var submission: Outcome<Exception, String>? = null
        private set

    // Mutex guarding the check-then-set inside submitOnce so that two concurrent callers
    // cannot both run the submission block.
    private val submissionMutex = Mutex()

    /**
     * Amount is assigned in the same init, so these two flags suffice. Reading kind or amount
     * earlier throws.
     */
    val isInitialized: Boolean
        get() = this::currency.isInitialized && this::selectedTerm.isInitialized

    fun init(
        currency: Currency,
        availableTerms: List<EarnTermOption>,
        selectedTerm: EarnTermOption,
        fundingSource: FixedTermSavingsFundingSource,
        availableFundingSources: List<FixedTermSavingsFundingSource>,
    ) {
        // All checks run before any field is assigned, so a failed init throws
        // IllegalStateException and leaves the previous state intact.
        check(availableTerms.any { it.id == selectedTerm.id }) {
            "Selected term must be included in available terms"
        }
        check(fundingSource != FixedTermSavingsFundingSource.UNKNOWN) {
            "Unknown funding source cannot start a deposit"
        }
        check(availableFundingSources.contains(fundingSource)) {
            "Selected funding source must be included in available funding sources"
        }
        check(availableTerms.all { it.kind == EarnProductKind.FIXED || it.kind == EarnProductKind.FLEXIBLE }) {
            "Deposit flow only supports Fixed and Flexible"
        }
        check(selectedTerm.kind == EarnProductKind.FIXED || selectedTerm.kind == EarnProductKind.FLEXIBLE) {
            "Deposit flow only supports Fixed and Flexible"
        }
        this.currency = currency
        this._availableTerms = availableTerms
        this.selectedTerm = selectedTerm
        this.fundingSource = fundingSource
        this.availableFundingSources = availableFundingSources
        // Amount resets to zero in the new currency, so a stale amount in another currency never
        // survives a re-init.
        this.amount = Money.zero(currency)
        this.autoRenew = true
        // Each init gets a new key, so a re-initialised flow is a separate submission. The update
        // methods never change it.
        this.idempotencyKey = UUID.randomUUID().toString()
        this.submission = null
    }

    fun updateSelectedTerm(term: EarnTermOption) {
        check(availableTerms.any { it.id == term.id })
        selectedTerm = term
    }

    fun updateFundingSource(source: FixedTermSavingsFundingSource) {
        check(availableFundingSources.contains(source))
        fundingSource = source
    }

    fun updateAmount(amount: Money) {
        // Only the network tickers are compared, not the Currency objects.
        check(amount.currency.networkTicker == currency.networkTicker)
        this.amount = amount
    }

    fun updateAutoRenew(autoRenew: Boolean) {
        this.autoRenew = autoRenew
    }

    // Runs `block` once until the cached `submission` is cleared. Subsequent calls return the
    // cached Outcome. Holds the mutex across the whole block so a second caller waits for the
    // first to finish and then reads from cache rather than re-running.
    suspend fun submitOnce(block: suspend () -> Outcome<Exception, String>): Outcome<Exception, String> =
        submission ?: submissionMutex.withLock {
            // Re-read under the lock: a waiter that saw null before locking gets the first
            // caller's result. If block throws, nothing is cached and the next call runs block
            // again.
            submission ?: block().also { submission = it }
        }

    // Clears the cached `submission` so submitOnce will call `block` again.
    fun clearSubmission() {
        // The idempotency key is kept, so a retried block reuses it.
        submission = null
    }
}
