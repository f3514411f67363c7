/*
 * Realm-persisted record keyed uniquely by mlc_id that stores a sharpness string for it.
 */
package com.lorvovo.hsehome.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class CourseSharpness(@PrimaryKey var mlc_id: Int = 0, var sharpness: String = "") : RealmObject(), Serializable
