/*
 * Eight categories, each with a display label and an icon name; getEntries lists them in
 * declaration order, starting with CARDIO and ending with FULL_BODY.
 */
package com.renmenix.whbanyu.function.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FoodCategory {
    CARDIO("有氧", "ic_cardio"),
    STRENGTH("力量", "ic_strength"),
    FLEXIBILITY("柔韧", "ic_flexibility"),
    BALANCE("平衡", "ic_balance"),
    ENDURANCE("耐力", "ic_endurance"),
    AGILITY("敏捷", "ic_agility"),
    CORE("核心", "ic_core"),
    FULL_BODY("全身", "ic_full_body");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String displayName;
    @NotNull
    private final String iconRes;

    private FoodCategory(String displayName, String iconRes) {
        this.displayName = displayName;
        this.iconRes = iconRes;
    }

    @NotNull
    public static EnumEntries<FoodCategory> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public final String getIconRes() {
        return this.iconRes;
    }
}
