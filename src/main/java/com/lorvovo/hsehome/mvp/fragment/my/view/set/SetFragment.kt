/*
 * Settings screen fragment with rows for account data, help pages, sharing, cache cleaning, logout
 * and a recommendation switch. It wires each row in initViews once the activity is created, then
 * subscribes to the event bus so that an event equal to 106 re-applies the login-dependent
 * visibility and labels. Cache cleaning deletes the external files folder named for the current
 * personal or company account, then removes finished download records whose tag contains that same
 * name. Logout and the recommendation switch both go through Retrofit observers. The switch state
 * is saved in SpUtils only when its request succeeds and is reverted otherwise.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.lzy.okgo.db.DownloadManager
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.pop.PopMenuShare
import kotlinx.android.synthetic.main.fragment_my_set.*
import java.io.File
import kotlin.jvm.JvmStatic

class SetFragment : BaseBackFragment() {


    /**
     * Serializes the share parameters built in showSharePopup.
     */
    private val gson = Gson()

    companion object {
        @JvmStatic
        fun create(): SetFragment {
            return SetFragment()
        }
    }

    /**
     * Removes finished download tasks that belong to the current account; clearCache calls it only
     * after the folder delete succeeds.
     */
    private fun clearUserCache() {
        val rootPath = if (UserUtils.isPersonalMode()) "USER" else "COMPANY"
        // If the session or the id is null, the string template yields the text null, giving a
        // name like USERnull.
        val userPath = if (UserUtils.isPersonalMode()) {
            "${UserUtils.getSessionInfo()?.userInfo?.huid}"
        } else {
            "${UserUtils.getSessionInfo()?.companyInfo?.companyId}"
        }
        // Example: personal mode with huid 42 gives USER42, which the loop looks for anywhere
        // inside each task's progress tag.
        val totalCachePathName = rootPath + userPath
        // Restores the finished download records as tasks so they can be removed through
        // OkDownload.
        val okDownload = OkDownload.restore(DownloadManager.getInstance().finished)
        // Walks from the last index down to 0; an empty list starts at -1 and the loop does
        // nothing.
        var index = okDownload.size - 1
        while (index >= 0) {
            val task = okDownload[index]
            val progress = task.progress
            if (progress.tag.contains(totalCachePathName))
                task.remove()
            index--
        }

    }

    /**
     *  待清理文件夹名称
     */
    private val cacheDirName: String =
        if (UserUtils.isPersonalMode()) {
            "USER${UserUtils.getSessionInfo()!!.userInfo?.huid}"
        } else {
            "COMPANY${UserUtils.getSessionInfo()!!.companyInfo?.companyId}"
        }

    // 清理
    private fun clearCache() {
        // Shown before the synchronous delete and dismissed at the end on both the success and
        // failure paths.
        waitDialog.show()
        // cacheDirName is a property initializer that uses !! on the session, so it was fixed when
        // the fragment was constructed; a later switch between personal and company mode does not
        // change which folder this clears.
        val externalFilesDir = context!!.getExternalFilesDir(cacheDirName)
        val clearDirectory = FileUtils.clearDirectory(externalFilesDir)
        // The download records are dropped and the label reset only when the directory delete
        // reports success; on failure the shown size stays as it was.
        if (clearDirectory) {
            clearUserCache()
            // Sets the _m size text straight to 0 instead of measuring the folder again.
            tvClean.text = getString(R.string._m, "0")
        } else {
            Logger.e("清理失败")
        }
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }

    /**
     * Created on first use inside clearCache, so the fragment must be attached to a context by
     * then.
     */
    private val waitDialog: LoadDialog by lazy {
        LoadDialog(context, context!!.getString(R.string.clearing))
    }

    private fun subscribeEvents() {

        // Subscribes to every event type and ties the subscription to disposables, so all
        // filtering happens in onEvent.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any) {
                // Boxed equality: only an Int 106 matches, while a Long 106 or the string "106" is
                // ignored.
                if (event == 106) {
                    refreshViews()
                }
            }

            override fun onError(throwable: Throwable) {
                Logger.e(throwable)
                Logger.e(throwable.localizedMessage)
            }

        })

    }


    /**
     * 初始化View控件
     */
    private fun initViews() {
        // Applies the login-dependent visibility and the base-info label before any listeners are
        // attached.
        refreshViews()

        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.set)

        // These rows and the logout button show only with utkLoggedIn set.
        llTop.visibility = if (AppSettings.utkLoggedIn) View.VISIBLE else View.GONE
        btLoginOut.visibility = if (AppSettings.utkLoggedIn) View.VISIBLE else View.GONE
        llClean.visibility = if (AppSettings.utkLoggedIn) View.VISIBLE else View.GONE


        // Opens the personal or the organization form, matching the label that refreshViews chose.
        tvBaseInfo.setOnClickIsLoginIn {
            if (UserUtils.isPersonalMode()) {
                start(
                    PersonalDataFragment.newInstance()
                )
            } else {
                start(
                    EnterpriseInfoFragment.newInstance()
                )
            }
        }

        tvAboutHse.setOnClick {
            start(AboutHseFragment.newInstance())
        }

        tvUseGuide.setOnClick {
            start(UseGuideFragment.newInstance())
        }

        // Each help row opens MyWebViewFragment with a title from resources and a path under
        // Urls.BASE_WEB_HOST.
        tvIssue.setOnClick {
            val title = getString(R.string.common_problem)
            start(
                MyWebViewFragment.newInstanceWithCert(
                    title,
                    "${Urls.BASE_WEB_HOST}/help/faq"
                )
            )
        }

        tvUserProtocol.setOnClick {
            val title = getString(R.string.user_protocol)
            start(
                MyWebViewFragment.newInstanceWithCert(
                    title,
                    "${Urls.BASE_WEB_HOST}/help/user"
                )
            )
        }

        tvUserPublishProtocol.setOnClick {
            val title = getString(R.string.user_publish_protocol)
            start(
                MyWebViewFragment.newInstanceWithCert(
                    title,
                    "${Urls.BASE_WEB_HOST}/help/push-agreement"
                )
            )
        }

        tvPrivacyPolicy.setOnClick {
            val title = getString(R.string.privacy_policy)
            start(
                MyWebViewFragment.newInstanceWithCert(
                    title,
                    "${Urls.BASE_WEB_HOST}/help/privacy-policy"
                )
            )
        }

        tvShareHse.setOnClick {
            showSharePopup()
        }

        tvFeedBack.setOnClick {
            val title = getString(R.string.feedback)
            start(FeedBackFragment.newInstance(title))
        }

        tvContactUs.setOnClick {
            val title = getString(R.string.contact_us)
            start(
                MyWebViewFragment.newInstanceWithCert(
                    title,
                    "${Urls.BASE_WEB_HOST}/help/contact"
                )
            )
        }

        // Clearing runs only after the user confirms the dialog.
        llClean.setOnClick {
            val title = getString(R.string.dialog_clear_cache)
            ComNoTitleDialog(
                context!!,
                title,
                ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        clearCache()
                    }
                })
                .setPositiveButton(getString(R.string.clear))
                .setTitleCenter()
                .show()
        }



        // The folder size is computed only with utkLoggedIn set, the only mode where llClean is visible.
        if (AppSettings.utkLoggedIn) {

            // Uses the same account naming as cacheDirName but reads the session null-safely, so a
            // missing session gives a name ending in null instead of throwing.
            val tempDirName: String = if (UserUtils.isPersonalMode()) {
                File.separator + "USER${UserUtils.getSessionInfo()?.userInfo?.huid}"
            } else {
                File.separator + "COMPANY${UserUtils.getSessionInfo()?.companyInfo?.companyId}"
            }

            val context = this.context!!
            val externalFilesDir = context.getExternalFilesDir(tempDirName)
            val folderSize = FileUtils.getFolderSizeMb(externalFilesDir)

            // Shows the measured size in megabytes through the same _m format that clearCache
            // resets to 0.
            tvClean.text = getString(R.string._m, folderSize.toString())
        }


        UserUtils.isPersonalMode()

        btLoginOut.setOnClickListener {

            // The logout request is sent only after the user confirms.
            ComNoTitleDialog(
                context,
                getString(R.string.are_you_sure_Login_out),
                ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        requestLoginOut()
                    }
                }).setTitleCenter()
                .show()

        }

        tvSwitchEnv.visibility = View.GONE
        tvSwitchEnv.setOnClick {
            start(SwitchEnvironmentFragment.newInstance())
        }


        // The preference key is separate for each user or company, and a missing value defaults to
        // enabled.
        val recommendRequestKey = UserUtils.getUserOrCompanyKey() + "SP_RECOMMEND"
        switchRecommend.isChecked =
            SpUtils.getBoolean(context, recommendRequestKey, true)

        // A Switch has already toggled itself when its click listener runs, so the listener's job
        // is to confirm or revert that new state.
        switchRecommend.setOnClickListener(RecommendClickListener(recommendRequestKey))

    }


    private fun requestLoginOut() {

        RetrofitApis.postLoginOut(
            object : MyObserver<BaseResult<SessionInfoBean>>(context) {
                override fun next(resultBean: BaseResult<SessionInfoBean>) {

                    // Only a zero code stores the returned session and leaves the screen; the
                    // server message is toasted in either case.
                    if (resultBean.codeIsZero()) {

                        val sessionInfoBean = resultBean.data

                        UserUtils.updateSessionInfo(sessionInfoBean)
                        pop()
                    }

                    showToast(resultBean.message)

                }

                // Network errors are only logged; the screen stays open and the session is
                // untouched.
                override fun error(throwable: Throwable) {
                    Logger.e(throwable)
                }

            })

    }

    private fun showSharePopup() {

        // Each menu item reports its label text, and that text decides the action.
        val popMenuShare = PopMenuShare(context!!, object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(text: String) {

                val shareParams = ShareParams()
                shareParams.title = getString(R.string.share_app_title,)
                shareParams.desc = (getString(R.string.share_app_content))

                shareParams.isLocalIcon = true
                shareParams.link = ("https://a.app.qq.com/o/simple.jsp?pkgname=com.lorvovo.hsehome")
                shareParams.icon = ("https://static.example/icon_app/an.png")
                shareParams.actionCode = "share_app"

                // ShareHelper receives the parameters as JSON, with the clicked label naming the
                // channel.
                val shareParamsJson = gson.toJson(shareParams)

                // Compared against the localized label, so the copy item is recognized by its
                // text.
                if (text == getString(R.string.copy_link)) {
                    AppUtils.copyToClipboard(context, "https://a.app.qq.com/o/simple.jsp?pkgname=com.lorvovo.hsehome")
                } else {
                    ShareHelper.shareByButton(text, shareParamsJson)
                }

            }
        })
        popMenuShare.showPopupWindow()
    }

    /**
     * Public so the event callback can re-run it. It updates the logout button, the clean row and
     * the base-info label, but not llTop, which only initViews sets.
     */
    fun refreshViews() {


        btLoginOut.visibility = if (AppSettings.utkLoggedIn) View.VISIBLE else View.GONE
        llClean.visibility = if (AppSettings.utkLoggedIn) View.VISIBLE else View.GONE
        tvBaseInfo.text =
            if (UserUtils.isPersonalMode()) getString(R.string.personal_data) else getString(
                R.string.organization_info
            )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_set
    }

    /**
     * Empty; setup happens in onActivityCreated instead.
     */
    override fun initView(view: Bundle?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Views are wired before subscribing, so an early 106 event finds the views it refreshes.
        initViews()

        subscribeEvents()

    }

    /**
     * Holds the preference key so the nested observer can save under it.
     */
    private inner class RecommendClickListener(private val requestKey: String) :
        View.OnClickListener {

        override fun onClick(v: View?) {

            // When logged out, this undoes the toggle the click just made, keeping the switch at
            // its stored value.
            if (UserUtils.checkLogin()) {
                // The session request, shown with a load dialog, decides whether the new toggle
                // state is kept.
                RetrofitApis.getSessionInfo(
                    RecommendObserver(context, true)
                )
            } else {
                switchRecommend.isChecked = !switchRecommend.isChecked
            }


        }


        private inner class RecommendObserver(context: Context?, loadDialog: Boolean) :
            MyObserver<BaseResult<SessionInfoBean>>(context, loadDialog) {

            override fun next(resultBean: BaseResult<SessionInfoBean>) {

                // A non-zero code reverts the switch and shows the server message without saving.
                if (!resultBean.codeIsZero()) {
                    switchRecommend.isChecked = !switchRecommend.isChecked
                    showToast(resultBean.message)
                    return
                }

                // Saves the switch's current, already toggled state; for example, true after
                // switching it on.
                SpUtils.putBoolean(this@SetFragment.context, requestKey, switchRecommend.isChecked)

                showToast(if (switchRecommend.isChecked) "开启成功" else "关闭成功")

            }

            override fun error(throwable: Throwable) {

                // Any failure restores the previous state and shows the error message, which may
                // be null.
                switchRecommend.isChecked = !switchRecommend.isChecked

                showToast(throwable.message)

            }

        }
    }

}
