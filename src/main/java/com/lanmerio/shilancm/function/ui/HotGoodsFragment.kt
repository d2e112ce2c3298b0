/*
 * Lists goods items in a RecyclerView and opens a detail screen when one is tapped. Its
 * GoodsButlerViewModel is the same instance as the parent fragment's when there is a parent.
 * initRecyclerView creates the adapter and then asks the view model to load all goods items. The
 * result arrives through goodsItems, which observeData watches for the view's lifetime and passes
 * to the adapter.
 */
package com.lanmerio.shilancm.function.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmerio.shilancm.function.adapter.GoodsAdapter
import com.lanmerio.shilancm.function.bean.GoodsItem
import com.lanmerio.shilancm.function.viewmodel.GoodsButlerViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.databinding.FragmentHouseworkBinding

class HotGoodsFragment : BaseFragment<GoodsButlerViewModel, FragmentHouseworkBinding>() {

    companion object {
        fun newInstance(): HotGoodsFragment = HotGoodsFragment()
    }

    private lateinit var goodsAdapter: GoodsAdapter

    override fun getViewModelClass(): Class<GoodsButlerViewModel> = GoodsButlerViewModel::class.java

    // 优先共享父 Fragment 的 ViewModel，没有父 Fragment 时退回到 Activity
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = try {
        requireParentFragment()
    } catch (e: IllegalStateException) {
        requireActivity()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHouseworkBinding {
        return FragmentHouseworkBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        initRecyclerView()
    }

    override fun observeData() {
        // submitGoodsList uses goodsAdapter, which is set only in initRecyclerView, so the adapter
        // must exist before a value is delivered here.
        vm().goodsItems.observe(viewLifecycleOwner) { items ->
            submitGoodsList(items)
        }
    }

    fun initRecyclerView() {
        goodsAdapter = GoodsAdapter { goodsItem ->
            openGoodsDetail(goodsItem)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = goodsAdapter
        }
        // The load runs each time the view is created; its data comes back only through the
        // goodsItems observer.
        vm().loadAllGoodsItems()
    }

    /**
     * 将数据绑定到 RecyclerView。
     */
    private fun submitGoodsList(list: List<GoodsItem>) {
        goodsAdapter.submitList(list)
    }

    /**
     * 跳转到好物详情页。
     */
    private fun openGoodsDetail(goodsItem: GoodsItem) {
        // GoodsDetailActivity reads this extra with getSerializableExtra and a GoodsItem cast, and
        // closes itself if either fails.
        val intent = Intent(requireContext(), GoodsDetailActivity::class.java).apply {
            putExtra(GoodsDetailActivity.EXTRA_GOODS_ITEM, goodsItem)
        }
        startActivity(intent)
    }
}
