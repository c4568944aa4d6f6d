// Stand-in for Firebase's DatabaseError: the type the listeners' onCancelled takes (the in-memory
// database stand-in never cancels a listener).
package com.google.firebase.database

class DatabaseError(val code: Int, val message: String)
