package com.blockchain.predictions.data.providers;

import com.blockchain.api.predictions.generated.model.ProviderDto;
import com.blockchain.api.predictions.generated.model.ProviderDtoCollateralTokensInner;
import com.blockchain.predictions.data.PredictionsMoneyKt;
import com.blockchain.predictions.domain.providers.CollateralToken;
import com.blockchain.predictions.domain.providers.PredictionsProvider;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public abstract class PredictionsProvidersClientKt {
    /**
     * Returns null when id, displayName or enabled is missing. Null step or token lists become
     * empty, and duplicate onboarding steps collapse into one set entry.
     */
    public static final PredictionsProvider toDomain(
            ProviderDto providerDto,
            FiatCurrency userFiatCurrency
    ) {
        String id = providerDto.getId();
        if (id == null) {
            return null;
        }
        String displayName = providerDto.getDisplayName();
        if (displayName == null) {
            return null;
        }
        Boolean enabled = providerDto.getEnabled();
        if (enabled == null) {
            return null;
        }
        boolean booleanValue = enabled.booleanValue();
        List<String> onBoardingSteps = providerDto.getOnBoardingSteps();
        if (onBoardingSteps == null) {
            onBoardingSteps = CollectionsKt.emptyList();
        }
        Iterable iterable = onBoardingSteps;
        Set set = CollectionsKt.toSet(iterable);
        List<ProviderDtoCollateralTokensInner> collateralTokens = providerDto.getCollateralTokens();
        if (collateralTokens == null) {
            collateralTokens = CollectionsKt.emptyList();
        }
        Iterable<ProviderDtoCollateralTokensInner> iterable2 = collateralTokens;
        ArrayList arrayList = new ArrayList();
        // Tokens that fail to map are skipped, so one bad token does not drop the whole provider.
        for (ProviderDtoCollateralTokensInner collateralToken : iterable2) {
            CollateralToken domain = toDomain(collateralToken);
            if (domain != null) {
                arrayList.add(domain);
            }
        }
        List<? extends CollateralToken> collateralTokenList = arrayList;
        // The minimum deposit goes through toUsdMoneyOrZero with the user's fiat currency.
        Money money = PredictionsMoneyKt.toUsdMoneyOrZero(providerDto.getMinDepositAmount(), userFiatCurrency);
        PredictionsProvider predictionsProvider =
                new PredictionsProvider(
                        id,
                        displayName,
                        booleanValue,
                        set,
                        collateralTokenList,
                        money
                );
        return predictionsProvider;
    }

    /**
     * Symbol, address and chain are all required. If any is null, the result is null.
     */
    public static final CollateralToken toDomain(
            ProviderDtoCollateralTokensInner providerDtoCollateralTokensInner
    ) {
        String symbol = providerDtoCollateralTokensInner.getSymbol();
        if (symbol == null) {
            return null;
        }
        String address = providerDtoCollateralTokensInner.getAddress();
        if (address == null) {
            return null;
        }
        String chain = providerDtoCollateralTokensInner.getChain();
        if (chain == null) {
            return null;
        }
        return new CollateralToken(
                symbol,
                address,
                chain
        );
    }
}
