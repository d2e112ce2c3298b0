/*
 * Shows the details of one goods item passed in the intent under EXTRA_GOODS_ITEM. onCreate
 * inflates the binding, then sets up the toolbar, whose navigation button routes to onBackClicked.
 * It then fills the text fields and adds one styled TextView per tag to layoutTags. If the extra
 * is missing or not a GoodsItem, the activity finishes without filling any view.
 */
package com.lanmerio.shilancm.function.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanmerio.shilancm.function.bean.GoodsItem
import com.norvovia.R
import com.norvovia.databinding.ActivityGoodsDetailBinding

class GoodsDetailActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_GOODS_ITEM = "extra_goods_item"
    }

    private lateinit var mBinding: ActivityGoodsDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityGoodsDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        setupToolbar()
        populateViews()
    }

    private fun setupToolbar() {
        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "好物详情"
        }
        mBinding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
    }

    private fun populateViews() {
        // The safe cast gives null both for a missing extra and for one of another type, and
        // either case closes the screen.
        val goods = intent.getSerializableExtra(EXTRA_GOODS_ITEM) as? GoodsItem
        if (goods == null) {
            finish()
            return
        }

        // 表情
        mBinding.tvEmoji.text = goods.emoji

        // 名称/价格/评分/分类
        mBinding.tvName.text = goods.name
        mBinding.tvPrice.text = goods.price
        // A rating of 4.5, for example, shows as "★ 4.5".
        mBinding.tvRating.text = "★ ${goods.rating}"
        mBinding.tvCategory.text = goods.category.displayName

        // 描述
        mBinding.tvDescription.text = goods.description

        // 来源
        mBinding.tvSource.text = goods.source

        // 标签
        goods.tags.forEach { tag ->
            val chip = TextView(this).apply {
                text = tag
                textSize = 12f
                setTextColor(resources.getColor(R.color.text_secondary, null))
                setBackgroundResource(R.drawable.bg_tag)
                // setPadding and setMargins take raw pixels, so these sizes do not scale with
                // screen density.
                setPadding(16, 8, 16, 8)
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 16, 16)
                }
            }
            // Chips are added in the order of goods.tags; an empty list leaves layoutTags with
            // nothing added here.
            mBinding.layoutTags.addView(chip)
        }
    }

    /**
     * The View parameter lets this serve as a click handler; it only hands off to the normal back
     * handling.
     */
    fun onBackClicked(view: View) {
        onBackPressed()
    }
}
