/*
 * Runs inside an Anko async context and loads the cached safety class page from shared preferences
 * into the fragment's pageBean; the nullable cast lets a null result through.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafetyClassPageBean
import org.jetbrains.anko.AnkoAsyncContext

internal class SafetyClassFragmentOnCreateTask(private val fragment: SafetyClassFragment) : (AnkoAsyncContext<SafetyClassFragment>) -> Unit {
  override fun invoke(it: AnkoAsyncContext<SafetyClassFragment>) {
      fragment.pageBean = SpUtils.getObject(fragment.context, "sp_app_safety_class_page_data") as SafetyClassPageBean?
  }
}
