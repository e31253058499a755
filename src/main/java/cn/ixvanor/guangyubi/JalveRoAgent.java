package cn.ixvanor.guangyubi;

import android.content.Context;

import cn.ixvanor.guangyubi.bean.DataBean;
import cn.ixvanor.guangyubi.constant.Constants;
import cn.ixvanor.guangyubi.operation.Operation;
import cn.ixvanor.guangyubi.util.UserDateReport;

/**
 * 使用说明文档<br>
 * 集成步骤：<br>
 * 1.导入jar包<br>
 * 2.加入权限<br>
 * 3.在 activity的 onResume 方法中 调用 {@link JalveRoAgent#onResume}方法 <br>
 * 4.在 activity的 onPause 方法中 调用 {@link JalveRoAgent#onPause}方法<br>
 * 5.在 需要上传数据的地方调用{@link JalveRoAgent#onTimelinessEvent}方法<br>
 * 备注：{@link JalveRoAgent#setUid}{@link JalveRoAgent#setCreateTime} 方法请自行选择是否调用<br>
 */
public class JalveRoAgent {

	/**
	 * -1 is the value sent in the pause report until setUid is called.
	 */
	static int uid = -1;
	static String createTime = "";

	public static int getUid() {
		return uid;
	}

	public static void setUid(int uid) {
		JalveRoAgent.uid = uid;
	}

	/**
	 * AnalyticsSDK 初始化接口
	 * @param appkey 用于唯一标识一个应用
	 * @param appsecret 用于校验<br>
	 */
	public static void init(String appkey, String appsecret) {
		// Stores into Constants, which every later upload reads, so call this before the first
		// onResume.
		Constants.APPKEY = appkey;
		Constants.APPSECRET = appsecret;
	}

	public static String getCreateTime() {
		return createTime;
	}

	public static void setCreateTime(String createTime) {
		JalveRoAgent.createTime = createTime;
	}

	/**
	 * 
	 * 在每个会话开始时调用此方法
	 * @param context Activity 或者 Application Context
	 */
	public static void onResume(Context context) {
		Operation.onResume(context);
	}

	/**
	 * 在每个会话结束时调用此方法
	 * @param context Activity 或者 Application Context
	 */
	public static void onPause(Context context) {
		Operation.onPause(context);
	}

	/**
	 * 立刻上传一次数据
	 * 
	 * @param event
	 * @param status
	 * @param value
	 */
	public static void onTimelinessEvent(Context context, int status,
			String event, String value) {

		// uploadAllLog reads event, status and value back from DataBean, so they must be set
		// before the upload starts.
		DataBean.getInstance(context).setEvent(event);
		DataBean.getInstance(context).setStatus(status);
		DataBean.getInstance(context).setValue(value);

		// Results are ignored here: the callback does nothing on success or failure.
		UserDateReport.uploadAllLog(context,
				new UserDateReport.UploadCallBack() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onFail() {

					}
				});

	}

}
