package com.lanmerio.shilancm.function.bean

import java.io.Serializable
import java.util.UUID

// 好物推荐数据
data class GoodsItem(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val description: String,
    val price: String,
    val source: String,
    val rating: Float,
    val category: GoodsCategory,
    val tags: List<String>,
    val emoji: String = "🛍️"
) : Serializable
