/*
 * Room database for the chatSaved table that hands out its DAO. The companion keeps one shared
 * instance per process, built lazily on first request from the application context.
 */
package com.norvilix.roomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ChatSavedData::class], version = 1)
abstract class ChatSavedDatabase : RoomDatabase() {

    abstract fun getUserDao(): ChatSavedDao

    companion object {
        @Volatile
        private var INSTANCE: ChatSavedDatabase? = null
        fun getDatabase(context: Context): ChatSavedDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) return tempInstance

            synchronized(this) {
                // This second check inside the lock matters when a thread waited here while
                // another thread built the database. It returns that instance instead of building
                // a second one.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    ChatSavedDatabase::class.java,
                    "ChatSaved_database"
                ).build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
