// Stand-in for Realm Java io.realm.annotations.RealmClass: marks a stored model class (the in-memory stand-in needs nothing more from it).
package io.realm.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RealmClass
