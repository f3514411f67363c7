// Stand-in for Realm Java io.realm.annotations.PrimaryKey (the served Realm AAR needs its native core and Gradle plugin, which the JVM build lacks):
// marks the field whose value identifies a stored object; copyToRealmOrUpdate replaces the object with the same key.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
