package com.lorvovo.hsehome.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.view.product.ProductSortFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ranking.ProductRankingShareFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.JoinSubjectFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Jobs 50, 52, 53: the ranking poster, my documents and classes, a document in a special subject. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Docs.SCREEN)
class DocumentShareAndManageJobTest {
    private val server = Docs.server()

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /**
     * Job 50 (partial): the ranking opens from the library's ranking section; its poster page offers the
     * platforms. (Choosing one does not reach the SDK stand-ins yet, see the report.)
     */
    @Test
    fun theRankingOpensAndItsPosterOffersThePlatforms() {
        val main = AppHost.main()
        AppHost.link("/document/list")
        var row: View = AppHost.views(Docs.top(main)).first { it is TextView && it.text.toString() == "发布排行" }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.itemIvMore).performClick()
        AppHost.settle(2000)
        Docs.tap(main, R.id.ivShare)
        assertTrue(main.topFragment is ProductRankingShareFragment)
        Docs.tap(main, R.id.stvShare)
        assertTrue(AppHost.views(Docs.popup()).any { it is TextView && it.text == "QQ" })   // the platforms offered
    }

    /** Job 52: my documents page manages my classes; a new class reaches the server. */
    @Test
    fun aDocumentClassIsAdded() {
        val main = AppHost.main()
        AppHost.link("/member/document")
        Docs.tap(main, R.id.tvManage)
        assertTrue(main.topFragment is ProductSortFragment)
        Docs.tap(main, R.id.stvCreateSort)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etContent).setText("Permits")
        dialog.findViewById<View>(R.id.tvSubmit).performClick()
        AppHost.settle(2000)
        val classes = AppHost.get("/v3/my_document/user_class/list").asJsonObject["items"].asJsonArray
        assertEquals("Permits", classes[0].asJsonObject["hc_title"].asString)
    }

    /** Job 53: a document is added to a special subject from its menu. */
    @Test
    fun aDocumentJoinsASpecialSubject() {
        val main = AppHost.main()
        AppHost.link("/document/details/42")
        Docs.tap(main, R.id.topMore)
        Docs.tapRow(Docs.popup(), "加入专题")
        assertTrue(main.topFragment is JoinSubjectFragment)
        Docs.tapInList(Docs.top(main), R.id.tvJoinSubject)
        assertTrue(Docs.texts(main).contains("已加入"))
        val relation = AppHost.get("/v3/special_subject_relation/list?module_id=42").asJsonObject["items"].asJsonArray
        assertEquals("81", relation[0].asJsonObject["ss_id"].asString)   // the first subject listed (stubs/server/data.json)
    }
}
