/*
 * Enum with constants GRID and LIST. The entries list is built once from values() in the static
 * initializer, so getEntries returns the same list on every call.
 */
package com.norvovia.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MineMenuLayout {
    GRID,
    LIST
    ;

    private static final EnumEntries<MineMenuLayout> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static EnumEntries<MineMenuLayout> getEntries() {
        return entries;
    }
}
