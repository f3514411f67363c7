// Stand-in for Realm Java io.realm.RealmObject: the base of stored model classes. Each needs a no-argument constructor
// (Kotlin makes one when every constructor parameter has a default), as the stand-in copies objects field by field.
package io.realm

abstract class RealmObject
