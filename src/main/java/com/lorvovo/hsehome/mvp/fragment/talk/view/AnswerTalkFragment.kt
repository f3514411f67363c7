/*
 * Lets the user compose an HTML answer to one discussion in a RichEditor and send it through
 * AnswerTalkPresenter. newInstance stores the discussion id in the arguments, and the send handler
 * reads it back from there. Image insertion runs from launchImagePicker through onActivityResult
 * to the presenter's upload. showError puts a given URL into the editor as an image, while
 * hideLoading only toasts an upload failure. Leaving, whether by back press or the left title,
 * always goes through confirmCancel, and showCommentSuccess closes the screen after a post.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.comment.view.CommentDetailView
import com.lorvovo.hsehome.mvp.fragment.talk.presenter.AnswerTalkPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.PublishProtocolView
import jp.wasabeef.richeditor.RichEditor

/**
 * 回答帖子
 * @property imageRequestCode Int
 * @property layoutId Int
 */
class AnswerTalkFragment :
    MvpBackFragment<CommentDetailView, AnswerTalkPresenter>(), CommentDetailView {
    companion object FACTORY {
        private const val ARG_ID = "arg_id"

        @JvmStatic
        fun newInstance(mDcsId: String) =
            AnswerTalkFragment().apply {
                // The id is read back at send time, where a missing entry becomes an empty string.
                arguments = Bundle().apply {
                    putString(ARG_ID, mDcsId)
                }
            }
    }

    /**
     * Shared by launchImagePicker and onActivityResult, so only this picker's result is handled.
     */
    private val imageRequestCode = 101
    override fun getLayoutId(): Int = run {
        R.layout.fragment_talk_answer_talk
    }

    override fun initView(state: Bundle?) {}

    // The screen shows no loading state of its own.
    override fun showLoading() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindListeners needs the view here, since every lookup in it goes through requireView,
        // which throws before the view is created.
        bindListeners()
    }

    override fun createPresenter(): AnswerTalkPresenter {
        // Throws if the fragment is not attached to a context.
        return AnswerTalkPresenter(context!!)
    }

    /**
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only for this picker's request code and a result carrying a URI; the URI is turned
        // into a file path, and when FileUtils returns no path the upload-failed toast is shown
        // instead of uploading.
        if (data != null && data.data != null && requestCode == imageRequestCode) {
            var url = data?.data
            presenter?.let {
                var path = FileUtils.getPathFromUri(context, url)
                if (path != null) {
                    it.uploadCommentPicture(path)
                } else {
                    showResToast(R.string.photo_upload_fail)
                }
            }
        }
    }

    /**
     * @param url String
     */
    override fun showError(url: String) {
        // The URL is used as both the image source and its alt text.
        requireView().findViewById<RichEditor>(R.id.reEditor).insertImage(url, url)
    }

    override fun hideLoading() {
        showResToast(R.string.photo_upload_fail)
    }

    /**
     * @return Boolean
     */
    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes the back press; whether the screen actually closes is left to
        // confirmCancel.
        confirmCancel()
        return true
    }

    private fun bindListeners() {
        requireView().findViewById<TextView>(R.id.leftTitle)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    confirmCancel()
                }
            })

        requireView().findViewById<RichEditor>(R.id.reEditor)
            .setPlaceholder(getString(R.string.write_something))
        requireView().findViewById<ImageButton>(R.id.ibInsertLink)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Only reveals the link field and its confirm button; nothing is inserted
                    // until btInsertLinkSure is pressed.
                    val etLinkContent = requireView().findViewById<EditText>(R.id.etLinkContent)
                    etLinkContent.setVisibility(View.VISIBLE)
                    val btInsertLinkSure = requireView().findViewById<Button>(R.id.btInsertLinkSure)
                    btInsertLinkSure.setVisibility(View.VISIBLE)
                }

            })
        requireView().findViewById<ImageButton>(R.id.ibInsertImg)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    launchImagePicker()
                }

            })
        requireView().findViewById<Button>(R.id.btInsertLinkSure).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val etLinkContent = requireView().findViewById<EditText>(R.id.etLinkContent)
                    // Input is trimmed, so whitespace-only text counts as empty; a link is
                    // inserted with the same string as its URL and its title.
                    val link = etLinkContent.text.toString().trim()
                    if (link.length > 0) {
                        requireView().findViewById<RichEditor>(R.id.reEditor).insertLink(link, link)
                    } else {
                        showToast(getString(R.string.link_can_not_empty))
                    }
                }

            })

        requireView().findViewById<Button>(R.id.btRightSend).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // getHtml can yield null, so isNullOrEmpty rejects both a null and an empty
                    // editor before anything is sent.
                    var contents = requireView().findViewById<RichEditor>(R.id.reEditor)?.getHtml()
                    if (contents.isNullOrEmpty()) {
                        showResToast(R.string.answer_can_not_empty)
                        return
                    }

                    // If the publish protocol is not ticked, the click does nothing and shows no
                    // message.
                    if (requireView().findViewById<PublishProtocolView>(R.id.publishProtocolView)
                            .isCheckPublishProtocol()
                    ) {
                        val mDcsId = arguments?.getString(ARG_ID) ?: ""
                        val answer = requireView().findViewById<RichEditor>(R.id.reEditor)
                            ?.getHtml().toString()
                        // The HTML is read again and trimmed before posting; the remaining
                        // arguments are fixed strings.
                        presenter?.postComment(mDcsId, answer.trim(), "0", "0", "0", "0", "0", "0")
                    }
                }

            })
    }

    override fun showCommentSuccess() {
        // After a successful post the user is told to refresh the discussion to see it, and the
        // screen is popped.
        showResToast(R.string.comment_suc_please_update_talk_data_to_see)
        pop()
    }

    private fun confirmCancel() {
        // The keyboard is hidden before either the dialog or the pop.
        hideSoftInput()
        val answer = view?.findViewById<RichEditor>(R.id.reEditor)?.getHtml()
        // Only a null HTML skips the dialog; any non-null text, even an empty string, asks for
        // confirmation, and the screen pops only when the user confirms.
        if (answer != null) {
            val dialog = ComNoTitleDialog(context,
                getString(R.string.are_you_sure_cancel_answer),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            pop()
                        }
                    }
                })
            dialog.setTitleCenter()
            dialog.show()
        } else {
            pop()
        }
    }

    private fun launchImagePicker() {
        // Asks for any openable image; the chosen URI comes back to onActivityResult under
        // imageRequestCode.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(intent, imageRequestCode)
    }
}
