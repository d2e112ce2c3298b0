/*
 * Shows one usage tip passed in through the launching Intent. onCreate inflates the binding, sets
 * up the toolbar and calls bindTip. bindTip fills the text fields and maps the difficulty to a
 * label and a colour. It also builds TextViews at runtime for the suitable-for tags and the
 * numbered steps. A missing or mistyped extra finishes the activity before any view is touched.
 */
package com.lanmerio.shilancm.function.ui

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanmerio.shilancm.function.bean.DifficultyLevel
import com.lanmerio.shilancm.function.bean.UsageTip
import com.norvovia.AppResources
import com.norvovia.databinding.ActivityTipDetailBinding

/**
 * 技巧详情页
 *
 * 显示完整技巧信息：emoji、标题、分类、难度、步骤、注意事项、适用场景
 * 通过 Intent Serializable 接收技巧数据
 */
class TipDetailActivity : AppCompatActivity() {

    lateinit var mBinding: ActivityTipDetailBinding

    companion object {
        const val EXTRA_TIP_ITEM = "extra_tip_item"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityTipDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        setupToolbar()
        bindTip()
    }

    /**
     * 初始化 Toolbar，显示返回按钮
     */
    private fun setupToolbar() {
        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "技巧详情"
        mBinding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * 从 Intent 获取技巧数据并绑定到 UI
     */
    fun bindTip() {
        // Null here covers both an absent extra and one that is not a UsageTip; either way no view
        // below is set.
        val item = intent.getSerializableExtra(EXTRA_TIP_ITEM) as? UsageTip
        if (item == null) {
            finish()
            return
        }

        // Emoji 和标题
        mBinding.tvEmoji.text = item.emoji
        mBinding.tvTitle.text = item.title

        // 分类标签
        mBinding.tvCategory.text = item.productCategory

        // 难度等级
        val (difficultyText, difficultyColor) = when (item.difficulty) {
            // Each branch yields a label and a hex colour as a Pair, split into two vals; with no
            // else branch, a new DifficultyLevel constant won't compile until it is added here.
            DifficultyLevel.EASY -> "简单" to "#4CAF50"
            DifficultyLevel.MEDIUM -> "中等" to "#FF9800"
            DifficultyLevel.HARD -> "较难" to "#F44336"
        }
        mBinding.tvDifficulty.text = difficultyText
        mBinding.tvDifficulty.setBackgroundColor(Color.parseColor(difficultyColor))
        mBinding.tvDifficulty.setTextColor(Color.WHITE)

        // 注意事项
        mBinding.tvNotes.text = item.notes.ifEmpty { "暂无注意事项" }

        // 适用物品标签（动态添加 TextView）
        for (suitable in item.suitableFor) {
            // Tags are appended to layoutSuitable without clearing it first; an empty suitableFor
            // adds nothing and shows no placeholder, unlike the steps section below.
            val tagView = TextView(this)
            tagView.text = suitable
            tagView.textSize = 12f
            tagView.setTextColor(resources.getColor(AppResources.color.text_secondary, null))
            tagView.setBackgroundResource(AppResources.drawable.bg_tag)
            // setPadding and setMargins take pixels, so these gaps change in physical size across
            // screen densities.
            tagView.setPadding(16, 8, 16, 8)
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 16, 16)
            tagView.layoutParams = params
            mBinding.layoutSuitable.addView(tagView)
        }

        // 操作步骤（动态添加 TextView）
        if (item.steps.isEmpty()) {
            val hintView = TextView(this)
            hintView.text = "暂无详细步骤"
            hintView.textSize = 14f
            hintView.setTextColor(resources.getColor(AppResources.color.text_secondary, null))
            mBinding.layoutSteps.addView(hintView)
        } else {
            // Numbering is one-based: steps ["a", "b"] produce "1. a" and "2. b", each with 12 px
            // of bottom padding as the gap between lines.
            for (index in item.steps.indices) {
                val stepNumber = index + 1
                val stepView = TextView(this)
                stepView.text = "$stepNumber. ${item.steps[index]}"
                stepView.textSize = 14f
                stepView.setTextColor(resources.getColor(AppResources.color.text_primary, null))
                stepView.setPadding(0, 0, 0, 12)
                mBinding.layoutSteps.addView(stepView)
            }
        }
    }
}
