/*
 * Builds and holds one Room database named chat_database holding the ChatData table.
 * Double-checked locking makes concurrent first calls create it only once.
 */
package com.norvilix.roomDatabase

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = arrayOf(ChatData::class), version = 1, exportSchema = false)
abstract class ChatDatabase : RoomDatabase() {
    abstract fun getUserDao(): ChatDao
    companion object {
        @Volatile
        private var INSTANCE: ChatDatabase? = null

        fun getDatabase(context: Context): ChatDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock, because another thread may have built the instance
                // while this one waited.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    ChatDatabase::class.java,
                    "chat_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
