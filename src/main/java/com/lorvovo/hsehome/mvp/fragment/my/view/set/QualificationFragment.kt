/*
 * Edits one qualification certificate record: the user types its name and picks or shoots a photo,
 * which is validated and then uploaded through the presenter. A successful upload writes the
 * returned ids and URL into proveRecord. Save checks the name and fileId, then pops and hands the
 * record back as a fragment result with RESULT_OK. Delete hands back result code 2 instead. Create
 * it through newInstance, because initViews runs from onViewCreated and reads the arguments with
 * !!.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PostResultView
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProveRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.QualificationPresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_my_qualification.*
import org.jetbrains.anko.textColor
import java.io.File

class QualificationFragment : MvpBackFragment<PostResultView, QualificationPresenter>(), PostResultView {

    override fun getLayoutId(): Int = R.layout.fragment_my_qualification
    /**
     * In create mode this stays an empty record; in edit mode it is replaced by the passed item.
     * Uploads and the photo menu change it in place, and save checks its fileId to tell whether a
     * photo exists.
     */
    private var proveRecord = ProveRecordItem()
    /**
     * Set only after an upload succeeds on this screen. In edit mode an existing photo therefore
     * still opens showSelectFilePop rather than the menu until something is uploaded.
     */
    private var photoUploaded = false

    companion object {
        @JvmStatic
        fun newInstance(create: Boolean, item: ProveRecordItem? = null): QualificationFragment {
            val f = QualificationFragment()
            val bundle = Bundle()
            // The key includes a leading space and must match the read in initViews exactly.
            bundle.putBoolean(" create", create)
            // Only edit mode stores a record, so create mode has nothing to prefill.
            if (!create) {
                bundle.putSerializable("data", item)
            }

            f.arguments = bundle
            return f
        }
    }

    /**
     * Left empty; all setup happens in initViews, called from onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {}

    private fun initViews() {
        leftArrow.setOnClickListener { pressedBack() }
        centerTitle.text = getString(R.string.honorary_certificate)
        mkvName.getEditTextView().apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            filters = arrayOf(InputFilter.LengthFilter(50))
            textColor = ContextCompat.getColor(context!!, R.color.color_grey_555555)
        }
        btSave.setOnClickListener {
            val text = mkvName.getRightText()
            if (text.isEmpty()) {
                showToast("请输入资质证书全称")
                return@setOnClickListener
            }
            // A photo counts only through fileId, so a record whose photo was deleted from the
            // menu cannot be saved until a new upload.
            if (proveRecord.fileId.isEmpty()) {
                showToast("请上传资质证书照片")
                return@setOnClickListener
            }

            proveRecord.let {
                it.name = mkvName.getRightText()
                val bundle = Bundle()
                bundle.putSerializable("data", it)
                pressedBack()
                setFragmentResult(Activity.RESULT_OK, bundle)
            }
        }

        val args = arguments!!
        if (args.getBoolean(" create")) {
            tvDelete.visibility = View.GONE
        } else {
            // Edit mode needs a ProveRecordItem under "data"; a missing value makes the cast
            // throw.
            args.getSerializable("data").let {
                val item = it as ProveRecordItem
                mkvName.setRightText(item.name)
                ivPhoto.loadOss(item.picUrl)
                proveRecord = item
                tvDelete.setOnClickListener {
                    // Code 2 with an empty bundle marks deletion, so the caller must tell it apart
                    // from RESULT_OK.
                    setFragmentResult(2, Bundle())
                    pressedBack()
                }
            }
        }
        ivPhoto.setOnClickListener {
            if (photoUploaded) showPhotoMenu() else showSelectFilePop(true)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 90: image picked from the album, 91: photo taken with the camera
        if (data != null && data.data != null && 90 == requestCode) {
            handlePickedImage(data.data!!)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            handlePickedImage(Uri.fromFile(takePhotoFile))
        }
    }

    private fun handlePickedImage(uri: Uri) {
        val str = FileUtils.getPathFromUri(context, uri)
        // A path that cannot be resolved, null or empty, stops here with file_not_exist.
        if (str.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val extension = FileUtils.getFileExtension(File(str))
        // The comparison ignores case: "photo.Jpeg" passes, "scan.webp" is rejected.
        if (!extension.equals("JPG", true) && !extension.equals("PNG", true) &&
            !extension.equals("JPEG", true) && !extension.equals("GIF", true)
        ) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }
        val fileSize = FileUtils.getFileSize(File(str))
        // Rejects a size of 0 or above 10 * 1024 * 1024 = 10,485,760, with the same 10 MB message
        // for both.
        if (fileSize > 10 * 1024 * 1024 || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }
        // The path is resolved a second time rather than reusing str; the outcome arrives through
        // onFileUploaded or onComplete.
        getPresenter()!!.uploadProveFile(FileUtils.getPathFromUri(context, uri)!!, fileSize)
    }

    /**
     * Used here as the failure path: it only shows a toast and leaves proveRecord unchanged.
     */
    override fun onComplete() {
        showResToast(R.string.photo_upload_fail)
    }

    /**
     * Fills only the photo fields; the name is read from the input at save time.
     */
    override fun onFileUploaded(data: PostFileResult, path: String) {
        photoUploaded = true
        ivPhoto.loadOss(data.previewImgUrl)
        proveRecord.let {
            it.picId = data.previewImgId
            it.fileId = data.id
            it.fileType = data.fileExt
            it.picUrl = data.previewImgUrl
        }
    }

    private fun showPhotoMenu() {
        PopMoreItem(_mActivity, arrayListOf(getString(R.string.re_upload),
                getString(R.string.delete),
                getString(R.string.cancel)),
                object : PopMoreItem.OnPopItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Positions follow the list order; position 2 (cancel) matches no branch
                        // and does nothing.
                        when (position) {
                            0 -> showSelectFilePop(true)
                            1 -> {
                                ivPhoto.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.icon_add_business_license))
                                // fileType is not cleared; the empty fileId is what blocks saving.
                                proveRecord.picId = ""
                                proveRecord.picUrl = ""
                                proveRecord.fileId = ""
                                photoUploaded = false
                            }
                        }
                    }

                }).showPopupWindow()
    }

    override fun createPresenter(): QualificationPresenter {
        return QualificationPresenter(context!!)
    }

    /** Leaves the page: hides the keyboard and pops this fragment. */
    private fun pressedBack() {
        hideSoftInput()
        pop()
    }
}
