/*
 * Callbacks that deliver zone screen data to a view: organisation verification, zone details, and
 * whether the identity switched to personal.
 */
package com.lorvovo.hsehome.mvp.fragment.zone.view

import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyOrgData

interface ZoneView {

    fun showVerifyOrg(verifyOrgData: VerifyOrgData)

    fun showZoneInfo(zoneBean: ZoneBean)

    fun showIdentitySwitched(isPersonal: Boolean)

}
