/*
 * Holds the string constants memberRegistration and topicSubscription plus a singleton INSTANCE;
 * the private constructor stops other instances.
 */
package com.norvovia.flutter.bridge;

import org.jetbrains.annotations.NotNull;

public final class FlutterHomeComponentCapabilities {
    @NotNull
    public static final String MEMBER_REGISTRATION = "memberRegistration";
    @NotNull
    public static final String TOPIC_SUBSCRIPTION = "topicSubscription";
    @NotNull
    public static final FlutterHomeComponentCapabilities INSTANCE = new FlutterHomeComponentCapabilities();

    private FlutterHomeComponentCapabilities() {
    }
}
