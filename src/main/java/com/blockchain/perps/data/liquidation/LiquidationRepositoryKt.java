package com.blockchain.perps.data.liquidation;

import com.blockchain.api.perps.data.LiquidationResponse;
import com.blockchain.api.perps.data.LiquidationResult;
import com.blockchain.perps.domain.liquidation.LiquidationLevel;
import com.blockchain.perps.domain.liquidation.LiquidationPreview;
import com.blockchain.perps.domain.markets.MarginMode;
import com.blockchain.perps.domain.markets.Market;
import com.blockchain.perps.domain.positions.Leverage;
import com.blockchain.perps.domain.providers.PerpsProvider;
import com.blockchain.perps.domain.user.PositionSide;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class LiquidationRepositoryKt {
  /**
   * Builds one level per response result, kept in response order.
   */
  public static final LiquidationPreview mapResponseToPreview(LiquidationResponse response, PerpsProvider provider, Market market, PositionSide side, MarginMode marginMode, Money collateralAmount, String marketTicker, FiatCurrency fiatCurrency) {
    // This is the position's current leverage. Each level below carries its own leverage.
    Leverage leverage = new Leverage(BigDecimal.valueOf(response.getCurrentLeverage()));
    Iterable results = response.getResults();
    Collection levels = new ArrayList(CollectionsKt.collectionSizeOrDefault(results, 10));
    for (Object item : results) {
      LiquidationResult result = (LiquidationResult) item;
      Leverage leverage2 = new Leverage(BigDecimal.valueOf(result.getLeverage()));
      Money.Companion companion = Money.Companion;
      BigDecimal bigDecimalOrNull = StringsKt.toBigDecimalOrNull(result.getPositionSizeUsd());
      // An unparseable size or price becomes zero instead of dropping the level.
      if (bigDecimalOrNull == null) {
        bigDecimalOrNull = BigDecimal.ZERO;
      }
      Money positionSizeUsd = companion.fromMajor(fiatCurrency, bigDecimalOrNull);
      String positionSizeUnits = result.getPositionSizeUnits();
      BigDecimal bigDecimalOrNull2 = StringsKt.toBigDecimalOrNull(result.getLiquidationPrice());
      if (bigDecimalOrNull2 == null) {
        bigDecimalOrNull2 = BigDecimal.ZERO;
      }
      // The distance arrives as a percentage string (e.g. "12.5%") and is kept as a fraction
      Double distancePercent = StringsKt.toDoubleOrNull(StringsKt.removeSuffix(result.getLiquidationDistancePercent(), (CharSequence) "%"));
      // A value that is not a number gives 0.0, which looks the same as a level at zero distance.
      // For example, "12.5%" gives 0.125.
      double distance = distancePercent != null ? distancePercent.doubleValue() / 100.0d : 0.0d;
      LiquidationLevel level = new LiquidationLevel(leverage2, positionSizeUsd, positionSizeUnits, companion.fromMajor(fiatCurrency, bigDecimalOrNull2), distance);
      levels.add(level);
    }
    return new LiquidationPreview(provider, market, side, marginMode, collateralAmount, leverage, marketTicker, (List) levels);
  }
}
