/*
 * Converts an int to a base-62 string and back. The characters of BASE serve as digits, most
 * significant first, and a fixed offset is added before encoding and removed after decoding.
 */
package com.evmeto.yuba.util;

public class Base62Util {
	private final static String BASE = "vwxEs4erMqW8nhHZDJFIi1R7fVXTB5uo29CzYPc0OAQNS6btlgmdGapU3LKykj";
	private final static int NUM = 62;

	public static String encode(int a) {
		int intValue = a + 1000000000;
		String result = String.valueOf(BASE.charAt(intValue % NUM));;
		int tempvalue = intValue;
		while ((tempvalue = tempvalue/NUM) > 0) {
			result = String.valueOf(BASE.charAt(tempvalue % NUM)) + result; 
		}
		return result;
	}

	public static int decode(String str) {
		// A null string decodes to 0.
		if (str == null) {
			return 0;
		}
		int length = str.length();
		char[] chs = str.toCharArray();
		int index = BASE.indexOf(chs[0]);
		for (int i = 1; i < length; i++) {
			index = NUM * index + BASE.indexOf(chs[i]);
		}
		return index - 1000000000;
	}
}
