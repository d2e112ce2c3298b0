package com.norvovia.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanmerio.shilancm.function.ui.GoodsButlerFragment
import com.norvovia.R

/**
 * The launcher screen: shows the goods butler.
 */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.home_container, GoodsButlerFragment.newInstance(), TAG_BUTLER)
                .commitNow()
        }
    }

    companion object {
        const val TAG_BUTLER = "goods_butler"
    }
}
