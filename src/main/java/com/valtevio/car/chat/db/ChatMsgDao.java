/*
 * Reads and writes chat messages in the SQLite table table_msg, turning each row into a Msg and
 * back. Every method opens a writable database for its work and closes it before returning, so no
 * connection is kept between calls. Queries page backwards by msg_id and then reverse the rows, so
 * lists come back oldest first; group conversations are matched by a LIKE prefix on msg_from.
 * insert and the update methods open through a new DBHelper built from the stored context, and the
 * other methods use the shared helper. insert reads its new id back through queryTheLastMsgId.
 */
package com.valtevio.car.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtevio.car.chat.bean.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据库表的增删查改
 * 
 */
public class ChatMsgDao {

	/**
	 * Shared helper used by the delete and query methods; the version given to the second
	 * constructor reaches only this helper.
	 */
	private DBHelper helper;
	/**
	 * Kept so that insert and the update methods can build their own DBHelper with the
	 * one-argument constructor.
	 */
	private Context context;
	public ChatMsgDao(Context context) {
        helper=new DBHelper(context);
        this.context=context;
	}
    public ChatMsgDao(Context context,int version) {
        helper = new DBHelper(context, version);
        this.context=context;
    }

	/**
	 * 插入一条消息
	 * 
	 * @param msg
	 *            消息对象
	 */
	public int insert(Msg msg) {
		// Opens through a fresh DBHelper rather than the shared helper, and closes this connection
		// before the id lookup.
		SQLiteDatabase db=new DBHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		// Every Msg field except msgId is copied into its column; msg_id is not supplied here.
		values.put("msg_from", msg.getFromUser());
		values.put("msg_to", msg.getToUser());
		values.put("msg_type", msg.getType());
		values.put("msg_content", msg.getContent());
		values.put("msg_iscoming", msg.getIsComing());
		values.put("msg_date", msg.getDate());
        values.put("msg_isreaded", msg.getIsReaded());
		values.put("msg_bak1", msg.getBak1());
		values.put("msg_bak2", msg.getBak2());
		values.put("msg_bak3", msg.getBak3());
		values.put("msg_bak4", msg.getBak4());
		values.put("msg_bak5", msg.getBak5());
		values.put("msg_bak6", msg.getBak6());
        db.insert("table_msg", null, values);
		db.close();

        // The result is not the return value of db.insert but the highest msg_id, read back
        // through helper. It equals the new row's id only if ids grow with each insert and no
        // other row is written in between; if the table is still empty after a failed insert, the
        // result is -1.
        return queryTheLastMsgId();
	}

	/**
	 * 插入多条消息到消息数据库表
	 * 
	 * @param list
	 *            消息列表
	 */
	public void insertMsgList(List<Msg> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 开启事务
		db.beginTransaction();
		// If anything in the loop throws, for example on a null element, setTransactionSuccessful
		// is skipped and endTransaction rolls back every row of the batch. The exception is
		// swallowed, so the caller gets no sign of it. An empty list commits an empty transaction.
		try {
			for (Msg msg : list) {
				ContentValues values = new ContentValues();
				values.put("msg_from", msg.getFromUser());
				values.put("msg_to", msg.getToUser());
				values.put("msg_type", msg.getType());
				values.put("msg_content", msg.getContent());
				values.put("msg_iscoming", msg.getIsComing());
				values.put("msg_date", msg.getDate());
                values.put("msg_isreaded", msg.getIsReaded());
				values.put("msg_bak1", msg.getBak1());
				values.put("msg_bak2", msg.getBak2());
				values.put("msg_bak3", msg.getBak3());
				values.put("msg_bak4", msg.getBak4());
				values.put("msg_bak5", msg.getBak5());
				values.put("msg_bak6", msg.getBak6());
				db.insert("table_msg", null, values);
			}
			// 设置事务标志为成功，当结束事务时就会提交事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			// 结束事务
			db.endTransaction();
		}

		db.close();
	}
	
	
	/**
	 * Rewrites only msg_content of the row whose msg_id equals msg.getMsgId(), and returns the
	 * number of rows changed, 0 when no row has that id.
	 */
	public int updateMsg(Msg msg){
		
		SQLiteDatabase db=new DBHelper(context).getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("msg_content", msg.getContent());
		int rows = db.update("table_msg", values, "msg_id = ? ", new String[]{String.valueOf(msg.getMsgId())});
		db.close();
		return rows;

		
	}

    /**
     * Same pattern as updateMsg but for msg_bak2 only; every other column, msg_content included,
     * is left as it was.
     */
    public int updateMsgStatus(Msg msg){

        SQLiteDatabase db=new DBHelper(context).getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("msg_bak2", msg.getBak2());
        int rows = db.update("table_msg", values, "msg_id = ? ", new String[]{String.valueOf(msg.getMsgId())});
        db.close();
        return rows;


    }

    /**
     * Marks every message from msg.getFromUser() to msg.getToUser() at once, not just one row, so
     * msgId plays no part; the return is how many rows changed.
     */
    public int updateMsgReedStatus(Msg msg){

        SQLiteDatabase db=new DBHelper(context).getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("msg_isreaded", msg.getIsReaded());
        int rows = db.update("table_msg", values, "msg_from = ? and msg_to = ?", new String[]{msg.getFromUser(),msg.getToUser()});
        db.close();
        return rows;


    }

    /**
     * Group variant: msg_from is matched as a prefix with LIKE, so a fromUser of abc also matches
     * abc/x and abcd. Any % or _ inside fromUser acts as a wildcard, and SQLite's LIKE ignores
     * ASCII case.
     */
    public int updateMsgReedStatus2(Msg msg){

        SQLiteDatabase db=new DBHelper(context).getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("msg_isreaded", msg.getIsReaded());
        int rows = db.update("table_msg", values, "msg_from like ? and msg_to = ?", new String[]{msg.getFromUser()+"%",msg.getToUser()});
        db.close();
        return rows;

    }

    /**
	 * 清空消息数据库表
	 */
	public void deleteTableData() {
		// Deletes every row; the table itself stays.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("table_msg", null, null);
		db.close();
	}
	
   /**
    * 根据数据库消息id删除消息
    * @param msgId
    * @return 整型1代表删除成功，0代表失败
    */
	public long deleteMsgById(int msgId) {
		// The -1 start value is always replaced, because delete returns the count of rows removed.
		long result = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		result = db.delete("table_msg", "msg_id = ?",
				new String[] { msgId + "" });
		db.close();
		return result;

	}

    /**
     * Removes every message whose msg_from starts with roomJid, using the same LIKE prefix rule as
     * updateMsgReedStatus2, and returns the number deleted.
     */
    public long deleteMsgByRoomJid(String roomJid) {
        long result = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        result = db.delete("table_msg", "msg_from like ?", new String[] { roomJid + "%" });
        db.close();
        return result;

    }
	
	
	/**
	 * 查询两个用户之间的聊天记录，每次查最新的15条记录
	 * @param user
	 *            发送信息的用户
	 * @param to
	 *            接收信息的用户
	 * @param offset    查询的偏移量
	 * @return 消息集合
	 */
	public ArrayList<Msg> queryMsg(String user, String to, int offset) {
		// Only messages sent from user to to are read, not the reverse direction. Rows come newest
		// first, skipping offset and taking 15, and add(0, ...) reverses them so the list is
		// oldest first. Example: with ids 1 to 40 in the conversation, offset 0 reads 40 down to
		// 26 and returns 26..40, and offset 15 returns 11..25.
		ArrayList<Msg> list = new ArrayList<Msg>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from table_msg where "
						+ "msg_from=?"
						+ " and " + "msg_to=?"
						+ " order by msg_id desc limit ?,?",
						new String[] { user,  to, offset + "",
								15 + "" });
		Msg msg;
		while (cursor.moveToNext()) {
			msg = new Msg();
			// Columns are looked up by name on every row. The same mapping block is repeated in
			// each query method, so a new column must be added to all of them and to both insert
			// paths.
			msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
			msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
			msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
			msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
			msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
			msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
			msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
			msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
			msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
			msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
			msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
			msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));

			list.add(0, msg);
		}
		cursor.close();
		// Closing here means the next call through helper opens the database again.
		db.close();
		return list;
	}

    public ArrayList<Msg> queryMsgById(String id) {
        // The id is bound as given, as a string; the list is empty when no row matches.
        ArrayList<Msg> list = new ArrayList<Msg>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from table_msg where msg_id=?",
                        new String[]{id});
        Msg msg;
        while (cursor.moveToNext()) {
            msg = new Msg();
            msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
            msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
            msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
            msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
            msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
            msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
            msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
            msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
            msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
            msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
            msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
            msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));

            list.add(0, msg);
        }
        cursor.close();
        db.close();
        return list;
    }


	/**
	 * 查询群聊的聊天记录，每次查最新的15条记录
	 * @param roomJid
	 *            群id
     * @param case_id
     *            接收信息的一方
	 * @param offset    查询的偏移量
	 * @return 消息集合
	 */
	public ArrayList<Msg> queryMucMsg(String roomJid, String case_id, int offset) {
		// Group history: the sender is matched by roomJid prefix and the recipient exactly, 15 per
		// page, returned oldest first as in queryMsg.
		ArrayList<Msg> list = new ArrayList<Msg>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from table_msg where "
								+ "msg_from like ?"
								+ " and " + "msg_to=?"
								+ " order by msg_id desc limit ?,?",
						new String[] { roomJid + "%", case_id, offset + "",
								15 + ""});
		Msg msg;
		while (cursor.moveToNext()) {
			msg = new Msg();
			msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
			msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
			msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
			msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
			msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
			msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
			msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
			msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
			msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
			msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
			msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
			msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));

			list.add(0, msg);
		}
		cursor.close();
		db.close();
		return list;
	}

    /**
     * Same filter as queryMucMsg plus an exact msg_date match, with a page size of 1, so the
     * result is 0 or 1 and tells whether a matching message exists at position offset. Example:
     * offset 0 returns 1 when any message from the room to case_id has exactly that date string.
     */
    public int queryMucMsg2(String roomJid, String case_id,String date, int offset) {
        ArrayList<Msg> list = new ArrayList<Msg>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from table_msg where "
                                + "msg_from like ?"
                                + " and msg_date=? and "+ "msg_to=?"
                                + " order by msg_id desc limit ?,?",
                        new String[] {roomJid + "%", date, case_id, offset + "",
                                1 + ""});
        Msg msg;
        while (cursor.moveToNext()) {
            msg = new Msg();
            msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
            msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
            msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
            msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
            msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
            msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
            msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
            msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
            msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
            msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
            msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
            msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));

            list.add(0, msg);
        }
        cursor.close();
        db.close();
        return list.size();
    }

    /**
     * Returns at most one message: the newest match for the roomJid prefix and case_id after
     * skipping offset. Offset 0 gives the latest one, and an empty list means there is none.
     */
    public ArrayList<Msg> queryLastMucMsg(String roomJid, String case_id, int offset) {
        ArrayList<Msg> list = new ArrayList<Msg>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from table_msg where "
                                + "msg_from like ?"
                                + " and " + "msg_to=?"
                                + " order by msg_id desc limit ?,?",
                        new String[] { roomJid + "%", case_id, offset + "",
                                1 + ""});
        Msg msg;
        while (cursor.moveToNext()) {
            msg = new Msg();
            msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
            msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
            msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
            msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
            msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
            msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
            msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
            msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
            msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
            msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
            msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
            msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));

            list.add(0, msg);
        }
        cursor.close();
        db.close();
        return list;
    }

	/**
	 * Newest message by msg_id across all conversations, or null when the table is empty; because
	 * of limit 1 the loop runs at most once.
	 */
	public Msg queryTheLastMsg(){

		Msg msg = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from table_msg"
								+ " order by msg_id desc limit 1",
						new String[] {});
		while (cursor.moveToNext()) {
			msg = new Msg();
			msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
			msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
			msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
			msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
			msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
			msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
			msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
			msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
			msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
			msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
			msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
			msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));

		}
		cursor.close();
		db.close();
		return msg;
	}

    /**
     * Reads only msg_id of the newest row, or -1 when the table is empty; insert returns this
     * value as its new id.
     */
    public int queryTheLastMsgId(){

        int id = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select msg_id from table_msg"
                                + " order by msg_id desc limit 1",
                        new String[] {});
        while (cursor.moveToNext()) {
          id=cursor.getInt(cursor.getColumnIndex("msg_id"));
        }
        cursor.close();
        db.close();
        return id;
    }




}
