// Stand-in for Realm Java io.realm.Realm (the served AAR's native core can't load on the JVM): an in-memory object store per
// configuration name, shared by all instances of that name. Objects are keyed by their @PrimaryKey field; copyToRealmOrUpdate
// stores a managed copy (updating the managed object of the same key in place), copyFromRealm hands out detached copies.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class Realm private constructor(internal val store: Store) : Closeable {
    private var closed = false

    interface Transaction {
        fun execute(realm: Realm)
    }

    internal class Store {
        val objects = LinkedHashMap<Class<*>, LinkedHashMap<Any, RealmObject>>()
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    /** Runs the transaction under the store's lock; if it throws, the store's content is put back as it was. */
    fun executeTransaction(transaction: Transaction) {
        checkOpen()
        synchronized(store) {
            val before = store.objects.mapValuesTo(LinkedHashMap()) { LinkedHashMap(it.value) }
            try {
                transaction.execute(this)
            } catch (e: Throwable) {
                store.objects.clear()
                store.objects.putAll(before)
                throw e
            }
        }
    }

    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        checkOpen()
        synchronized(store) {
            val table = store.objects.getOrPut(obj.javaClass) { LinkedHashMap() }
            val key = primaryKeyOf(obj)
            @Suppress("UNCHECKED_CAST")
            val managed = table[key] as E?
            if (managed != null) {
                copyFields(obj, managed)
                return managed
            }
            val copy = newCopy(obj)
            table[key] = copy
            return copy
        }
    }

    /**
     * Realm throws for unmanaged or invalid objects here; the stub copies any object, again
     * shallowly.
     */
    fun <E : RealmObject> copyFromRealm(realmObjects: Iterable<E>): MutableList<E> {
        checkOpen()
        synchronized(store) {
            return realmObjects.mapTo(ArrayList()) { newCopy(it) }
        }
    }

    fun <E : RealmObject> copyFromRealm(realmObject: E): E = copyFromRealm(listOf(realmObject))[0]

    override fun close() {
        closed = true
    }

    internal fun <E : RealmObject> all(clazz: Class<E>): List<E> = synchronized(store) {
        @Suppress("UNCHECKED_CAST")
        (store.objects[clazz]?.values?.toList() ?: emptyList()) as List<E>
    }

    internal fun delete(objects: Collection<RealmObject>) = synchronized(store) {
        for (o in objects) store.objects[o.javaClass]?.values?.remove(o)
    }

    internal fun checkOpen() = check(!closed) { "This Realm instance has already been closed" }

    companion object {
        const val DEFAULT_REALM_NAME = "default.realm"
        private val stores = HashMap<String, Store>()
        private var defaultConfiguration = RealmConfiguration.Builder().build()

        /**
         * Realm needs this call before any instance is opened and loads its native core here; the
         * stub does nothing, so a missing call goes unnoticed.
         */
        @JvmStatic
        fun init(context: Context) {
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = getInstance(defaultConfiguration)

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm =
            Realm(synchronized(stores) { stores.getOrPut(configuration.realmFileName) { Store() } })

        private fun fieldsOf(clazz: Class<*>): List<Field> {
            val fields = ArrayList<Field>()
            var c: Class<*>? = clazz
            while (c != null && c != RealmObject::class.java) {
                c.declaredFields.filterTo(fields) { !Modifier.isStatic(it.modifiers) }
                c = c.superclass
            }
            fields.forEach { it.isAccessible = true }
            return fields
        }

        /** The @PrimaryKey value, or the object itself for a class without one. */
        private fun primaryKeyOf(obj: RealmObject): Any =
            fieldsOf(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.get(obj) ?: obj

        private fun copyFields(from: RealmObject, to: RealmObject) {
            for (f in fieldsOf(from.javaClass)) f.set(to, f.get(from))
        }

        private fun <E : RealmObject> newCopy(obj: E): E {
            val constructor = obj.javaClass.getDeclaredConstructor()
            constructor.isAccessible = true
            val copy = constructor.newInstance()
            copyFields(obj, copy)
            return copy
        }

        internal fun fieldValue(obj: RealmObject, fieldName: String): Any? {
            val f = fieldsOf(obj.javaClass).firstOrNull { it.name == fieldName }
                ?: throw IllegalArgumentException("Invalid field name: '$fieldName' in ${obj.javaClass.simpleName}")
            return f.get(obj)
        }
    }
}
