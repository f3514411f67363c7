/*
 * View callbacks for editing company info: loading and saved flags, an empty state, and the edited
 * company.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

/**
 * 我的企业信息修改
 */
interface CompanyInfoEditView {

    fun showEditLoading(load: Boolean)

    fun showEditSaved(saved: Boolean)

    fun showEditEmpty()
    /**
     * The company is nullable, so implementers must handle a missing result.
     */
    fun showEditedCompany(companyInfo: CompanyInfoBean?)
}
