package com.renvanix.util;

public class Util {

	// helper   
	public static int ensureIntValue(int theValue, int minValue, int maxValue) {

		int aValue = theValue;

		if(aValue < minValue) {
			aValue = minValue;
		} else if(aValue > maxValue) {
			aValue = maxValue;
		}

		return aValue;
	}
	
	// helper
	public static double ensureDoubleValue(double theValue, double minValue, double maxValue) {

		double aValue = theValue;

		if(aValue < minValue) {
			aValue = minValue;
		} else if(aValue > maxValue) {
			aValue = maxValue;
		}

		return aValue;
	}

	// helper
	public static String subString(String stringValue, int startIndex, int length) {

		String subString = "";
		// A non-positive length or out-of-range start gives "". A null string throws only when
		// length is positive.
		if ((length > 0) && (startIndex >= 0) && (startIndex < stringValue.length())) {

			int endIndex = startIndex + length;

			// A length past the end is cut at the end: ("hello", 3, 5) gives "lo".
			if (endIndex > stringValue.length()) {
				subString = stringValue.substring(startIndex);
			} else {
				subString = stringValue.substring(startIndex, endIndex);
			}
		}

		return subString;
	}

	// Not implemented; always reports failure
	public static boolean deleteFile(String aFile) {
		boolean isSuccess = false;

		return isSuccess;
	}
	
	// Helper
	public static String convertToString(int theValue) {
		return Integer.toString(theValue);
	}
	
	// Helper
	public static String convertToString(double theValue) {
		return Double.toString(theValue);
	}
	
	// helper
	public static double convertToDouble(String stringValue) {
		return Double.valueOf(stringValue);
	}
	
	// Helper
	public static int convertToInt(String stringValue) {
		// Throws NumberFormatException on non-numeric text, unlike tryParse.
		return Integer.valueOf(stringValue);
	}
	

	// Helper
	public static boolean tryParse(String stringValue, IntHolder intValue) {
		boolean success = true;
		try {
		    intValue.intValue = Integer.parseInt(stringValue);
		} catch (NumberFormatException nfe) {
			success = false;
			// The holder is reset to 0 on failure, so check the return value.
			intValue.intValue = 0;
			DebugHelper.LogInfo("data", "Could not parse " + nfe);
		}
		return success;
	}
	
	// helper
	public static double doubleCutTo2DecimalPoints(double value) {

		double newDoubleValue = value * 100;
		// The cast truncates toward zero: 3.457 gives 345.7, then 345, then 3.45; -3.457 gives
		// -3.45. The small margin keeps a value stored slightly low, such as 0.45 as 0.4499..., from
		// losing a cent. Results outside int range saturate at the int limits.
		int newIntValue = (int)(newDoubleValue + Math.copySign(1e-6, newDoubleValue));
		
		return ((double)newIntValue) / 100;
	}
}
