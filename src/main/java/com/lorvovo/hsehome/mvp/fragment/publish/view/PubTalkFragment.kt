/*
 * Runs a screen for composing and publishing a discussion post: a title field, a rich-text HTML
 * editor, and two tag lists for chosen industries and safety classifications. onActivityCreated
 * subscribes to the event bus, wires the views and then prefills from an optional TalkDetailBean
 * argument. That order matters because fillFromArguments notifies tag adapters that initViews
 * creates. Selections come back through onFragmentResult from child selection fragments, and
 * picked images come back through onActivityResult to be uploaded by the presenter, whose
 * callbacks insert the image or show a failure toast. Title edits, editor edits and returned
 * selections recompute whether the publish button is enabled, and a successful publish pops this
 * fragment with RESULT_OK.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.GuardHelper
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.PubTalkPresenter
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean
import com.lorvovo.hsehome.rootui.fragment.publish.view.PubTalkView
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import jp.wasabeef.richeditor.RichEditor
import kotlinx.android.synthetic.main.fragment_publish_talk.*

class PubTalkFragment : MvpBackFragment<PubTalkView, PubTalkPresenter>(), PubTalkView {

    override fun getLayoutId(): Int = R.layout.fragment_publish_talk
    // Request codes passed to startForResult; onFragmentResult matches on them to tell which
    // selection screen answered.
    private val requestIndustry = 102
    private val requestSafe = 103
    // The tag adapters wrap these same list objects, so they are changed in place with clear and
    // addAll and then followed by notifyDataChanged, rather than being reassigned.
    var industries = ArrayList<IndustryBean>()
    var classifications = ArrayList<ClassificationBean>()
    // Sent with publishTalk; it stays "0" unless an argument bean supplies its own dcsId.
    var dcsId = "0"

    companion object {
        @JvmStatic
        fun newInstance(bean: TalkDetailBean?): PubTalkFragment {

            // A null bean is stored as is; fillFromArguments then finds null and the form starts
            // empty.
            val fragment =  PubTalkFragment()
            val args=  Bundle()
            args.putSerializable(argBean, bean)
            fragment.arguments = args
            return fragment
        }

        private val argBean = "arg_bean"
    }
    override fun initView(savedInstanceState: Bundle?) {

    }

    // Turns on the host activity's progress display and subscribes to every event type on the bus,
    // tying the subscription to getDisposables().
    private fun registerEvents() {

        (_mActivity as MainActivity).showProgress(true, true)

        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any>{
            override fun onEvent(t: Any?) {

                Logger.d(t)
                // These comparisons match only boxed Int values, since equality on Any uses
                // equals. 101 calls setPublishing(true) and then hides the link row if the title
                // has focus, or otherwise shows the bottom view. 102 calls setPublishing(false)
                // and hides them. Other events are only logged.
                if(t == 101){
                    setPublishing(true)
                    if(etTitle.hasFocus()){
                        hideLinkInput()
                    }else {
                        showBottomView()
                    }
                }else if(t == 102){
                    setPublishing(false)
                    hideLinkInput()
                }
            }

            override fun onError(t: Throwable?) {
                Logger.d(t)
            }
        })
    }

    // context!! throws if the fragment is not attached when the presenter is created.
    override fun createPresenter() = PubTalkPresenter(context!!)



    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        super.onFragmentResult(requestCode, resultCode, data)
        if(requestCode == requestIndustry && resultCode == Activity.RESULT_OK){

            // The selection screen returns the whole chosen list, so the current list is replaced,
            // not merged. The unchecked cast assumes the bundle holds an ArrayList under this key.
            val list = data.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
            industries.clear()
            industries.addAll(list)
            tfIndustry.adapter.notifyDataChanged()
            // The placeholder prompt is hidden once any result comes back, even if the returned
            // list is empty.
            tvIndustrySelect.visibility = View.GONE
            updatePublishButton()

        }else if(requestCode == requestSafe && resultCode == Activity.RESULT_OK){
            val list = data.getSerializable(PubSafeSelectFragment.getArgBeanArrayKey()) as ArrayList<ClassificationBean>
            classifications.clear()
            classifications.addAll(list)
            tfSafe.adapter.notifyDataChanged()
            tvSafeSelect.visibility = View.GONE
            updatePublishButton()
        }
    }

    private fun initViews() {
        leftArrow.setOnClickListener {
            hideSoftInput()
            _mActivity.onBackPressed()
        }
        centerTitle.text = getString(R.string.publish_talk)

        // onTextChanged also fires for the setText in fillFromArguments, so a prefilled title
        // updates the button too.
        etTitle.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updatePublishButton()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        reEditor.setPlaceholder(getString(R.string.pub_talk_rich_hint))
        reEditor.setOnTextChangeListener(object : RichEditor.OnTextChangeListener{
            override fun onTextChange(text: String?) {
                updatePublishButton()
            }

        })

        ibInsertLink.setOnClickListener {
            etLinkContent.visibility = View.VISIBLE
            btInsertLinkSure.visibility = View.VISIBLE
        }

        ibInsertImg.setOnClickListener {
            openFilePicker(true)
        }

        btInsertLinkSure.setOnClickListener {

            // A blank or whitespace-only link shows a toast. Otherwise the trimmed text is
            // inserted as both the URL and the visible title, and the input field keeps its text.
            val linkTemp = etLinkContent.text.toString().trim()
            if(linkTemp.isNotEmpty()){
                reEditor.insertLink(linkTemp, linkTemp)
            }else{
                showToast(getString(R.string.link_can_not_empty))
            }

        }

        // Each tag view is the inflated layout cast to TextView, so that layout's root must be a
        // TextView or the cast throws.
        tfIndustry.adapter = object : TagAdapter<IndustryBean>(industries) {
            override fun getView(parent: FlowLayout?, position: Int, bean: IndustryBean?): View {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.tag_text_pub_show_selected, tfIndustry, false)

                val tvContent = view as TextView
                tvContent.text = bean?.name

                return tvContent
            }

        }

        tfSafe.adapter = object : TagAdapter<ClassificationBean>(classifications) {
            override fun getView(parent: FlowLayout?, position: Int, bean: ClassificationBean?): View {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.tag_text_pub_show_selected, tfIndustry, false)

                val tvContent = view as TextView
                tvContent.text = bean?.name

                return tvContent
            }

        }

        llIndustry.setOnClickListener {

            hideSoftInput()
            // The current selection is handed to the picker; its answer arrives in
            // onFragmentResult under requestIndustry.
            val fragment = PubIndustrySelectFragment.newInstance(industries)
            startForResult(fragment, requestIndustry)

        }

        llSafe.setOnClickListener {
            hideSoftInput()
            val fragment = PubSafeSelectFragment.newInstance(classifications, true)
            startForResult(fragment, requestSafe)

        }

        btPublish.setOnClickListener {

            // A null permission object counts as 0 through the elvis operator, so publishing is
            // refused with a toast when the object is null or HHFE_PUB_DISCUSS is 0 or less.
            val permission = UserUtils.getUtkPermission()
            if((permission?.HHFE_PUB_DISCUSS ?: 0) <= 0){
                showMessageToast()
                return@setOnClickListener
            }


            // Nothing is sent unless the protocol box is checked, and the call is also skipped
            // when presenter is null.
            if(publishProtocolView.isCheckPublishProtocol()){

                presenter?.run {

                    // Title and HTML are trimmed here; updatePublishButton also trims the title, so
                    // a title of only spaces does not enable the button.
                    val title = etTitle.text.toString().trim()
                    val content = reEditor.html.toString().trim()

                    // Only ids are sent, in selection order; for example, two chosen industries
                    // give a two-element id list.
                    val industryIds = industries.map { it.idstId }
                    val clsIds = classifications.map { it.clsId }

                    publishTalk(title, content, dcsId, industryIds, clsIds)
                }
            }
        }

        etTitle.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                hideLinkInput()
            }
        }

    }

    private fun fillFromArguments(){
        // With no arguments, or a null bean stored, the cast yields null and no field is filled.
        val bean = arguments?.getSerializable(argBean) as TalkDetailBean?

        bean?.run {
            etTitle.setText(this.title)
            reEditor.html = this.content
            // addAll appends to the lists the adapters already wrap, so each append is followed by
            // notifyDataChanged.
            industries.addAll(this.industry)
            tfIndustry.adapter.notifyDataChanged()
            classifications.addAll(this.classification)
            tfSafe.adapter.notifyDataChanged()
            // The qualified this is needed because inside run, this is the bean, which has its own
            // dcsId.
            this@PubTalkFragment.dcsId = this.dcsId
        }
    }

    override fun onUploadFail() {
        showResToast(R.string.photo_upload_fail)
    }

    override fun onImageUploaded(imgUrl: String) {
        // The uploaded URL is used as both the image source and its alt text.
        reEditor.insertImage(imgUrl, imgUrl)
    }

    override fun onPublishFail() {
        showResToast(R.string.publish_talk_fail)
    }

    override fun onPublishSuccess() {
        // An empty bundle with RESULT_OK tells the opening fragment that publishing succeeded, and
        // pop then closes this screen.
        setFragmentResult(Activity.RESULT_OK, Bundle())
        pop()
    }


    // The button is enabled only when all four checks hold. For example, a title, content and one
    // industry but no classification leave it disabled.
    private fun updatePublishButton(){
        val titleValid = etTitle.text.toString().trim().isNotEmpty()
        val contentValid = !TextUtils.isEmpty(reEditor.html)
        val industryValid = industries.isNotEmpty()
        val safeValid = classifications.isNotEmpty()

        btPublish.isEnabled = titleValid && contentValid && industryValid && safeValid
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without a Uri are ignored. For request code 90 the Uri is resolved to a file
        // path and uploaded, and a null path skips the upload with no message.
        if(data != null && data.data != null){
            val uri = data.data!!
            Logger.d(uri)
            when(requestCode){
                90 -> {
                    presenter?.run {
                            FileUtils.getPathFromUri(this@PubTalkFragment.context, uri)?.let { uploadImage(it) }
                    }
                }
                else -> {}
            }
        }
    }

    fun showBottomView(){
        bottomView.visibility = View.VISIBLE
    }

    // Hides the link row and the bottom view together; it runs when the title gains focus and on
    // bus event 102.
    fun hideLinkInput(){
        etLinkContent.visibility = View.GONE
        btInsertLinkSure.visibility = View.GONE
        bottomView.visibility = View.GONE
    }

    fun setPublishing(isPublishing: Boolean){
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The callback pops this fragment when checkCertified reports done.
        GuardHelper.checkCertified(context!!, object :
            GuardHelper.CertifyCallback {
            override fun onCertifyDone() {
                pop()
            }

        })

        registerEvents()
        initViews()
        fillFromArguments()

    }

    // Undoes the progress display set in registerEvents and resets the tabs; both casts assume the
    // host is MainActivity.
    override fun onDestroy() {
        (_mActivity as MainActivity).showProgress(false)
        (_mActivity as MainActivity).resetTabs()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the editor's WebView
        if(reEditor != null){
            // The WebView is detached from its parent and JavaScript is turned off before destroy.
            // Exceptions from destroy are swallowed so the rest of view teardown still runs.
            val parentView = reEditor.parent
            if (parentView != null) {
                (parentView as ViewGroup).removeView(reEditor)
            }
            reEditor.stopLoading()
            val settings = reEditor.settings
            settings.javaScriptEnabled = false
            reEditor.clearHistory()
            reEditor.clearView()
            reEditor.removeAllViews()
            try {
                reEditor.destroy()
            } catch (e: Throwable) {
            }

        }
    }

    override fun onBackPressedSupport(): Boolean {

        // Back is always consumed by returning true. The fragment pops only when the dialog is
        // confirmed, and otherwise the draft stays open.
        CommomDialog(context, context!!.getString(R.string.are_you_sure_give_up_edit)) { dialog, confirm ->

            if(confirm) pop()
        }.show()

        return true
    }
}
