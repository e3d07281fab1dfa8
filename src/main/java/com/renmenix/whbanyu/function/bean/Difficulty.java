package com.renmenix.whbanyu.function.bean;

import ak.l;

import bf.a_2;
import bf.c_2;

public enum Difficulty {
    /**
     * Stars run 1 to 3, one above each constant's ordinal.
     */
    EASY("简单", 1),
    MEDIUM("中等", 2),
    HARD("困难", 3);

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final a_2 $ENTRIES = c_2.c(values());
    @l
    private final String displayName;
    private final int stars;

    private Difficulty(String displayName, int stars) {
        this.displayName = displayName;
        this.stars = stars;
    }

    @l
    public static a_2<Difficulty> getEntries() {
        return $ENTRIES;
    }

    @l
    public final String getDisplayName() {
        return this.displayName;
    }

    public final int getStars() {
        return this.stars;
    }
}
