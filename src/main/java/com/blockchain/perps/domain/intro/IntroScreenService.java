package com.blockchain.perps.domain.intro;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks whether the perps intro was seen, and supplies its screens.
 */
public interface IntroScreenService
{
    void markPerpsAsSeen();

    boolean isPerpsIntroShown();

    @Nullable
    Object introScreens( @NotNull Continuation $completion );
}
