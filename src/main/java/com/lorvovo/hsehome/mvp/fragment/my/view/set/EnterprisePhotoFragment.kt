/*
 * Shows the session company's photos in a three-column grid, lets users add photos from the
 * gallery or camera, and opens a separate screen for deleting them. The photo list comes from
 * UserUtils session info (companyInfo.photoRecords). The adapter is built in onViewCreated and
 * later found again by casting rlProduct's adapter, so refreshPhotoViews, the add button and
 * uploadPhoto all rely on onViewCreated having run. A picked or captured image goes from
 * onActivityResult to uploadPhoto, which checks the path, extension and size before handing the
 * path, the current list and the size to the presenter. After onPhotosUpdated(true), or a
 * RESULT_OK return from the delete screen, the grid and the delete label are rebuilt from session
 * info.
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
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterprisePhotoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterprisePhotoPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import org.jetbrains.anko.textColor
import java.io.File

class EnterprisePhotoFragment : MvpBackFragment<LoadingView, EnterprisePhotoPresenter>(), LoadingView {
    private val layoutRes = R.layout.fragment_set_enterprise_photo


    /**
     * Rereads the list from session info rather than from the adapter. The delete label becomes
     * VISIBLE whenever the list is non-empty, and a null list is passed straight to setNewData.
     */
    private fun refreshPhotoViews(){
        val list = UserUtils.getSessionInfo()?.companyInfo?.photoRecords

        (view?.findViewById<RecyclerView>(R.id.rlProduct)?.adapter as EnterprisePhotoAdapter).let { adapter ->
            view?.findViewById<TextView>(R.id.rightTitle)?.visibility = if (list.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

            adapter.setNewData(list)

        }
    }

    /**
     * Returns an empty list when the session, the company info or the record list is missing, so
     * callers can use isEmpty without null checks.
     */
    private fun getPhotoRecords(): List<CpyPhotoRecordItem> {
        return UserUtils.getSessionInfo()?.companyInfo?.photoRecords ?: listOf()
    }

    override fun createPresenter(): EnterprisePhotoPresenter {
        return EnterprisePhotoPresenter(context!!)
    }

    override fun onUploadFailed() {
        showResToast(R.string.photo_upload_fail)
    }

    override fun onPhotosUpdated(refresh: Boolean) {
        if (refresh) refreshPhotoViews()
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    // 90: picked from the gallery, 91: taken with the camera
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery branch needs a non-null data URI but does not check resultCode. The camera
        // branch returns no URI, so it needs RESULT_OK and reads the file from getTakePhotoFile()
        // instead.
        if (data != null && data.data != null && 90 == requestCode) {
            uploadPhoto(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            uploadPhoto(Uri.fromFile(getTakePhotoFile()))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view?.findViewById<ImageView>(R.id.leftArrow)?.setOnClickListener { pop() }


        view?.findViewById<TextView>(R.id.centerTitle)?.text = getString(R.string.organization_photo)
        view?.findViewById<TextView>(R.id.rightTitle)?.let {
            it.text = getString(R.string.delete)
            it.textColor = ContextCompat.getColor(it.context, R.color.red_FA3232)

            val isDepartAdmin = UserUtils.hasDepartmentAdminRole()
            // Department admins get GONE here. For everyone else, an empty list later turns the
            // label INVISIBLE, which keeps its space in the layout.
            it.visibility = if(isDepartAdmin) View.GONE else View.VISIBLE

            it.setOnClickListener {
                // Request code 100 is the one onFragmentResult matches to trigger a refresh.
                startForResult(EnterprisePhotoDeleteFragment.newInstance(getPhotoRecords() as ArrayList<CpyPhotoRecordItem>), 100)
            }
            if (getPhotoRecords().isEmpty()){
                it.visibility = View.INVISIBLE
            }
        }

        view?.findViewById<RecyclerView>(R.id.rlProduct)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.addItemDecoration(SpacingDecoration(dpToPxInt(10f), dpToPxInt(8f)))
            // The adapter starts with the session records; the empty-view layout appears whenever
            // its data is empty.
            val photoAdapter = EnterprisePhotoAdapter(R.layout.item_enterprise_photo, getPhotoRecords(), false)
            photoAdapter.bindToRecyclerView(recyclerView)
            photoAdapter.setEmptyView(R.layout.empty_enterprise_photo, recyclerView)

            photoAdapter.setOnItemClickListener(PhotoItemClickListener(photoAdapter, this))
            recyclerView.adapter = photoAdapter

        }

        view?.findViewById<Button>(R.id.btAdd)?.let {bt->
            val isDepartAdmin = UserUtils.hasDepartmentAdminRole()
            if (isDepartAdmin) bt.visibility = View.GONE

            bt.setOnClickListener {
                val size = (view?.findViewById<RecyclerView>(R.id.rlProduct)?.adapter as EnterprisePhotoAdapter).data.size
                // Adding is refused once the grid holds exactly 12 photos.
                if (size == 12){
                    showToast(getString(R.string.toast_upload_company_photo_max_12))
                    return@setOnClickListener
                }
                showSelectFilePop(true)
            }

        }


    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Any other code or result leaves the grid as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 100)
            refreshPhotoViews()
    }

    /**
     * The URI is resolved to a file path, and the extension is then checked case-insensitively.
     * For example, "a.JPEG" passes, while "a.webp" shows the upload_card_tip toast and stops.
     */
    private fun uploadPhoto(uri: Uri?) {
        val path = FileUtils.getPathFromUri(context, uri)
        if (path.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val ext = FileUtils.getFileExtension(File(path))

        if (!ext.equals("JPG", ignoreCase = true)
                && !ext.equals("PNG", ignoreCase = true)
                && !ext.equals("JPEG", ignoreCase = true)
                && !ext.equals("GIF", ignoreCase = true)
        ) {
            showResToast(R.string.upload_card_tip)
            return
        }
        // The size is compared with 10485760 (10 × 1024 × 1024), so it is treated as bytes. A size
        // of 0 is rejected with the same toast.
        val sizeInM = FileUtils.getFileSize(File(path))

        // 10 MB limit
        if (sizeInM > 10485760f || sizeInM == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
        } else {
            // The path is resolved again from the URI. The presenter also receives the adapter's
            // current list alongside the size.
            presenter!!.uploadPhoto(
                FileUtils.getPathFromUri(context, uri)!!,
                (view?.findViewById<RecyclerView>(R.id.rlProduct)?.adapter as EnterprisePhotoAdapter).data,
                sizeInM
            )
        }

    }

    companion object {

        @JvmStatic
        fun newInstance(): EnterprisePhotoFragment = EnterprisePhotoFragment()
    }

}
