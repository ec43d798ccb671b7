/*
 * Subclass of UserDTO that adds no members and behaves identically.
 */
package com.galveza.android.business.moudle;

public class UserNewDTO extends UserDTO {

}
