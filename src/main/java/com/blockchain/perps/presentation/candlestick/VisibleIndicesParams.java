/*
 * Immutable value that holds the chart's scroll position, maximum scroll, zoom and candle count.
 * Equality and hashing are based on these four values, so two instances built from the same inputs
 * are interchangeable.
 */
package com.blockchain.perps.presentation.candlestick;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VisibleIndicesParams
{
    /**
     * Stored exactly as given, with no range checks, so scroll may exceed scrollMax and zoom or
     * totalCandles may be zero or negative.
     */
    public final float scroll;
    public final float scrollMax;
    public final float zoom;
    public final int totalCandles;

    public VisibleIndicesParams( float scroll, float scrollMax, float zoom, int totalCandles )
    {
        this.scroll = scroll;
        this.scrollMax = scrollMax;
        this.zoom = zoom;
        this.totalCandles = totalCandles;
    }

    public final float getScroll()
    {
        return this.scroll;
    }


    public final float getScrollMax()
    {
        return this.scrollMax;
    }

    public final float getZoom()
    {
        return this.zoom;
    }

    public final int getTotalCandles()
    {
        return this.totalCandles;
    }


    @Override
    public boolean equals( @Nullable Object other )
    {
        if( this == other )
        {
            return true;
        }
        else if( !( other instanceof VisibleIndicesParams ) )
        {
            return false;
        }
        else
        {
            VisibleIndicesParams params = (VisibleIndicesParams)other;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Float.hashCode, so equal objects always hash alike.
            if( Float.compare( this.scroll, params.scroll ) != 0 )
            {
                return false;
            }
            else if( Float.compare( this.scrollMax, params.scrollMax ) != 0 )
            {
                return false;
            }
            else if( Float.compare( this.zoom, params.zoom ) != 0 )
            {
                return false;
            }
            else
            {
                return this.totalCandles == params.totalCandles;
            }
        }
    }

    @Override
    public int hashCode()
    {
        // A 31-multiplier fold over the four fields: with scroll, scrollMax and zoom all 0.0 and
        // totalCandles 5, each float hashes to 0 and the result is 5.
        int scrollHash = Float.hashCode( this.scroll );
        int result = scrollHash * 31 + Float.hashCode( this.scrollMax );
        result = result * 31 + Float.hashCode( this.zoom );
        result = result * 31 + Integer.hashCode( this.totalCandles );
        return result;
    }

    @Override
    @NotNull
    public String toString()
    {
        return "VisibleIndicesParams(scroll=" + this.scroll + ", scrollMax=" + this.scrollMax + ", zoom=" + this.zoom + ", totalCandles=" + this.totalCandles + ")";
    }
}
