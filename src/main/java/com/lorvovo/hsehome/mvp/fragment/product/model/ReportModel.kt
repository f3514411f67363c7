package com.lorvovo.hsehome.mvp.fragment.product.model

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

// Written from its caller (JiuBaoPresenter's model, like the models in module/page/home/model): holds the context weakly.
class ReportModel constructor(context: Context) : WeakContextHolder(context)
