/*
 * Shows a certificate record (a description plus one uploaded image) and lets the user create,
 * edit or delete it. The "isCreate" argument picks the mode; in edit mode the record and its
 * position come from the arguments set by newInstance. A gallery pick or camera shot arrives in
 * onActivityResult and goes to handleImageUri, which checks the file before the presenter uploads
 * it. onUploadSuccess then fills the record's picture fields. Saving calls the presenter with 1
 * for create, 2 for edit or 3 for delete, and onUpdateResult closes the screen with an OK result
 * once the save succeeds.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PostFileView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseCertificatePresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.pop.PopMoreItem

import kotlinx.android.synthetic.main.fragment_set_enterprise_certificate.*

import java.io.File

class EnterpriseCertificateFragment : MvpBackFragment<PostFileView, EnterpriseCertificatePresenter>(), PostFileView {
	private var selectedIndex = 0
	/**
	 * Decides what tapping the photo does: open the re-upload/delete menu when an image is set,
	 * otherwise open the file picker directly.
	 */
	private var picUploaded = false
	private var record = CertificateRecordItem()

	private val layoutId = R.layout.fragment_set_enterprise_certificate

	override fun initView(bundle: Bundle?) {
	}

	/**
	 * Runs from onViewCreated because the synthetic view properties it uses need the inflated
	 * layout.
	 */
	private fun initViews(){
		leftArrow.setOnClickListener { pop() }
		centerTitle.text = getString(R.string.honorary_certificate)
		btSave.setOnClickListener{

			record.description = mivCertificate.getContent()
			// These checks run before every save, so a record without a description or an uploaded
			// picture is never sent. The delete link below bypasses them.
			if (record.description!!.isEmpty()) {
				showResToast(R.string.toast_please_input_des)
				return@setOnClickListener
			}
			if (record.picUrl!!.isEmpty()) {
				showResToast(R.string.toast_please_upload_qualification)
				return@setOnClickListener
			}
			// A new record has no position yet, so create passes -1. Edit passes the position that
			// was received as "index".
			if (arguments!!.getBoolean("isCreate")){
				presenter!!.saveCertificateRecord(record, 1, -1)
			}else{
				presenter!!.saveCertificateRecord(record, 2, selectedIndex)
			}
		}
		ivPhoto.setOnClickListener { hideSoftInput()
			if (picUploaded) {
				showPhotoMenu()
			} else {
				showSelectFilePop(true)
			}
		}
		// In edit mode the record is replaced by the one passed in, so later uploads and edits
		// change that object. Setting picUploaded to true makes the first photo tap show the menu.
		if (!arguments!!.getBoolean("isCreate")){
			picUploaded = true
			record = arguments!!.getSerializable("data") as CertificateRecordItem
			selectedIndex = arguments!!.getInt("index")
			ivPhoto.loadOss(record!!.picUrl)
			mivCertificate.setContent(record!!.description)
			tvDelete.visibility = View.VISIBLE
			tvDelete.setOnClickListener {
				//执行删除操作
				presenter!!.saveCertificateRecord(record,3,selectedIndex)
			}
		}

		// Placed after the edit setup so it also hides the delete link. Department admins get a
		// read-only view.
		if(UserUtils.hasDepartmentAdminRole()){
			btSave.setVisibility(View.GONE)
			tvDelete.setVisibility(View.GONE)
			ivPhoto.setEnabled(false)
			mivCertificate.setEnabled(false)
		}
	}

	private fun handleImageUri(uri: Uri?) {
		val path = FileUtils.getPathFromUri(context, uri)
		if (path == null || path.isEmpty()) {
			showResToast(R.string.file_not_exist)
			return
		}
		val extension = FileUtils.getFileExtension(
			File(
				path
			)
		)
		// The extension is matched case-insensitively against JPG, PNG, JPEG and GIF. For example,
		// "photo.Png" passes.
		if (!extension.equals("JPG", ignoreCase = true) && !extension.equals(
				"PNG",
				ignoreCase = true
			) && !extension.equals("JPEG", ignoreCase = true) && !extension.equals(
				"GIF",
				ignoreCase = true
			)
		) {
			showResToast(R.string.toast_please_select_supported_formats)
			return
		}
		val fileSize = FileUtils.getFileSize(
			File(
				path
			)
		)
		// The limit is 10 * 1024 * 1024 = 10485760, in the units FileUtils.getFileSize returns. An
		// empty file is rejected with the same toast.
		if (fileSize > 10 * 1024 * 1024 || fileSize == 0f) {
			showResToast(R.string.select_fail_max_size_10m)
			return
		}
		presenter!!.uploadCertificateFile(path, fileSize)
	}

	private fun showPhotoMenu() {
		val menus =
			ArrayList<String>(mutableListOf(getString(R.string.re_upload), getString(R.string.delete), getString(R.string.cancel)))
		val popupWindow: PopMoreItem? = _mActivity?.let {
			PopMoreItem(
				it, menus,object:PopMoreItem.OnPopItemClickListener{
					override fun onItemClick(position: Int) {
						// Position 2 (cancel) matches no branch and does nothing. Delete only
						// clears the picture locally; nothing is saved until the user taps save.
						when (position) {
							0 -> {
								showSelectFilePop(true)
							}
							1 -> {
								ivPhoto.setImageDrawable(
									ContextCompat.getDrawable(context!!, R.drawable.icon_add_business_license)
								)
								record.picUrl = ""
								record!!.picId = ""
								picUploaded = false
							}
						}
					}
				})
		}
		popupWindow!!.showPopupWindow()
	}

	override fun createPresenter(): EnterpriseCertificatePresenter {
		return EnterpriseCertificatePresenter(context!!)
	}

	override fun onUploadFailed() {
		showResToast(R.string.photo_upload_fail)
	}

	/**
	 * The record keeps the full file url in picUrl, but the image view shows the preview url.
	 */
	override fun onUploadSuccess(data: PostFileResult, path: String) {
		picUploaded = true
		record!!.picId = data.previewImgId
		record?.fileId = data.id
		record?.fileType = (data.fileExt)
		record!!.picUrl = data.url
		ivPhoto.loadOss(data.previewImgUrl)
	}

	/**
	 * On false the fragment stays open, so the user can retry.
	 */
	override fun onUpdateResult(saved: Boolean) {
		if (saved){
			val data = Bundle()
			setFragmentResult(Activity.RESULT_OK, data)
			pop()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 90: picked from the gallery, 91: taken with the camera
		if (data != null && data.data != null && 90 == requestCode) {
			handleImageUri(data.data)
		} else if (91 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				val uri = Uri.fromFile(takePhotoFile)
				handleImageUri(uri)
			}
		}

	}

	override fun getLayoutId(): Int = layoutId

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initViews()
	}

	override fun onDestroyView() {
		super.onDestroyView()

	}

	companion object {
		/**
		 * requestCode is stored as "index", the position later used for update and delete. It and
		 * the item are written only when not creating.
		 */
		@JvmStatic fun newInstance(isCreate:Boolean,item:CertificateRecordItem?=null,requestCode:Int=0): EnterpriseCertificateFragment {
			val bundle = Bundle()
			bundle.putBoolean("isCreate",isCreate)
			if (!isCreate){
				bundle.putSerializable("data",item)
				bundle.putInt("index",requestCode)
			}

			val fragment = EnterpriseCertificateFragment()
			fragment.setArguments(bundle)
			return fragment
		}
	}
}
