package com.lanmerio.shilancm.function.adapter

import com.lanmerio.shilancm.function.bean.SaveMoneyStrategy
import com.norvovia.R

/** 省钱攻略列表：表情、标题、预计节省 */
class SaveMoneyAdapter(onClick: (SaveMoneyStrategy) -> Unit) : ItemCardAdapter<SaveMoneyStrategy>(
    R.layout.item_save_money, { it.id }, { Triple(it.emoji, it.title, it.expectedSaving) }, onClick
)
