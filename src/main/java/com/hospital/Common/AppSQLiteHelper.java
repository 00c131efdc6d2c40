/*
 * Opens the app's local SQLite database and creates two tables in it, one for recently used
 * regions and one for received messages. The caller supplies the file name and schema version in
 * the constructor.
 */
package com.hospital.Common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：最近使用地区（last_region）和消息（message）
 */
public class AppSQLiteHelper extends SQLiteOpenHelper {

	public AppSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE last_region (region_id INTEGER PRIMARY KEY, region_name TEXT, created_time INTEGER)");
		// Read defaults to 0, so an insert that leaves it out stores 0.
		db.execSQL("CREATE TABLE message (MessageId INTEGER PRIMARY KEY, SendingId INTEGER, VoiceAlert INTEGER,"
				+ " JobTypeId INTEGER, JobId INTEGER, DateCreated INTEGER, MessageTitle TEXT, Message TEXT,"
				+ " MessageTypeId INTEGER, MessageType TEXT, Read INTEGER DEFAULT 0, Vibrate INTEGER, TargetId INTEGER)");
	}

	/** 旧版本的表结构未知，删除后重建 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS last_region");
		db.execSQL("DROP TABLE IF EXISTS message");
		// The drops must run first because these CREATE TABLE statements have no IF NOT EXISTS and
		// would fail on an existing table; every stored row is lost on a version change.
		onCreate(db);
	}
}
