/*
 * Declares an empty class with no fields or methods.
 */
package com.galmera.gameplus.login;

public class WSTUtil {
}
