/*
 * Three difficulty levels declared from easiest to hardest, so ordinal and compareTo follow that
 * order.
 */
package com.lanmerio.shilancm.function.bean

// 技巧难度
enum class DifficultyLevel {
    EASY,
    MEDIUM,
    HARD
}
