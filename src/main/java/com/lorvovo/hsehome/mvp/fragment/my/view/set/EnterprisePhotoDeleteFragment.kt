/*
 * Lets the user mark photos in a grid and, on confirm, asks CompanyPhotoPresenter to save the
 * reduced list. EnterprisePhotoClickListener keeps the selection state on the adapter's items, and
 * the confirm handler rebuilds the kept list from that same adapter data. The screen stays open
 * until the presenter calls onUpdateResult, which returns RESULT_OK to the caller and pops.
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
import com.lorvovo.hsehome.helper.SpacingDecoration
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterprisePhotoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.CompanyPhotoPresenter
import org.jetbrains.anko.textColor

/**
 * Screen for picking photos to remove from a three-column grid. Only the unselected photos are
 * handed to the presenter. The presenter reports back through the StatusListener methods, namely
 * onUpdateResult.
 */
class EnterprisePhotoDeleteFragment : MvpBackFragment<StatusListener, CompanyPhotoPresenter>(), StatusListener {

  override fun createPresenter(): CompanyPhotoPresenter = CompanyPhotoPresenter(context!!)

  companion object {
    @JvmStatic
    fun newInstance(photoRecords: ArrayList<CpyPhotoRecordItem>): EnterprisePhotoDeleteFragment {
      return EnterprisePhotoDeleteFragment().apply {
        arguments = Bundle().apply {
          // Stored under "data" for onViewCreated to read; creating the fragment without this
          // factory makes arguments!! throw there.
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
      // Example: four photos with one selected gives a kept list of three, so the presenter is
      // called; with none selected both sizes stay at four and no request is made.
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
        if ((getAdapter as EnterprisePhotoAdapter).data.size != modifyPhotoRecordsList.size)
          // Relies on the presenter from createPresenter; the screen closes only when the
          // presenter later reports through onUpdateResult.
          presenter!!.updatePhotoRecords(modifyPhotoRecordsList)
      }
    }


    view.findViewById<RecyclerView>(R.id.rlProduct).run {
      layoutManager = GridLayoutManager(this@EnterprisePhotoDeleteFragment.context, 3)
      addItemDecoration(SpacingDecoration(dpToPxInt(10F), dpToPxInt(8F)))
      // The empty layout appears when the passed list has no photos, and in that case confirm
      // always finds equal sizes and does nothing.
      adapter = EnterprisePhotoAdapter(R.layout.item_enterprise_photo, arguments!!.getSerializable("data") as ArrayList<CpyPhotoRecordItem>, true).apply {
        bindToRecyclerView(view.findViewById(R.id.rlProduct))
        setEmptyView(R.layout.empty_enterprise_photo, view.findViewById(R.id.rlProduct))
        setOnItemClickListener(EnterprisePhotoClickListener(this))
      }
    }
  }

  override fun initView(savedInstanceState: Bundle?) {
  }

  /**
   * success is not checked, so a call with false still returns RESULT_OK and closes the screen.
   */
  override fun onUpdateResult(success: Boolean) {
    setFragmentResult(Activity.RESULT_OK, Bundle())
    pop()
  }

}
