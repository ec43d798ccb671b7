/*
 * Reads and writes chat rows and per-user session lists through the Android ContentResolver, using
 * the ChatData and ChatSession content URIs. Chat rows carry enterprise, pertain (the owning
 * user), sender, receiver, type, a code and a status string whose values here are "sendsucess",
 * "sendfail", "", "unreader" and "read". Queries build parameterized selections, map each row with
 * cursorToDto and return lists in ascending _id order, in most queries null when nothing matches.
 * Session lists are stored as one "_"-joined string per enterprise and user, parsed by
 * getUserChatSession and rewritten by updateOrInsertUserChatSession. Many methods return false or
 * null instead of querying when the context is null.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.provider.module.ChatPad;
import com.galveza.android.provider.module.ChatPad.ChatData;
import com.galveza.android.provider.module.ChatPad.ChatSession;
import com.galveza.business.moudle.SendFileDTO;
import com.galveza.util.CursorUtil;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Inherits mContext, getContentResolver() and jionStrings from BaseProvider, which receives the
 * context in the constructor.
 */
public class ChatProvider extends BaseProvider {

	public ChatProvider(Context mContext) {
		super(mContext);
	}

	/**
	 * Marks the chat row at the given URI string as sent by writing "sendsucess"; returns true
	 * only if the resolver reports at least one updated row, and false on a null context or uri.
	 */
	public boolean chatSendSucess(String uri) {
		boolean ret = false;
		if (mContext != null&&uri!=null) {
			ContentValues values = new ContentValues();
			values.put("status", "sendsucess");
			if(mContext.getContentResolver().update(Uri.parse(uri), values, null, null)>0){
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Same flow as chatSendSucess but writes "sendfail", so the row at uri records a failed send.
	 */
	public boolean chatSendFail(String uri) {
		boolean ret = false;
		if (mContext != null&&uri!=null) {
			ContentValues values = new ContentValues();
			values.put("status", "sendfail");
			if(mContext.getContentResolver().update(Uri.parse(uri), values, null, null)>0){
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Resets status to the empty string, which matches none of the "unreader", "read" or
	 * send-result values used elsewhere in this class.
	 */
	public boolean clearSendStatus(String uri) {
		boolean ret = false;
		if (mContext != null&&uri!=null) {
			ContentValues values = new ContentValues();
			values.put("status", "");
			if(mContext.getContentResolver().update(Uri.parse(uri), values, null, null)>0){
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Counts chat rows whose code equals the argument, so a result above 0 means the code is
	 * already stored; returns 0 when context, code or the cursor is null.
	 */
	public int findChatDataByCode(String code) {
		int ret = 0;
		if (mContext != null&&code!=null) {
			// Only the code column is fetched because nothing but the row count is used.
			Cursor c = mContext.getContentResolver().query(ChatPad.ChatData.CONTENT_URI, 
						new String[] {"code"}, 
						"code=?", new String[]{code}, 
						null);
			if (c != null) {
				ret = c.getCount();
				c.close();
			}
		}
		return ret;
	}
	
	/**
	 * Deletes every chat row in the enterprise exchanged in either direction between sender and
	 * receiver, with no pertain condition; returns true whenever a context exists, whatever the
	 * number of deleted rows.
	 */
	public boolean clearChatHistroy(long enterpriseId,long sender,long receiver) {
		boolean ret = true;
		if (mContext == null) {
			ret = false;
		}else{
			StringBuffer where = new StringBuffer();
			where.append("enterprise")
			.append("=?")
			.append(" AND ((");
			
			where.append("sender")
			.append("=?")
			.append(" AND ");
			
			where.append("receiver")
			.append("=?");
			
			where.append(") OR (");
			
			where.append("sender")
			.append("=?")
			.append(" AND ");
			
			where.append("receiver")
			.append("=?")
			.append("))");
			
			// The argument order must mirror the selection: sender then receiver for the first
			// pair, receiver then sender for the reversed pair, e.g. sender 5 and receiver 9 give
			// "5","9","9","5" after the enterprise.
			mContext.getContentResolver().delete(ChatData.CONTENT_URI, 
					where.toString(), new String[]{enterpriseId+"",sender+"",receiver+"",receiver+"",sender+""});
		} 
		return ret;
	}
	
	/**
	 * 获得用户的对话ID列表
	 * 
	 * @param enterpriseId
	 * @param userid
	 * @return
	 */
	public List<Long> getUserChatSession(String enterpriseId, String userid){
		// Parses both strings as decimal longs and delegates; a non-numeric value throws
		// NumberFormatException before any query runs.
		return getUserChatSession(Long.parseLong(enterpriseId),Long.parseLong(userid));
	}
	
	/**
	 * 获得用户的对话ID列表
	 * 
	 * @param enterpriseId
	 * @param userid
	 * @return
	 */
	public List<Long> getUserChatSession(long enterpriseId, long userid) {
		// Stays null when there is no session row, which updateOrInsertUserChatSession relies on
		// to choose insert over update.
		List<Long> ret = null;
		if (mContext != null) {
			StringBuffer where = new StringBuffer();
			where.append("enterprise").append("=? ");
			where.append(" AND ");
			where.append("userid").append("=? ");

			Cursor c = mContext.getContentResolver().query(
					ChatSession.CONTENT_URI, null, where.toString(),
					new String[] { enterpriseId+"", userid+"" }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					// Only the first matching row is read; any further rows for the same
					// enterprise and user are ignored.
					String sessionIdsStr = c.getString(c
							.getColumnIndex("sessionids"));
					ret = new LinkedList<Long>();
					// Splits on "_" and skips blank pieces, e.g. "12_34_" yields [12, 34]; an
					// existing row holding an empty string yields an empty list, not null.
					String[] ids = sessionIdsStr.split("_");

					for (int i = 0; i < ids.length; i++) {
						if (!ids[i].trim().equals("")) {
							ret.add(Long.parseLong(ids[i]));
						}
					}
				}
				c.close();
			}
		}
		return ret;
	}
	
	
	/**
	 * 更新用户的对话ID列表
	 * 
	 * @param enterpriseId
	 * @param userid
	 * @return
	 */
	public boolean updateOrInsertUserChatSession(long enterpriseId, long userid,
			List<Long> newsessionIds) {
		boolean ret = false;
		if (mContext != null) {
			// The ids are joined with "_", the same separator getUserChatSession splits on.
			String sessionids = jionStrings(newsessionIds, "_");

			ContentValues values = new ContentValues();
			values.put("enterprise", enterpriseId);
			values.put("userid", userid);
			values.put("sessionids", sessionids);
			
			// A non-null list, even an empty one, means a row already exists, so it is updated in
			// place; otherwise a new row is inserted. The check costs one extra query before the
			// write.
			if(getUserChatSession(enterpriseId, userid)!=null){
				StringBuffer where = new StringBuffer();
				where.append("enterprise").append("=? ");
				where.append(" AND ");
				where.append("userid").append("=? ");
				
				ret = mContext.getContentResolver().update(ChatSession.CONTENT_URI, values, where.toString(), new String[] { enterpriseId+"", userid+"" }) > 0;
			}else{
				// Success on insert means the resolver returned a row URI.
				ret = mContext.getContentResolver().insert(ChatSession.CONTENT_URI, values) != null;
			}
		}
		return ret;
	}
	
	
	/**
	 * Removes delUserId from the session list of userid and writes the list back; returns false
	 * when no list exists, the id is absent, or the write updates nothing.
	 */
	public boolean delChatSession(long enterpriseId, long userid , long delUserId) {
		boolean ret = false;
		List<Long> ids = getUserChatSession(enterpriseId,userid);
		if(ids!=null&&ids.contains(delUserId)){
			 // delUserId is boxed to Long, so remove(Object) drops the first matching value
			 // instead of treating it as an index; later duplicates stay in the list.
			 if(ids.remove(delUserId)){
				 ret = updateOrInsertUserChatSession(enterpriseId,userid,ids);
			 }
		}
		return ret;
	}

	/**
	 * 根据接收者【ID】和【所属者】查询未读消息
	 * @param receiver
	 * @param pertain
	 * @return
	 */
	public List<ChatMessgeDTO> queryUnReadChatByReceiver(long receiver, long pertain){
		// Stays null when no row matches; status "unreader" is the unread marker shared with the
		// other query methods.
		List<ChatMessgeDTO> msgDtos = null;
		if (mContext != null) {
			StringBuilder where = new StringBuilder();
			where.append("pertain").append(" =? ").append(" AND ");
			where.append("receiver").append(" =? ").append(" AND ");
			where.append("status").append(" =? ");
			// Rows arrive newest first (_id DESC), but the loop below starts at the last row and
			// walks backwards, so the list ends oldest first, e.g. ids 9,8,7 become [7,8,9].
			Cursor c = mContext.getContentResolver().query(ChatData.CONTENT_URI, null, where.toString(), new String[]{pertain+"",receiver+"","unreader"}, "_id DESC");
			if (c != null) {
				if (c.moveToLast()) {
					msgDtos = new ArrayList<ChatMessgeDTO>();
					ChatMessgeDTO dto = cursorToDto(c);
					msgDtos.add(dto);
					while (c.moveToPrevious()) {
						msgDtos.add(cursorToDto(c));
					} 
				}
				c.close();
			}
		}
		return msgDtos;
	}
	
	/**
	 * Addresses one row by appending id to the ChatData URI and sets status to "read"; mContext is
	 * used without a null check, and CursorUtil.int2Boolean turns the updated-row count into the
	 * result.
	 */
	public boolean updateUnRead2ReadById(long id){
		ContentValues values = new ContentValues();
		values.put("status", "read");
		return CursorUtil.int2Boolean(mContext.getContentResolver().update(Uri.withAppendedPath(ChatData.CONTENT_URI, id+""), values, null, null));
	}

	/**
	 * Maps the cursor's current row to a DTO by column name; the cursor must be positioned on a
	 * row and expose all ten columns read here.
	 */
	private static ChatMessgeDTO cursorToDto(Cursor c) {
		ChatMessgeDTO dto = new ChatMessgeDTO();
		dto.setId(c.getLong(c.getColumnIndex("_id")));
		dto.setEnterpriseId(c.getLong(c.getColumnIndex("enterprise")));
		dto.setSender(c.getLong(c.getColumnIndex("sender")));
		dto.setReceiver(c.getLong(c.getColumnIndex("receiver")));
		dto.setTime(c.getLong(c.getColumnIndex("time")));
		dto.setType(c.getString(c.getColumnIndex("type")));
		dto.setBody(c.getString(c.getColumnIndex("body")));
		dto.setStatus(c.getString(c.getColumnIndex("status")));
		dto.setCode(c.getString(c.getColumnIndex("code")));
		dto.setPertain(c.getLong(c.getColumnIndex("pertain")));
		return dto;
	}
	
	/**
	 * Inserts a chat row from the DTO's nine data fields, leaving _id to the provider, and returns
	 * the new row's URI, or null if the context or DTO is null.
	 */
	public Uri saveChatData(ChatMessgeDTO chatMessgeDTO) {
		Uri ret = null;
		if (mContext != null && chatMessgeDTO != null) {
			ContentValues values = new ContentValues();
			values.put("enterprise",chatMessgeDTO.getEnterpriseId());
			values.put("sender",chatMessgeDTO.getSender());
			values.put("receiver",chatMessgeDTO.getReceiver());
			values.put("time",chatMessgeDTO.getTime());
			values.put("type",chatMessgeDTO.getType());
			values.put("body",chatMessgeDTO.getBody());
			values.put("status",chatMessgeDTO.getStatus());
			values.put("code", chatMessgeDTO.getCode());
			values.put("pertain", chatMessgeDTO.getPertain());
			ret = getContentResolver().insert(ChatPad.ChatData.CONTENT_URI, values);
		}
		return ret;
	}
	
	/**
	 * 根据发送者【ID】和【所属者】查询未读消息
	 * @param sender
	 * @param pertain
	 * @return
	 */
	public List<ChatMessgeDTO> queryUnReadChatBySender(long sender, long pertain){
		// Mirrors queryUnReadChatByReceiver but matches the sender column, giving unread messages
		// from one sender owned by pertain, oldest first.
		List<ChatMessgeDTO> msgDtos = null;
		if (mContext != null) {
			StringBuilder where = new StringBuilder();
			where.append("pertain").append(" =? ").append(" AND ");
			where.append("sender").append(" =? ").append(" AND ");
			where.append("status").append(" =? ");
			Cursor c = mContext.getContentResolver().query(ChatData.CONTENT_URI, null, where.toString(), new String[]{pertain+"",sender+"","unreader"}, "_id DESC");
			if (c != null) {
				if (c.moveToLast()) {
					msgDtos = new ArrayList<ChatMessgeDTO>();
					ChatMessgeDTO dto = cursorToDto(c);
					msgDtos.add(dto);
					while (c.moveToPrevious()) {
						msgDtos.add(cursorToDto(c));
					} 
				}
				c.close();
			}
		}
		return msgDtos;
	}
	
	/**
	 * 获得对话中最后一条信息
	 * 
	 * @param enterpriseId
	 * @param sender
	 * @param receiver
	 * @return
	 */
	public ChatMessgeDTO getLastChat(long enterpriseId,long pertain,long sender, long receiver) {
		// Fetches a one-row page at offset 0; because pages are ordered by descending _id this is
		// the newest message in either direction, and null unless exactly one row came back.
		List<ChatMessgeDTO> msgDtos = getChatHistroy(enterpriseId,pertain,sender, receiver, 0, 1);
		return msgDtos == null || msgDtos.size() != 1 ? null : msgDtos.get(0);
	}
	
	
	/**
	 * 获取用户之间对话记录
	 * 
	 * @param enterpriseId
	 * @param sender
	 * @param receiver
	 * @return
	 */
	public List<ChatMessgeDTO> getChatHistroy(long enterpriseId,long pertain,long sender,long receiver,long offset,long maxResult){
		// Passing null for isRead applies no status filter.
		return getChatHistroy(enterpriseId, pertain, sender, receiver, offset, maxResult, null);
	}

	/**
	 * 获取用户之间对话记录
	 * 
	 * @param enterpriseId
	 * @param sender
	 * @param receiver
	 * @return
	 */
	public List<ChatMessgeDTO> getChatHistroy(long enterpriseId,long pertain,long sender,long receiver,long offset,long maxResult,Boolean isRead) {
		List<ChatMessgeDTO> msgDtos = null;
		if(mContext != null) {
			StringBuffer where = new StringBuffer();
			where.append("enterprise")
			.append("=?")
			.append(" AND ");
			where.append("pertain")
			.append("=?")
			.append(" AND ((");
			where.append("sender")
			.append("=?")
			.append(" AND ");
			where.append("receiver")
			.append("=?");
			
			
			where.append(") OR (");
			where.append("sender")
			.append("=?")
			.append(" AND ");
			where.append("receiver")
			.append("=?");
			
			where.append("))");
			
			// Arguments follow the placeholders in order: enterprise, pertain, then
			// sender/receiver and the reversed receiver/sender pair for the two directions of the
			// conversation.
			List<String> whereArgs = new ArrayList<String>();
			whereArgs.add(enterpriseId+"");
			whereArgs.add(pertain+"");
			whereArgs.add(sender+"");
			whereArgs.add(receiver+"");
			whereArgs.add(receiver+"");
			whereArgs.add(sender+"");
			// isRead true keeps rows whose status is anything but "unreader" and false keeps only
			// "unreader" rows; either way one more argument follows the six above.
			if(isRead!=null){
				if(isRead){
					where.append(" AND ").append("status")
					.append(" !=? ");
					whereArgs.add("unreader");
				}else{
					where.append(" AND ").append("status")
					.append(" =? ");
					whereArgs.add("unreader");
				}
			}

			String[] argsAgs = new String[whereArgs.size()];
			whereArgs.toArray(argsAgs);
			// The sort argument packs newest-first ordering with the page window after '&', e.g.
			// offset 20 and maxResult 10 give "_id DESC&20,10".
			Cursor c = mContext.getContentResolver().query(ChatData.CONTENT_URI, 
					null, 
					where.toString(),
					argsAgs, "_id DESC&"+offset+","+maxResult);
			if (c != null) {
				// Reading from the last row back reverses the newest-first page, so the returned
				// list is oldest first within that page.
				if (c.moveToLast()) {
					msgDtos = new ArrayList<ChatMessgeDTO>();
					ChatMessgeDTO dto = cursorToDto(c);
					msgDtos.add(dto);
					while (c.moveToPrevious()) {
						msgDtos.add(cursorToDto(c));
					}
				}
				c.close();
			}
		}
		return msgDtos;
	}
	
	/**
	 * 根据标识更新聊天内容状态
	 */
	public void updateChatDataReaderByCode(String code) {
			// Marks every row carrying this code as "read"; there is no null check on mContext or
			// code, and the update count is discarded.
			ContentValues values = new ContentValues();
			values.put("status", "read");
			mContext.getContentResolver().update(ChatData.CONTENT_URI, values, "code=?", new String[]{code});
	}
	
	/**
	 * Loads the first row behind a row URI, such as one returned by saveChatData; null when the
	 * context is null or no row exists.
	 */
	public ChatMessgeDTO getChatData(Uri chatDataUri) {
		ChatMessgeDTO ret = null;
		if (mContext != null) {
			Cursor c = mContext.getContentResolver().query(chatDataUri, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					ret = cursorToDto(c);
				}
				c.close();
			}
		}
		return ret;
	}

	/**
	 * 根据记录【ID】获取聊天对话
	 * @param id
	 * @return
	 */
	public ChatMessgeDTO getChatDataById(long id) {
		ChatMessgeDTO ret = null;
		Cursor c = null;
		StringBuilder where = new StringBuilder();
		where.append("_id").append(" =? ");
		if (mContext != null) {
			// Selects by _id through the collection URI with a selection rather than a row URI;
			// the first row found is mapped, otherwise the result stays null.
			c = mContext.getContentResolver().query(ChatData.CONTENT_URI, null,where.toString(), new String[]{id+""}, null);
			if (c != null) {
				if (c.moveToFirst()) {
					ret = cursorToDto(c);
				}
				c.close();
			}
		}
		return ret;
	}
	
	/**
	 * 更新聊天记录
	 * @param chatMessgeDTO
	 * @return
	 */
	public boolean updateChatMessgeDTO(ChatMessgeDTO chatMessgeDTO) {
		// Overwrites all nine data columns of the row whose _id equals the DTO's id; returns false
		// for a null context or DTO, or when no row was updated.
		boolean ret = true;
		if(mContext != null && chatMessgeDTO != null) {
			ContentValues values = new ContentValues();
			values.put("enterprise", chatMessgeDTO.getEnterpriseId());
			values.put("sender", chatMessgeDTO.getSender());
			values.put("receiver", chatMessgeDTO.getReceiver());
			values.put("time", chatMessgeDTO.getTime());
			values.put("type", chatMessgeDTO.getType());
			values.put("body", chatMessgeDTO.getBody());
			values.put("status", chatMessgeDTO.getStatus());
			values.put("code", chatMessgeDTO.getCode());
			values.put("pertain", chatMessgeDTO.getPertain());
			StringBuilder where = new StringBuilder();
			where.append("_id").append(" =? ");
			
			if (mContext.getContentResolver()
					.update(ChatPad.ChatData.CONTENT_URI, values, where.toString(),new String[] { chatMessgeDTO.getId() + "" }) <= 0) {
				ret = false;
			}

		}else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 更新聊天文件附件信息
	 */
	public boolean updateChatMessgeBody(long chatMessgeDtoId,SendFileDTO body) {
		boolean ret = false;
		if(mContext != null && body != null) {
			// Serializes the attachment DTO to JSON and stores it as the body; a null body returns
			// false without touching the row.
			ret = updateChatMessgeBody(chatMessgeDtoId, JSON.toJson(body));
		}
		return ret;
	}
	
	/**
	 * 更新聊天文件附件信息
	 */
	public boolean updateChatMessgeBody(long chatMessgeDtoId,String body) {
		// Replaces only the body column of the row with this _id, with no context null check; true
		// means at least one row changed.
		ContentValues values = new ContentValues();
		values.put("body", body);
		StringBuilder where = new StringBuilder();
		where.append("_id").append(" =? ");
		return mContext.getContentResolver().update(ChatData.CONTENT_URI, values,where.toString(), new String[] { chatMessgeDtoId+""}) >0;
	}
	
	
	/**
	 * 根据code更新聊天文件附件信息
	 */
	public boolean updateChatMessgeBodyByCode(String code, SendFileDTO body) {
		boolean ret = false;
		if(mContext != null && body != null) {
			// Converts the attachment to JSON and delegates to updateChatMessageBodyByCode, which
			// updates every row sharing the code.
			ret = updateChatMessageBodyByCode(code, JSON.toJson(body));
		}
		return ret;
	}
	
	/**
	 * 更新聊天文件附件信息
	 */
	public boolean updateChatMessageBodyByCode(String code,String body) {
		// Writes body to every row whose code matches; returns true if any row was updated.
		ContentValues values = new ContentValues();
		values.put("body", body);
		StringBuilder where = new StringBuilder();
		where.append("code").append(" =? ");
		return mContext.getContentResolver().update(ChatData.CONTENT_URI, values,where.toString(), new String[] { code}) >0;
	}
	
	/**
	 * 获取群组聊天最后一条聊天记录 
	 * 
	 * @param enterpriseId
	 * @param pertain
	 * @param groupId
	 * @return
	 */
	public ChatMessgeDTO getLastGroupChat(long enterpriseId, long pertain,
			long groupId) {
		// Newest group message, taken as a one-row page at offset 0; null unless exactly one row
		// came back.
		List<ChatMessgeDTO> msgDtos = getGroupChatHistroy(enterpriseId, pertain, groupId, 0, 1);
		return msgDtos == null|| msgDtos.size() != 1 ? null : msgDtos.get(0);
	}
	
	/**
	 * 获取群组聊天最后一条聊天记录 
	 * 
	 * @param enterpriseId
	 * @param pertain
	 * @param types
	 * @return
	 */
	public ChatMessgeDTO getLastGroupMsgChat(long enterpriseId, long pertain,
			String[] types) {
		// Newest message whose type is one of types, taken as a one-row page at offset 0.
		List<ChatMessgeDTO> msgDtos = getGroupMsgHistroy(enterpriseId,pertain, 0, 1, types);
		return msgDtos == null || msgDtos.size() != 1 ? null : msgDtos.get(0);
	}
	
	/**
	 * 获取群组聊天记录
	 * 
	 * @param enterpriseId
	 * @param pertain
	 * @param groupId
	 * @param offset
	 * @param maxResult
	 * @return
	 */
	public List<ChatMessgeDTO> getGroupChatHistroy(long enterpriseId,
			long pertain, long groupId, long offset, long maxResult) {
		return getGroupChatHistroy(enterpriseId, pertain, groupId, offset, maxResult, null);
	}
	
	/**
	 * 获取群组聊天记录
	 * 
	 * @param enterpriseId
	 * @param pertain
	 * @param groupId 【群组或接收者标识】
	 * @param offset
	 * @param maxResult
	 * @param isRead　是否已阅读
	 * @return
	 */
	public List<ChatMessgeDTO> getGroupChatHistroy(long enterpriseId,
			long pertain, long groupId, long offset, long maxResult, Boolean isRead) {
		List<ChatMessgeDTO> msgDtos = null;
		Cursor c = null;
		
		if (mContext != null) {
			// Matches rows of this enterprise and owner where groupId appears as sender or as
			// receiver; the same value fills both placeholders.
			StringBuffer where = new StringBuffer();
			where.append("enterprise").append(" =? ")
					.append(" AND ");
			where.append("pertain").append(" =? ")
					.append(" AND ((");

			where.append("sender").append(" =? ");
			
			where.append(") OR (");
			
			where.append("receiver").append(" =? ");			

			where.append("))");

			List<String> whereArgs = new ArrayList<String>();
			whereArgs.add(enterpriseId + "");
			whereArgs.add(pertain + "");
			whereArgs.add(groupId + "");
			whereArgs.add(groupId + "");
			
			// Same status filter as getChatHistroy: true excludes "unreader" rows, false keeps
			// only them.
			if(isRead!=null){
				if(isRead){
					where.append(" AND ").append("status")
					.append(" !=? ");
					whereArgs.add("unreader");
				}else{
					where.append(" AND ").append("status")
					.append(" =? ");
					whereArgs.add("unreader");
				}
			}

			String[] argsAgs = new String[whereArgs.size()];
			whereArgs.toArray(argsAgs);
			// Uses the same "_id DESC&offset,maxResult" page window, and the loop below again
			// returns the page oldest first.
			c = mContext.getContentResolver().query(ChatData.CONTENT_URI, null,
							where.toString(), argsAgs, "_id DESC&"+offset+","+maxResult);

			if (c != null) {
				if (c.moveToLast()) {
					msgDtos = new ArrayList<ChatMessgeDTO>();
					ChatMessgeDTO dto = cursorToDto(c);
					msgDtos.add(dto);
					while (c.moveToPrevious()) {
						msgDtos.add(cursorToDto(c));
					}
				}
				c.close();
			}
		}
		return msgDtos;
	}
	
	/**
	 * 获取聊天消息
	 * @param enterpriseId
	 * @param pertain
	 * @param offset
	 * @param maxResult
	 * @param types
	 * @return
	 */
	public List<ChatMessgeDTO> getGroupMsgHistroy(long enterpriseId, long pertain, long offset, long maxResult, String[] types) {
		List<ChatMessgeDTO> msgDtos = null;
		if(mContext != null) {
			
			// types must be non-null with at least one entry: with none, lastIndexOf finds no ")
			// OR (" and replace is called with -1, throwing StringIndexOutOfBoundsException.
			StringBuffer where = new StringBuffer();
			where.append("enterprise").append("=?");//企业ID
			where.append(" AND ");
			where.append("pertain").append("=?");//所属标识
			
			List<String> whereArgs = new ArrayList<String>();
			whereArgs.add(enterpriseId + "");
			whereArgs.add(pertain + "");
			
			where.append(" AND ((");
			
			// For types {"A","B"} the loop builds " AND ((type=?) OR (type=?) OR (", and the
			// replace and append below turn it into " AND ((type=?) OR (type=?))".
			for (int i=0; i<types.length;i++) {
				where.append("type").append("=?");//查询消息类型
				where.append(") OR (");
				// Concatenating with "" turns a null entry into the text "null" instead of
				// failing.
				whereArgs.add(types[i] + "");
			}
			// drop the trailing ") OR (" left by the loop
			where.replace(where.lastIndexOf(") OR ("),
							where.length(),"");
			where.append("))");

			String[] argsAgs = new String[whereArgs.size()];
			whereArgs.toArray(argsAgs);
			Cursor c = mContext.getContentResolver().query(ChatData.CONTENT_URI, 
					null, 
					where.toString(),
					argsAgs, "_id DESC&"+offset+","+maxResult);
			
			if (c != null) {
				if (c.moveToLast()) {
					msgDtos = new ArrayList<ChatMessgeDTO>();
					ChatMessgeDTO dto = cursorToDto(c);
					msgDtos.add(dto);
					while (c.moveToPrevious()) {
						msgDtos.add(cursorToDto(c));
					}
				}
				c.close();
			}
		}
		return msgDtos;
	}
	
	/**
	 * 删除群组聊天记录
	 * @param enterpriseId
	 * @param userId
	 * @param groupId
	 * @return
	 */
	public boolean clearGroupChatHistroy(long enterpriseId,long userId,long groupId) {
		// Deletes rows in the enterprise owned by userId with groupId as sender or receiver;
		// returns true whenever a context exists, whatever the number of deleted rows.
		boolean ret = true;
		if (mContext == null) {
			ret = false;
		}else{
			StringBuffer where = new StringBuffer();
			where.append("enterprise")
			.append("=?")
			.append(" AND ");
			
			where.append("pertain")
			.append("=?")
			.append(" AND ((");
			
			where.append("sender")
			.append("=?");
			
			where.append(") OR (");
			
			where.append("receiver")
			.append("=?");		
			
			where.append("))");

			// Arguments fill the placeholders as enterprise, pertain (userId), then groupId for
			// both the sender and receiver conditions.
			mContext.getContentResolver().delete(ChatData.CONTENT_URI, 
					where.toString(), new String[]{enterpriseId+"",userId+"",groupId+"",groupId+""});
		} 
		return ret;
	}
	
	/**
	 * 批量查询出未读信息中为群组信息的记录
	 * @param enterpriseId
	 * @param pertain
	 * @return
	 */
	public List<ChatMessgeDTO> getUnReadGroupChatMsgMap(long enterpriseId,
			long pertain) {
		// Collects every unread row of the enterprise and owner whose type is "GroupChat", "GSF"
		// or "GSV", oldest first.
		List<ChatMessgeDTO> msgDtos = null;
		Cursor c = null;
		if (mContext != null) {
			StringBuffer where = new StringBuffer();
			
			where.append("enterprise").append("=?");
			where.append(" AND ");
			
			where.append("pertain").append("=?");
			where.append(" AND ");
			
			//判断是否阅读过
			where.append("status").append("=?");
			where.append(" AND ((");
			
			where.append("type").append("=?");
			where.append(") OR (");
			
			where.append("type").append("=?");
			where.append(") OR (");
			
			where.append("type").append("=?");
			
			where.append("))");

			// No page window is given, so all matching rows are loaded in one cursor.
			c = mContext.getContentResolver().query(ChatData.CONTENT_URI, null, where.toString(),
					new String[] { enterpriseId + "",
							pertain + "", "unreader",
							"GroupChat", "GSF",
							"GSV" }, "_id DESC");

			if (c != null) {
				// Unlike the other queries, a non-null cursor with no rows yields an empty list;
				// null remains only for a missing context or cursor.
				msgDtos = new ArrayList<ChatMessgeDTO>();
				if (c.moveToLast()) {
					msgDtos = new ArrayList<ChatMessgeDTO>();
					ChatMessgeDTO dto = cursorToDto(c);
					msgDtos.add(dto);
					while (c.moveToPrevious()) {
						msgDtos.add(cursorToDto(c));
					}

				}
				c.close();
			}
		}
		return msgDtos;
	}
	

}
