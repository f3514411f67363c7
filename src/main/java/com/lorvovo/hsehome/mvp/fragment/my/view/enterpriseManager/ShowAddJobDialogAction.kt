/*
 * Wraps an AddJobFragment as a no-argument function that opens its add-job dialog.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

/**
 * 职务管理页面初始化时使用的回调。
 */
class ShowAddJobDialogAction(private val fragment: AddJobFragment) : () -> Unit {
    override fun invoke() {
        fragment.showAddJobDialog()
    }
}
