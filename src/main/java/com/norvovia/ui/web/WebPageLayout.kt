/*
 * Stacks a title bar above the given page view in a vertical LinearLayout. The owner adds root to
 * its hierarchy and calls setTitle to show or hide the bar.
 */
package com.norvovia.ui.web

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norvovia.R

/** A web page's screen: a title bar, hidden until a title is set, above the page. */
internal class WebPageLayout(context: Context, page: View) {
    val titleBar = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 17f
        setTextColor(Color.WHITE)
        setBackgroundColor(ContextCompat.getColor(context, R.color.primary))
        visibility = View.GONE
    }
    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // 48 dp in pixels; at density 3.0 this is 144 px.
        val barHeight = (48 * context.resources.displayMetrics.density).toInt()
        addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))
        // Height 0 with weight 1 gives the page all the height the bar leaves, or the whole height
        // while the bar is GONE.
        addView(page, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** Shows [title] in the bar; an empty title hides the bar. */
    fun setTitle(title: String?) {
        titleBar.text = title
        titleBar.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
