/*
 * A plain holder for one comment's data, with every field read and written through a getter and
 * setter that do no checks or conversion, so a value such as commentRank keeps whatever range its
 * source gives.
 */
package com.seldato.meiya.entity;

public class GoodCommentInfo {
	private int commentId;
	private int commentRank;
	private int commentsNumber;
	private String consumerName;
	private String content;
	private String createTime;
	private String picturePath;

	public int getCommentsNumber() {
		return commentsNumber;
	}

	public void setCommentsNumber(int commentsNumber) {
		this.commentsNumber = commentsNumber;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getCommentRank() {
		return commentRank;
	}

	public void setCommentRank(int commentRank) {
		this.commentRank = commentRank;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/**
	 * Declared below its accessors; the position has no effect, since Java resolves a field
	 * anywhere in the class body.
	 */
	private String userPhone;

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
}
