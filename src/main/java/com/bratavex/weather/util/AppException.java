/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.bratavex.weather.util;

public class AppException extends Exception {
}
