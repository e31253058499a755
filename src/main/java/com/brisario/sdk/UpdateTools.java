/*
 * Prepares the game's files directory at launch. It creates the update config from a natively
 * decrypted asset, extracts Resource.zip on a background thread until the config records that
 * extraction is done, raises the stored version when the package version is newer, and hands new
 * APKs to the installer. The config JSON under PlatformTools.FilesPath is the state these methods
 * share; it is read with getFileContent and rewritten whole after each change. mContext must be
 * assigned before use, and mActivity too for the failure toast and for installation.
 */
package com.brisario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brisario.android.kosg.DecompressZip;
import com.sysavia.rxxy2144.DryGame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class UpdateTools
{
	public static Activity mActivity = null;
	public static Context mContext = null;
	public final static String uniqueUpdateConfigFile = "unique_update_config.json";

	private static final String apkFilePath = PlatformTools.FilesPath + "/";

	public final static String myAssetsDir = "assets";		
	public final static String myLibFileDir = "/libs/";

	private static String packageVersion = "";
	
	/**
	 * Shared 100 KB buffer, used both by checkExtractAssetsDone and by copyFile on the extraction
	 * thread.
	 */
	private static byte[] buf = new byte[100 * 1024];
	
	private static int fileCount = 0;

	private static final String zipResourceFileName = "Resource.zip";
	
	private native static void extractAssetsSuccess();
	private native static String decryptString(String fileName);
	
	public static String getPackageVersion()
	{
		// An empty string means the version has not been read yet; if the lookup throws, it stays
		// empty and the next call tries again.
		if (packageVersion.compareTo("") == 0)
		{
			try
			{
				packageVersion = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).versionName;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return packageVersion;
	}
	
	public static void checkExtractAssetsDone(String filePath)
	{
		Log.d("checkExtractAssetsDone => ",
				String.format("unzip files => %s", filePath));
		final File myConfigFile = new File(filePath);
		if (!myConfigFile.exists()) {
			try {
				InputStream in = mContext.getAssets().open(uniqueUpdateConfigFile);
				// Only the bytes of this single read, at most 100 KB, are decrypted and written.
				// An empty asset makes len -1, and the resulting exception is only logged.
				int len = in.read(buf);
				in.close();
				String content = new String(buf, 0, len);
				content = decryptString(content);
				
		        FileOutputStream out = new FileOutputStream(new File(filePath));
		        out.write(content.getBytes());
		        out.flush();
		        out.close();	        
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			JSONObject tempObject = new JSONObject(getFileContent(filePath));
			// A missing extraAssetsDone key or an unreadable config throws and is logged, so
			// extraction does not start.
			boolean requireExtractAssets = tempObject.getBoolean("extraAssetsDone");
			// Extraction runs only while the flag is false; setExtractDone sets it after a
			// successful unzip.
			if (!requireExtractAssets) {
				extractApkAssetsToMyAssetsDir(mContext, zipResourceFileName, apkFilePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void checkExistApk(String path) {
		File f = new File(path);		
		// Deletes each entry longer than four characters whose name ends in lowercase .apk, so
		// game.apk is removed but GAME.APK and a file named .apk are kept.
		if (f.isDirectory()) {
			String [] fileNames = f.list();			
			for (String fileName : fileNames) {
				Log.d("=================文件",fileName);
				if (fileName.length() > 4) {
					if (fileName.substring(fileName.length() - 4).compareTo(".apk") == 0) {
						File temp = new File(path + "/" + fileName);
						temp.delete();
						Log.d("=============删除文件名",fileName);
					} 
				} 				
			}	
		}
	}
	
	public static void checkVersion(String packVersion) {
		try { 
			JSONObject obj = new JSONObject(getFileContent(PlatformTools.FilesPath + "/" + uniqueUpdateConfigFile));
			
			if (obj.has("version")) {
				String version = obj.getString("version");
				PlatformTools.Version = version;
				// The stored version is the current one and the package version the new one. For
				// example, stored 1.2.9 with package 1.3.0 rewrites the config to 1.3.0, while
				// equal versions leave the file untouched.
				if (isNeedUpdate(version,packVersion)) {//包版本大,则需要更新配置文件
					obj.put("version", packVersion);
					PlatformTools.Version = packVersion;
					
					FileOutputStream out = new FileOutputStream(new File(PlatformTools.FilesPath + "/" + uniqueUpdateConfigFile));
			        out.write(obj.toString().getBytes());
			        out.flush();
			        out.close();
				}				
			}
			if (obj.has("channel")) {
				PlatformTools.Channel =  obj.getString("channel");
			}
						
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	//解析包内的版本(最新版本)和用户的版本(当前版本)
	public static boolean isNeedUpdate(String currentVersion, String newVersion) {
		// Both versions need at least three dot-separated integer parts. Fewer parts throw
		// ArrayIndexOutOfBoundsException, non-numeric parts throw NumberFormatException, and parts
		// after the third are ignored.
		String[] versionArr = currentVersion.split("\\.");
		int v1 = Integer.valueOf(versionArr[0]);
		int v2 = Integer.valueOf(versionArr[1]);
		int v3 = Integer.valueOf(versionArr[2]);
		
		String[] packVersionArr = newVersion.split("\\.");
		int nv1 = Integer.valueOf(packVersionArr[0]);
		int nv2 = Integer.valueOf(packVersionArr[1]);
		int nv3 = Integer.valueOf(packVersionArr[2]);
		
		boolean isUpdate = false;
		// Compares major, then minor, then patch, and returns true only when the new version is
		// strictly greater: 2.0.0 over 1.9.9 is true, but 1.2.3 over 1.2.3 is false.
		if (nv1 > v1) {
			isUpdate = true;
		} else if (nv1 == v1) {
			if (nv2 > v2) {
				isUpdate = true;
			} else if (nv2 == v2) {
				if (nv3 > v3) {
					isUpdate = true;
				}
			}
		}
			
		return isUpdate;
	}
	
	public static String getFileContent(String filePath) {
		// Returns an empty string when the file can't be read, which makes each caller's JSON
		// parsing throw into its own catch.
		String ret="";
		try {
	        InputStream in = new FileInputStream(new File(filePath));                
	        byte [] buf = new byte[1024];
	        int readCount = 0;
	        
	        while( -1 != (readCount = in.read(buf))) {
	        	ret += new String(buf, 0, readCount);
	        }
	        
	        in.close();    
	        return ret;
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
	private static void copyFile(InputStream in, String destFilePath) throws Exception {
		// The try-with-resources closes both streams, including the asset stream passed in by the
		// caller.
		try (InputStream input = in; FileOutputStream out = new FileOutputStream(new File(destFilePath))) {
			while (true) {
				int readCount = input.read(buf);
				if (readCount == -1) {
					break;
				}
				
				out.write(buf, 0, readCount);
			}
			out.flush();
		}
	}
	
	private static void extractApkAssetsToMyAssetsDir(final Context context, final String zipName, final String destPath){
		
		// Runs on a new thread so copying and unzipping don't block the caller;
		// checkExtractAssetsDone returns before extraction finishes.
		new Thread(new Runnable() {

			@Override
			public void run() {            	                          
				//从apk的assets目录拷贝到目标目录
				long start = System.currentTimeMillis();
				try {
					//拷贝assets中,Resource.zip到指定目录
					UpdateTools.copyFile(context.getAssets().open(zipName), destPath + zipName);
					
					//解压缩
					DecompressZip decompress = new DecompressZip(destPath + zipName, destPath);
					decompress.unzip();
					long end = System.currentTimeMillis();
					Log.d("共耗时/单位秒",Long.toString((end - start)/1000));
					
					// The done flag is written before the zip is deleted, so a failed delete does
					// not cause the files to be extracted again.
					setExtractDone();
					//删除zip压缩包
					File temp = new File(destPath + zipName);
					if(temp.exists()) {
						temp.delete();
					} 
					
				} catch (Exception e) {
					// mActivity must be a DryGame here, or the cast throws ClassCastException.
					e.printStackTrace();
					// 游戏只在解压成功时继续，提示玩家；标记未置，下次启动重新解压
					((DryGame) mActivity).toastCallbackInfo("资源解压失败，请检查存储空间后重新启动游戏");
				} 
			}
	  		
		}).start();
	}
	
	private static void setExtractDone() {
		String configPath = PlatformTools.FilesPath + "/" + uniqueUpdateConfigFile;		
		try {
			JSONObject json = new JSONObject(getFileContent(configPath));
							
			// The flag changes only when the key already exists, but the config is rewritten and
			// extractAssetsSuccess notifies native code either way.
			if (json.has("extraAssetsDone")) {
				json.put("extraAssetsDone", true);
			}
			
			FileOutputStream out = new FileOutputStream(new File(configPath));
	        out.write(json.toString().getBytes());
	        out.close();
	      
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		extractAssetsSuccess();
	}

	public static String getMyLibFilePath()
	{
		String ret = mContext.getFilesDir() + myLibFileDir;
		File path = new File(ret);
		if (!path.exists())
		{
			path.mkdirs();
		}

		return ret;
	}

	public static String getMyAssetsPath()
	{
		String ret = mContext.getFilesDir() + "/" + myAssetsDir + "/";
		File path = new File(ret);
		if (!path.exists())
		{
			path.mkdirs();
		}

		return ret;
	}

	
	//最新版安装
	public static void installNewVersionApk(String apkName) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	//先更改apk文件的权限
        File file = new File(apkFilePath + apkName);
        try {
            // Makes the APK readable by all users, not just the owner, before its file URI is
            // handed to the installer activity.
            file.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        mActivity.startActivity(intent);
	}

	public static String getNewApkFileStoragePath() {
		return apkFilePath;
	}
	
	public static String getUniqueUpdateConfigFilePath(){
		return PlatformTools.FilesPath + "/" + uniqueUpdateConfigFile;
	}
	
	public static void updateConfigFileField(String field, String value) {
		String configPath = PlatformTools.FilesPath + "/" + uniqueUpdateConfigFile;		
		String configContent = getFileContent(configPath);
		try {
			JSONObject jsonObject = new JSONObject(configContent);
			
			// Only keys that already exist are updated, always with string values; an unknown
			// field leaves the file unchanged.
			if (jsonObject.has(field)) {				
				jsonObject.put(field, value);
				
				FileOutputStream out = new FileOutputStream(configPath);
		        out.write(jsonObject.toString().getBytes());
		        out.flush();
		        out.close();
		        
		        Log.d("==========update config value", "filed="+field+"\tvalue="+value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
