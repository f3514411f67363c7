/*
 * Lets a user build a grid of photos and score each one against the first with a FaceRecognizer.
 * Photos arrive from a camera fragment through onFragmentResult, or through onActivityResult as a
 * picked URI or a taken-photo file. Each of these paths ends in loadSelectedPhoto, which decodes
 * the image off the main thread and appends it to the photos list backing PhotoAdapter. The first
 * bitmap added to an empty list becomes the recognizer's base photo. The compare button then sends
 * every photo in turn, and the listener appends one result line per callback to tvResult.
 */
package com.lorvovo.hsehome.faceRecognition

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseTakePictureFragment
import com.lorvovo.hsehome.util.BitmapUtil
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.pop.PopMoreItem
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FaceRecognitionTestFragment: BaseBackFragment() {
    /**
     * Created once by initRecognizer and null until then; while it is null, the safe calls on it
     * do nothing.
     */
    private var recognizer: FaceRecognizer? = null
    private var adapter: PhotoAdapter?=null
    /**
     * Passed to PhotoAdapter and changed in place, with notifyDataSetChanged after each change.
     * Index 0 holds the base photo.
     */
    private val photos = ArrayList<Bitmap>()
    override fun getLayoutId(): Int = R.layout.fragment_face_recognition_test

    private fun initRecognizer() {
        if (recognizer == null) {
            recognizer = FaceRecognizer(context, object : FaceRecognizer.ResultListener {
                override fun onError() {

                }

                // Each callback appends a line with the 1-based index and score to tvResult's
                // current text. Three photos compared after the heading reset therefore give the
                // heading plus three lines.
                override fun onResult(score: Float, index: Int) {
                    requireView().findViewById<TextView>(R.id.tvResult).text ="${
                        requireView().findViewById<TextView>(R.id.tvResult).text
                    }\n 第${index}张照片的检测结果为：${
                    score
                    }"
                }
            })
        }
    }

    class PhotoAdapter(layoutId:Int,data:List<Bitmap>):
        BaseQuickAdapter<Bitmap,BaseViewHolder>(layoutId,data) {
        /**
         * Glide loads the in-memory bitmap into the cell's ivPhoto.
         */
        override fun convert(helper: BaseViewHolder, item: Bitmap) {
            Glide.with(mContext)
                    .load(item)
                    .into(helper.getView<ImageView>(R.id.ivPhoto))
        }

    }
    private fun setupViews() {
        adapter= PhotoAdapter(R.layout.item_face_recognition_test,photos).apply {
            // Three-column grid; the layout manager is set before the adapter is bound to the
            // RecyclerView.
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(context,3)

            bindToRecyclerView(requireView().findViewById(R.id.rvList))
        }
        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener {
            showSourceDialog()
        }
        requireView().findViewById<Button>(R.id.btnClear).setOnClickListener {
            // After clearing, the next photo added makes the list size 1 again, so it becomes the
            // new base photo.
            photos.clear()
            adapter?.notifyDataSetChanged()
        }
        requireView().findViewById<Button>(R.id.btnCompair).setOnClickListener {
            // The text is reset to the heading before results are appended. Each photo is passed
            // with index+1, so positions 0, 1 and 2 are reported as 1, 2 and 3, and the base photo
            // is compared too.
            requireView().findViewById<TextView>(R.id.tvResult).text ="结果为"
            photos.forEachIndexed { index, bitmap ->  recognizer?.compareFace(bitmap,index+1)}
        }

    }
    /**
     * 在后台加载给定图片并加入列表
     */
    private fun loadSelectedPhoto(photoPath: String?) {
        // A null path, such as a fragment result without picture_path, is ignored.
        if (photoPath != null) {
                doAsync {
                    // Glide's blocking get() runs inside doAsync because it must not run on the
                    // main thread. The result is copied into a mutable RGB_565 bitmap.
                    val bitmap = Glide.with(context!!)
                            .asBitmap()
                            .load(photoPath)
                            .submit()
                            .get()
                            .copy(Bitmap.Config.RGB_565, true)

                    // The bitmap is added and the adapter notified on the UI thread.
                    uiThread {
                        photos.add(bitmap)
                        // The size check runs on the UI thread after the add, so only a photo
                        // added to an empty list becomes the base: the first add gives size 1, the
                        // second gives 2 and is skipped.
                        if (photos.size==1) {//设置基准照片
                            // setBasePhoto runs in a separate background task. Any exception it
                            // throws is caught and dropped, and the photo stays in the list.
                            doAsync {
                                try {
                                    recognizer?.setBasePhoto(bitmap)
                                } catch (e: Exception) {
                                }
                            }
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }

        }
    }
    /**
     * 显示对话框
     */
    private fun showSourceDialog() {
        val titles = arrayListOf(getString(R.string.take_photo), getString(R.string.get_from_photo_or_file), getString(R.string.cancel))
        PopMoreItem(_mActivity, titles, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                // Position 0 opens the camera fragment with requestCode, so its result returns to
                // onFragmentResult. Position 1 opens the inherited file picker. Any other
                // position, such as cancel at 2, does nothing here.
                when (position) {
                    0 -> {
                        startForResult(CourseTakePictureFragment.newInstance(),requestCode)

                    }
                    1 -> {
                        showSelectFilePop()
                    }
                }
            }
        }).showPopupWindow()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recognizer is built before the buttons are wired, so the compare handler finds it.
        initRecognizer()
        setupViews()
    }

    @Suppress("PLUGIN_WARNING")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked-file result needs a non-null data URI and request code 90; resultCode is not
        // checked on this branch. The URI is turned into a file path before loading.
        if (data != null && data.data != null && 90 == requestCode) {
            val uri = data.data
            Logger.d("uri:$uri")
            loadSelectedPhoto(FileUtils.getPathFromUri(context, uri))
        }
        else if (this.requestCode==requestCode&&resultCode==Activity.RESULT_OK){
                // With request code 103 and RESULT_OK, the photo is read from the file returned by
                // getTakePhotoFile, not from the intent.
                loadSelectedPhoto(getTakePhotoFile().absolutePath)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // CourseTakePictureFragment hands its photo back under "picture_path".
        if (this.requestCode==requestCode&&resultCode==Activity.RESULT_OK){
            loadSelectedPhoto(data?.getString("picture_path"))
        }
    }

    /**
     * This code is used both to start CourseTakePictureFragment and to match its result in
     * onFragmentResult.
     */
    private val requestCode=103

    /**
     * 从给定路径加载图片，按角度旋转后加入列表
     */
     private inner class PhotoAddAction(private val localPhotoPath: String,private val photoDegree:Int) {
        /**
         * The image is decoded at twice ivPhoto's measured size, so a 300x400 view asks for
         * 600x800. It is rotated only for a nonzero degree, then appended on the calling thread,
         * and initRecognizer is called. Unlike loadSelectedPhoto, this path sets no base photo.
         */
        operator fun invoke(context: FaceRecognitionTestFragment){
            try {
                val bitmap = BitmapUtil.decodeScaled(localPhotoPath, requireView().findViewById<ImageView>(
                    R.id.ivPhoto
                ).measuredWidth shl 1, requireView().findViewById<ImageView>(
                    R.id.ivPhoto
                ).measuredHeight shl 1).run {
                    if (photoDegree==0){
                        this
                    }
                    else {
                        BitmapUtil.rotate(this,photoDegree)
                    }
                }
                photos.add(bitmap)
                initRecognizer()
                adapter?.notifyDataSetChanged()
            }
            catch (e:Exception){


            }
        }

    }

    companion object {
        /**
         * Returns a new instance with no arguments.
         */
        fun create():FaceRecognitionTestFragment{
            return FaceRecognitionTestFragment()
        }

    }
}
