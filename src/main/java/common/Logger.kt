/*
 * Thin wrappers over android.util.Log: debug, error and i map to Log.d, Log.e and Log.i, and f
 * writes at verbose level.
 */
package common

import android.util.Log

/**
 * The app's log: debug and error lines, and the info (i) and flow (f) lines that the bridges write.
 */
object Logger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun f(tag: String, msg: String) {
        Log.v(tag, msg)
    }
}
