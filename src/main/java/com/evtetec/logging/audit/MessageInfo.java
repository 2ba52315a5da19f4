/*
 * Carries the message id, conversation id and service type of one message, each null until set.
 * The conversation id has no getter and is read back only through toString.
 */
package com.evtetec.logging.audit;

/**
 * Identifies the message that an Event belongs to.
 */
public class MessageInfo {
	private String messageId = null;
	private String conversationId = null;
	private String serviceType = null;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * A field that is unset prints as "null", e.g. "messageId=EXAMPLE_MSG_1, conversationId=null,
	 * serviceType=ROOM_AVAILABILITY".
	 */
	public String toString() {
		return "messageId=" + messageId + ", conversationId=" + conversationId + ", serviceType=" + serviceType;
	}
}
