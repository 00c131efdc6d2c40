/*
 * Builds a message record from a JSON object and exposes each value through getters and setters.
 * jsonToMsgItem is the only code that reads JSON. It copies thirteen keys in a fixed order, and it
 * turns the DateCreated string into a Date.
 */
package com.hospital.Entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MsgItem {
	
	/**
	 * Primitive fields default to 0 or false, so a message whose parse failed cannot be told apart
	 * from one that really carried those values.
	 */
	private int messageId; 
	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	private int sendingId;
	private boolean voiceAlert;
	private int jobTypeId;
	private int jobId;
	private Date dateCreated;
	private String messageTitle;
	private String message;
	private int messageTypeId;
	private String messageType;
	private boolean read;
	private boolean vibrate;
	private int targetId;
	
	/**
	 * Each key is read with the org.json getter for its type. A missing key or a wrong type throws
	 * a JSONException. The catch below means that whatever was set before the failure stays, and
	 * every later field keeps its default. For example, if "DateCreated" fails to parse, then
	 * messageId through jobId are filled, while title, message and type stay null and the ints
	 * stay 0.
	 */
	public static MsgItem jsonToMsgItem(JSONObject obj){
		MsgItem msg = new MsgItem();
		try{
			// A new formatter is made on each call, so calls running at the same time share no
			// SimpleDateFormat state. The pattern expects a year-month-day date, a space, and a
			// 24-hour time with seconds. It is read in the JVM's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			msg.setMessageId(obj.getInt("MessageId") );
			msg.setSendingId(obj.getInt("SendingId"));
			msg.setVoiceAlert(obj.getBoolean("VoiceAlert"));
			msg.setJobTypeId(obj.getInt("JobTypeId"));
			msg.setJobId(obj.getInt("JobId"));
			// A string that does not fit the pattern makes parse throw ParseException. That jumps
			// to the catch and leaves the rest of the fields unset.
			msg.setDateCreated(sdf.parse(obj.getString("DateCreated")));
			msg.setMessageTitle(obj.getString("MessageTitle"));
			msg.setMessage(obj.getString("Message"));
			msg.setMessageTypeId(obj.getInt("MessageTypeId"));
			msg.setMessageType(obj.getString("MessageType"));
			msg.setRead(obj.getBoolean("Read"));
			msg.setVibrate(obj.getBoolean("Vibrate"));
			msg.setTargetId(obj.getInt("TargetId"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return msg;
		
	}

	
	public int getSendingId() {
		return sendingId;
	}
	public void setSendingId(int sendingId) {
		this.sendingId = sendingId;
	}
	public boolean isVoiceAlert() {
		return voiceAlert;
	}
	public void setVoiceAlert(boolean voiceAlert) {
		this.voiceAlert = voiceAlert;
	}
	public int getJobTypeId() {
		return jobTypeId;
	}
	public void setJobTypeId(int jobTypeId) {
		this.jobTypeId = jobTypeId;
	}
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	public Date getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getMessageTypeId() {
		return messageTypeId;
	}
	public void setMessageTypeId(int messageTypeId) {
		this.messageTypeId = messageTypeId;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public boolean isVibrate() {
		return vibrate;
	}
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	public int getTargetId() {
		return targetId;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	
}
