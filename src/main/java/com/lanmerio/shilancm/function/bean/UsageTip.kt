package com.lanmerio.shilancm.function.bean

import java.io.Serializable
import java.util.UUID

// 使用教程数据
data class UsageTip(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val productCategory: String, // 适用产品类别
    val difficulty: DifficultyLevel,
    val steps: List<String>,
    val notes: String, // 注意事项
    val suitableFor: List<String>,
    val emoji: String = "💡"
) : Serializable
