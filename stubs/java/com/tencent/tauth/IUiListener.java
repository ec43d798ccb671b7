/*
 * Stand-in for the QQ share SDK (not served by any registry). QQ is never installed here, so a
 * share reports an error to its listener.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
