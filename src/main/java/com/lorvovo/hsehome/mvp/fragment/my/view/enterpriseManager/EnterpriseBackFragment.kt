/*
 * Abstract base over BaseBackFragment that adds no members.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment

abstract class EnterpriseBackFragment : BaseBackFragment(){

}
