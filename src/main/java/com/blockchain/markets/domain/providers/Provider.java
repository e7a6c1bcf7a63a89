package com.blockchain.markets.domain.providers;

import java.util.Set;

/**
 * Provider description; getOnBoardingSteps returns an untyped Set.
 */
public interface Provider {
    boolean getEnabled();

    String getId();

    Set getOnBoardingSteps();
}
