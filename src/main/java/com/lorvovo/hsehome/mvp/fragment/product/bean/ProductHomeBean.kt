package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.BaseResultItems

import java.io.Serializable

/**
 * 素材中心 - 主页数据
 */
data class ProductHomeBean(
        //推荐素材
        @SerializedName("re_doc_data")
        var reDocData: ReDocData = ReDocData(),
        //规格
        @SerializedName("spec_data")
        var specData: SpecData = SpecData(),
        //排行榜
        @SerializedName("rank_data")
        var rankData: ProductRankingBean = ProductRankingBean(),
        //分页数据
        @SerializedName("hot_doc_data")
        var hotDocData: BaseResultItems<List<ProductItemBean>>,
        //讨论区
        @SerializedName("dis_data")
        var disData: DisData = DisData()
) : Serializable
