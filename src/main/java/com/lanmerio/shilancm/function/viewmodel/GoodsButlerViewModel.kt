/*
 * Holds three lists (goods items, money-saving strategies and usage tips) as LiveData for the UI,
 * each filled from GoodsButlerDataProvider on the IO dispatcher. Every public method fetches the
 * full list from the provider, optionally filters it, and posts the result into one of the three
 * private MutableLiveData fields, replacing what observers saw before. Filters and searches never
 * chain: each starts again from the provider's full list.
 */
package com.lanmerio.shilancm.function.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanmerio.shilancm.function.bean.DifficultyLevel
import com.lanmerio.shilancm.function.bean.GoodsButlerDataProvider
import com.lanmerio.shilancm.function.bean.GoodsCategory
import com.lanmerio.shilancm.function.bean.GoodsItem
import com.lanmerio.shilancm.function.bean.SaveCategory
import com.lanmerio.shilancm.function.bean.SaveMoneyStrategy
import com.lanmerio.shilancm.function.bean.UsageTip
import com.vellevik.lib_base.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoodsButlerViewModel : BaseViewModel() {
    /**
     * Each list has a private mutable field and a public read-only LiveData view, so only this
     * class can post values.
     */
    private val goodsItemsData = MutableLiveData<List<GoodsItem>>()
    val goodsItems: LiveData<List<GoodsItem>> = goodsItemsData
    private val usageTipsData = MutableLiveData<List<UsageTip>>()
    val usageTips: LiveData<List<UsageTip>> = usageTipsData
    private val saveMoneyData = MutableLiveData<List<SaveMoneyStrategy>>()
    val saveMoneyStrategies: LiveData<List<SaveMoneyStrategy>> = saveMoneyData

    /**
     * These three loads run as separate coroutines, so the three lists may arrive in any order.
     */
    init {
        loadAllGoodsItems()
        loadAllUsageTips()
        loadAllSaveMoney()
    }

    // 加载所有物品清单数据
    fun loadAllGoodsItems() {
        // postValue is used because the coroutine runs off the main thread; viewModelScope cancels
        // the work once the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            goodsItemsData.postValue(GoodsButlerDataProvider.getAllGoodsItems())
        }
    }

    // 加载所有省钱实战数据
    fun loadAllSaveMoney() {
        viewModelScope.launch(Dispatchers.IO) {
            saveMoneyData.postValue(GoodsButlerDataProvider.getAllSaveMoneyStrategies())
        }
    }

    // 加载所有使用技巧数据
    fun loadAllUsageTips() {
        viewModelScope.launch(Dispatchers.IO) {
            usageTipsData.postValue(GoodsButlerDataProvider.getAllUsageTips())
        }
    }

    // 根据物品分类筛选
    fun loadGoodsItemsByCategory(category: GoodsCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            // Filtering replaces the whole goods list, so the UI shows only matches until
            // loadAllGoodsItems is called again.
            val filteredItems =
                GoodsButlerDataProvider.getAllGoodsItems().filter { it.category == category }
            goodsItemsData.postValue(filteredItems)
        }
    }

    // 根据省钱分类筛选
    fun loadSaveMoneyByCategory(category: SaveCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            val filteredStrategies =
                GoodsButlerDataProvider.getAllSaveMoneyStrategies().filter { it.category == category }
            saveMoneyData.postValue(filteredStrategies)
        }
    }

    // 根据技巧难度筛选
    fun loadUsageTipsByDifficulty(difficulty: DifficultyLevel) {
        viewModelScope.launch(Dispatchers.IO) {
            val filteredTips =
                GoodsButlerDataProvider.getAllUsageTips().filter { it.difficulty == difficulty }
            usageTipsData.postValue(filteredTips)
        }
    }

    // 搜索物品/策略/技巧
    fun searchGoodsItems(query: String) {
        // Matching is case-insensitive on name, description or any tag; a query of "MILK" matches
        // an item tagged "milk", and an empty query matches every item.
        viewModelScope.launch(Dispatchers.IO) {
            val allItems = GoodsButlerDataProvider.getAllGoodsItems()
            val filtered = allItems.filter { item ->
                item.name.contains(query, ignoreCase = true) ||
                        item.description.contains(query, ignoreCase = true) ||
                        item.tags.any { it.contains(query, ignoreCase = true) }
            }
            // If several searches overlap, the list shown is whichever coroutine posts last.
            goodsItemsData.postValue(filtered)
        }
    }

    fun searchSaveMoney(query: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val allStrategies = GoodsButlerDataProvider.getAllSaveMoneyStrategies()
            // Only title and content are searched here.
            val filtered = allStrategies.filter { strategy ->
                strategy.title.contains(query, ignoreCase = true) ||
                        strategy.content.contains(query, ignoreCase = true)
            }
            saveMoneyData.postValue(filtered)
        }
    }

    fun searchUsageTips(query: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val allTips = GoodsButlerDataProvider.getAllUsageTips()
            // Only title and notes are searched; difficulty is handled by
            // loadUsageTipsByDifficulty.
            val filtered = allTips.filter { tip ->
                tip.title.contains(query, ignoreCase = true) ||
                        tip.notes.contains(query, ignoreCase = true)
            }
            usageTipsData.postValue(filtered)
        }
    }
}
