/*
 * Lets the user write a comment on a product and submit it, returning the created comment to the
 * screen that opened it. newInstance stores the product id in the arguments under "arg_id". The
 * confirm button in the title bar reads the text from icvComment, checks it, and passes it to
 * sendComment. sendComment reads the id back and posts it with the text through
 * RetrofitApis.createComment. A response with code zero hands the comment back with RESULT_OK and
 * closes the screen; any other code shows the server message and keeps the screen open.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_product_comment_new.*
import org.jetbrains.anko.textColor

class ProductPubCommentFragment : BaseBackFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_product_comment_new
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClick {
            pop()
        }
        centerTitle.text = getString(R.string.comment)
        rightTitle.text = getString(R.string.sure)
        rightTitle.textColor = ContextCompat.getColor(rightTitle.context!!, R.color.standard_background_green)
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClick setOnClickAction@{
            val content = icvComment.getContent()
            // Empty or whitespace-only text, for example "   ", ends the click with no request and
            // no message.
            if (content.isBlank() || content.length <= 0) return@setOnClickAction
            // the comment is only sent once the publishing terms are accepted
            val checkPublishProtocol = publishProtocolView.isCheckPublishProtocol()
            if (!checkPublishProtocol) return@setOnClickAction
            sendComment(content)
        }
    }

    private fun sendComment(content: String) {
        // Without the "arg_id" argument, the request is sent with an empty product id.
        val productId = arguments?.getString("arg_id") ?: ""
        RetrofitApis.createComment("doc", productId, content, object : MyObserver<BaseResult<ProductCommentBean>>(context!!) {
            override fun next(result: BaseResult<ProductCommentBean>) {
                if (result.codeIsZero()) {
                    showToast(result.message)
                    val bundle = Bundle()
                    bundle.putSerializable("result_comment", result.data)
                    // The result is set before pop(), so the opener receives RESULT_OK with the
                    // new comment under "result_comment".
                    setFragmentResult(Activity.RESULT_OK, bundle)
                    pop()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {

            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Use this factory so the id is stored where sendComment reads it.
         */
        fun newInstance(id: String): ProductPubCommentFragment {
            val fragment = ProductPubCommentFragment()
            val bundle = Bundle()
            bundle.putString("arg_id", id)
            fragment.arguments = bundle
            return fragment
        }

    }
}
