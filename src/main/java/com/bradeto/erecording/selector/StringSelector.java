/*
 * Declares one operation that turns a set of strings into an ordered list.
 */
package com.bradeto.erecording.selector;

import java.util.List;
import java.util.Set;

public interface StringSelector {
	List<String> sort(Set<String> source);
}
