/*
 * Hashes byte arrays to lowercase hex: MD5 as exactly 32 characters, and CRC32 through
 * Long.toHexString, which drops leading zeros.
 */
package com.tm.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

public final class DigestUtil {

	private DigestUtil() {
		super();
	}

	/**
	 * 
	 * @param s input
	 * @return md5 string
	 */
	public static String md5HexOfString(String s) {
		// Uses the platform default charset, so the hash depends on it; Android's default is
		// UTF-8.
		return md5Hex(s.getBytes());
	}

	/**
	 * 
	 * @param raw 数据
	 * @return md5 string
	 */
	public static String md5Hex(byte[] raw) {
		// Remains null if the MD5 algorithm is unavailable.
		String result = null;
		char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(raw);
			byte[] digest = md5.digest();
			// Two hex characters per byte, so the 16-byte digest gives 32.
			char[] coded = new char[digest.length << 1];
			int cnt = 0;
			for (byte bval : digest) {
				// High nibble first: byte 0xA7 (-89) shifted right by 4 and masked with 0xf gives
				// 10, so 'a', and the low nibble gives '7'.
				coded[cnt++] = hexChars[(bval >>> SHIFT_BITS) & NIBBLE_MASK];
				coded[cnt++] = hexChars[bval & NIBBLE_MASK];
			}
			result = new String(coded);
		} catch (NoSuchAlgorithmException e) {

		}
		return result;
	}

	/**
	 * Length varies from 1 to 8 characters; for example a checksum of 0x0abc gives "abc".
	 */
	public static String crc32Hex(byte[] raw) {
		CRC32 crc = new CRC32();
		crc.update(raw);
		return Long.toHexString(crc.getValue());
	}

	/**
	 * Shift and mask that split a byte into its high and low nibbles.
	 */
	private static int SHIFT_BITS = 0x4;
	private static int NIBBLE_MASK = 0xf;
}
