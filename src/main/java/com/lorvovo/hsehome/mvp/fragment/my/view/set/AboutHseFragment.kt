/*
 * Shows an about screen whose footer carries the current year, whose title and version label are
 * filled in, whose back arrow pops this fragment, and whose rate button opens the store listing
 * for this app's package. All views are looked up through a per-fragment id-to-view cache. The
 * cache fills lazily and is cleared in onDestroyView, so lookups only return views between
 * onViewCreated and onDestroyView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import java.util.Calendar
import kotlin.jvm.JvmStatic

class AboutHseFragment:BaseBackFragment(){
    private val layout by lazy { R.layout.fragment_set_about_hse }
    override fun getLayoutId(): Int = layout
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The end year is read from the device clock each time the view is created, so the range
        // always runs from 2014 to the current calendar year.
        findCachedView<TextView>(R.id.tvBottom)!!.text = "Copyright © 2014-${Calendar.getInstance().get(Calendar.YEAR)} All Rights Reserved"
        findCachedView<ImageView>(R.id.leftArrow)!!.setOnClickListener { pop() }
        findCachedView<TextView>(R.id.centerTitle)!!.text = getString(R.string.about_hse)
        findCachedView<TextView>(R.id.tvVersionName)!!.text = AppUtils.getVersionName()
        findCachedView<TextView>(R.id.tvGoPingF)!!.setOnClick(View.OnClickListener { openAppStore() })
    }

    companion object{
        @JvmStatic
        fun newInstance()=AboutHseFragment()
    }

    private fun openAppStore() {
        // The market scheme URI names this app's own package id, so the store opens on this app's
        // page.
        val uri = Uri.parse("market://details?id=${AppUtils.getPackageName()}")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // throws when no app can open the URI. A toast is shown instead.
        if (intent.resolveActivity(_mActivity.packageManager) !=null){
            startActivity(intent)
        }else{
            showResToast(R.string.your_phone_have_not_app_store)
        }
    }
    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Returns the cached view for id, or finds it in the fragment's root view and caches it. It
     * returns null when there is no view yet or the id is absent. The cast is unchecked, so a
     * wrong T only fails where the caller uses the result.
     */
    fun <T : View> findCachedView(id: Int): T? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        @Suppress("UNCHECKED_CAST")
        var v = cachedViews!![id]
        if (v == null) {
            v = view?.findViewById(id) ?: return null
            cachedViews!![id] = v
        }
        @Suppress("UNCHECKED_CAST")
        return v as T
    }

    override fun releaseViews() {
        cachedViews?.clear()
    }

    /**
     * Clearing the cache after the view is destroyed keeps a recreated view from getting views of
     * the old hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
