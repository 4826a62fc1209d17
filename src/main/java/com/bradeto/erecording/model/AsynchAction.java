package com.bradeto.erecording.model;

/**
 * Constant names are exposed through name() and valueOf(), so renaming one changes those strings.
 */
public enum AsynchAction {
	 Shareout, MemberExit, Report; //any new asunch action should be added here
}
