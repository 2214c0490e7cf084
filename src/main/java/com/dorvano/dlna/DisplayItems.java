/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvano.dlna;

public class DisplayItems {
}
