/*
 * Holds one course chapter or lesson as Gson reads it from snake_case JSON, with child lessons
 * nested as the same type, and feeds it to an expandable multi-type list adapter. The level string
 * picks both the view type and the expansion level. The nested courseItems list acts as the
 * expandable children. Serializable lets the whole tree be written with Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so a missing JSON key leaves a blank string, zero, false or an empty
 * list; chapterCanPlay alone defaults to "1". Data class equality compares all these fields,
 * nested items included.
 */
data class CourseItem(
    @SerializedName("c_item_id")              var cItemId: String="",
    @SerializedName("c_id")                   var cId: String="",
    @SerializedName("c_item_parent_id")       var cItemParentId: String="",
    @SerializedName("c_item_level")           var cItemLevel: String="",
    @SerializedName("c_item_sort")            var cItemSort: String="",
    @SerializedName("c_item_name")            var cItemName: String="",
    @SerializedName("c_item_for_demo")        var cItemForDemo: String="",
    @SerializedName("c_item_status")          var cItemStatus: String="",
    @SerializedName("c_item_intro")           var cItemIntro: String="",
    @SerializedName("c_item_created_at")      var cItemCreatedAt: String="",
    @SerializedName("c_item_updated_at")      var cItemUpdatedAt: String="",
    @SerializedName("test_source")            var testSource: List<TestSource> = emptyList(),
    @SerializedName("source")                 var source: List<Source> = emptyList(),
    @SerializedName("duration")               var duration: String="",
    @SerializedName("cf_unreal_duration")     var cfUnrealDuration: String="",
    @SerializedName("test_result")            var testResult: String="",
    @SerializedName("finish_pct")              var finishPct: Int=0,
    @SerializedName("total_status")            var totalStatus: String="",
    @SerializedName("learn_check_status")     var learnCheckStatus: String="",
    @SerializedName("learn_check_label")      var learnCheckLabel: String="",
    @SerializedName("total_learn_time")        var totalLearnTime: Int = 0,
    @SerializedName("incomplete_learn_times")  var incompleteLearnTimes: Int=0,
    @SerializedName("test_result_label")      var testResultLabel: String="",
    @SerializedName("course_items")            var courseItems: List<CourseItem> = emptyList(),
    @SerializedName("has_test_undo")           var hasTestUndo: Boolean = false,
    @SerializedName("chapter_can_play")        var chapterCanPlay: String = "1"
):AbstractExpandableItem<CourseItem>(),MultiItemEntity,Serializable {
    override fun getItemType(): Int {
        //一级和二级目录返回不同的type
        return if (cItemLevel=="2") 1002 else 1001
    }
    // Mirrors getItemType: level "2" gives 1002, and any other value, blank included, gives 1001.
    override fun getLevel(): Int {
        return if (cItemLevel=="2") 1002 else 1001
    }
    // Children come straight from the parsed courseItems, so a lesson without children reports an
    // empty list.
    override fun getSubItems(): List<CourseItem> = courseItems
    // Throws IndexOutOfBoundsException when position is outside courseItems.
    override fun getSubItem(position: Int): CourseItem = courseItems[position]
    // indexOf relies on data class equality, so a structurally equal duplicate child yields the
    // first match's index, and a null or absent item yields -1.
    override fun getSubItemPosition(subItem: CourseItem?): Int = courseItems.indexOf(subItem)
}
