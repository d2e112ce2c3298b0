/*
 * Savings categories, each with a Chinese label and, in iconRes, an emoji string rather than a
 * resource id.
 */
package com.lanmerio.shilancm.function.bean

// 省钱分类
enum class SaveCategory(val displayName: String, val iconRes: String) {
    COUPON("优惠券", "🎫"),
    SECOND_HAND("二手闲置", "♻️"),
    DIY("自己动手", "🔧"),
    SEASONAL("反季购物", "📅"),
    PRICE_COMPARE("比价", "🔍"),
    BULK_BUY("批量囤货", "📦"),
    CASHBACK("返现", "💳"),
    GROUP_BUY("拼团", "👥"),
    MEMBERSHIP("会员权益", "👑"),
    SUBSTITUTE("平替", "🔄")
}
