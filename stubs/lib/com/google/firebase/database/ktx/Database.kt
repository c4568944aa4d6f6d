// Stand-in for Firebase's database KTX extension: `Firebase.database` is the in-memory
// FirebaseDatabase stand-in (the real database needs Google's servers).
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
