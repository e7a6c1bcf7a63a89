package com.blockchain.perps.presentation.analytics;

import org.jetbrains.annotations.NotNull;

public final class PerpsAnalyticsIds
{
    @NotNull
    public static final PerpsAnalyticsIds INSTANCE = new PerpsAnalyticsIds();

    /**
     * Page 2 yields "PERPS_ONBOARDING_2".
     */
    @NotNull
    public final String introPage( int pageNumber )
    {
        return "PERPS_ONBOARDING_" + pageNumber;
    }

    @NotNull
    public final String marketDetails( @NotNull String market )
    {
        // The market comes first, so "BTC" gives "BTC_PERPS_MARKETVIEW".
        return market + "_PERPS_MARKETVIEW";
    }

    @NotNull
    public final String managePosition( @NotNull String market )
    {
        return market + "_PERPS_POSITION_DETAIL";
    }
}
