/*
 * Keeps one process-wide SQLite connection and uses it to read and write two tables: a list of
 * recently used regions and a message store. getInstance must run first, because it creates the
 * helper and opens the writable database that every other method reaches through the static field.
 * close ends that shared connection for all callers. Message reads map each row into a MsgItem by
 * column name. ReadMessage first calls getMessage to find the job a message belongs to, then marks
 * rows as read.
 */
package com.hospital.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hospital.Entity.MsgItem;
import com.hospital.Entity.RootRegion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公共数据库操作
 */
public class CommonDao {

	private static AppSQLiteHelper dbHelper = null;
	private static SQLiteDatabase database = null;
	private static CommonDao commonDao = null;

	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each building a helper. Only the first
	 * caller's context is used, and the contexts of later callers are ignored.
	 */
	public static CommonDao getInstance(Context context) {
		
		if (commonDao == null) {
			synchronized (CommonDao.class) {
				if (commonDao == null) {
					commonDao = new CommonDao();
					dbHelper = new AppSQLiteHelper(context,
							"Kingtang", null,
							2);
					// Every later call shares this one writable handle until close is called.
					database = dbHelper.getWritableDatabase();
				}
			}
		}
		return commonDao;
	}
	
	//添加最近使用地区
	public void addLastRegion(RootRegion root) {
		
		ContentValues contentValues =  new ContentValues();
		contentValues.put("region_id", root.getRegionId());
		contentValues.put("region_name", root.getName());
		contentValues.put("created_time", new Date().getTime());
		// replace inserts the row, or first deletes any row that clashes with a uniqueness
		// constraint of the table. The millisecond timestamp is what getLastRegions sorts on.
		database.replace("last_region", null, contentValues);
	}
	
	//获取最近使用地区
	public List<RootRegion> getLastRegions() {
		
		List<RootRegion> list = new ArrayList<RootRegion>(); 
		// Newest first by created_time. getInt(0) and getString(1) below follow the order of this
		// projection.
		Cursor cursor = database.query("last_region", new String[]{
			"region_id", "region_name"
		}, null, null, null, null, "created_time DESC");
		
		// An empty table leaves moveToFirst false, so the method returns an empty list, not null.
		if (cursor.moveToFirst()) {
			
			do {
				int region_id = cursor.getInt(0);
				String region_name = cursor.getString(1);
				
				RootRegion root = new RootRegion();
				root.setRegionId(region_id);
				root.setName(region_name);
				
				list.add(root);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return list;
	}

	public int getLastMessageId(int targetId)
	{
		// An aggregate without GROUP BY returns one row even when no message matches, so in that
		// case the result comes from reading a NULL value rather than from the fallback 0 below.
		Cursor c =  database.rawQuery("select max(MessageId) from message where TargetId = ?",new String[]{String.valueOf(targetId)});
		if(c.moveToFirst())
		{
			return c.getInt(0);
		}
		return 0;
	}
	public int getContainMessage(int messageId)
	{
		// Gives how many stored rows carry this id; a result above 0 means the message is already
		// stored.
		Cursor c =  database.rawQuery("select count(*) from message where MessageId = ?",new String[]{String.valueOf(messageId)});
		if(c.moveToFirst())
		{
			return c.getInt(0);
		}
		return 0;
	}

	/**
	 * Marks the message itself as read. For message types other than 1 and 2, it also marks every
	 * row sharing its JobTypeId and JobId, which matches how getMessageList folds those rows into
	 * one entry per job. The id is expected to be stored, because the job fields come from
	 * getMessage. Returns true when at least one row changed.
	 */
	public boolean ReadMessage(int messageId)
	{
		int updatedRows = 0;

		ContentValues cv = new ContentValues();
		// ContentValues stores a Boolean as the integer 1 in SQLite, which is why the unread check
		// tests Read = 0.
		cv.put("Read", true);

		MsgItem mi = getMessage(messageId);
		updatedRows = database.update("message", cv, "MessageId = ? OR (MESSAGETYPEID NOT IN (1,2) AND JobTypeId = ? AND JobId = ?)", new String[]{String.valueOf(mi.getMessageId()),String.valueOf(mi.getJobTypeId()),String.valueOf(mi.getJobId())});

		if (updatedRows >= 1) {
			return true;
		}
		return false;
	}
	public void DelMessage(int messageId)
	{
		database.delete("message", "MessageId=?", new String[]{String.valueOf(messageId)});
	}
	public int getUnreadMessageCount(int targetId)
	{
		// Unread means Read is still 0, the value that ReadMessage changes.
		Cursor cur = database.rawQuery("SELECT COUNT(*) FROM MESSAGE WHERE Read = 0 AND TargetId = ?", new String[]{String.valueOf(targetId)});
		if (cur.moveToFirst()) {
			return cur.getInt(0);
		}
		return 0;
	}
	/**
	 * Types 1 and 2 are listed one row per message. Other types are collapsed to the row with the
	 * highest MessageId per job, and only when both JobTypeId and JobId are above 0. Example:
	 * three type-3 messages for job (5,7) with ids 10, 12 and 15 show up only as id 15. Returns
	 * null, not an empty list, when nothing matches or any exception occurs.
	 */
	public List<MsgItem> getMessageList(int targetId)
	{
		try
		{
		Cursor cur = database.rawQuery(
				"SELECT * FROM MESSAGE WHERE TARGETID = ? AND MESSAGETYPEID IN (1,2)\n" +
						"UNION\n" +
						"SELECT * FROM MESSAGE WHERE TARGETID = ? AND MESSAGETYPEID NOT IN (1,2) GROUP BY JobTypeId,JobId HAVING MessageId = MAX(MessageId) AND JobTypeId > 0 AND JobId > 0\n" +
						"ORDER BY MESSAGEID DESC",new String[]{String.valueOf(targetId),String.valueOf(targetId)});
		if (!cur.moveToFirst()) {
			return null;
		}
		List<MsgItem> listItem=new ArrayList<MsgItem>();

		do
		{
			MsgItem mi = new MsgItem();
			mi.setMessageId(cur.getInt(cur.getColumnIndex("MessageId")));
			mi.setSendingId(cur.getInt(cur.getColumnIndex("SendingId")));
			mi.setVoiceAlert(cur.getInt(cur.getColumnIndex("VoiceAlert")) > 0);
			mi.setJobTypeId(cur.getInt(cur.getColumnIndex("JobTypeId")));
			mi.setJobId(cur.getInt(cur.getColumnIndex("JobId")));
			// DateCreated is stored as epoch milliseconds.
			mi.setDateCreated(new Date(cur.getLong(cur.getColumnIndex("DateCreated"))));
			mi.setMessageTitle(cur.getString(cur.getColumnIndex("MessageTitle")));
			mi.setMessage(cur.getString(cur.getColumnIndex("Message")));
			mi.setMessageTypeId(cur.getInt(cur.getColumnIndex("MessageTypeId")));
			mi.setMessageType(cur.getString(cur.getColumnIndex("MessageType")));
			mi.setRead(cur.getInt(cur.getColumnIndex("Read")) > 0);
			mi.setVibrate(cur.getInt(cur.getColumnIndex("Vibrate")) > 0);
			mi.setTargetId(cur.getInt(cur.getColumnIndex("TargetId")));
			listItem.add(mi);
		} while (cur.moveToNext());

		return listItem;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Uses the same column mapping as getMessageList for one row, and returns null when no row
	 * matches or an exception occurs.
	 */
	public MsgItem getMessage(int messageId)
	{
		try
		{
			Cursor cur = database.rawQuery(
					"SELECT * FROM MESSAGE WHERE MessageId = ?",new String[]{String.valueOf(messageId)});
			if (!cur.moveToFirst()) {
				return null;
			}
			MsgItem mi = new MsgItem();
			mi.setMessageId(cur.getInt(cur.getColumnIndex("MessageId")));
			mi.setSendingId(cur.getInt(cur.getColumnIndex("SendingId")));
			mi.setVoiceAlert(cur.getInt(cur.getColumnIndex("VoiceAlert")) > 0);
			mi.setJobTypeId(cur.getInt(cur.getColumnIndex("JobTypeId")));
			mi.setJobId(cur.getInt(cur.getColumnIndex("JobId")));
			mi.setDateCreated(new Date(cur.getLong(cur.getColumnIndex("DateCreated"))));
			mi.setMessageTitle(cur.getString(cur.getColumnIndex("MessageTitle")));
			mi.setMessage(cur.getString(cur.getColumnIndex("Message")));
			mi.setMessageTypeId(cur.getInt(cur.getColumnIndex("MessageTypeId")));
			mi.setMessageType(cur.getString(cur.getColumnIndex("MessageType")));
			mi.setRead(cur.getInt(cur.getColumnIndex("Read")) > 0);
			mi.setVibrate(cur.getInt(cur.getColumnIndex("Vibrate")) > 0);
			mi.setTargetId(cur.getInt(cur.getColumnIndex("TargetId")));
			return mi;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * getInstance does not reopen the connection, because commonDao stays set; later calls return
	 * this instance with its closed database.
	 */
	public void close() {
		database.close();
	}
}
