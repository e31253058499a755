/*
 * Records session start and end times through GameDuration. When a network is available, it also
 * fills the shared DataBean with a session event and uploads it through UserDateReport. onResume
 * sends start_app with value 0 and status 0, and onPause sends start_long_time with the uid and
 * play time; both only log the result.
 */
package cn.ixvanor.guangyubi.operation;

import android.content.Context;

import cn.ixvanor.guangyubi.JalveRoAgent;
import cn.ixvanor.guangyubi.bean.DataBean;
import cn.ixvanor.guangyubi.util.DeviceHelper;
import cn.ixvanor.guangyubi.util.GameDuration;
import cn.ixvanor.guangyubi.util.LogUtil;
import cn.ixvanor.guangyubi.util.UserDateReport;

/**
 * A class for carry out some Operation to make sure the data right
 * 
 */
public class Operation {

	public static void onResume(Context context) {

		DataBean.getInstance(context);

		GameDuration.saveGameStartTime(context);

		// When the network type is "none" the upload is skipped, but the start time above has
		// already been saved.
		if (!DeviceHelper.getInstance(context).getNetworkType().equals("none")) {
			DataBean.getInstance(context).setEvent("start_app");
			DataBean.getInstance(context).setValue("0");
			DataBean.getInstance(context).setStatus(0);

			UserDateReport.uploadAllLog(context,
					new UserDateReport.UploadCallBack() {

						@Override
						public void onSuccess() {
							LogUtil.e("UserDateReport", "数据上传成功");
						}

						@Override
						public void onFail() {
							LogUtil.e("UserDateReport", "数据上传失败");
						}
					});

		}
	}

	/**
	 * 保存游戏结束时的时间，并计算游戏持续时间,需在Activity的onPause方法中调用
	 * @param context Activity 或者 Application Context
	 */
	public static void onPause(Context context) {
		GameDuration.saveGameEndTime(context);

		if (!DeviceHelper.getInstance(context).getNetworkType().equals("none")) {

			// With the default uid of -1 and a play time of 30, the value reads uid,-1,time,30.
			// Status is not set here, so whatever status the previous event left in DataBean is
			// sent.
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("uid").append(",").append(JalveRoAgent.getUid())
					.append(",");
			sBuffer.append("time").append(",")
					.append(GameDuration.getGameTime(context));

			DataBean.getInstance(context).setEvent("start_long_time");
			DataBean.getInstance(context).setValue(sBuffer.toString());
			UserDateReport.uploadAllLog(context,
					new UserDateReport.UploadCallBack() {

						@Override
						public void onSuccess() {
							LogUtil.e("UserDateReport", "数据上传成功");
						}

						@Override
						public void onFail() {
							LogUtil.e("UserDateReport", "数据上传失败");
						}
					});

		}

	}

}
