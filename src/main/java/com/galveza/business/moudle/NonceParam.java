/*
 * An empty class with no fields or methods of its own.
 */
package com.galveza.business.moudle;

public class NonceParam {

}
