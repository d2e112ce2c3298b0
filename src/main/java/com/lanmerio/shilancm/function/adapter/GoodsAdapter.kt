package com.lanmerio.shilancm.function.adapter

import com.lanmerio.shilancm.function.bean.GoodsItem
import com.norvovia.R

/** 好物列表：表情、名称、价格 */
class GoodsAdapter(onClick: (GoodsItem) -> Unit) : ItemCardAdapter<GoodsItem>(
    R.layout.item_goods, { it.id }, { Triple(it.emoji, it.name, it.price) }, onClick
)
