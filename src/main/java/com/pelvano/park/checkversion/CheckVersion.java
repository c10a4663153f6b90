/*
 * Asks the update server whether a newer build exists and hands the answer to a listener supplied
 * by the caller. checkVersion builds a GET URL carrying the current version name and sends it
 * asynchronously through xUtils. The success callback copies the JSON reply into ResVersionData,
 * VersionData and Code objects. Every call that gets past the null check ends in one listener
 * method: onOk with the parsed result, or onFailure for a network error or a parse exception.
 */
package com.pelvano.park.checkversion;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pelvano.park.constant.AppInfo;
import com.pelvano.park.utils.Logger;

import org.json.JSONObject;

/**
 * 检查版本更新
 *
 */
public class CheckVersion{
	
	private static CheckVersion instance=null;
	
	private CheckVersion(){
		
	}
	
	public static CheckVersion getInstance(){
		if(instance==null){
			instance=new CheckVersion();
		}
		return instance;
	}
	public void checkVersion(final onCheckVersionListener listener){
		if(listener == null){
			Logger.error("CHECKVERSION_TAG", "checkVersion   listener == null");
			return ;
		}
		// Client with a 5000 ms connection timeout, created for this single request.
		HttpUtils httpUtils=new HttpUtils(5000);
		String url = "https://update.app.example/Ajax/Version/checkVersion?system_type=2&platform_type=1&version="+AppInfo.getApplicationVersionName();
		Logger.debug("CHECKVERSION_TAG", "请求更新  ："+url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.debug("CHECKVERSION_TAG", "onSuccess");
				try {
					String result = responseInfo.result;
					Logger.debug("CHECKVERSION_TAG", "result :"+result);
					JSONObject jsonObject = new JSONObject(result);
					ResVersionData resVersionData = new ResVersionData();
					// The nested data object is parsed only when ret is 1; for any other ret, data
					// stays unset and only msg is filled.
					resVersionData.ret =jsonObject.getInt("ret");
					if(resVersionData.ret == 1){
						JSONObject dataJson = jsonObject.getJSONObject("data");
						VersionData versionData = new VersionData();
						versionData.update_force = dataJson.getInt("update_force");
						versionData.has_new_version = dataJson.getInt("has_new_version");
						versionData.update_note = dataJson.getString("update_note");
						versionData.version_new = dataJson.getString("version_new");
						Code code = new Code();
						
						JSONObject js =dataJson.getJSONObject("code");
						code.md5sum = js.getString("md5sum");
						code.url = js.getString("url");
						versionData.code = code;
						resVersionData.data = versionData;
					}
					
					// A missing key anywhere throws JSONException and ends in onFailure. Because
					// onOk is also called inside this try, an exception thrown by the listener
					// itself is reported through onFailure as well.
					resVersionData.msg = jsonObject.getString("msg");
					Logger.debug("CHECKVERSION_TAG", "解析完成 ResVersionData = "+resVersionData);
					listener.onOk(resVersionData);
				} catch (Exception e) {
					Logger.error("CHECKVERSION_TAG", "json 解析异常");
					listener.onFailure(e, "json 解析异常");
				}
			
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				Logger.error("CHECKVERSION_TAG", "onFailure");
				listener.onFailure(error, msg);
			}
		});
	}
}
