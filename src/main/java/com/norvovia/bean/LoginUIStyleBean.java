package com.norvovia.bean;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Each login style is one stateless singleton reached through INSTANCE. Styles can be told apart
 * with instanceof or ==.
 */
public interface LoginUIStyleBean {

    @StabilityInferred(parameters = 1)
    final class JIGUANGStyle implements LoginUIStyleBean {
        public static final int $stable = 0;
        @NotNull
        public static final LoginUIStyleBean.JIGUANGStyle INSTANCE = new LoginUIStyleBean.JIGUANGStyle();

        private JIGUANGStyle() {
        }

    }

    @StabilityInferred(parameters = 1)
    final class WeChatStyle implements LoginUIStyleBean {
        public static final int $stable = 0;
        @NotNull
        public static final LoginUIStyleBean.WeChatStyle INSTANCE = new LoginUIStyleBean.WeChatStyle();

        private WeChatStyle() {
        }

    }

}
