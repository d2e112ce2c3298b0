/*
 * Lists all usage tips in a RecyclerView and opens TipDetailActivity for a tapped tip. initViews
 * builds the adapter and asks the view model to load every tip. observeData then hands each list
 * emitted by the view model's usageTips to the adapter. The view model comes from the owner
 * returned by getViewModelStoreOwner.
 */
package com.lanmerio.shilancm.function.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmerio.shilancm.function.adapter.UsageTipAdapter
import com.lanmerio.shilancm.function.bean.UsageTip
import com.lanmerio.shilancm.function.viewmodel.GoodsButlerViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.databinding.FragmentLifeTipBinding

/**
 * 生活技巧 Tab
 *
 * 展示全部使用技巧列表。
 * 点击卡片跳转到 TipDetailActivity。
 */
class UsageTipFragment : BaseFragment<GoodsButlerViewModel, FragmentLifeTipBinding>() {

    lateinit var usageTipAdapter: UsageTipAdapter

    companion object {
        fun newInstance(): UsageTipFragment {
            return UsageTipFragment()
        }
    }

    override fun getViewModelClass(): Class<GoodsButlerViewModel> {
        return GoodsButlerViewModel::class.java
    }

    /**
     * requireParentFragment throws IllegalStateException when the fragment sits directly in an
     * activity, so the host activity is returned in that case.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return try {
            requireParentFragment()
        } catch (e: IllegalStateException) {
            requireActivity()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLifeTipBinding {
        return FragmentLifeTipBinding.inflate(inflater, container, false)
    }

    override fun observeData() {
        // This uses the lateinit usageTipAdapter, so initViews must run first or the access
        // throws.
        vm().usageTips.observe(viewLifecycleOwner) { tips ->
            usageTipAdapter.submitList(tips)
        }
    }

    override fun initViews() {
        setupRecycler()
    }

    /**
     * Creates the adapter with a click callback to openTipDetail and attaches it with a vertical
     * list layout. It then only starts the load; the tips arrive later through the usageTips
     * observer.
     */
    private fun setupRecycler() {
        usageTipAdapter = UsageTipAdapter { tip ->
            openTipDetail(tip)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = usageTipAdapter

        // 加载全部技巧
        vm().loadAllUsageTips()
    }

    /**
     * 跳转到技巧详情页
     */
    private fun openTipDetail(tip: UsageTip) {
        // The tip goes in under TipDetailActivity.EXTRA_TIP_ITEM, the same key TipDetailActivity
        // reads back and casts to UsageTip.
        val intent = Intent(requireContext(), TipDetailActivity::class.java)
        intent.putExtra(TipDetailActivity.EXTRA_TIP_ITEM, tip)
        startActivity(intent)
    }
}
