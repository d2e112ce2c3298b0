/*
 * Shared Robolectric helpers that drive the paused main looper until a condition holds, force a
 * RecyclerView layout so an item click reaches a bound view, and walk a view tree depth first to
 * collect its strings.
 */
package com.norvovia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, with short sleeps for background work, until [done] holds. */
fun waitFor(what: String = "condition", done: () -> Boolean) {
    // 400 rounds of idling and a 10 ms sleep allow about four seconds before the timeout error.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Lays out [rv] and taps the item at [position]. */
fun tapItem(rv: RecyclerView, position: Int) {
    // Without an exact measure and layout no view holders are bound, so
    // findViewHolderForAdapterPosition would give null and the !! would throw.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 4000)
    rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Every text shown under [view], in tree order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
