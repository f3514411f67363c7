package com.lorvovo.hsehome.order

import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.talk.certifiedDemo
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.row
import com.lorvovo.hsehome.talk.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import java.io.File
import java.net.URL

/** Job 77: files attached to a form (the attachment part of an inspection task's answer), and the rules of attaching. */
@RunWith(RobolectricTestRunner::class)
class FileJobTest {
    // the demo account works for a company that has the inspection service (cp_sa_status 1)
    private val server = StubServer(certifiedDemo { add("my_company_info", JsonParser.parseString("""{"company_id": "31", "cp_sa_status": "1"}""")) })
    private lateinit var main: MainActivity

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Job 77: a file picked for an inspection answer is uploaded at once, and the answer names it; the answer's page opens. */
    @Test
    fun attachAFileToAnInspectionAnswer() {
        val report = answerForm()
        attach(report)
        main.view<View>(R.id.micvInput).findViewById<EditText>(R.id.etInput).setText("No cracks, chains oiled.")
        AppHost.tap(main.view(R.id.tvCommit)); AppHost.settle(2000)
        AppHost.click(main.window.decorView, main.getString(R.string.normal)); AppHost.settle()
        val id = server.items("member_check_project_reply")[0]["cptr_reply_attachments"].asJsonArray[0].asString
        assertEquals(report.readText(), URL(server.baseUrl + "/files/$id/" + report.name).readText())
        AppHost.link("/member-check-project/task/info?cpt_id=97&cptr_id=96")
        assertNotEquals(main.getString(R.string.load_data_fail), AppHost.toast())
    }

    /** Job 77's rules: a file of no size is refused, and the same file is not attached twice. */
    @Test
    fun anEmptyFileOrTheSameFileTwiceIsNotAttached() {
        val report = answerForm()
        attach(File.createTempFile("empty", ".pdf"))
        assertEquals(main.getString(R.string.toast_please_upload_less_than_file_, 100), AppHost.toast())
        attach(report)
        attach(report)
        assertEquals(main.getString(R.string.please_don_not_add_same_file), AppHost.toast())
        assertEquals(1, server.items("upload").count { it["file_comment"]?.asString == "file_check_proj_user_file" })
    }

    /** The answer form of a to-do inspection task, result "normal" chosen; returns a report file to attach. */
    private fun answerForm(): File {
        main = AppHost.main()
        AppHost.allowFiles()
        AppHost.link("/insp-project-manage/member-check-project/list?type=to_do")
        main.row("Daily forklift check")
        main.row("Are the forks free of cracks?")
        AppHost.tap(main.view(R.id.tvNormal))
        return File.createTempFile("forks", ".pdf").apply { writeText("%PDF-1.4 fork inspection report") }
    }

    /** The attachment button, "from the phone", and the file chooser's answer. */
    private fun attach(file: File) {
        AppHost.tap(main.view(R.id.ivUpload)); AppHost.settle()
        MyCards.pick(main.getString(R.string.get_from_photo_or_file)); AppHost.settle()
        MyCards.choose(main, file)
    }
}
