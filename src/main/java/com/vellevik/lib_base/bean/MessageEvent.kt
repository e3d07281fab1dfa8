package com.vellevik.lib_base.bean

/** An event-bus message: what happened ([code]) and its [data]. */
class MessageEvent<T>(val code: Int, val data: T)
