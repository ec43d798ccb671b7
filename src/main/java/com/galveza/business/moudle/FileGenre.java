/*
 * Lists the two file kinds that FileInfoParam takes as its genre.
 */
package com.galveza.business.moudle;

public enum FileGenre {
	normal, contract
}
