// Stand-in for Realm Java io.realm.RealmResults: the managed objects a query found, as a list.
package io.realm

class RealmResults<E : RealmObject> internal constructor(private val realm: Realm, items: List<E>) : AbstractList<E>() {
    private val items = ArrayList(items)

    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    /** Deletes these objects from the store; true when there were any. */
    fun deleteAllFromRealm(): Boolean {
        realm.checkOpen()
        if (items.isEmpty()) return false
        realm.delete(items)
        items.clear()
        return true
    }
}
