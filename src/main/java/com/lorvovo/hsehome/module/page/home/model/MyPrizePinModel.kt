package com.lorvovo.hsehome.module.page.home.model

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

// Written from its caller (the presenter's model factory, like the models in mvp/home/presenter): holds the context weakly.
class MyPrizePinModel constructor(context: Context) : WeakContextHolder(context)
