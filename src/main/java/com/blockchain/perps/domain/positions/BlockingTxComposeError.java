package com.blockchain.perps.domain.positions;

/**
 * Marker interface with no members; implementers are identified by type alone.
 */
public interface BlockingTxComposeError
{
}
