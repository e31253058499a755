package com.jalvero.gamesdk.constants;

/**
 * The order being paid, as the server made it.
 */
public class IndentConstants {
	public static String indentNum;
	public static float money;
	public static String userId;
}
