package com.renmenix.whbanyu.function.bean;

import ak.l;

import bf.a_2;
import bf.c_2;

public enum ExerciseCategory {
    /**
     * Same three constants and labels as the first three FoodCategory entries.
     */
    CARDIO("有氧"),
    STRENGTH("力量"),
    FLEXIBILITY("柔韧");

    /**
     * Built once from values(); entries keep declaration order.
     */
    private static final a_2 $ENTRIES = c_2.c(values());
    @l
    private final String displayName;

    private ExerciseCategory(String displayName) {
        this.displayName = displayName;
    }

    @l
    public static a_2<ExerciseCategory> getEntries() {
        return $ENTRIES;
    }

    @l
    public final String getDisplayName() {
        return this.displayName;
    }
}
