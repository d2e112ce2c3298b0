package com.vellevik.lib_base.bean

/**
 * An app-wide event: [code] says what happened, [data] carries its value.
 */
data class MessageEvent(val code: Int, val data: Any?)
