package com.blockchain.predictions.data.activity;

import com.blockchain.api.predictions.generated.model.Activity;
import com.blockchain.api.predictions.generated.model.ActivitySubItem;
import com.blockchain.api.predictions.generated.model.Image;
import com.blockchain.api.predictions.generated.model.StackViewActivityItem;
import com.blockchain.api.predictions.generated.model.TextStyle;
import com.blockchain.image.LogoValue;
import com.blockchain.predictions.domain.activity.PredictionsActivity;
import com.blockchain.predictions.domain.activity.PredictionsActivityType;
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityDataItem;
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTagStyle;
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextColor;
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextStyle;
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextTypography;
import com.blockchain.unifiedcryptowallet.domain.activity.model.StackComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class PredictionsActivitiesRepositoryKt {
    public static final PredictionsActivity toDomain(Activity activity) {
        PredictionsActivityType type;
        // Each API type maps one-to-one. An unmapped value throws instead of being dropped.
        switch (activity.getType()) {
            case OPEN:
                type = PredictionsActivityType.OPEN;
                break;
            case CLOSED:
                type = PredictionsActivityType.CLOSED;
                break;
            case DEPOSIT:
                type = PredictionsActivityType.DEPOSIT;
                break;
            case WITHDRAWAL:
                type = PredictionsActivityType.WITHDRAWAL;
                break;
            case TRADE:
                type = PredictionsActivityType.TRADE;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return new PredictionsActivity(
                activity.getId(),
                activity.getActivityId(),
                type,
                toDomain(activity.getItem()),
                activity.getTimestamp()
        );
    }

    /**
     * Leading and trailing keep the API order. Any sub-item that maps to null is left out, so
     * either list may end up empty.
     */
    public static final ActivityDataItem toDomain(StackViewActivityItem item) {
        LogoValue leadingImage = toLogoValue(item.getLeadingImage());
        LogoValue leadingImageDark = toLogoValue(item.getLeadingImageDark());
        List<StackComponent> stackViewLeading = new ArrayList<>();
        for (ActivitySubItem subItem : item.getLeading()) {
            StackComponent component = toDomain(subItem);
            if (component != null) {
                stackViewLeading.add(component);
            }
        }
        List<StackComponent> stackViewTrailing = new ArrayList<>();
        for (ActivitySubItem subItem : item.getTrailing()) {
            StackComponent component = toDomain(subItem);
            if (component != null) {
                stackViewTrailing.add(component);
            }
        }
        return new ActivityDataItem.Stack(leadingImage, leadingImageDark, stackViewLeading, stackViewTrailing);
    }

    /**
     * A missing image maps to None. A present image always becomes a SingleIcon of its main value,
     * whatever its type string says.
     */
    public static final LogoValue toLogoValue(Image image) {
        if (image == null) {
            return LogoValue.None.INSTANCE;
        }

        if (StringsKt.equals(image.getType(), "SINGLE_ICON", true)) {
            return new LogoValue.SingleIcon(image.getMain());
        } else {
            return new LogoValue.SingleIcon(image.getMain());
        }
    }

    /**
     * Only Badge and Text are handled. Any other subtype throws NoWhenBranchMatchedException.
     */
    public static final StackComponent toDomain(ActivitySubItem item) {
        if (item instanceof ActivitySubItem.Badge) {
            ActivitySubItem.Badge badge = (ActivitySubItem.Badge) item;
            return new StackComponent.Tag(
                    badge.getValue(),
                    toTagStyle(badge.getStyle())
            );
        }

        if (item instanceof ActivitySubItem.Text) {
            ActivitySubItem.Text text = (ActivitySubItem.Text) item;
            return new StackComponent.Text(
                    text.getValue(),
                    toDomain(text.getStyle())
            );
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Typography and colour fall back independently. An unknown colour keeps a valid typography,
     * and an unknown typography keeps a valid colour.
     */
    public static final ActivityTextStyle toDomain(TextStyle style) {
        return new ActivityTextStyle(
                toTypography(style.getTypography()),
                toTextColor(style.getColor().getValue()),
                false
        );
    }

    /**
     * Matching ignores case, so "SUCCESS" maps to Success. Null, empty and unrecognised styles all
     * map to Default.
     */
    public static final ActivityTagStyle toTagStyle(String s) {
        String style = s != null ? s.toLowerCase(Locale.ROOT) : "";
        switch (style) {
            case "info":
                return ActivityTagStyle.Info;
            case "success":
                return ActivityTagStyle.Success;
            case "warning":
                return ActivityTagStyle.Warning;
            case "error":
                return ActivityTagStyle.Error;
            case "default":
                return ActivityTagStyle.Default;
            default:
                return ActivityTagStyle.Default;
        }
    }

    /**
     * Maps the typography name with all whitespace removed, falling back to Body1 when it is unknown.
     */
    public static final ActivityTextTypography toTypography(String s) {
        try {
            // "Body 1" becomes "Body1" before the lookup. valueOf throws for names with no
            // matching constant, and that throw is caught below.
            return ActivityTextTypography.valueOf(new Regex("\\s+").replace(s, ""));
        } catch (Throwable e) {
            return ActivityTextTypography.Body1;
        }
    }

    public static final ActivityTextColor toTextColor(String s) {
        // The lookup is case-sensitive and must match a constant name exactly. Anything else,
        // including null, falls back to Body.
        try {
            return ActivityTextColor.valueOf(s);
        } catch (Throwable e) {
            return ActivityTextColor.Body;
        }
    }
}
