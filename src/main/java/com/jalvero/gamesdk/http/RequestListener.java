/*
 * Callback that gets the response text on completion or the exception on failure.
 */
package com.jalvero.gamesdk.http;

public interface RequestListener {
	void onComplete(String response);

	void onException(Exception e);
}
