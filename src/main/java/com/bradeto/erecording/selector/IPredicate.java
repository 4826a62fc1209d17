/*
 * Single-method test on a value of type T, returning true when the value is accepted.
 */
package com.bradeto.erecording.selector;

public interface IPredicate<T> {
	boolean apply(T param);
}
