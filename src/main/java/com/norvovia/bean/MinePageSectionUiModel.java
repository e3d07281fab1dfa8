/*
 * Marked @Immutable for Compose; each implementation exposes a non-null string id.
 */
package com.norvovia.bean;

import androidx.compose.runtime.Immutable;

import org.jetbrains.annotations.NotNull;

@Immutable
public interface MinePageSectionUiModel {
    @NotNull
    String getId();

}
