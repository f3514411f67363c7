package com.lorvovo.hsehome.talk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 60 from the document library, which shows the special subjects (a section of its home): their list, and one opened. */
@RunWith(RobolectricTestRunner::class)
class SubjectListJobTest : TalkTest(certifiedDemo(data = {
    getAsJsonObject("page/document_home").add("spec_data", JsonParser.parseString("""{"total_count": 2, "items": [{"ss_id": "81", "title": "Confined spaces"}, {"ss_id": "51", "title": "Hot work safety"}]}"""))
})) {
    @Test
    fun theSubjectsAreListedARowEachAndOneOpens() {
        open("/document/list")
        var head: View = AppHost.views(main.window.decorView).first { it is TextView && it.isShown && it.text == main.getString(R.string.subject) }
        while (head.parent !is RecyclerView) head = head.parent as View
        AppHost.tap(head.findViewById(R.id.itemIvMore)); AppHost.settle(2000)   // the section's 'more'
        val names = AppHost.texts(view<RecyclerView>(R.id.rvList)).filter { it == "Confined spaces" || it == "Hot work safety" }
        assertEquals(listOf("Confined spaces", "Hot work safety"), names)   // a row each on the phone screen
        main.row("Confined spaces")
        assertShown("Confined spaces", main.getString(R.string.following))
    }
}
