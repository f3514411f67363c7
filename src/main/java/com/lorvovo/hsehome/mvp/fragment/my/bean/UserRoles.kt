package com.lorvovo.hsehome.mvp.fragment.my.bean

import java.io.Serializable

/** One entry of UserBean.userRoles ("user_roles"); no screen reads its fields. */
class UserRoles : Serializable
