/*
 * Adds the comment fields to the file fields inherited from FileParam. All three are references,
 * so a caller sets only the ones its operation needs and leaves the rest null.
 */
package com.galveza.welberen.dto.param.file;

/**
 * Adds, edits or deletes a comment on a file.
 */
public class FileCommentParam extends FileParam {

	private Long commentId;
	private String commentBody;
	private String userName;

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getCommentBody() {
		return commentBody;
	}

	public void setCommentBody(String commentBody) {
		this.commentBody = commentBody;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
