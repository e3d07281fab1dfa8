/*
 * A marker type with two stateless singleton implementations. Each has a private constructor, so
 * INSTANCE is its only object, and callers can tell the two apart with instanceof or ==.
 */
package com.norvovia.bean;

import org.jetbrains.annotations.NotNull;

public interface LoginUIStyleBean {

    final class JIGUANGStyle implements LoginUIStyleBean {
        @NotNull
        public static final LoginUIStyleBean.JIGUANGStyle INSTANCE = new LoginUIStyleBean.JIGUANGStyle();

        private JIGUANGStyle() {
        }

    }

    final class WeChatStyle implements LoginUIStyleBean {
        @NotNull
        public static final LoginUIStyleBean.WeChatStyle INSTANCE = new LoginUIStyleBean.WeChatStyle();

        private WeChatStyle() {
        }

    }

}
