// Stand-in for the content pages of Pangolin, an ad SDK that is not rebuilt here: a plain screen that
// names the page kind the web page asked for.
package pangolin

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class PangolinPageActivity : Activity() {

    companion object {
        const val EXTRA_PAGE_TYPE = "page_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 18f
            text = "穿山甲内容页（替身）：${intent.getStringExtra(EXTRA_PAGE_TYPE)}"
        })
    }
}
