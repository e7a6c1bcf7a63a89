package com.blockchain.perps.data.orders;

import com.blockchain.perps.domain.user.Direction;
import com.blockchain.perps.domain.user.PositionSide;

import kotlin.NoWhenBranchMatchedException;

public abstract class PerpsOrdersRepositoryKt
{
    public static final
    Direction direction( PositionSide side )
    {
        // LONG maps to BUY and SHORT to SELL; any other constant throws instead of returning null.
        switch( side )
        {
            case LONG:
                return Direction.BUY;

            case SHORT:
                return Direction.SELL;

            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
