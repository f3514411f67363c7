// Stand-in for Realm Java io.realm.RealmConfiguration: names the in-memory store. Schema version and
// deleteRealmIfMigrationNeeded are kept but change nothing, as nothing outlives the process.
package io.realm

class RealmConfiguration private constructor(
    val realmFileName: String,
    val schemaVersion: Long,
    val shouldDeleteRealmIfMigrationNeeded: Boolean
) {
    class Builder {
        private var name = Realm.DEFAULT_REALM_NAME
        private var schemaVersion = 0L
        private var deleteIfMigrationNeeded = false

        fun name(filename: String): Builder = apply { name = filename }

        fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }

        fun deleteRealmIfMigrationNeeded(): Builder = apply { deleteIfMigrationNeeded = true }

        fun build(): RealmConfiguration = RealmConfiguration(name, schemaVersion, deleteIfMigrationNeeded)
    }
}
