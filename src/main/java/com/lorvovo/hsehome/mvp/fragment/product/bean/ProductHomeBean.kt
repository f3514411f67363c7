/*
 * Defines the view-type codes for rows in the product home list and the Gson model of the home
 * response. Every section has a default value except hotDocData, which callers constructing the
 * class must pass.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.BaseResultItems

import java.io.Serializable

/**
 * The codes run from 1000 to 1006. The head and banner item classes return PRO_HOME_HEAD and
 * PRO_HOME_BANNER from getItemType, so the values must stay distinct for the adapter to tell row
 * kinds apart.
 */
const val PRO_HOME_RECOMMAND = 1000

const val PRO_HOME_SUBJECT = 1001

const val PRO_HOME_RANKING = 1002

const val PRO_HOME_HOT_PRODUCT = 1003

const val PRO_HOME_DISCUSS = 1004

const val PRO_HOME_HEAD = 1005

const val PRO_HOME_BANNER = 1006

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
