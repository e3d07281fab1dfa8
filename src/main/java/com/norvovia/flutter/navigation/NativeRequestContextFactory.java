/*
 * Builds a NativeRequestContext from the HTTP header and HTTP params supplied by the
 * HttpParamsUtils singleton; the factory itself holds no state.
 */
package com.norvovia.flutter.navigation;

import org.jetbrains.annotations.NotNull;

import com.norvovia.flutter.model.NativeRequestContext;
import com.norvovia.utils.HttpParamsUtils;

import java.util.HashMap;

public final class NativeRequestContextFactory {
    @NotNull
    public static final NativeRequestContextFactory INSTANCE = new NativeRequestContextFactory();

    private NativeRequestContextFactory() {
    }

    @NotNull
    public final NativeRequestContext create() {
        HttpParamsUtils paramsUtils = HttpParamsUtils.INSTANCE;
        // A new empty HashMap is created on each call, so separate calls never share the map
        // passed in.
        return new NativeRequestContext(paramsUtils.getHttpHeader(), paramsUtils.getHttpParams(new HashMap<>()));
    }
}
