/*
 * Runs one HTTP GET or POST request per call on a new background thread and hands the result back
 * through HttpHandlerCallback. post and get check their arguments and pass the path, optional form
 * body and callback to startTask, which wraps them in an HttpHandlerRunnable. A null body means
 * GET and a non-null one means POST. The worker posts every callback through the shared Handler.
 * It reports a non-200 status with its code, any exception as 404, and a 200 response as the full
 * body bytes.
 */
package cn.ixvanor.guangyubi.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that first calls
	 * getHttpHandlerInstance, and all callbacks are delivered on that thread.
	 */
	private Handler mHandler = new Handler();
	private static HttpHandler instance;

	private HttpHandler() {

	}

	public static HttpHandler getHttpHandlerInstance() {
		if (instance == null) {
			instance = new HttpHandler();
		}
		return instance;
	}
 
	public void post(String urlPath, String params, HttpHandlerCallback callback)
			throws IllegalArgumentException {

		if (urlPath == null || params == null)
			throw new IllegalArgumentException("path or params is null!");

		startTask(urlPath, callback, params);
	}

	public void get(String path, HttpHandlerCallback callback)
			throws IllegalArgumentException {

		if (path == null)
			throw new IllegalArgumentException("path is null!");

		startTask(path, callback, null);
	}

	/**
	 * Reads the stream in 512-byte chunks until read returns -1, skips zero-length reads, closes
	 * both streams and decodes the bytes with the platform default charset.
	 */
	public static String read(InputStream inStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int len = 0;
		do {
			len = inStream.read(buffer);
			if (len > 0)
				outputStream.write(buffer, 0, len);
		} while (len != -1);

		byte[] data = outputStream.toByteArray();
		outputStream.close();
		inStream.close();
		return new String(data);
	}

	private void startTask(String path, HttpHandlerCallback callback, String params) {
		HttpHandlerRunnable runnable = new HttpHandlerRunnable(path, params,callback);
		Thread owner = new Thread(runnable);
		owner.start();
	}

	// 网络请求是异步的所以封装一个Runnable类
	class HttpHandlerRunnable implements Runnable {

		private HttpHandlerCallback mCallback;
		private String mPath;
		private byte[] bytes;
		private String mParam;

		HttpHandlerRunnable(String urlPath, String params, HttpHandlerCallback callback) {
			this.mPath = urlPath;
			mParam = params;
			this.mCallback = callback;
		}

		@Override
		public void run() {
			InputStream inStream = null;
			HttpURLConnection conn = null;
			ByteArrayOutputStream outputStream = null;
			try {
				URL url = new URL(mPath);
				conn = (HttpURLConnection) url.openConnection();
				// A null body selects GET; post never reaches here with a null body because it
				// rejects null params.
				if (mParam == null) {
					conn.setRequestMethod("GET"); // 设置请求方法
					conn.setConnectTimeout(15000); // 设置超时时间15秒
					conn.setRequestProperty("Accept", "*/*"); // 设置响应内容
				}else{
					conn.setRequestMethod("POST"); // 设置请求方法
					conn.setConnectTimeout(15000); // 设置超时时间15秒
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestProperty("Accept", "*/*"); // 设置响应内容

				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Connection", "Keep-Alive");
				
				if(mParam!=null){
					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.print(mParam);
					out.flush();
				}
				
				int responseCode = conn.getResponseCode(); // 执行请求请求
				if (responseCode != 200) { // 请求服务器发送错误
					if (mCallback != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mCallback.serverResponseError(responseCode);
							}
						});
					}
				} else { // 如果请求成功，则读取数据返回给调用者
					outputStream = new ByteArrayOutputStream();
					inStream = conn.getInputStream();
					byte[] buffer = new byte[8192];
					int len = 0;
					while ((len = inStream.read(buffer)) != -1) { // 返回值为-1代表读取完成。
						outputStream.write(buffer, 0, len);
					}
					bytes = outputStream.toByteArray();
				}
			} catch (Exception e) {
				if (mCallback != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallback.serverResponseError(404);
						}
					});
				}
			} finally {
				// 释放所有资源
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			// bytes stays null after a non-200 code or an exception, so success is posted only
			// after a 200 response whose body was read completely.
			if (bytes != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCallback.serverResponse(bytes);
					}
				});
			}
		}
	}

}
