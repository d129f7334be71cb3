// Stand-in for the QQ SDK's IUiListener: the outcome of a QQ request.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
