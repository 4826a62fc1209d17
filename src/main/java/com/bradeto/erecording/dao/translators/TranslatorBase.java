/*
 * Empty abstract base class with no members, state or behavior.
 */
package com.bradeto.erecording.dao.translators;

public abstract class TranslatorBase {
}
