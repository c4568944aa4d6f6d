/*
 * Room database for message_table that exposes its DAO. The companion builds one process-wide
 * instance on first use from the application context and reuses it afterwards.
 */
package com.norvilix.roomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [LatestMessageData::class], version = 1)
abstract class LatestMessageDatabase : RoomDatabase() {

    /**
     * Room generates this getter; it returns the DAO bound to this database.
     */
    abstract val userDao: LatestMessageDao

    companion object {
        @Volatile
        private var INSTANCE: LatestMessageDatabase? = null
        fun getDatabase(context: Context): LatestMessageDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) return tempInstance

            synchronized(this) {
                // This is re-checked under the lock, so two threads that both missed the fast path
                // still create only one database.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    LatestMessageDatabase::class.java,
                    "message_database"
                ).build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
