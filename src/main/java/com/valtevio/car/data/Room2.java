/*
 * Describes a named group-chat room by name, room id and JID, and serialises itself to a small XML
 * fragment. The fields have no access modifier, so classes in the same package can change them
 * without going through the setters.
 */
package com.valtevio.car.data;

import com.valtevio.car.chat.util.StringUtils;

import java.io.Serializable;

/**
 * 自定义名称 群聊
 *
 */
public class Room2 implements Serializable {

	/**
	 * Set explicitly, so compatible edits such as adding a field do not alter the version checked
	 * during deserialization.
	 */
	private static final long serialVersionUID = 2488520282455672273L;
	
	String name;
	String roomid;
	String JID;

	/**
	 * 返回XML字符串
	 * 
	 * @return
	 */
	public String toXml() {
		// Each null field becomes an empty element, so an all-null room yields
		// <room><name></name><roomid></roomid><JID></JID></room>; non-null values pass through
		// StringUtils.escapeForXML first.
		StringBuilder sb = new StringBuilder();

		sb.append("<room>");
		// 标签
		sb.append("<name>")
				.append(name == null ? "" : StringUtils.escapeForXML(name))
				.append("</name>");
		sb.append("<roomid>")
				.append(roomid == null ? "" : StringUtils.escapeForXML(roomid))
				.append("</roomid>");
		sb.append("<JID>")
				.append(JID == null ? "" : StringUtils.escapeForXML(JID))
				.append("</JID>");
		sb.append("</room>");
		return sb.toString();
	}

	public Room2() {
		super();
	}

	public Room2(String name, String roomid, String jID) {
		super();
		this.name = name;
		this.roomid = roomid;
		JID = jID;
	} 

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
