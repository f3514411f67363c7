// Stand-in for Realm Java io.realm.RealmQuery: conditions on the stored objects of one class, read when the query runs.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val conditions = ArrayList<(E) -> Boolean>()

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = apply {
        conditions.add { Realm.fieldValue(it, fieldName) == value }
    }

    fun findAll(): RealmResults<E> {
        realm.checkOpen()
        return RealmResults(realm, realm.all(clazz).filter { o -> conditions.all { it(o) } })
    }

    fun findFirst(): E? {
        realm.checkOpen()
        return realm.all(clazz).firstOrNull { o -> conditions.all { it(o) } }
    }
}
