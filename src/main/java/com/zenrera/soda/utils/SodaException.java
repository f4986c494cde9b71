/*
 * Checked exception carrying a message and cause; only this package can construct it.
 */
package com.zenrera.soda.utils;

public class SodaException extends Exception{

    SodaException(String message, Throwable cause){
        super(message, cause);
    }
}
