package com.blockchain.perps.domain.withdrawals;

import org.jetbrains.annotations.NotNull;

public abstract class WithdrawalTransactionProcessorKt
{
    /**
     * This checks if is the same quotation.
     */
    public static final
    boolean matches( @NotNull WithdrawalTransaction $this$matches, @NotNull QuoteArgs args )
    {
        // compareTo ignores BigDecimal scale, so 1.0 and 1.00 match, unlike equals.
        return $this$matches.getAmount().toBigDecimal().compareTo( args.getAmount().toBigDecimal() ) == 0;
    }
}
