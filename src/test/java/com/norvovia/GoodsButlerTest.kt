/*
 * Checks the goods-butler fragment inside HomeActivity. It has three tabs, each with a child
 * fragment whose RecyclerView holds a fixed number of items: 10, 8 and 10. The tests also cover
 * the detail screens an item tap opens, and the view model's category filters and searches. Every
 * test starts from a home whose butler shows tab 0 with its 10 items. shownList selects a tab and
 * polls until the visible child's list reaches the expected size. openDetail taps an item, checks
 * the class of the screen it started, and builds that screen from the intent so its views can be
 * read.
 */
package com.norvovia

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import com.lanmerio.shilancm.function.bean.DifficultyLevel
import com.lanmerio.shilancm.function.bean.GoodsCategory
import com.lanmerio.shilancm.function.bean.SaveCategory
import com.lanmerio.shilancm.function.ui.GoodsButlerFragment
import com.lanmerio.shilancm.function.ui.GoodsDetailActivity
import com.lanmerio.shilancm.function.ui.HotGoodsFragment
import com.lanmerio.shilancm.function.ui.SaveMoneyFragment
import com.lanmerio.shilancm.function.ui.StrategyDetailActivity
import com.lanmerio.shilancm.function.ui.TipDetailActivity
import com.lanmerio.shilancm.function.ui.UsageTipFragment
import com.norvovia.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class GoodsButlerTest {

    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private lateinit var butler: GoodsButlerFragment

    @Before
    fun openHome() {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
        // The butler is the single GoodsButlerFragment among the home's fragments, and single
        // fails if there is none or more than one.
        butler = home.supportFragmentManager.fragments.filterIsInstance<GoodsButlerFragment>().single()
        // Waiting here for tab 0's ten items means every test starts with that list loaded.
        shownList(0, 10)
    }

    @After
    fun closeHome() {
        controller.pause().stop().destroy()
    }

    /** Selects tab [position] and waits until its list shows [count] items. */
    private fun shownList(position: Int, count: Int): RecyclerView {
        butler.binding.tabLayout.getTabAt(position)!!.select()
        lateinit var rv: RecyclerView
        waitFor("tab $position with $count items") {
            // Exactly one child fragment must be visible. While the switch is settling there may
            // be none or two, and the poll keeps trying.
            val child = butler.childFragmentManager.fragments.singleOrNull { it.isVisible }
            // The list is expected as the first child of the child fragment's root view, and the
            // poll returns false until it is there.
            rv = (child?.view as? android.view.ViewGroup)?.getChildAt(0) as? RecyclerView ?: return@waitFor false
            rv.adapter?.itemCount == count
        }
        return rv
    }

    /** Taps item [position] of tab [tab] and opens the detail screen that the tap started. */
    private fun <T : android.app.Activity> openDetail(tab: Int, count: Int, position: Int, type: Class<T>): T {
        tapItem(shownList(tab, count), position)
        // If the tap started nothing, reading the intent's component fails the test here.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Robolectric does not launch started activities, so the detail screen is built from the
        // intent to read its views.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun tabsShowTheirListsAndKeepTheirFragments() {
        val first = butler.childFragmentManager.findFragmentByTag(GoodsButlerFragment.TAG_SAVE_MONEY)
        // The save-money fragment is added under its tag and is the visible one first.
        assertTrue(first is SaveMoneyFragment && first.isVisible)
        assertEquals("省钱技巧", butler.binding.tabLayout.getTabAt(0)!!.text)
        shownList(1, 8)
        assertTrue(butler.childFragmentManager.findFragmentByTag(GoodsButlerFragment.TAG_USAGE_TIP) is UsageTipFragment)
        shownList(2, 10)
        assertTrue(butler.childFragmentManager.findFragmentByTag(GoodsButlerFragment.TAG_HOT_GOODS) is HotGoodsFragment)
        shownList(0, 10)
        // Going back to tab 0 reuses the same fragment instance instead of creating another.
        assertSame(first, butler.childFragmentManager.findFragmentByTag(GoodsButlerFragment.TAG_SAVE_MONEY))
        assertTrue(first!!.isVisible)
        shownList(1, 8)
        // Detaching and re-attaching the butler rebuilds its views, and the tabs must still switch
        // and fill their lists afterwards.
        home.supportFragmentManager.beginTransaction().detach(butler).commitNow()
        home.supportFragmentManager.beginTransaction().attach(butler).commitNow()
        shownList(0, 10)
        shownList(1, 8)
    }

    @Test
    fun strategyTapOpensItsDetail() {
        val detail = openDetail(0, 10, 5, StrategyDetailActivity::class.java)
        val b = detail.mBinding
        assertEquals("攻略详情", detail.supportActionBar!!.title)
        assertEquals("反季购买省一半", b.tvTitle.text.toString())
        assertEquals(SaveCategory.SEASONAL.displayName, b.tvCategory.text.toString())
        assertEquals("年省¥3000+", b.tvExpectedSaving.text.toString())
        assertTrue(b.tvContent.text.startsWith("夏天买羽绒服"))
        assertEquals("简单", b.tvDifficulty.text.toString())
        // The difficulty label is drawn on a solid colour background, and 简单 maps to #FF9800.
        assertEquals(Color.parseColor("#FF9800"), (b.tvDifficulty.background as ColorDrawable).color)
    }

    @Test
    fun tipTapOpensItsDetail() {
        val detail = openDetail(1, 8, 4, TipDetailActivity::class.java)
        val b = detail.mBinding
        assertEquals("技巧详情", detail.supportActionBar!!.title)
        assertEquals("羊毛衫缩水还原法", b.tvTitle.text.toString())
        assertEquals("较难", b.tvDifficulty.text.toString())
        // 较难 maps to #F44336, a different colour from the #FF9800 of 简单.
        assertEquals(Color.parseColor("#F44336"), (b.tvDifficulty.background as ColorDrawable).color)
        // Steps and suitable groups are rendered as child text views, read back in order.
        assertEquals(listOf("1. 准备30度温水加入护发素", "2. 将缩水羊毛衫浸泡15分钟", "3. 轻轻拉伸至原来大小"), texts(b.layoutSteps))
        assertEquals(listOf("精致生活人士"), texts(b.layoutSuitable))
        assertEquals("护发素的柔顺成分能软化羊毛纤维", b.tvNotes.text.toString())
    }

    @Test
    fun goodsTapOpensItsDetail() {
        val detail = openDetail(2, 10, 0, GoodsDetailActivity::class.java)
        val root = detail.findViewById<android.view.View>(android.R.id.content)
        assertEquals("好物详情", detail.supportActionBar!!.title)
        val shown = texts(root)
        listOf("智能保温杯", "¥99", "★ 4.8", GoodsCategory.ELECTRONICS.displayName, "京东自营",
            "智能显温12小时保温，304不锈钢内胆，世纪优选推荐").forEach { assertTrue(it, it in shown) }
        val tags = detail.findViewById<android.view.ViewGroup>(R.id.layout_tags)
        assertEquals(listOf("智能显温", "长效保温", "食品级"), texts(tags))
    }

    @Test
    fun detailScreensWithoutTheirItemClose() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        listOf(StrategyDetailActivity::class.java, TipDetailActivity::class.java, GoodsDetailActivity::class.java).forEach {
            // The intent carries only the component and no item, so each detail screen finishes
            // itself during setup.
            val activity = Robolectric.buildActivity(it, Intent(context, it)).setup().get()
            assertTrue(it.simpleName, activity.isFinishing)
        }
    }

    @Test
    fun viewModelFiltersAndSearchesGiveTheMatchingItems() {
        val vm = butler.vm()
        // check starts a load, then polls until the mapped names equal the expected list in order.
        // The value may be null or stale until the load posts.
        fun <T> check(load: () -> Unit, value: () -> List<T>?, expected: List<String>, name: (T) -> String) {
            load()
            waitFor("$expected") { value()?.map(name) == expected }
        }
        val goods = { vm.goodsItems.value }
        val tips = { vm.usageTips.value }
        val saves = { vm.saveMoneyStrategies.value }
        check({ vm.loadGoodsItemsByCategory(GoodsCategory.KITCHEN) }, goods, listOf("厨房防油贴纸", "手持挂烫机")) { it.name }
        check({ vm.loadSaveMoneyByCategory(SaveCategory.SUBSTITUTE) }, saves, listOf("大牌平替清单收藏版", "1688批发价买日用品真香")) { it.title }
        check({ vm.loadUsageTipsByDifficulty(DifficultyLevel.MEDIUM) }, tips, listOf("皮质沙发保养修复", "书籍防潮防黄修复", "花盆土壤板结改良")) { it.title }
        // The search looks beyond the name: neither expected name contains its query, usb here or
        // 多用途 below.
        check({ vm.searchGoodsItems("usb") }, goods, listOf("宠物指甲打磨器")) { it.name }
        check({ vm.searchGoodsItems("多用途") }, goods, listOf("纳米防水喷雾")) { it.name }
        check({ vm.searchSaveMoney("1688") }, saves, listOf("1688批发价买日用品真香")) { it.title }
        check({ vm.searchUsageTips("板结") }, tips, listOf("花盆土壤板结改良")) { it.title }
        // An empty query gives back all eight tips, the same count the tips tab shows.
        vm.searchUsageTips("")
        waitFor("all tips") { tips()?.size == 8 }
    }
}
