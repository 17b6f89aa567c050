package com.library.employee.net;

/**
 * 处理服务器请求成功或失败的回调接口
 * 
 * 
 */
public interface IResponseParser {
	/**
	 * 请求服务器成功，解析返回结果。
	 * 
	 * @param result
	 *            返回结果
	 */
	void onSuccess(String result);

	/**
	 * 请求服务器失败，处理错误信息。
	 * 
	 * @param error
	 *            错误信息
	 */
	void onError(int error);
}
