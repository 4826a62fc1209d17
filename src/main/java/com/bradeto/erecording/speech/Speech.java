/*
 * Declares an empty class with no fields or methods.
 */
package com.bradeto.erecording.speech;

public class Speech {
}
