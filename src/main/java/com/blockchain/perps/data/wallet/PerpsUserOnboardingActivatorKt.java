/*
 * Decides from a user's onboarding state alone whether an onboarding activation attempt should be
 * made.
 */
package com.blockchain.perps.data.wallet;

import com.blockchain.markets.domain.user.UserOnboardingState;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public abstract class PerpsUserOnboardingActivatorKt
{
    public static final
    boolean shouldTryToActivate( @NotNull UserOnboardingState $this$shouldTryToActivate )
    {
        // A new three-element list is built on every call; NOT_STARTED, IN_PROGRESS and EXPIRED
        // give true, and any other state gives false.
        return CollectionsKt.listOf(
                new UserOnboardingState[]{UserOnboardingState.NOT_STARTED,
                        UserOnboardingState.IN_PROGRESS, UserOnboardingState.EXPIRED} )
                .contains( $this$shouldTryToActivate );
    }
}
