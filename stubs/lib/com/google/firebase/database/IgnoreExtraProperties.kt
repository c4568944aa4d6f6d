// Stand-in for Firebase's @IgnoreExtraProperties: the Gson mapping in the DataSnapshot stand-in
// already skips keys a model doesn't declare, so this only marks the class.
package com.google.firebase.database

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties
