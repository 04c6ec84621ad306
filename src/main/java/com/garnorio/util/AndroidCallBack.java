/*
 * HttpCallback is the pair of hooks getDataFun calls: onBack with the body, or onError with a
 * status-and-error string.
 */
package com.garnorio.util;

public class AndroidCallBack {
	public interface HttpCallback {
		void onBack(String result);

		void onError(String err);
	}
}
