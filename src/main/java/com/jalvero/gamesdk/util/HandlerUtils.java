package com.jalvero.gamesdk.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

public class HandlerUtils {
	/**
	 * Sends what to the handler with obj under "result" in the message's Bundle, where LoadHandler
	 * reads it.
	 */
	public static void sendMsg(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putSerializable("result", (Serializable) obj);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
