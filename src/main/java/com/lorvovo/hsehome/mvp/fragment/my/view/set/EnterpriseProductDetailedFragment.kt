/*
 * A screen for creating, editing or deleting one enterprise product record with a name, a
 * description and a picture. newInstance stores the mode in arguments, and initViews, run from
 * onViewCreated, reads them to wire listeners and, when editing, pre-fill the fields. A picked or
 * captured image is checked in handlePickedImage and sent to presenter.uploadPicture.
 * onUploadSuccess then writes picId and picUrl into the shared records object. Save and delete
 * call updateProductRecords, and a true result in onUpdateProductRecords closes the screen with
 * RESULT_OK.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.ImageUploadView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseProductDetailedPresenter
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_set_enterprise_product_detailed.*
import java.io.File

/**
 *企业产品详情
 */
class EnterpriseProductDetailedFragment : MvpBackFragment<ImageUploadView, EnterpriseProductDetailedPresenter>(), ImageUploadView {


    override fun getLayoutId(): Int = R.layout.fragment_set_enterprise_product_detailed

    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun initViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.organization_product)

        // The product name is capped at 50 characters.
        mkvTitle.editTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        etDes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // An empty description uses the "color_zero" resource and any other length uses the
            // other one. Both are formatted with the length and parsed as HTML, so typing "abc"
            // formats the non-zero resource with 3.
            override fun afterTextChanged(s: Editable?) {
                if (s?.length ?: 0 == 0) {
                    tvNum.text = getString(R.string.num_one_hundred_fifty_brackets_color_zero, s?.length ?: 0).htmlToSpanned()
                } else {
                    tvNum.text = getString(R.string.num_one_hundred_fifty_brackets_color, s?.length ?: 0).htmlToSpanned()
                }
            }
        })
        ivPhoto.setOnClickListener {
            hideSoftInput()
            // hasPhoto is true in edit mode and after a successful upload, so a tap then offers
            // re-upload or delete instead of the picker.
            if (hasPhoto) {
                showPhotoPopup()
            } else {
                showSelectFilePop(true)
            }
        }
        btSave.setOnClickListener {
            // Inputs are copied into records before validation, so records holds the current text
            // even when the save is rejected.
            records.name = mkvTitle.rightText
            records.description = etDes.text.toString()
            if (records.name.isEmpty()) {
                getString(R.string.toast_please_input_product_name).showToast()
                return@setOnClickListener
            }
            if (records.description.isEmpty()) {
                getString(R.string.toast_please_input_product_des).showToast()
                return@setOnClickListener
            }
            // Mode 1 creates with index -1, and mode 2 modifies the entry at the "index" argument.
            if (arguments!!.getBoolean("isCreate")) {
                // 创建 新增
                presenter!!.updateProductRecords(records, 1, -1)
            } else {
                // 修改
                presenter!!.updateProductRecords(records, 2, arguments!!.getInt("index"))
            }
        }
        // Mode 3 deletes the entry at "index". The button is hidden in create mode, where no index
        // was stored.
        tvDelete.setOnClickListener {
            // 删除
            presenter!!.updateProductRecords(records, 3, arguments!!.getInt("index"))
        }
        if (arguments!!.getBoolean("isCreate")) {
            tvDelete.visibility = View.GONE
        } else {
            hasPhoto = true
            // This local shadows the records field. Only picUrl and picId are copied into the
            // field, because name and description are read from the views at save time.
            val records = arguments!!.getSerializable("data") as ProductRecords
            mkvTitle.rightText = records.name
            ivPhoto.loadOss(records.picUrl)
            etDes.setText(records.description)
            this.records.picUrl = records.picUrl
            this.records.picId = records.picId
        }

        // 如果是部门管理员 则取消显示页面上的交互按钮
        if (UserUtils.hasDepartmentAdminRole()) {
            // This runs after the pre-fill, so a department admin sees the stored values but
            // cannot change, save or delete them.
            tvDelete.visibility = View.GONE
            btSave.visibility = View.GONE
            mkvTitle.setEnable()
            ivPhoto.isEnabled = false
            etDes.isEnabled = false
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private var hasPhoto: Boolean = false
    /**
     * A working copy shared by save, delete, upload success and photo removal.
     */
    private var records: ProductRecords = ProductRecords()

    @Suppress("OverridingDeprecatedMember")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 相册或拍照返回
        if (null != data && null != data.data && 90 == requestCode) {
            // Request code 90 carries the image URI in the Intent. resultCode is not checked here,
            // only that a URI is present.
            val imgUri = data.data
            handlePickedImage(imgUri!!)

        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            // Request code 91 needs RESULT_OK and takes the image from the file given by
            // getTakePhotoFile.
            val file = getTakePhotoFile()
            handlePickedImage(Uri.fromFile(file))
        }
    }

    /**
     * The checks run in order: the path resolves, the extension is JPG, PNG, JPEG or GIF in any
     * case, and the size is non-zero and at most 10485760 (10 × 1024 × 1024). The first failure
     * shows a toast and stops the upload, so a 12 × 1024 × 1024 file is rejected.
     */
    private fun handlePickedImage(imgUri: Uri) {
        val path: String? = FileUtils.getPathFromUri(context, imgUri)
        if (path == null || path.isEmpty()) {
            R.string.file_not_exist.showResToast()
            return
        }
        val extension = FileUtils.getFileExtension(File(path))
        if (!(extension.equals("JPG", ignoreCase = true) || extension.equals("PNG", ignoreCase = true) || extension.equals("JPEG", ignoreCase = true) || extension.equals("GIF", ignoreCase = true))) {
            R.string.toast_please_select_supported_formats.showResToast()
            return
        }
        val size = FileUtils.getFileSize(File(path))
        if (size > 10485760 || size == 0f) {
            R.string.select_fail_max_size_10m.showResToast()
            return
        }
        // The path is resolved a second time from the same URI before being handed to the
        // presenter.
        val filePath = FileUtils.getPathFromUri(context, imgUri)
        presenter!!.uploadPicture(filePath!!, size)


    }

    private fun showPhotoPopup() {
        // Positions are 0 for re-upload, 1 for delete and 2 for cancel. Cancel matches no branch
        // below and only closes the popup.
        val arrayOf = arrayOf(getString(R.string.re_upload), getString(R.string.delete), getString(R.string.cancel))
        val listStr = ArrayList<String>()
        listStr.addAll(arrayOf.toList())
        PopMoreItem(_mActivity, listStr,
                object : PopMoreItem.OnPopItemClickListener {
                    override fun onItemClick(position: Int) {
                        when (position) {
                            0 -> {
                                // 重新上传
                                showSelectFilePop(true)
                            }
                            1 -> {
                                // 删除
                                ivPhoto.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.icon_add_business_license))
                                // Clearing both fields makes a later save send an empty picture.
                                // With hasPhoto false, the next tap opens the picker.
                                records.picUrl = ""
                                records.picId = ""
                                hasPhoto = false
                            }
                        }
                    }
                }).showPopupWindow()
    }

    override fun createPresenter(): EnterpriseProductDetailedPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return EnterpriseProductDetailedPresenter(context!!)
    }

    override fun onUploadError() {
        // records keeps its previous picture fields on failure.
        R.string.photo_upload_fail.showResToast()
    }

    override fun onUploadSuccess(data: PostFileResult, path: String) {
        hasPhoto = true
        records.picId = data.id
        records.picUrl = data.url
        ivPhoto.loadOss(data.url)
    }

    /**
     * A false result leaves the screen open and shows nothing here.
     */
    override fun onUpdateProductRecords(result: Boolean) {
        if (result) {
            setFragmentResult(Activity.RESULT_OK, Bundle())
            pop()
        }
    }

    companion object {
        /**
         * @param isCreate 是否是创建 非创建为修改
         * @param position 非创建时需要传入当前编辑的位置 方便修改
         */
        @JvmStatic
        fun newInstance(isCreate: Boolean, data: ProductRecords? = null, position: Int = 0): EnterpriseProductDetailedFragment {
            // When isCreate is false, data must be non-null or data!! throws, and position is
            // stored under "index" for modify and delete.
            val f = EnterpriseProductDetailedFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCreate", isCreate)
            if (!isCreate) {
                bundle.putSerializable("data", data!!)
                bundle.putInt("index", position)
            }
            f.arguments = bundle
            return f
        }
    }
}
