/*
 * Colors text from start up to end, with end excluded: start 2 and end 5 color characters 2 to 4,
 * and text typed at either edge stays uncolored.
 */
package common

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Span helpers for highlighted texts. */
object SpanHelper {
    fun setColor(builder: SpannableStringBuilder, color: Int, start: Int, end: Int) {
        builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
