/*
 * Shows the photos passed to newInstance in a three-column selectable grid and, on the confirm
 * button, writes the unselected photos back to the cached company profile. Taps go through
 * CompanyPhotoClickListener, which toggles isSelect on the adapter's items. The confirm handler
 * later reads that same adapter data, so both must work on one EnterprisePhotoAdapter. Saving
 * calls onUpdateResult directly, which reports RESULT_OK to the caller and closes the screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.toast.dpToPxInt
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.photo.StatusListener
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.SpacingDecoration
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterprisePhotoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.CompanyPhotoPresenter
import org.jetbrains.anko.textColor

class CompanyPhotoDeleteFragment : MvpBackFragment<StatusListener, CompanyPhotoPresenter>(), StatusListener {

  override fun createPresenter(): CompanyPhotoPresenter = CompanyPhotoPresenter(context!!)

  companion object {
    @JvmStatic
    fun newInstance(photoRecords: ArrayList<CpyPhotoRecordItem>): CompanyPhotoDeleteFragment {
      return CompanyPhotoDeleteFragment().apply {
        arguments = Bundle().apply {
          // The list travels under the key "data", which onViewCreated reads back, so building the
          // fragment without this factory makes arguments!! throw there.
          putSerializable("data", photoRecords)
        }
      }
    }
  }

  override fun getLayoutId(): Int = R.layout.fragment_set_enterprise_photo_delete

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
    view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.organization_photo)
    view.findViewById<TextView>(R.id.rightTitle).apply {
      text = getString(R.string.delete_sure)
      textColor = ContextCompat.getColor(context!!, R.color.red_FA3232)
      visibility = View.VISIBLE
      // Example: five photos with two selected yields a kept list of three, so the sizes differ,
      // the profile is updated and the screen closes. With nothing selected the sizes match and
      // the tap does nothing.
      setOnClickListener {
        // keep only the photos that were not selected for deletion
        val modifyPhotoRecordsList = arrayListOf<CpyPhotoRecordItem>().apply {
          val list = (view.findViewById<RecyclerView>(R.id.rlProduct).adapter as EnterprisePhotoAdapter).data as List<CpyPhotoRecordItem>
          list.forEach {
            if (!it.isSelect)
              this@apply.add(it)
          }
        }
        val getAdapter = view.findViewById<RecyclerView>(R.id.rlProduct).adapter
        if ((getAdapter as EnterprisePhotoAdapter).data.size != modifyPhotoRecordsList.size) {
          // If no company profile is cached, the safe call skips the assignment, yet
          // onUpdateResult still runs and reports success.
          UserUtils.getCompanyProfile()?.photoRecords = modifyPhotoRecordsList
          onUpdateResult(true)
        }
      }
    }


    view.findViewById<RecyclerView>(R.id.rlProduct).run {
      layoutManager = GridLayoutManager(this@CompanyPhotoDeleteFragment.context, 3)
      addItemDecoration(SpacingDecoration(dpToPxInt(10F), dpToPxInt(8F)))
      adapter = EnterprisePhotoAdapter(R.layout.item_enterprise_photo, arguments!!.getSerializable("data") as ArrayList<CpyPhotoRecordItem>, true).apply {
        bindToRecyclerView(view.findViewById(R.id.rlProduct))
        setEmptyView(R.layout.empty_enterprise_photo, view.findViewById(R.id.rlProduct))
        setOnItemClickListener(CompanyPhotoClickListener(this))
      }
    }
  }

  override fun initView(savedInstanceState: Bundle?) {
  }

  /**
   * The success flag is ignored: every call reports RESULT_OK with an empty Bundle and pops, so
   * the result carries no photo data.
   */
  override fun onUpdateResult(success: Boolean) {
    setFragmentResult(Activity.RESULT_OK, Bundle())
    pop()
  }

}
