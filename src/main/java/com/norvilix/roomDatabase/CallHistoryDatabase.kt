/*
 * Room database over UserCallHistoryData, stored as room_database and shared as one instance.
 */
package com.norvilix.roomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [UserCallHistoryData::class], version = 1, exportSchema = false)
abstract class CallHistoryDatabase : RoomDatabase(){
    abstract val userDao : CallDao
    companion object{
        /**
         * Volatile, so a thread that reads INSTANCE outside the lock sees a fully published
         * database.
         */
        @Volatile
        private var INSTANCE : CallHistoryDatabase? = null
        fun getDatabase(context: Context): CallHistoryDatabase {
            return INSTANCE ?: synchronized(this) {
                // Rechecks under the lock so that two racing first callers build only one
                // database.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    CallHistoryDatabase::class.java,
                    "room_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
