/*
 * Declares asynchronous disclosure lookups for deposit, withdrawal, and buying or selling a given
 * amount in a currency, each taking a Continuation and returning Object in the Kotlin
 * suspend-function convention.
 */
package com.blockchain.domaincomponents.externaluser;

import info.blockchain.balance.Currency;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

public interface ExternalUserLegalDisclosures {
	Object depositDisclosures(Continuation continuation);

	Object withdrawalDisclosures(Continuation continuation);

	Object buyDisclosures(Money amount, Currency currency, Continuation continuation);

	Object sellDisclosures(Money amount, Currency currency, Continuation continuation);
}
