package piuk.blockchain.android.ui.transactionflow.engine;

import com.blockchain.coincore.SingleAccount;

import info.blockchain.balance.CoinNetwork;

import kotlin.coroutines.Continuation;

/**
 * Resolves send destinations for an origin account on a given network. It is a suspending call:
 * the result is delivered through the continuation, and the return value is that result or the
 * suspension marker.
 */
public interface SendMarketsDestinationResolver {
    Object destinationsFor(SingleAccount origin, CoinNetwork network, Continuation continuation);
}
