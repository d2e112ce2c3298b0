/*
 * Shows three tabs over one container and displays one child fragment at a time. setupTabs adds
 * the tabs and a listener that calls showTab only when the tapped position differs from
 * selectedTab. initViews posts showDefaultTab so it runs after layout. showTab hides every child,
 * looks up the child for the position by tag or creates it, then adds or shows it in one
 * synchronous commit, so each child is made once and later only hidden or shown. onDestroyView
 * removes all children, so a recreated view adds fresh ones.
 */
package com.lanmerio.shilancm.function.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.lanmerio.shilancm.function.viewmodel.GoodsButlerViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.R
import com.norvovia.databinding.FragmentLifeButlerBinding

class GoodsButlerFragment : BaseFragment<GoodsButlerViewModel, FragmentLifeButlerBinding>() {

    /**
     * The tags name each child in childFragmentManager, so showTab can find an existing instance
     * again instead of making a second one.
     */
    companion object {
        const val TAG_SAVE_MONEY = "save_money"
        const val TAG_USAGE_TIP = "usage_tip"
        const val TAG_HOT_GOODS = "hot_goods"
        fun newInstance(): GoodsButlerFragment = GoodsButlerFragment()
    }

    /**
     * Index of the tab currently shown. It is set back to 0 whenever the default tab is shown
     * after layout, including when the view is created again.
     */
    private var selectedTab = 0

    override fun getViewModelClass(): Class<GoodsButlerViewModel> = GoodsButlerViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLifeButlerBinding {
        return FragmentLifeButlerBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        setupTabs()
        // 视图布局完成后再显示默认 Tab
        binding.root.post {
            showDefaultTab()
        }
    }

    override fun observeData() {
    }

    private fun setupTabs() {
        val tabTitles = listOf("省钱技巧", "生活技巧", "好物推荐")
        tabTitles.forEach { title ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title))
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab counts as position 0; re-tapping the current tab goes to
                // onTabReselected, which does nothing.
                val position = tab?.position ?: 0
                // For example, with selectedTab 0, tapping the third tab sets selectedTab to 2 and
                // shows the hot goods child; tapping the first tab again changes nothing.
                if (position != selectedTab) {
                    selectedTab = position
                    showTab(position)
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * 显示指定位置的 Tab 内容。
     * 0 = 省钱技巧, 1 = 生活技巧, 2 = 好物推荐
     */
    fun showTab(position: Int) {
        // 安全检查：Fragment 必须已 attach 且未 detach
        if (!isAdded || isDetached) return
        
        val ft = childFragmentManager.beginTransaction()
        // 隐藏所有子 Fragment
        childFragmentManager.fragments.forEach { ft.hide(it) }
        // Any position other than 0 to 2 falls back to the save-money child; for example,
        // showTab(5) behaves like showTab(0).
        val (tag, fragment) = when (position) {
            0 -> TAG_SAVE_MONEY to (childFragmentManager.findFragmentByTag(TAG_SAVE_MONEY) ?: SaveMoneyFragment.newInstance())
            1 -> TAG_USAGE_TIP to (childFragmentManager.findFragmentByTag(TAG_USAGE_TIP) ?: UsageTipFragment.newInstance())
            2 -> TAG_HOT_GOODS to (childFragmentManager.findFragmentByTag(TAG_HOT_GOODS) ?: HotGoodsFragment.newInstance())
            else -> TAG_SAVE_MONEY to (childFragmentManager.findFragmentByTag(TAG_SAVE_MONEY) ?: SaveMoneyFragment.newInstance())
        }
        // A newly created instance goes into fragment_container under its tag; an instance found
        // by tag was hidden above and is shown again here.
        if (!fragment.isAdded) {
            ft.add(R.id.fragment_container, fragment, tag)
        } else {
            ft.show(fragment)
        }
        // 同步提交，允许状态丢失
        ft.commitNowAllowingStateLoss()
    }

    /**
     * 默认显示"省钱技巧"Tab。
     */
    fun showDefaultTab() {
        // 安全检查：Fragment 必须已 attach 且未 detach
        if (!isAdded || isDetached) return
        selectedTab = 0
        showTab(0)
    }

    /**
     * Each child is removed in its own immediate transaction before the view goes away, so
     * findFragmentByTag misses afterwards and showTab creates new instances for the next view.
     */
    override fun onDestroyView() {
        // 清理 ChildFragmentManager 中所有子 Fragment
        childFragmentManager.fragments.forEach { fragment ->
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
        super.onDestroyView()
    }
}
