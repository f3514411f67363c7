/*
 * Callback that receives the company chosen in a company filter popup.
 */
package com.lorvovo.hsehome.view.pop

import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

interface OnPopCompanyConfirmClickListener {

    fun onClick(selectCompany: CompanyInfoBean)
}
