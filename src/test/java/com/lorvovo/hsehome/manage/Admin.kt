package com.lorvovo.hsehome.manage

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.answerDialog
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.view.MyInputCountView

/** The enterprise administrator of stubs/server/data.json (13900000000), and what the manage tests share. */
object Admin {
    /** MainActivity, logged in as the administrator through the password page as a user does. */
    fun main() = logInAs("13900000000", "admin123")

    /** The administrator's MainActivity (its window's root view), on which [texts] are tapped in turn, as [tap] does. */
    fun open(vararg texts: String): View = main().window.decorView.also { root -> texts.forEach { tap(root, it) } }

    /** data.json with an account for Zhao Liu (13600000000, zhao123), the company's employee whom it seeds with none, in the company as his approved join put him. */
    fun withZhaoLiu(): String = AppHost.data { getAsJsonArray("account").add(JsonParser.parseString("""{"read_up_ver": 2, "huid": "3", "nickname": "Zhao Liu", "realname": "Zhao Liu", "binding_mobile": "13600000000", "password": "zhao123", "my_company_info": {"company_id": "41", "company_name": "Demo Safety Co."}}""")) }

    /** The administrator's new study plan, from the create button of the plan list, named [name]. */
    fun newStudyPlan(name: String): View = open("管理", "学习计划").also {
        it.tapShown(R.id.rightTitle)
        (it.shownView(R.id.icvTitle) as MyInputCountView).getEditView().setText(name); AppHost.settle()
    }

    /**
     * Taps [text] (the last shown view with it: the top screen's), or the list row holding it (the nearest parent that
     * listens to clicks), and lets the answers arrive.
     */
    fun tap(root: View, text: String) {
        var v: View = AppHost.views(root).last { it is TextView && it.isShown && it.text.toString().trim() == text }
        while (!v.hasOnClickListeners() && v.parent is View && (v.parent as View).parent !is AdapterView<*>) v = v.parent as View
        val list = v.parent as? AdapterView<*>
        if (list != null) list.performItemClick(v, list.getPositionForView(v), 0) else AppHost.tap(v)
        AppHost.settle(1500)
    }
}

/** The shown view [id] of the screen on top. */
internal fun View.shownView(id: Int): View = AppHost.views(this).last { it.id == id && it.isShown }

/** Taps the shown view [id] of the screen on top, and lets the answers come for [millis]. */
internal fun View.tapShown(id: Int, millis: Long = 1000) { AppHost.tap(shownView(id)); AppHost.settle(millis) }

/** Logs out from the My tab's settings, back from the screen on top of it ([back] screens). */
internal fun View.logOut(back: Int = 0) { repeat(back) { tapShown(R.id.leftArrow) }; Admin.tap(this, "我的"); tapShown(R.id.ivSet); tapShown(R.id.btLoginOut); answerDialog("确定") }
