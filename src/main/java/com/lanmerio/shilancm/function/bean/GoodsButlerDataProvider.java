/*
 * Supplies three fixed catalogs for the Goods Butler feature: goods items, money-saving strategies
 * and usage tips. Each comes from a static method on a class that cannot be instantiated. Each
 * method builds a new list of new objects on every call and gives every entry a fresh random UUID
 * string as its id, so ids differ between calls. A caller that must find an entry again later has
 * to keep the list it received rather than call the method a second time. The methods share no
 * state and need no call order. Each list comes from Kotlin's listOf and should be treated as
 * read-only.
 */
package com.lanmerio.shilancm.function.bean;

import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

/**
 * Provider of static Goods Butler data
 */
public final class GoodsButlerDataProvider {

    /**
     * The constructor is private: the data is reached through the static getters.
     */
    private GoodsButlerDataProvider() {
    }

    /**
     * Returns ten goods entries built with positional constructor arguments in this order: random
     * id, name, description, price text, channel label, float rating, GoodsCategory, a list of
     * exactly three tag strings, and a Unicode-escaped string last. The price is display text with
     * a currency sign and sometimes a unit suffix, as in "¥25.9/3米", so it cannot be sorted
     * numerically without parsing. Ratings range from 4.4 to 4.9. HOME and KITCHEN have two
     * entries each, and ELECTRONICS, CLEAN, ORGANIZE, SPORTS, PET and BOOKS have one each.
     */
    public static List<GoodsItem> getAllGoodsItems() {
        // The list keeps the order written here and is not sorted by rating, price or category.
        // For example, the first entry has a rating of 4.8 and the second 4.6, and the highest
        // ratings of 4.9 sit at positions four and eight. Filtering on GoodsCategory.KITCHEN
        // returns the fifth and sixth entries, in that order. Each call re-runs every
        // UUID.randomUUID, so two calls give lists whose ids never match, even though every other
        // argument is identical. The tag lists are built inline per entry, so every item owns its
        // own tag list.
        return CollectionsKt.listOf(
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "智能保温杯",
                        "智能显温12小时保温，304不锈钢内胆，世纪优选推荐",
                        "¥99",
                        "京东自营",
                        4.8f,
                        GoodsCategory.ELECTRONICS,
                        CollectionsKt.listOf("智能显温", "长效保温", "食品级"),
                        "\uD83E\uDD64"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "纳米防水喷雾",
                        "鞋子衣物防水层，纳米技术绿色无毒，世纪优选精选",
                        "¥35.9",
                        "抖音爆款",
                        4.6f,
                        GoodsCategory.CLEAN,
                        CollectionsKt.listOf("纳米技术", "绿色无毒", "多用途"),
                        "\uD83D\uDCA6"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "可折叠收纳凳",
                        "一凳多用收纳方便，承重200斤不变形，世纪优选特供",
                        "¥69",
                        "淘宝创意家居",
                        4.7f,
                        GoodsCategory.ORGANIZE,
                        CollectionsKt.listOf("一凳多用", "承重强", "可折叠"),
                        "\uD83E\uDE91"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "LED化妆镜台灯",
                        "三色温可调亮度，触摸感应无极调光，世纪优选好物",
                        "¥139",
                        "小米有品",
                        4.9f,
                        GoodsCategory.HOME,
                        CollectionsKt.listOf("三色温", "触摸感应", "无极调光"),
                        "\uD83D\uDCA1"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "厨房防油贴纸",
                        "铝箔材质耐高温防油污，自粘易贴好打理，世纪优选推荐",
                        "¥25.9/3米",
                        "拼多多热销",
                        4.5f,
                        GoodsCategory.KITCHEN,
                        CollectionsKt.listOf("耐高温", "自粘易贴", "好打理"),
                        "\uD83C\uDF73"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "手持挂烫机",
                        "1200W大功率30秒出蒸汽，便携折叠设计，世纪优选精选",
                        "¥89",
                        "苏宁易购",
                        4.7f,
                        GoodsCategory.KITCHEN,
                        CollectionsKt.listOf("30秒出蒸汽", "便携折叠", "大功率"),
                        "\u2668\uFE0F"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "记忆棉午睡枕",
                        "慢回弹记忆棉U型设计，可拆卸清洗，世纪优选特供",
                        "¥79",
                        "网易严选",
                        4.8f,
                        GoodsCategory.HOME,
                        CollectionsKt.listOf("慢回弹", "U型设计", "可拆卸"),
                        "\uD83D\uDECF\uFE0F"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "户外移动电源",
                        "20000mAh大容量，太阳能充电IP65防水，世纪优选推荐",
                        "¥219",
                        "京东户外",
                        4.9f,
                        GoodsCategory.SPORTS,
                        CollectionsKt.listOf("大容量", "太阳能", "IP65防水"),
                        "\uD83D\uDD0B"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "宠物指甲打磨器",
                        "低噪音不惊宠，USB充电一次用半年，世纪优选好物",
                        "¥59",
                        "波奇宠物",
                        4.4f,
                        GoodsCategory.PET,
                        CollectionsKt.listOf("低噪音", "USB充电", "安全省心"),
                        "\uD83D\uDC3E"
                ),
                new GoodsItem(
                        UUID.randomUUID().toString(),
                        "电子阅读架",
                        "6档角度调节，折叠便携适用所有平板，世纪优选精选",
                        "¥49",
                        "当当网",
                        4.6f,
                        GoodsCategory.BOOKS,
                        CollectionsKt.listOf("6档调节", "折叠便携", "适用广泛"),
                        "\uD83D\uDCDA"
                )
        );
    }

    /**
     * Returns ten strategies built with positional arguments: random id, title, long description,
     * SaveCategory, saving text, difficulty text, the category's icon resource, and a
     * Unicode-escaped string. The seventh argument is always read from the same constant passed as
     * the fourth. Anyone who moves an entry to another category must change both arguments
     * together, or the entry will show one category's icon while being filed under another.
     * Entries sharing a category sit next to each other in the list: the two PRICE_COMPARE entries
     * come first, then the two COUPON entries, and the two SUBSTITUTE entries sit at positions
     * eight and nine. Filtering by category therefore returns contiguous runs, though the list is
     * never sorted explicitly.
     */
    public static List<SaveMoneyStrategy> getAllSaveMoneyStrategies() {
        // The saving and difficulty fields are free text such as ranges or a "+" suffix, so they
        // are for display, not comparison or sorting. PRICE_COMPARE, COUPON and SUBSTITUTE each
        // have two entries, while GROUP_BUY, SEASONAL, DIY and CASHBACK have one each. Every entry
        // passes a new random id and its category's icon. The returned list is
        // fixed-size, like the others.
        return CollectionsKt.listOf(
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "历史价格走势提前预判",
                        "使用「慢慢买」APP查看商品180天价格走势，当当前价格接近或低于历史最低价时入手最划算，世纪优选帮你省钱",
                        SaveCategory.PRICE_COMPARE,
                        "平均节省15-40%",
                        "超简单",
                        SaveCategory.PRICE_COMPARE.getIconRes(),
                        "\uD83D\uDCB0"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "同一商品多平台比价",
                        "购买前在淘宝、京东、拼多多、唯品会同时搜索比价。日用品拼多多最便宜，电子产品京东售后好，世纪优选推荐",
                        SaveCategory.PRICE_COMPARE,
                        "单次最高省¥300+",
                        "简单",
                        SaveCategory.PRICE_COMPARE.getIconRes(),
                        "\uD83D\uDD0D"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "这些隐藏优惠券入口你知道吗",
                        "淘宝店铺首页「领券」+京东领券中心+拼多多省钱月卡。搜索「品牌名+内部券」还有意外惊喜，世纪优选教你省钱",
                        SaveCategory.COUPON,
                        "每单省¥10-80",
                        "简单",
                        SaveCategory.COUPON.getIconRes(),
                        "\uD83C\uDFAB"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "返利+优惠券双重叠加",
                        "通过一淘、返利网等返利平台跳转购物，领取优惠券后再下单，确认收货后返现1%-20%，世纪优选实测有效",
                        SaveCategory.COUPON,
                        "年省¥800-3000",
                        "中等",
                        SaveCategory.COUPON.getIconRes(),
                        "\uD83D\uDCB5"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "社区团购买生鲜真香",
                        "多多买菜、美团优选等社区团购，蔬菜水果比超市便宜40%左右，次日自提非常方便，世纪优选推荐",
                        SaveCategory.GROUP_BUY,
                        "月省¥300-600",
                        "简单",
                        SaveCategory.GROUP_BUY.getIconRes(),
                        "\uD83D\uDC65"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "反季购买省一半",
                        "夏天买羽绒服、暖宝宝，冬天买空调、电风扇，反季价格通常是正季的3-5折，世纪优选省钱攻略",
                        SaveCategory.SEASONAL,
                        "年省¥3000+",
                        "简单",
                        SaveCategory.SEASONAL.getIconRes(),
                        "\uD83D\uDCC5"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "这些DIY能省不少钱",
                        "自制酸奶（省60%）、自制豆浆（省70%）、自制洗衣液（省80%），初期投入小，长期省大钱，世纪优选教你",
                        SaveCategory.DIY,
                        "月省¥400-1000",
                        "因物而异",
                        SaveCategory.DIY.getIconRes(),
                        "\uD83D\uDD27"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "大牌平替清单收藏版",
                        "戴森吸尘器→追觅（省¥2000+）、AirPods→漫步者（省¥900+）、戴森吹风机→徕芬（省¥2500+），世纪优选推荐",
                        SaveCategory.SUBSTITUTE,
                        "最高省¥4000+",
                        "简单",
                        SaveCategory.SUBSTITUTE.getIconRes(),
                        "\uD83D\uDD04"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "1688批发价买日用品真香",
                        "1688是阿里巴巴批发平台，纸巾、数据线、收纳盒等日用品，批发价比零售价便宜50%以上，世纪优选实测",
                        SaveCategory.SUBSTITUTE,
                        "比淘宝省40-70%",
                        "简单",
                        SaveCategory.SUBSTITUTE.getIconRes(),
                        "\uD83D\uDCE6"
                ),
                new SaveMoneyStrategy(
                        UUID.randomUUID().toString(),
                        "信用卡返现活动别错过",
                        "很多信用卡有购物返现活动，如淘宝购物返现1-5%、京东返现2-10%等。叠加商家优惠和返利平台，三重优惠省更多",
                        SaveCategory.CASHBACK,
                        "月省¥100-500",
                        "简单",
                        SaveCategory.CASHBACK.getIconRes(),
                        "\uD83D\uDCB3"
                )
        );
    }

    /**
     * Returns eight tips built with positional arguments: random id, title, a free-text label,
     * DifficultyLevel, a list of steps, a single explanatory note string, an audience list, and a
     * Unicode-escaped string. The list is not sorted by difficulty. The HARD entry is fifth and
     * comes before the three MEDIUM entries in positions six to eight, so a caller that wants tips
     * in ascending difficulty must sort them itself. The step counts run 3, 2, 2, 2, 3, 2, 2, 2,
     * giving 18 steps in total. Only the first and fifth tips have three steps, so a layout sized
     * for two steps would cut those two short.
     */
    public static List<UsageTip> getAllUsageTips() {
        // The step lists hold two or three entries and the audience lists hold exactly one, so
        // code reading these must not assume a fixed step count. Difficulty spread: four EASY,
        // three MEDIUM and one HARD. The second constructor argument is a free-text label, not an
        // enum, so it is not tied to GoodsCategory. Each entry again passes a new random id
        // first.
        return CollectionsKt.listOf(
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "白鞋清洗不泛黄秘诀",
                        "鞋类护理",
                        DifficultyLevel.EASY,
                        CollectionsKt.listOf("用牙膏+软毛刷轻刷", "清洗后立即用卫生纸包裹", "阴凉通风处自然晾干"),
                        "关键是包裹卫生纸吸附黄色污渍，世纪优选生活小技巧",
                        CollectionsKt.listOf("鞋类爱好者"),
                        "\uD83D\uDC5F"
                ),
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "柠檬快速取汁法",
                        "厨房好物",
                        DifficultyLevel.EASY,
                        CollectionsKt.listOf("将柠檬放桌上滚压几下", "切半后用叉子搅拌式挤压"),
                        "滚压破坏柠檬内部结构，出汁率提高50%",
                        CollectionsKt.listOf("烹饪爱好者"),
                        "\uD83C\uDF4B"
                ),
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "手机充电口清洁小技巧",
                        "数码好物",
                        DifficultyLevel.EASY,
                        CollectionsKt.listOf("用牙签轻轻挑出灰尘毛絮", "用无水酒精棉签擦拭触点"),
                        "充电口积灰是导致充电慢的主要原因",
                        CollectionsKt.listOf("数码用户"),
                        "\uD83D\uDD0C"
                ),
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "衣柜防潮防霉小妙招",
                        "收纳好物",
                        DifficultyLevel.EASY,
                        CollectionsKt.listOf("衣柜角落放竹炭包或干燥剂", "每月晒一次竹炭包可反复使用"),
                        "竹炭包吸湿后晒干可恢复功效，能反复使用半年",
                        CollectionsKt.listOf("南方潮湿地区"),
                        "\uD83D\uDCA7"
                ),
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "羊毛衫缩水还原法",
                        "衣物种草",
                        DifficultyLevel.HARD,
                        CollectionsKt.listOf("准备30度温水加入护发素", "将缩水羊毛衫浸泡15分钟", "轻轻拉伸至原来大小"),
                        "护发素的柔顺成分能软化羊毛纤维",
                        CollectionsKt.listOf("精致生活人士"),
                        "\uD83E\uDDF6"
                ),
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "皮质沙发保养修复",
                        "装饰好物",
                        DifficultyLevel.MEDIUM,
                        CollectionsKt.listOf("用专用皮革清洁剂擦拭表面", "轻微划痕用同色鞋油涂抹遮盖"),
                        "定期保养的皮沙发使用寿命可延长5-10年",
                        CollectionsKt.listOf("有皮质家具的家庭"),
                        "\uD83D\uDECB\uFE0F"
                ),
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "书籍防潮防黄修复",
                        "图书好物",
                        DifficultyLevel.MEDIUM,
                        CollectionsKt.listOf("轻微泛黄的书页用美白牙膏轻涂", "存放书籍处放干燥剂和樟脑丸"),
                        "珍贵书籍建议数字化扫描备份",
                        CollectionsKt.listOf("藏书爱好者"),
                        "\uD83D\uDCD6"
                ),
                new UsageTip(
                        UUID.randomUUID().toString(),
                        "花盆土壤板结改良",
                        "户外好物",
                        DifficultyLevel.MEDIUM,
                        CollectionsKt.listOf("在土壤中加入珍珠岩改善透气性", "定期松土防止表面板结"),
                        "土壤板结是导致室内绿植死亡的主要原因",
                        CollectionsKt.listOf("绿植爱好者"),
                        "\uD83C\uDF31"
                )
        );
    }
}
