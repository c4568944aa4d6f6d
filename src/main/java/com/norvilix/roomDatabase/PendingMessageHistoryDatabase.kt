/*
 * Provides one process-wide Room database named pending_messages_database for the pending message
 * history entity. It is created lazily on first request and then shared through a double-checked
 * singleton.
 */
package com.norvilix.roomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [UserPendingMessageHistoryData::class], version = 1, exportSchema = false)
abstract class PendingMessageHistoryDatabase : RoomDatabase(){
    abstract fun getUserDao(): PendingMessageDao

    companion object{
        /**
         * Volatile makes a write from one thread visible to the unsynchronised fast-path read in
         * getDatabase.
         */
        @Volatile
        private var INSTANCE: PendingMessageHistoryDatabase?=null

        fun getDatabase(context: Context): PendingMessageHistoryDatabase {

            val tempInstance = INSTANCE
            if(tempInstance != null){
                return tempInstance
            }

            synchronized(this){
                // Checks again under the lock, so a thread that waited here returns the instance
                // the first thread built instead of building a second one.
                INSTANCE?.let { return it }
                // Using applicationContext stops the database from holding on to a passed-in
                // Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    PendingMessageHistoryDatabase::class.java,
                    "pending_messages_database"

                ).build()

                INSTANCE = instance

                return instance

            }

        }
    }
}
