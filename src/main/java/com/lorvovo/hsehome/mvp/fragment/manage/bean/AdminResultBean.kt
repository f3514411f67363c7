package com.lorvovo.hsehome.mvp.fragment.manage.bean

class AdminResultBean
