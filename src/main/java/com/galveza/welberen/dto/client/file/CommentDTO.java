/*
 * Plain bean for one comment: its id, its text, the author's id and name, and when it was created.
 * It extends the raw BaseDTO, so it also carries statusCode and error.
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.Date;

/**
 * One comment on a file.
 */
public class CommentDTO extends BaseDTO {

	private Long commentId;
	private String commentBody;
	/**
	 * The author is kept as both an id and a display name, so showing the name needs no further
	 * lookup.
	 */
	private Long createrId;
	private String createrName;
	private Date createTime;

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

	public Long getCreaterId() {
		return createrId;
	}

	public void setCreaterId(Long createrId) {
		this.createrId = createrId;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
