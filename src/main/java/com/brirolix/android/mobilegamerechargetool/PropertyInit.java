/*
 * Re-exports eight Property values under shorter names for code that builds the init request;
 * since each field is assigned from Property, a value is changed there, not here.
 */
package com.brirolix.android.mobilegamerechargetool;

/**
 * 初始化请求的固定参数，取自 Property 中的同名值
 */
public class PropertyInit {
	public static final String ACTION = Property.ACTION_VALUE;
	public static final String TERMINALMODEL = Property.TERMINALMODEL_VALUE;
	public static final String TERMINALOS = Property.TERMINALOS_VALUE;
	public static final String TERMINALPHYSICALNO = Property.TERMINALPHYSICALNO_VALUE;
	public static final String CONFIGVERSION = Property.CONFIGVERSION_VALUE;
	public static final String KEYVERSION = Property.KEYVERSION_VALUE;
	public static final String CLIENTVERSION = Property.CLIENTVERSION_VALUE;
	public static final String ITEMCODE = Property.ITEMCODE_VALUE;
}
