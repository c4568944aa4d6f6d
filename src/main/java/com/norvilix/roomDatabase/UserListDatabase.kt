/*
 * Builds the single userListDB Room database, which holds only the userlists table, on first
 * request and reuses it afterwards.
 */
package com.norvilix.roomDatabase

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [UserListData::class], version = 1, exportSchema = false)
abstract class UserListDatabase : RoomDatabase() {
    abstract fun getUserDao(): UserListDao

    companion object {
        @Volatile
        private var INSTANCE: UserListDatabase? = null

        fun getDatabase(context: Context): UserListDatabase {
            // Once INSTANCE is set, the volatile read skips the lock; the second check inside
            // synchronized stops two threads from each building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,UserListDatabase::class.java,"userListDB").build().also { INSTANCE = it }
            }
        }
    }
}
