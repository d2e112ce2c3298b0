package com.lanmerio.shilancm.function.bean

import java.io.Serializable
import java.util.UUID

// 省钱攻略数据
data class SaveMoneyStrategy(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val content: String,
    val category: SaveCategory,
    val expectedSaving: String, // 预计节省金额
    val difficulty: String, // 难度
    val iconRes: String = category.iconRes,
    val emoji: String = "💰"
) : Serializable
