package com.renmenix.whbanyu.function.bean;

import ak.l;

import bf.a_2;
import bf.c_2;

public enum FoodCategory {
    /**
     * iconRes holds a resource name as a String, not an int resource id, so it has to be resolved
     * by name.
     */
    CARDIO("有氧", "ic_cardio"),
    STRENGTH("力量", "ic_strength"),
    FLEXIBILITY("柔韧", "ic_flexibility"),
    BALANCE("平衡", "ic_balance"),
    ENDURANCE("耐力", "ic_endurance"),
    AGILITY("敏捷", "ic_agility"),
    CORE("核心", "ic_core"),
    FULL_BODY("全身", "ic_full_body");

    /**
     * Entries follow declaration order.
     */
    private static final a_2 $ENTRIES = c_2.c(values());
    @l
    private final String displayName;
    @l
    private final String iconRes;

    private FoodCategory(String displayName, String iconRes) {
        this.displayName = displayName;
        this.iconRes = iconRes;
    }

    @l
    public static a_2<FoodCategory> getEntries() {
        return $ENTRIES;
    }

    @l
    public final String getDisplayName() {
        return this.displayName;
    }

    @l
    public final String getIconRes() {
        return this.iconRes;
    }
}
