/*
 * Shows the organization's photos in a three-column grid and lets the user add a photo or open a
 * delete screen. The photo list is always read from UserUtils' company profile copy. onViewCreated
 * builds the adapter first, and later code reaches it by casting rlProduct's adapter, so
 * refreshPhotoViews and uploadPhoto depend on onViewCreated having run. A picked or captured image
 * comes back through onActivityResult and is checked in uploadPhoto before the presenter uploads
 * it. The presenter reports back through onUploadFailed or onPhotosUpdated, and a true result
 * triggers a fresh read of the profile.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.photo.LoadingView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.SpacingDecoration
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterprisePhotoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterprisePhotoPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import org.jetbrains.anko.textColor
import java.io.File

/**
 * Implements LoadingView so the presenter it creates can call back into this fragment with upload
 * results.
 */
class EnterprisePhotoNewFragment : MvpBackFragment<LoadingView, EnterprisePhotoPresenter>(), LoadingView {

    companion object {
        @JvmStatic
        fun newInstance() = EnterprisePhotoNewFragment()
    }

    private val layoutId: Int = R.layout.fragment_set_enterprise_photo

    /**
     * Re-reads the profile instead of trusting the adapter's list, so photos changed elsewhere
     * also show up. INVISIBLE hides the delete title but keeps its space in the title bar.
     */
    private fun refreshPhotoViews() {
        val profile = UserUtils.getCompanyProfileCopy()
        val photoRecords = profile?.photoRecords
        val empty = photoRecords.isNullOrEmpty()
        requireView().findViewById<TextView>(R.id.rightTitle).setVisibility(
            if (empty)
                View.INVISIBLE
            else
                View.VISIBLE
        )

        val rlProduct = requireView().findViewById<RecyclerView>(R.id.rlProduct)
        val photoAdapter = rlProduct.adapter as EnterprisePhotoAdapter
        photoAdapter.setNewData(photoRecords)
    }

    /**
     * Gives an empty list when either the profile or its photo records are null, so callers never
     * handle null.
     */
    private fun getPhotoRecords(): List<CpyPhotoRecordItem> {
        return UserUtils.getCompanyProfileCopy()?.photoRecords ?: emptyList()
    }

    /**
     * The file is checked in order: the path must resolve, the extension must be allowed, then the
     * size must fit. Only a file that passes all three is handed to the presenter.
     */
    private fun uploadPhoto(resultUri: Uri?) {
        val filePath = FileUtils.getPathFromUri(context, resultUri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }

        val fileExtension = FileUtils.getFileExtension(File(filePath))
        // Matches ignore case, so "photo.Png" and "photo.JPEG" are both accepted.
        val isJpg = fileExtension.equals("JPG", true)
        val isPng = fileExtension.equals("PNG", true)
        val isJpeg = fileExtension.equals("JPEG", true)
        val isGif = fileExtension.equals("GIF", true)

        if (isJpg || isPng || isJpeg || isGif) {
            val fileSize = FileUtils.getFileSize(File(filePath))
            // at most 10 MB, and not empty
            if (fileSize > 10 * 1024 * 1024 || fileSize == 0f) {
                showResToast(R.string.select_fail_max_size_10m)
            } else {
                val presenter = presenter!!
                val photoPath = FileUtils.getPathFromUri(context, resultUri)
                val viewById = requireView().findViewById<RecyclerView>(R.id.rlProduct)
                val data = (viewById.adapter as EnterprisePhotoAdapter).data
                // Passes the adapter's current list along with the path and size, so the presenter
                // can work against the photos already shown.
                presenter.uploadPhoto(photoPath!!, data, fileSize)
            }
        } else {
            showResToast(R.string.upload_card_tip)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): EnterprisePhotoPresenter {
        return EnterprisePhotoPresenter(context!!)
    }

    override fun onUploadFailed() {
        showResToast(R.string.photo_upload_fail)
    }

    /**
     * A false value leaves the grid unchanged.
     */
    override fun onPhotosUpdated(b: Boolean) {
        if (b) {
            refreshPhotoViews()
        }
    }

    /**
     * Request 90 uploads only when the Intent carries a URI, and its result code is not checked.
     * Request 91 ignores the Intent and uploads takePhotoFile only on RESULT_OK. For example,
     * request 90 with a null Intent does nothing, while request 91 with a null Intent and
     * RESULT_OK still uploads.
     */
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        // 90: picture picked from the gallery, 91: photo taken with the camera
        if (data == null || data.data == null || 90 != request) {
            if (91 == request && Activity.RESULT_OK == result) {
                val uri: Uri = Uri.fromFile(takePhotoFile)
                uploadPhoto(uri)
            }
        } else {
            uploadPhoto(data.data)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)
        leftArrow.setOnClickListener { pop() }

        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = getString(R.string.organization_photo)

        val rightTitle = requireView().findViewById<TextView>(R.id.rightTitle)
        rightTitle.text = getString(R.string.delete)
        val context = rightTitle.context
        rightTitle.textColor = ContextCompat.getColor(context!!, R.color.red_FA3232)
        // Department admins do not get the delete action; everyone else sees it.
        rightTitle.setVisibility(if (UserUtils.hasDepartmentAdminRole()) View.GONE else View.VISIBLE)
        rightTitle.setOnClickListener(
            View.OnClickListener {
                val photoRecords = getPhotoRecords()
                // Request code 100 is the one onFragmentResult waits for before refreshing.
                startForResult(
                    CompanyPhotoDeleteFragment.newInstance(photoRecords as ArrayList<CpyPhotoRecordItem>),
                    100
                )
            }
        )

        // With no photos there is nothing to delete, so the title is hidden while keeping its
        // space.
        if (getPhotoRecords().isEmpty()) {
            requireView()
                .findViewById<TextView>(R.id.rightTitle)
                .setVisibility(View.INVISIBLE)
        }

        requireView()
            .findViewById<RecyclerView>(R.id.rlProduct)
            .apply {
                // Three photos per row.
                layoutManager = GridLayoutManager(this@EnterprisePhotoNewFragment.context, 3)
                addItemDecoration(SpacingDecoration(dpToPxInt(10f), dpToPxInt(8f)))
                var adapter = EnterprisePhotoAdapter(
                    R.layout.item_enterprise_photo,
                    getPhotoRecords(),
                    false
                )
                adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rlProduct))
                // The empty layout is shown whenever the adapter's list is empty.
                adapter.setEmptyView(R.layout.empty_enterprise_photo, requireView().findViewById<RecyclerView>(R.id.rlProduct))
                // Opens the tapped photo full screen. The tapped view is passed along, and the
                // four zero animations turn off the fragment transition.
                adapter.setOnItemClickListener { _, view, position ->
                    val fragment = DisplayImageFragment.newInstance(adapter.data[position].picUrl, view)
                    val transaction = extraTransaction()
                    transaction.setCustomAnimations(0, 0, 0, 0)
                    transaction.start(fragment)
                }
                setAdapter(adapter)
            }

        val btAdd = requireView().findViewById<Button>(R.id.btAdd)
        if (UserUtils.hasDepartmentAdminRole()) btAdd.visibility = View.GONE
        btAdd.setOnClickListener {
            val photoAdapter = requireView().findViewById<RecyclerView>(R.id.rlProduct).adapter as EnterprisePhotoAdapter
            // Twelve is the cap. At exactly 12 photos the button only shows a toast and does not
            // open the picker.
            if (photoAdapter.data.size == 12) {
                showToast(getString(R.string.toast_upload_company_photo_max_12))
                return@setOnClickListener
            }
            showSelectFilePop(true)
        }
    }

    override fun onFragmentResult(request: Int, result: Int, bundle: Bundle?) {
        super.onFragmentResult(request, result, bundle)
        // Any other request code or result leaves the grid as it is.
        if (result == Activity.RESULT_OK && request == 100) {
            refreshPhotoViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
