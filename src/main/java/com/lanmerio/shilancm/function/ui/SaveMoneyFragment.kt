/*
 * Lists save-money strategies in a RecyclerView and opens a strategy detail screen when one is
 * tapped. It uses the same view model sharing as the goods list: the parent fragment's instance
 * when there is one, otherwise the activity's. initRecyclerView sets up the adapter with its click
 * handler and starts loading all strategies. The loaded list arrives through saveMoneyStrategies,
 * which observeData forwards to the adapter while the view is alive.
 */
package com.lanmerio.shilancm.function.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmerio.shilancm.function.adapter.SaveMoneyAdapter
import com.lanmerio.shilancm.function.bean.SaveMoneyStrategy
import com.lanmerio.shilancm.function.viewmodel.GoodsButlerViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.databinding.FragmentLifeTipBinding

class SaveMoneyFragment : BaseFragment<GoodsButlerViewModel, FragmentLifeTipBinding>() {

    companion object {
        fun newInstance(): SaveMoneyFragment = SaveMoneyFragment()
    }

    private lateinit var saveMoneyAdapter: SaveMoneyAdapter

    override fun getViewModelClass(): Class<GoodsButlerViewModel> = GoodsButlerViewModel::class.java

    // 优先共享父 Fragment 的 ViewModel，没有父 Fragment 时退回到 Activity
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = try {
        requireParentFragment()
    } catch (e: IllegalStateException) {
        requireActivity()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLifeTipBinding {
        return FragmentLifeTipBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        initRecyclerView()
    }

    override fun observeData() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // submitStrategies needs saveMoneyAdapter to have been set by initRecyclerView.
        vm().saveMoneyStrategies.observe(viewLifecycleOwner) { items ->
            submitStrategies(items)
        }
    }

    private fun initRecyclerView() {
        saveMoneyAdapter = SaveMoneyAdapter { strategy ->
            openStrategyDetail(strategy)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = saveMoneyAdapter
        }
        // A load is requested on every view creation; the list reaches the adapter only via the
        // saveMoneyStrategies observer.
        vm().loadAllSaveMoney()
    }

    /** 将数据绑定到 RecyclerView */
    private fun submitStrategies(list: List<SaveMoneyStrategy>) {
        saveMoneyAdapter.submitList(list)
    }

    /**
     * 跳转到省钱攻略详情页。
     */
    private fun openStrategyDetail(strategy: SaveMoneyStrategy) {
        // The tapped strategy travels to StrategyDetailActivity as an extra under that activity's
        // EXTRA_STRATEGY_ITEM key.
        val intent = Intent(requireContext(), StrategyDetailActivity::class.java).apply {
            putExtra(StrategyDetailActivity.EXTRA_STRATEGY_ITEM, strategy)
        }
        startActivity(intent)
    }
}
