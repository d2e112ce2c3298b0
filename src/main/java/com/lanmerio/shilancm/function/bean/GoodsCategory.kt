/*
 * Goods categories, each with the Chinese label for display held in displayName.
 */
package com.lanmerio.shilancm.function.bean

// 好物分类
enum class GoodsCategory(val displayName: String) {
    ELECTRONICS("数码电器"),
    CLEAN("清洁用品"),
    ORGANIZE("收纳整理"),
    HOME("家居好物"),
    KITCHEN("厨房用品"),
    SPORTS("运动户外"),
    PET("宠物用品"),
    BOOKS("图书文具")
}
