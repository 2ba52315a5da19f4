package com.evtetec.msgstats.dao;

import com.evtetec.exception.WrappedException;
import com.evtetec.jdbc.dao.DAOHelper;

/**
 * Looks up the MessageStats of the audit rows that match a message id, a conversation id, or both.
 */
public class MessageStatsKey {

	private static final String MESSAGE_STATS_DAO_NAME = "MESSAGE_STATS";

	private String messageIdFilter = null;
	private String conversationIdFilter = null;

	public void setMessageIdFilter(String messageId) {
		this.messageIdFilter = messageId;
	}

	public void setConversationIdFilter(String conversationId) {
		this.conversationIdFilter = conversationId;
	}

	/**
	 * The rows that match each filter that is set, oldest first; null where no row matches.
	 */
	public MessageStats getMessageStats() throws WrappedException {
		Object[] inputs = {messageIdFilter, messageIdFilter, conversationIdFilter, conversationIdFilter};
		return (MessageStats) DAOHelper.getInstance(MESSAGE_STATS_DAO_NAME).processQuery(inputs);
	}
}
