/*
 * Stores chat data in SQLite. Each conversation keeps a contact row with its last message and
 * unread count, plus its own message table. Every access first ensures the needed table exists, so
 * callers never create tables in advance. Writing a message also refreshes its contact's last
 * message and time, and reading messages is paged newest first in pages of 20. Contact queries are
 * limited to the uid kept in preferences.
 */
package com.cybebex.bixin.im.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.cybebex.bixin.app.App
import com.cybebex.bixin.im.module.ChatMessageDB
import com.cybebex.bixin.im.module.ChatRecordDB
import com.cybebex.bixin.utils.PreferenceHelper

/**
 * Local chat store: one table "chat_record" of contacts (key "<uid>_<peer>") and one message table
 * per conversation, named "msg<uid>_<peer>".
 */
class ChatDBManger private constructor() :
    SQLiteOpenHelper(App.getContext(), "chat.db", null, 1) {

    /**
     * One shared helper for the process; getInstance is synchronized so only one is built.
     */
    companion object {
        private const val RECORD = "chat_record"
        private const val PAGE_SIZE = 20
        private var instance: ChatDBManger? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ChatDBManger {
            if (instance == null) instance = ChatDBManger()
            return instance!!
        }
    }

    /**
     * Runs only when chat.db is first created; message tables are made when first used.
     */
    override fun onCreate(db: SQLiteDatabase) {
        createRecordTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Can be called any number of times; IF NOT EXISTS makes repeats harmless.
     */
    fun createRecordTable() {
        createRecordTable(writableDatabase)
    }

    private fun createRecordTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $RECORD (uid_fid TEXT PRIMARY KEY, uid TEXT, fid TEXT, fname TEXT, " +
                "fCover TEXT, last_msg TEXT, last_time INTEGER, un_read INTEGER)")
    }

    private fun createMessageTable(db: SQLiteDatabase, table: String) {
        // The name is quoted because it is built from ids at run time. The autoincrement id keeps
        // insertion order, which paging relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"$table\" (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, msg TEXT, time INTEGER)")
    }

    /** Contacts of the signed-in user, latest conversation first. */
    fun selectChatRecord(): MutableList<ChatRecordDB> =
        queryRecords("uid = ?", arrayOf(PreferenceHelper.getString("uid", "")))

    /** Peer ids of the signed-in user's contacts. */
    fun selectChatRecordFromID(): MutableList<String> =
        selectChatRecord().mapTo(mutableListOf()) { it.fid ?: "" }

    /** Contacts of the signed-in user whose name contains key. */
    fun fuzzySelectChatRecord(key: String): MutableList<ChatRecordDB> =
        queryRecords("uid = ? AND instr(fname, ?) > 0", arrayOf(PreferenceHelper.getString("uid", ""), key))

    /**
     * Ensures the table exists before the query, and sorts by last_time, newest first.
     */
    private fun queryRecords(where: String, args: Array<String>): MutableList<ChatRecordDB> {
        val db = writableDatabase
        createRecordTable(db)
        val list = mutableListOf<ChatRecordDB>()
        db.query(RECORD, null, where, args, null, null, "last_time DESC").use {
            while (it.moveToNext()) {
                list.add(ChatRecordDB(
                    it.getString(it.getColumnIndexOrThrow("uid_fid")),
                    it.getString(it.getColumnIndexOrThrow("fid")),
                    it.getString(it.getColumnIndexOrThrow("fname")),
                    it.getString(it.getColumnIndexOrThrow("fCover")),
                    it.getString(it.getColumnIndexOrThrow("last_msg")),
                    it.getLong(it.getColumnIndexOrThrow("last_time")),
                    it.getInt(it.getColumnIndexOrThrow("un_read"))))
            }
        }
        return list
    }

    /** Adds the contact, replacing an existing one with the same key. */
    fun createChatRecord(record: ChatRecordDB) {
        val db = writableDatabase
        createRecordTable(db)
        val values = ContentValues()
        values.put("uid_fid", record.uid_fid)
        // The uid is the part before the first "_": "12_34" gives "12". A key without "_" is
        // stored whole.
        values.put("uid", record.uid_fid?.substringBefore("_"))
        values.put("fid", record.fid)
        values.put("fname", record.fname)
        values.put("fCover", record.fCover)
        values.put("last_msg", record.last_msg)
        values.put("last_time", record.last_time)
        values.put("un_read", record.un_read)
        // REPLACE overwrites the whole row, including un_read and last_msg.
        db.insertWithOnConflict(RECORD, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** type 1 sets the unread count to num, type 2 adds num to it. */
    fun updateRecordNum(uid: String, uidFid: String, num: Int, type: Int) {
        val db = writableDatabase
        createRecordTable(db)
        // Example with un_read 3 and num 2: type 1 gives 2 and type 2 gives 5. Any other type
        // changes nothing.
        if (type == 1)
            db.execSQL("UPDATE $RECORD SET un_read = ? WHERE uid = ? AND uid_fid = ?", arrayOf<Any>(num, uid, uidFid))
        else if (type == 2)
            db.execSQL("UPDATE $RECORD SET un_read = un_read + ? WHERE uid = ? AND uid_fid = ?", arrayOf<Any>(num, uid, uidFid))
    }

    /** Refreshes the contact's avatar and name and adds unread to its unread count. */
    fun updateRecordInfo(uid: String, uidFid: String, head: String, nickname: String, unread: Int) {
        val db = writableDatabase
        createRecordTable(db)
        // The unread count is added to, not set; a row must match both uid and uid_fid.
        db.execSQL("UPDATE $RECORD SET fCover = ?, fname = ?, un_read = un_read + ? WHERE uid = ? AND uid_fid = ?",
            arrayOf<Any>(head, nickname, unread, uid, uidFid))
    }

    fun insertMessage(table: String, msgs: MutableList<ChatMessageDB>) {
        val db = writableDatabase
        // All inserts share one transaction, so an exception from any insert skips
        // setTransactionSuccessful and endTransaction rolls back the batch.
        db.beginTransaction()
        try {
            for (msg in msgs) insertMessage(table, msg)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Stores the message and makes it the contact's last message ("msg<uid>_<peer>" -> "<uid>_<peer>"). */
    fun insertMessage(table: String, msg: ChatMessageDB) {
        val db = writableDatabase
        createMessageTable(db, table)
        val values = ContentValues()
        values.put("type", msg.type)
        values.put("msg", msg.msg)
        values.put("time", msg.time)
        // The table name is quoted here as well, matching createMessageTable.
        db.insert("\"$table\"", null, values)
        createRecordTable(db)
        // Only updates an existing contact row; without one, the message is stored but no last
        // message is shown.
        db.execSQL("UPDATE $RECORD SET last_msg = ?, last_time = ? WHERE uid_fid = ?",
            arrayOf<Any>(msg.msg, msg.time, table.removePrefix("msg")))
    }

    /** Page 1 is the latest 20 messages, page 2 the 20 before them, and so on; each page oldest first. */
    fun selectMessageData(table: String, page: Int): MutableList<ChatMessageDB> {
        val db = writableDatabase
        createMessageTable(db, table)
        val list = mutableListOf<ChatMessageDB>()
        // The inner query takes the newest messages, and the outer one restores oldest-first
        // order. Example with ids 1 to 45: page 2 skips 20 and returns ids 6 to 25, and page 3
        // returns ids 1 to 5.
        db.rawQuery("SELECT type, msg, time FROM (SELECT * FROM \"$table\" ORDER BY id DESC LIMIT ? OFFSET ?) ORDER BY id ASC",
            arrayOf(PAGE_SIZE.toString(), ((page - 1) * PAGE_SIZE).toString())).use {
            while (it.moveToNext()) list.add(ChatMessageDB(it.getString(0), it.getString(1), it.getLong(2)))
        }
        return list
    }
}
