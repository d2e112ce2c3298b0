package com.lanmerio.shilancm.function.adapter

import com.lanmerio.shilancm.function.bean.UsageTip
import com.norvovia.R

/** 使用技巧列表：表情、标题、适用类别 */
class UsageTipAdapter(onClick: (UsageTip) -> Unit) : ItemCardAdapter<UsageTip>(
    R.layout.item_usage_tip, { it.id }, { Triple(it.emoji, it.title, it.productCategory) }, onClick
)
