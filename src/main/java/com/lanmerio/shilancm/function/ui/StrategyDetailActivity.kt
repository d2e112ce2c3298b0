/*
 * Shows one money-saving strategy passed in through the launching Intent. onCreate inflates the
 * binding, sets up the toolbar and then calls bindStrategy. bindStrategy copies the strategy's
 * text fields into the views and tints the difficulty label with a colour chosen from the
 * strategy's category.
 */
package com.lanmerio.shilancm.function.ui

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanmerio.shilancm.function.bean.SaveCategory
import com.lanmerio.shilancm.function.bean.SaveMoneyStrategy
import com.norvovia.databinding.ActivityStrategyDetailBinding

/**
 * 攻略详情页
 *
 * 显示完整攻略信息：标题、emoji、分类、预计省钱、详细步骤、难度
 * 通过 Intent Serializable 接收攻略数据
 */
class StrategyDetailActivity : AppCompatActivity() {

    lateinit var mBinding: ActivityStrategyDetailBinding

    companion object {
        const val EXTRA_STRATEGY_ITEM = "extra_strategy_item"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityStrategyDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        setupToolbar()
        bindStrategy()
    }

    /**
     * 初始化 Toolbar，显示返回按钮
     */
    private fun setupToolbar() {
        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "攻略详情"
        mBinding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * 从 Intent 获取攻略数据并绑定到 UI
     */
    fun bindStrategy() {
        // The safe cast gives null both when the extra is absent and when it holds another type,
        // and either case ends the activity before any view is filled.
        val item = intent.getSerializableExtra(EXTRA_STRATEGY_ITEM) as? SaveMoneyStrategy
        if (item == null) {
            finish()
            return
        }

        // Emoji 和标题
        mBinding.tvEmoji.text = item.emoji
        mBinding.tvTitle.text = item.title

        // 分类标签
        mBinding.tvCategory.text = item.category.displayName

        // 预计省钱金额
        mBinding.tvExpectedSaving.text = item.expectedSaving

        // 详细步骤内容
        mBinding.tvContent.text = item.content

        // 难度等级（用 tvDifficulty 显示难度标签）
        mBinding.tvDifficulty.text = item.difficulty

        // 将分类颜色应用到难度标签
        val categoryColor = when (item.category) {
            // With no else branch, a new SaveCategory constant won't compile until it gets a
            // colour here; COUPON and PRICE_COMPARE map to one value, as do CASHBACK and
            // GROUP_BUY.
            SaveCategory.COUPON -> "#FF6F00"
            SaveCategory.SECOND_HAND -> "#9C27B0"
            SaveCategory.DIY -> "#607D8B"
            SaveCategory.SEASONAL -> "#FF9800"
            SaveCategory.PRICE_COMPARE -> "#FF6F00"
            SaveCategory.BULK_BUY -> "#795548"
            SaveCategory.CASHBACK -> "#4CAF50"
            SaveCategory.GROUP_BUY -> "#4CAF50"
            SaveCategory.MEMBERSHIP -> "#FF5722"
            SaveCategory.SUBSTITUTE -> "#E91E63"
        }
        // Color.parseColor throws IllegalArgumentException for a malformed string, so every branch
        // value must stay a valid hex colour.
        mBinding.tvDifficulty.setBackgroundColor(Color.parseColor(categoryColor))
        mBinding.tvDifficulty.setTextColor(Color.WHITE)
    }
}
