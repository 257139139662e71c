/*
 * Turns a Base64 string into raw bytes through Android's decoder; RSAUtil uses it to read the
 * certificate text.
 */
package com.brirolix.android.mobilegamerechargetool;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
	/**
	 * Base64 解码
	 * 
	 * @param str Base64 字符串
	 * @return 解码后的字节
	 */
	public static byte[] decode(String str) throws UnsupportedEncodingException {
		return Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
	}
}
