/*
 * Lets the user create, edit or delete one product record in the stored company profile, with a
 * name, a description and an optional picture. newInstance puts the mode, the record and its list
 * index into the arguments, and initViews reads them to fill in the fields and wire up the
 * buttons. A chosen image goes from onActivityResult to handleSelectedImage, then to the
 * presenter's upload, then to onUploadSuccess, which stores the picture id and url on
 * productRecords. Saving or deleting assigns a changed copy of the profile's product list back to
 * the profile, then onUpdateProductRecords sets RESULT_OK and pops the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.pop.PopMoreItem
import java.io.File

class EnterpriseProductDetailedNewFragment : MvpBackFragment<ImageUploadView, EnterpriseProductDetailedPresenter>(),
    ImageUploadView {
    private val layoutId = R.layout.fragment_set_enterprise_product_detailed
    /**
     * Working record that save writes into the profile list. In edit mode it starts empty and only
     * the picture fields come from the passed record; name and description are read from the views
     * when Save is pressed.
     */
    private var productRecords = ProductRecords()
    /**
     * Decides what tapping the photo does: the replace/delete popup when true, the file picker
     * when false. It is set by a successful upload or by an edited record that already has a
     * picUrl, and cleared by the popup's delete item.
     */
    private var hasPicture = false

    companion object {
        @JvmStatic
        fun newInstance(isCreate: Boolean, productRecords: ProductRecords? = null, index: Int = 0) =
            EnterpriseProductDetailedNewFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCreate", isCreate)
                    if (!isCreate) {
                        putSerializable("data", productRecords!!)
                        putInt("index", index)
                    }
                }
            }
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(state: Bundle?) {}

    override fun createPresenter(): EnterpriseProductDetailedPresenter {
        // The !! on context means the presenter can only be created while the fragment is
        // attached.
        return EnterpriseProductDetailedPresenter(context!!)
    }

    // ═══════════════════════════════════════════════════════════
    // ImageUploadView 接口实现回调
    // ═══════════════════════════════════════════════════════════

    override fun onUploadError() {
        showResToast(R.string.photo_upload_fail)
    }

    /**
     * Storing the server id and url here is what makes a later save carry the new picture into the
     * profile list.
     */
    override fun onUploadSuccess(data: PostFileResult, path: String) {
        hasPicture = true
        productRecords.picId = data.id
        productRecords.picUrl = data.url
        requireView().findViewById<ImageView>(R.id.ivPhoto).loadOss(data.url)
    }

    /**
     * Only true closes the screen, and false does nothing. Save and delete call this directly with
     * true instead of going through the presenter.
     */
    override fun onUpdateProductRecords(success: Boolean) {
        if (success) {
            setFragmentResult(Activity.RESULT_OK, Bundle())
            pop()
        }
    }

    // ═══════════════════════════════════════════════════════════
    // 生命周期方法
    // ═══════════════════════════════════════════════════════════

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.organization_product)

        // Caps the title at 50 characters; longer pasted text is cut to that length.
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvTitle).editTextView.filters =
            arrayOf(InputFilter.LengthFilter(50))

        requireView().findViewById<EditText>(R.id.etDes).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Empty text uses the zero variant of the counter string and any other length uses the
            // normal one. Both are formatted with the length and rendered as HTML, so typing "abc"
            // passes 3.
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) == 0) {
                    requireView().findViewById<TextView>(R.id.tvNum).text = getString(
                        R.string.num_one_hundred_fifty_brackets_color_zero, s?.length ?: 0
                    ).htmlToSpanned()
                } else {
                    requireView().findViewById<TextView>(R.id.tvNum).text = getString(
                        R.string.num_one_hundred_fifty_brackets_color, s?.length ?: 0
                    ).htmlToSpanned()
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.ivPhoto).setOnClickListener {
            // Closes the keyboard before a popup or picker opens over the form.
            hideSoftInput()
            if (hasPicture) showMorePopup()
            else showSelectFilePop(true)
        }

        requireView().findViewById<Button>(R.id.btSave).setOnClickListener {
            productRecords.name = requireView().findViewById<MyKeyValueInputView>(R.id.mkvTitle).rightText
            productRecords.description = requireView().findViewById<EditText>(R.id.etDes).text.toString()

            // Checks run in order, so an empty name shows its toast and returns before the
            // description is checked. Both values have already been written into productRecords
            // either way.
            if (productRecords.name.isEmpty()) {
                showToast(getString(R.string.toast_please_input_product_name))
                return@setOnClickListener
            }
            if (productRecords.description.isEmpty()) {
                showToast(getString(R.string.toast_please_input_product_des))
                return@setOnClickListener
            }

            // Create mode appends the record at the end of the copied list. If getCompanyProfile
            // returns null, the ?. skips the assignment but the screen still closes.
            if (requireArguments().getBoolean("isCreate")) {
                // Copy the stored list so the old list (shared by profile copies) stays unchanged;
                // only the copy, with the new record appended, goes to the edit profile.
                val companyProfileInfo = ArrayList(UserUtils.getCompanyProfile()?.productRecords.orEmpty())
                companyProfileInfo.add(productRecords)
                UserUtils.getCompanyProfile()?.productRecords = companyProfileInfo
                onUpdateProductRecords(true)
            } else {
                // Edit mode uses the same copy-then-assign approach, replacing the slot at the
                // index given to newInstance; index 2 replaces the third record.
                val companyProfileInfo = (UserUtils.getCompanyProfile()?.productRecords as ArrayList<ProductRecords>).clone() as ArrayList<ProductRecords>
                companyProfileInfo[requireArguments().getInt("index")] = productRecords
                UserUtils.getCompanyProfile()?.productRecords = companyProfileInfo
                onUpdateProductRecords(true)
            }
        }

        // Removes the record at the passed index from a cloned list and assigns the clone back,
        // then closes like a save.
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            val companyProfileInfo =
                (UserUtils.getCompanyProfile()?.productRecords as ArrayList<ProductRecords>).clone() as ArrayList<ProductRecords>
            companyProfileInfo.removeAt(requireArguments().getInt("index"))
            UserUtils.getCompanyProfile()?.productRecords = companyProfileInfo
            onUpdateProductRecords(true)
        }

        // Delete only makes sense for an existing record, so create mode hides it.
        if (requireArguments().getBoolean("isCreate")) {
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
        } else {
            val productRecord =
                requireArguments().getSerializable("data") as ProductRecords
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvTitle).rightText =
                productRecord.name

            if (productRecord.picUrl.isNotEmpty()) {
                requireView().findViewById<ImageView>(R.id.ivPhoto).loadOss(productRecord.picUrl)
                hasPicture = true
            }
            requireView().findViewById<EditText>(R.id.etDes).setText(productRecord.description)

            // Carrying the picture fields over means saving without touching the photo keeps the
            // existing picture.
            productRecords.picUrl = productRecord.picUrl
            productRecords.picId = productRecord.picId
        }

        // Department admins get a read-only screen. This runs after the mode setup, so it hides
        // Delete and Save in both modes.
        if (UserUtils.hasDepartmentAdminRole()) {
            requireView().findViewById<TextView>(R.id.tvDelete).visibility =
                View.GONE
            requireView().findViewById<Button>(R.id.btSave).visibility = View.GONE
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvTitle).setEnable()
            requireView().findViewById<ImageView>(R.id.ivPhoto).isEnabled = false
            requireView().findViewById<EditText>(R.id.etDes).isEnabled = false
        }
    }

    // ═══════════════════════════════════════════════════════════
    // 辅助方法
    // ═══════════════════════════════════════════════════════════

    private fun handleSelectedImage(uri: Uri) {
        // The path must resolve, its extension must end in JPG, PNG, JPEG or GIF ignoring case
        // ("photo.Png" passes), and the size must be above zero and at most the limit before the
        // presenter uploads it.
        val imagePath = FileUtils.getPathFromUri(context, uri)
        if (imagePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }

        val fileExtension = FileUtils.getFileExtension(File(imagePath)) ?: ""
        if (!fileExtension.endsWith("JPG", true) && !fileExtension.endsWith("PNG", true) &&
            !fileExtension.endsWith("JPEG", true) && !fileExtension.endsWith("GIF", true)) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }

        // 上限 10 MB
        val fileSize = FileUtils.getFileSize(File(imagePath))
        // 10485760 is 10 × 1024 × 1024, so a file of exactly that size passes and one byte more
        // fails. An empty file gets the same toast.
        if (fileSize > 10485760F || fileSize == 0F) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }

        // The path is resolved again from the uri and sent along with the size already measured.
        presenter!!.uploadPicture(
            FileUtils.getPathFromUri(context, uri)!!, fileSize
        )
    }

    private fun showMorePopup() {
        // Item positions drive the when below: 0 picks a new file, 1 removes the picture, and 2
        // matches no branch, so nothing changes.
        val datas: ArrayList<String> = arrayListOf(
            getString(R.string.re_upload),
            getString(R.string.delete),
            getString(R.string.cancel)
        )
        PopMoreItem(
            _mActivity,
            datas,
            PopMoreItem.OnPopItemClickListener {
                when (it) {
                    0 -> showSelectFilePop(true)
                    1 -> {
                        // Resetting to the placeholder drawable shows that no picture is set.
                        requireView().findViewById<ImageView>(R.id.ivPhoto).setImageDrawable(
                            ContextCompat.getDrawable(context!!, R.drawable.icon_add_business_license)
                        )
                        // Empty strings ensure a later save stores the record without a picture.
                        productRecords.picUrl = ""
                        productRecords.picId = ""
                        hasPicture = false
                    }
                }
            },
        ).showPopupWindow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val imageUri = data?.data
        when {
            // Request 90 only needs a non-null uri in the returned intent. Request 91 needs
            // RESULT_OK and reads takePhotoFile instead of the intent.
            imageUri != null && 90 == requestCode -> handleSelectedImage(imageUri)
            91 == requestCode && resultCode == Activity.RESULT_OK ->
                handleSelectedImage(Uri.fromFile(takePhotoFile))
        }
    }
}
