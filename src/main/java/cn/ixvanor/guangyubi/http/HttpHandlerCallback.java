package cn.ixvanor.guangyubi.http;

/**
 * HttpHandler's results, delivered on the thread whose Looper it was created on.
 */
public interface HttpHandlerCallback {
	void serverResponseError(int errorCode);

	void serverResponse(byte[] data);

	void onProgressUpdate(int progress);
}
