package com.blockchain.bcpay.domain.destination;

import info.blockchain.balance.AssetCatalogue;
import info.blockchain.balance.Currency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

/**
 * Conversions between [BcPayDestination] and its DTO form [BcPayDestinationDto]; the currency is
 * stored by its network ticker.
 */
public abstract class BcPayDestinationDtoKt {
    public static final BcPayDestinationDto toDto(final BcPayDestination bcPayDestination) {
        if (bcPayDestination instanceof BcPayDestination.MarketDestination) {
            final BcPayDestination.MarketDestination marketDestination = (BcPayDestination.MarketDestination)bcPayDestination;
            // toPlainString avoids exponent notation, so a fee of 1E-7 is stored as "0.0000001"
            // and toDestination can parse it back.
            return new BcPayDestinationDto.Market(marketDestination.getAddress(), marketDestination.getLabelRes(), marketDestination.getLabel(), marketDestination.getCurrency().getNetworkTicker(), Objects.requireNonNull(marketDestination.getExtraFee().toBigDecimal().toPlainString()));
        }
        if (bcPayDestination instanceof BcPayDestination.DefiDestination) {
            final BcPayDestination.DefiDestination defiDestination = (BcPayDestination.DefiDestination)bcPayDestination;
            return new BcPayDestinationDto.Defi(defiDestination.getAddress(), defiDestination.getLabel(), defiDestination.getCurrency().getNetworkTicker());
        }
        // Any other destination subtype throws here.
        throw new NoWhenBranchMatchedException();
    }
    
    public static final BcPayDestination toDestination(final BcPayDestinationDto bcPayDestinationDto, final AssetCatalogue assetCatalogue) {
        // A ticker missing from the catalogue yields null instead of throwing, so a stored DTO for
        // an unknown asset is dropped.
        final Currency fromNetworkTicker = assetCatalogue.fromNetworkTicker(bcPayDestinationDto.getCurrencyTicker());
        if (fromNetworkTicker == null) {
            return null;
        }
        if (bcPayDestinationDto instanceof BcPayDestinationDto.Market) {
            final BcPayDestinationDto.Market market = (BcPayDestinationDto.Market)bcPayDestinationDto;
            // The extra fee is read in major units of the resolved currency, which mirrors toDto.
            return new BcPayDestination.MarketDestination(market.getAddress(), market.getLabelRes(), fromNetworkTicker, Money.Companion.fromMajor(fromNetworkTicker, new BigDecimal(market.getExtraFee())));
        }
        if (bcPayDestinationDto instanceof BcPayDestinationDto.Defi) {
            final BcPayDestinationDto.Defi defi = (BcPayDestinationDto.Defi)bcPayDestinationDto;
            return new BcPayDestination.DefiDestination(defi.getAddress(), defi.getLabel(), fromNetworkTicker);
        }
        throw new NoWhenBranchMatchedException();
    }
}
