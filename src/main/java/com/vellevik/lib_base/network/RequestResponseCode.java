/*
 * Holds eight string error codes and getters that fetch a matching message from string resources
 * through ResUtils. The codes are compile-time constants, while the messages are read on every
 * getter call and not stored.
 */
package com.vellevik.lib_base.network;

import com.vellevik.lib_base.R;

import org.jetbrains.annotations.NotNull;

import util.ResUtils;

/**
 * [请求响应码常量类]，定义错误代码常量
 */
public final class RequestResponseCode {
    // 错误码常量
    // Codes are strings, not ints, so compare them with equals(). The range defined here runs from
    // 1000 to 1007.
    @NotNull
    public static final String ERROR_UNKNOWN = "1000";
    @NotNull
    public static final String ERROR_CONNECT = "1001";
    @NotNull
    public static final String ERROR_PARSE = "1002";
    @NotNull
    public static final String ERROR_IO = "1003";
    @NotNull
    public static final String ERROR_SSL = "1004";
    @NotNull
    public static final String ERROR_SOCKET = "1005";
    @NotNull
    public static final String ERROR_SOCKET_TIMEOUT = "1006";
    @NotNull
    public static final String ERROR_UNKNOWN_HOST = "1007";
    /**
     * A single shared instance; the private constructor keeps other code from creating more,
     * though the code constants can be read statically without it.
     */
    @NotNull
    public static final RequestResponseCode INSTANCE = new RequestResponseCode();

    private RequestResponseCode() {
    }

    // 错误消息提示
    @NotNull
    public final String getERROR_CONNECT_MSG() {
        // The getters pair with codes 1001 to 1007, and none returns text for ERROR_UNKNOWN. Each
        // getter resolves its resource anew per call.
        return ResUtils.getString(R.string.base_network_connection_error);
    }
    @NotNull
    public final String getERROR_PARSE_MSG() {
        return ResUtils.getString(R.string.base_data_parsing_failure);
    }
    @NotNull
    public final String getERROR_UNKNOWN_HOST_MSG() {
        return ResUtils.getString(R.string.base_network_unknown_host_error);
    }
    @NotNull
    public final String getERROR_IO_MSG() {
        return ResUtils.getString(R.string.base_network_io_error);
    }
    @NotNull
    public final String getERROR_SSL_MSG() {
        return ResUtils.getString(R.string.base_ssl_certificate_error);
    }
    @NotNull
    public final String getERROR_SOCKET_MSG() {
        return ResUtils.getString(R.string.base_network_socket_error);
    }
    @NotNull
    public final String getERROR_SOCKET_TIMEOUT_MSG() {
        return ResUtils.getString(R.string.base_network_connection_timeout);
    }

}
