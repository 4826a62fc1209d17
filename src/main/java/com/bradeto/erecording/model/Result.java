/*
 * Empty subclass of ModelBase that adds no members. MemberShareOutModel extends it.
 */
package com.bradeto.erecording.model;

public class Result extends ModelBase {

}
