/*
 * Holds the string constants used as Fragment tags for the user consultation screen and its reply
 * history.
 */
package com.fenveza.pcs.zhny.control.tool;

public class ToolFragmentsTag {
	/** Fragment标签-用户咨询 */
	public final static String USER_CONSULT = "fragments_tag_user_consult";
	/** Fragment标签-用户回复历史 */
	public final static String USER_CONSULT_RECORD = "fragments_tag_user_consult_record";
}
