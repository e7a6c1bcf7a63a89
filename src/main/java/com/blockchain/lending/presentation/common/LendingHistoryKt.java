package com.blockchain.lending.presentation.common;

import com.blockchain.lending.LoanActivity;
import com.blockchain.lending.LoanInterest;

import java.util.Calendar;

import kotlin.NoWhenBranchMatchedException;

public abstract class LendingHistoryKt {
    /**
     * Maps each LoanActivity subtype to its LendingHistory twin; every branch copies id, date and
     * amounts, plus whatever extra fields that subtype carries.
     */
    public static final LendingHistory toLendingHistory(LoanActivity loanActivity) {
        // A new Calendar per call, in the default zone and locale, so returned entries never share
        // one mutable Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(loanActivity.getEventDate());
        if (loanActivity instanceof LoanActivity.Deposit) {
            LoanActivity.Deposit deposit = (LoanActivity.Deposit) loanActivity;
            return new LendingHistory.Deposit(deposit.getId(), calendar, deposit.getAmount(), deposit.getFiatAmount());
        } else if (loanActivity instanceof LoanActivity.Withdraw) {
            LoanActivity.Withdraw withdraw = (LoanActivity.Withdraw) loanActivity;
            return new LendingHistory.Withdraw(withdraw.getId(), calendar, withdraw.getAmount(), withdraw.getFiatAmount());
        } else if (loanActivity instanceof LoanActivity.LiquidationReturn) {
            LoanActivity.LiquidationReturn liquidationReturn = (LoanActivity.LiquidationReturn) loanActivity;
            return new LendingHistory.LiquidationReturn(liquidationReturn.getId(), calendar, liquidationReturn.getAmount(), liquidationReturn.getFiatAmount());
        } else if (loanActivity instanceof LoanActivity.LiquidationOverfill) {
            LoanActivity.LiquidationOverfill liquidationOverfill = (LoanActivity.LiquidationOverfill) loanActivity;
            return new LendingHistory.LiquidationOverfill(liquidationOverfill.getId(), calendar, liquidationOverfill.getAmount(), liquidationOverfill.getFiatAmount());
        } else if (loanActivity instanceof LoanActivity.LiquidationDisposal) {
            LoanActivity.LiquidationDisposal liquidationDisposal = (LoanActivity.LiquidationDisposal) loanActivity;
            return new LendingHistory.LiquidationDisposal(liquidationDisposal.getId(), calendar, liquidationDisposal.getAmount(), liquidationDisposal.getFiatAmount(), liquidationDisposal.getLoanCovered(), liquidationDisposal.getExchangeRate());
        } else if (loanActivity instanceof LoanActivity.Borrow) {
            LoanActivity.Borrow borrow = (LoanActivity.Borrow) loanActivity;
            return new LendingHistory.Borrow(borrow.getId(), calendar, borrow.getAmount(), borrow.getFiatAmount(), borrow.getLoanId());
        } else if (loanActivity instanceof LoanActivity.Repay) {
            LoanActivity.Repay repay = (LoanActivity.Repay) loanActivity;
            // Eleven positional arguments; keep this order aligned with the LendingHistory.Repay
            // constructor.
            return new LendingHistory.Repay(repay.getId(), calendar, repay.getAmount(), repay.getFiatAmount(), repay.getLoanId(), repay.getType(), repay.getInterestRepayment(), repay.getPrincipalRepayment(), repay.getOutstandingPrincipal(), repay.getEarlyRepaymentFee(), repay.isLiquidated());
        } else if (loanActivity instanceof LoanActivity.MarginCall) {
            LoanActivity.MarginCall marginCall = (LoanActivity.MarginCall) loanActivity;
            return new LendingHistory.MarginCall(marginCall.getId(), calendar, marginCall.getCurrentLtv());
        } else {
            // Reached only for a LoanActivity subtype with no branch above, so a new subtype fails
            // here at runtime, not at compile time.
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Interest entries come from a separate LoanInterest record and are dated by accrual date
     * rather than an event date.
     */
    public static final LendingHistory.Interest toLendingHistory(LoanInterest loanInterest) {
        String id = loanInterest.getId();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(loanInterest.getAccrualDate());
        return new LendingHistory.Interest(id, calendar, loanInterest.getInterestCrypto(), loanInterest.getInterestFiat());
    }
}
