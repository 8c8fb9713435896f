/*
 * Holds public static strings naming API response fields, plus the literal "OK", for other code to
 * read.
 */
package com.weldanor.utils.api;

public class ApiUtils {
	public static String MESSAGE_RESP_FIELD = "message";
	public static String STATUS_RESP_FIELD = "status";
	public static String SUCCES_RESP_FIELD = "success";
	public static String OK_RESP_FIELD = "OK";
	public static String RESULT_RESP_FIELD = "result";
	public static String RESULTS_RESP_FIELD = "results";

}
