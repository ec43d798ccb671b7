/*
 * Holds a file's comment list next to a separate resultCount. Nothing ties the two together, so
 * the count need not equal comments.size().
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

/**
 * The comments of a file.
 */
public class CommentsDTO extends BaseDTO {

	private List<CommentDTO> comments;
	private Integer resultCount;

	public List<CommentDTO> getComments() {
		return comments;
	}

	public void setComments(List<CommentDTO> comments) {
		this.comments = comments;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}
}
