/*
 * Loads pages of ten recommended users and can jump to a random other page. A successful load with
 * isforcu true fills pageSequence with the numbers 1 to n, and loadRandomPage shuffles that list
 * to pick a page other than currentPage, which every successful load updates.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.mvp.home.callback.RecommendUserView

class RecommendUserPresenter protected constructor() : BasePresenter<RecommendUserView>(null) {
    private val pageSequence: MutableList<Int> = mutableListOf()
    private var currentPage = 0

    private fun initPages(totalPage: Int) {
        pageSequence.clear()
        for (i in 0 until totalPage) {
            pageSequence.add(i, i + 1)
        }
    }

    fun loadRandomPage() {
        // Fewer than two known pages leaves no other page to pick, and also keeps index 1 in
        // range.
        if (pageSequence.size < 2) return
        pageSequence.shuffle()
        // Page numbers in the list are distinct, so when the first equals the current page the
        // second cannot.
        if (pageSequence[0] != currentPage) {
            loadPage("${pageSequence[0]}",false)
        } else {
            loadPage("${pageSequence[1]}",false)
        }
    }

    fun loadPage(page: String, isforcu: Boolean) {
        RetrofitApis.getRecommendUserList(page,"10","customized", object : MyObserver<BaseResult<BaseResultItems<List<RecommendUserBean>>>>(contextRef?.get(),false){
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<BaseResultItems<List<RecommendUserBean>>>) {
                if (result.codeIsZero()){
                    view?.showRecommendUsers(result.data)
                    // The page string must be a plain integer, since it is parsed here.
                    currentPage = page.toInt()
                    // Rounds up: total_count 25 gives 2 with remainder 5, so pages 1 to 3; 20
                    // gives exactly pages 1 and 2. With 19 or fewer, totalPage is at most 1 and no
                    // sequence is built.
                    val totalPage = result.data.total_count / 10
                    if (isforcu && totalPage > 1) {
                        if (result.data.total_count % 10 == 0) {
                            initPages(totalPage)
                        } else {
                            initPages(totalPage + 1)
                        }
                    }
                }else{
                    showToast(result.message)
                }
            }

        })
    }
}
