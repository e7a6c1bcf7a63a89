package com.blockchain.predictions.data.onboarding;

import com.blockchain.api.predictions.generated.model.IntroScreensScreensInner;
import com.blockchain.markets.domain.intro.IntroScreen;

public abstract class OnboardingRepositoryKt {
    /**
     * Returns null when the title or description is missing, so callers must drop nulls. Each
     * image URL prefers the PNG field and falls back to the plain field, which may also be null.
     */
    public static final IntroScreen toDomain(IntroScreensScreensInner introScreensScreensInner) {
        String title = introScreensScreensInner.getTitle();
        if (title == null) {
            return null;
        }
        String description = introScreensScreensInner.getDescription();
        if (description == null) {
            return null;
        }
        String imageUrlDarkPng = introScreensScreensInner.getImageUrlDarkPng();
        if (imageUrlDarkPng == null) {
            imageUrlDarkPng = introScreensScreensInner.getImageUrlDark();
        }
        String imageUrlLightPng = introScreensScreensInner.getImageUrlLightPng();
        if (imageUrlLightPng == null) {
            imageUrlLightPng = introScreensScreensInner.getImageUrlLight();
        }
        return new IntroScreen(
                title,
                description,
                imageUrlDarkPng,
                imageUrlLightPng
        );
    }
}
