/*
 * Fetches home-screen data, caches it in shared preferences and always hands the view a HomeResult
 * rebuilt from that cache rather than the raw response. getHomeData sends the stored update time,
 * saves a successful result with saveHomeCache and reads it back with loadHomeCache. Because of
 * that round trip, lists missing from a response fall back to earlier cached values. The same call
 * also refreshes the hot search list, and updateGuideStatus pushes a guide value to the server and
 * mirrors it in the local session.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import android.content.Context

import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeResult
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchHotBean
import com.lorvovo.hsehome.mvp.home.callback.HomeView
import com.lorvovo.hsehome.mvp.home.presenter.HomeModel
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder

/**
 * 首页 presenter
 */
class HomePresenter(context: Context) : BasePresenter<HomeView>(context) {
    
    init {
        HomeModel(context)
    }
    
    private fun saveHomeCache(result: HomeResult) {
        // The update time is stored as -1 unless all five of these lists are non-empty. Example: a
        // response with an empty banner stores -1, so the next getHomeData sends "-1", the same as
        // when nothing is stored, instead of totalUpdateTime.
        if (result.banner.isNullOrEmpty() || result.icon_menu.isNullOrEmpty() || result.bnPromotions.isNullOrEmpty() || result.hotWords.isNullOrEmpty() || result.headline.isNullOrEmpty()) {
            SpUtils.putInt(AppHolder.getApp(), "sp_app_home_update_time", -1)
        } else {
            SpUtils.putInt(AppHolder.getApp(), "sp_app_home_update_time", result.totalUpdateTime)
        }
        // Each list below is written only when non-empty, so an empty or missing field in a
        // response keeps the previously cached list.
        if (!result.banner.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_home_banner_data", result.banner)
        if (!result.icon_menu.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_home_icon_menu_data", result.icon_menu)
        if (!result.iconPromotions.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_home_icon_promotions_data", result.iconPromotions)
        // Unlike the others, bnPromotions is written unconditionally, so an empty response value
        // replaces the cached one.
        SpUtils.putList(AppHolder.getApp(), "sp_app_home_bn_promotions_data", result.bnPromotions)
        if (!result.hotWords.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_home_hot_words_data", result.hotWords)
        if (!result.hsemanHotWords.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_hseman_hot_words_data", result.hsemanHotWords)
        if (!result.discussHotWords.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_discuss_hot_words_data", result.discussHotWords)
        if (!result.productHotWords.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_product_hot_words_data", result.productHotWords)
        if (!result.headline.isNullOrEmpty()) SpUtils.putList(AppHolder.getApp(), "sp_app_home_headline_data", result.headline)
    }
    
    /**
     * Rebuilds a HomeResult from the cached lists, using an empty list for any key never saved.
     * The arguments are positional, so their order must match HomeResult's constructor parameters.
     */
    private fun loadHomeCache(): HomeResult {
        return HomeResult(SpUtils.getList(AppHolder.getApp(), "sp_app_home_headline_data") ?: emptyList(), SpUtils.getList(AppHolder.getApp(), "sp_app_home_hot_words_data") ?: emptyList(),
                SpUtils.getList(AppHolder.getApp(), "sp_app_product_hot_words_data") ?: emptyList(),
                SpUtils.getList(AppHolder.getApp(), "sp_app_discuss_hot_words_data") ?: emptyList(),
                SpUtils.getList(AppHolder.getApp(), "sp_app_hseman_hot_words_data") ?: emptyList(), SpUtils.getList(AppHolder.getApp(), "sp_app_home_banner_data")
                ?: emptyList(), SpUtils.getList(AppHolder.getApp(), "sp_app_home_icon_promotions_data") ?: emptyList(),
                SpUtils.getList(AppHolder.getApp(), "sp_app_home_bn_promotions_data") ?: emptyList(), SpUtils.getList(AppHolder.getApp(), "sp_app_home_icon_menu_data")
                ?: emptyList())
    }
    
    /**
     * 获取首页数据
     */
    fun getHomeData() {
        // Sends the update time saved by saveHomeCache as a string, or -1 when none is stored.
        RetrofitApis.getHomeData("home", SpUtils.getInt(AppHolder.getApp(), "sp_app_home_update_time", -1).toString(),
                object : MyObserver<BaseResult<HomeResult>>(contextRef?.get(), false) {
                    override fun next(result: BaseResult<HomeResult>) {
                        if (result.codeIsZero()) {
                            saveHomeCache(result.data)
                            view?.showHomeResult(loadHomeCache())
                        } else if (result.code == "PH10000") {
                            view?.showHomeResult(loadHomeCache())
                        } else {
                            view?.resetRefreshState()
                            showToast(result.message)
                        }
                    }
                    
                    // Failures fall back to the cache. Only when it holds neither banner nor
                    // icon-menu entries is the load reported as failed.
                    override fun error(e: Throwable) {
                        Logger.e(e)
                        if (loadHomeCache().banner.isEmpty() && loadHomeCache().icon_menu.isEmpty()) {
                            showResToast(R.string.load_data_fail)
                            view?.resetRefreshState()
                        } else {
                            view?.showHomeResult(loadHomeCache())
                        }
                    }
                })
        //获取推荐搜索列表
        RetrofitApis.getSearchHotList("1", "10", object : MyObserver<BaseResult<BaseResultItems<List<SearchHotBean>>>>(contextRef?.get(), false) {
            // Only a zero code replaces the stored hot search list. Other codes and errors, which
            // are ignored below, leave the previous list in place.
            override fun next(result: BaseResult<BaseResultItems<List<SearchHotBean>>>) {
                if (result.codeIsZero()) {
                    SpUtils.putList(AppHolder.getApp(), "sp_search_hot", result.data.items)
                }
            }
            
            override fun error(e: Throwable) {}
        })
    }
    
    /**
     * 更新引导页状态
     */
    fun updateGuideStatus() {
        val gson = Gson().toJson(HashMap<String, Any>().run { put("user_guide", 3);this })
        RetrofitApis.updateUserInfo(gson, object : MyObserver<BaseResult<Any>>(contextRef?.get(), false) {
            
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    Logger.d("更新引导页成功")
                    // Mirrors the server change locally by setting userGuide to 3 on the stored
                    // session and saving it again.
                    UserUtils.saveSessionInfo(UserUtils.getSessionInfo()?.apply { userInfo?.userGuide = 3 })
                    // This is cleared only after the server confirms, so on any failure both the
                    // session and this flag stay unchanged.
                    AppSettings.guideShown = false
                }
            }
            
            override fun error(e: Throwable) {}
        })
    }
    
    
}
