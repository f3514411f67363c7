/*
 * Builds its listeners in initView from the root view instead of from synthetic properties.
 * Submitting wraps the trimmed text in a one-entry map under "content". A zero code toasts the
 * done string and pops. Any other code shows the server message, and a thrown error shows the
 * load_data_fail string.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast

/**
 * 定制课程申请（AlreadyBuyCourseFragment 的“定制课程”按钮以此名打开）：企业把定制需求写成一段文字提交，成功后提示并返回。
 */
class ImageSelectHelper : BaseBackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_course_customized

    override fun initView(savedInstanceState: Bundle?) {
        // If there is no root view, the method returns before any listener is attached, so neither
        // the back arrow nor submit responds.
        val root = getRootView() ?: return
        root.findViewById<android.view.View>(R.id.leftArrow).setOnClickListener { pop() }
        root.findViewById<Button>(R.id.btSubmit).setOnClickListener {
            val content = root.findViewById<EditText>(R.id.etContent).text.toString().trim()
            // Blank or space-only text never reaches the server; the hint string is shown as the
            // warning instead.
            if (content.isEmpty()) {
                showResToast(R.string.course_customized_hint)
                return@setOnClickListener
            }
            RetrofitApis.customizedCourse(mapOf("content" to content), object : MyObserver<BaseResult<Any>>(context) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        showResToast(R.string.course_customized_done)
                        pop()
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }
            })
        }
    }

    /**
     * getInstance takes no arguments, because the page reads nothing from a bundle.
     */
    companion object {
        @JvmStatic
        fun getInstance() = ImageSelectHelper()
    }
}
