package com.zentenia.cloudservice.pojo.rpm;

/**
 * A system notification; its text is the brief.
 */
public class SystemMessage extends BaseRMsg {

	private static final long serialVersionUID = 1L;
}
