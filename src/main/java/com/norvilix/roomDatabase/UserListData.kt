/*
 * Maps one row of the userlists table, with one nullable column per property, each column named
 * the same as its property. Because of this, the DAO's ORDER by ID sorts on this class's ID
 * property.
 */
package com.norvilix.roomDatabase

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key is key, not ID: with autoGenerate, a null key makes Room assign a new one on
 * insert. ID is an ordinary column with no unique constraint here, so two rows may share an ID,
 * and REPLACE inserts and deletes match rows only by key.
 */
@Entity(tableName = "userlists")
class UserListData(
    @ColumnInfo(name = "ID")
    val ID:Int?,

    @ColumnInfo(name = "name")
    val name:String?,

    @ColumnInfo(name = "email")
    val email:String?,

    @ColumnInfo(name = "password")
    val password:String?,

    @ColumnInfo(name = "type")
    val type:String?,

    @ColumnInfo(name = "isd_code")
    val isd_code:String?,

    @ColumnInfo(name = "location")
    val location:String?,

    @ColumnInfo(name = "gender")
    val gender:String?,

    @ColumnInfo(name = "dob")
    val dob:String?,

    @ColumnInfo(name = "language")
    val language:String?,

    @ColumnInfo(name = "nationality")
    val nationality:String?,

    @ColumnInfo(name = "specialisation")
    val specialisation:String?,

    @ColumnInfo(name = "details")
    val details:String?,

    @ColumnInfo(name = "studied_at")
    val studied_at:String?,

    @ColumnInfo(name = "image_id")
    val image_id:String?,

    @ColumnInfo(name = "image_url")
    val image_url:String?,

    @ColumnInfo(name = "user_status")
    val user_status:String?,

    @ColumnInfo(name = "is_active")
    val is_active:String?,

    @ColumnInfo(name = "created_at")
    val created_at:String?,

    @ColumnInfo(name = "updated_at")
    val updated_at:String?,

    @PrimaryKey(autoGenerate = true)
    val key:Int?

)
