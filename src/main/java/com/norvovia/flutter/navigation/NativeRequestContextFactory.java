package com.norvovia.flutter.navigation;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.norvovia.flutter.model.NativeRequestContext;
import com.norvovia.utils.HttpParamsUtils;

import java.util.HashMap;

@StabilityInferred(parameters = 1)
public final class NativeRequestContextFactory {
    public static final int $stable = 0;
    @NotNull
    public static final NativeRequestContextFactory INSTANCE = new NativeRequestContextFactory();

    private NativeRequestContextFactory() {
    }

    @NotNull
    public final NativeRequestContext create() {
        HttpParamsUtils paramsUtils = HttpParamsUtils.INSTANCE;
        return new NativeRequestContext(paramsUtils.getHttpHeader(), paramsUtils.getHttpParams(new HashMap<>()));
    }
}
