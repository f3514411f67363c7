/*
 * Lets the user write a note for a course, optionally with one image, and sends it to the server.
 * newInstance stores the note bean and a local image path in the arguments, and onViewCreated
 * reads the bean back and copies the edited text into it. On confirm, an empty path posts the note
 * at once; otherwise the image is uploaded first and its id and url are written into the bean
 * before posting. A successful post sends an EventMessage with the returned note through EventBus
 * and closes the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadCourseNote
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.LoadDialog
import kotlinx.android.synthetic.main.fragment_course_study_make_note.*
import org.jetbrains.anko.support.v4.withArguments

class CourseStudyMakeNoteFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(bean: UploadCourseNote, localFilePath: String):CourseStudyMakeNoteFragment{
            val fragment = CourseStudyMakeNoteFragment()
            // These keys must match the ones read in onViewCreated and in the confirm listener; an
            // empty path means the note has no image.
            fragment.withArguments("arg_upload_bean" to bean, "arg_file_path" to localFilePath)
            return fragment
        }
    }

    private val layoutLazy by lazy { R.layout.fragment_course_study_make_note }
    override fun getLayoutId() = layoutLazy

    override fun initView(savedInstanceState: Bundle?) {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.make_note)
        leftArrow.setOnClickListener {
            activity?.onBackPressed()
        }

        // Throws if the fragment was not built through newInstance, because then there are no
        // arguments.
        val args = arguments!!
        uploadCourseNote = args.getSerializable("arg_upload_bean") as UploadCourseNote

        etContent.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The confirm button is enabled only while the field holds at least one character.
                btSure.isEnabled = (s != null && s.isNotEmpty())
                uploadCourseNote?.content = s?.toString() ?:""
                // Shows the current length against 200, for example "12/200"; nothing in this code
                // stops input past that count.
                tvContentTipLength.text = "${uploadCourseNote?.content?.length ?:0}/200"
            }

        })

        btSure.setOnClickListener {
            val filePath = arguments?.getString("arg_file_path") ?: ""
            // Without an image the note is posted directly, otherwise the image is uploaded first
            if (filePath.isEmpty()){
                postCourseNote()
            } else{
                uploadNoteImage(filePath)
            }

        }

    }

    /**
     * Stays null until onViewCreated restores it, and every use below goes through ?. so calls
     * made before then do nothing.
     */
    private var uploadCourseNote: UploadCourseNote? = null

    private fun postCourseNote(){
        Logger.d("${Gson().toJson(uploadCourseNote)}")
        // The bean is serialized when this runs, so after an image upload the JSON already holds
        // fileId and imgUrl.
        val json = Gson().toJson(uploadCourseNote)
        RetrofitApis.addCourseNote(json, object : MyObserver<BaseResult<CourseNote>>(context){
            override fun next(result: BaseResult<CourseNote>) {
                // Only a zero code counts as success, and only then is the note broadcast and the
                // fragment popped; the server message is shown as a toast either way.
                if (result.codeIsZero()){
                    val data = result.data
                    EventBus.post(EventMessage(4004,data))
                    pop()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

        })
    }



    private fun uploadNoteImage(filePath: String){
        UploadHelper().upload(context,filePath,"hh_course_note_img",object : UploadListener<BaseResult<PostFileResult>>(filePath){
            override fun onStart(progress: Progress) {
                showLoadDialog()
            }

            override fun onProgress(progress: Progress) {
            }

            override fun onError(progress: Progress) {
                dismissLoadDialog()
                showResToast(R.string.load_data_fail)
            }

            override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                dismissLoadDialog()
                val noteImgResult = t.data
                // When the upload result has no data the dialog closes but no note is posted and
                // no message appears.
                if (noteImgResult != null){
                    uploadCourseNote?.apply {
                        fileId = noteImgResult.id
                        imgUrl = noteImgResult.url
                        postCourseNote()
                    }
                }

            }

            override fun onRemove(progress: Progress) {
                dismissLoadDialog()

            }

        })
    }

    private var loadDialog: LoadDialog? = null

    private fun showLoadDialog() {
        // The dialog is built on the first upload and reused on later ones.
        loadDialog ?: let {
            loadDialog = LoadDialog(context, getString(R.string.uploading))
        }

        loadDialog?.show()
        loadDialog?.setShowMsg(getString(R.string.uploading))
    }

    private fun dismissLoadDialog() {
        // Dismisses only a dialog that exists and is showing, so upload callbacks may call this at
        // any time.
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog?.dismiss()
        }
    }

}
