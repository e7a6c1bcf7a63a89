/*
 * Declares navigation entry points for fiat actions. Three of them build Android Intents for the
 * caller to launch, while wireTransferDetail returns void, so any navigation it does happens
 * inside the implementation.
 */
package com.blockchain.chrome.navigation;

import android.content.Intent;

import com.blockchain.domain.paymentmethods.model.LinkBankTransfer;

import info.blockchain.balance.FiatCurrency;

public interface FiatActionsNavigation {
    Intent addNipBankAccountIntent();

    Intent bankAuthActivityIntent(LinkBankTransfer linkBankTransfer);

    void wireTransferDetail(FiatCurrency fiatCurrency, boolean z);

    Intent wireTransferLinkBankActivityIntent();
}
