package com.blockchain.predictions.domain.withdrawals;

public abstract class PredictionsWithdrawalTransactionProcessorKt {
    /**
     * Compares the amounts only, using BigDecimal compareTo, so 1.0 matches 1.00. Currency is not
     * checked.
     */
    public static final boolean matches(PredictionsWithdrawalTransaction transaction, QuoteArgs request) {
        return transaction.getAmount().toBigDecimal().compareTo(request.getAmount().toBigDecimal()) == 0;
    }
}
