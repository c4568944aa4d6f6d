/*
 * Holds the single Room database file PublicQna_database for the public Q&A entity at schema
 * version 2, built lazily and shared by every caller.
 */
package com.norvilix.roomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * No migration is registered, so opening a file stored at another version fails instead of being
 * converted.
 */
@Database(entities = [PublicQnaData::class], version = 2, exportSchema = false)
abstract class PublicQnaDatabase : RoomDatabase(){
    abstract fun getUserDao(): PublicQnaDao

    companion object{
        @Volatile
        private var INSTANCE: PublicQnaDatabase?=null

        fun getDatabase(context: Context): PublicQnaDatabase {

            val tempInstance = INSTANCE
            if(tempInstance != null){
                return tempInstance
            }

            // Locks on the companion and rechecks INSTANCE, so two racing first calls still build
            // only one database.
            synchronized(this){
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    PublicQnaDatabase::class.java,
                    "PublicQna_database"

                ).build()

                INSTANCE = instance

                return instance

            }

        }
    }
}
