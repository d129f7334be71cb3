package com.zentenia.uzuoonor.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Base callback for the Tencent share UI. onComplete hands the JSON result to the onSuccess hook,
 * which does nothing unless a subclass overrides it. Cancel and error are reported to the owning
 * SharePopup through notifyResult, the error with its code, message and detail.
 */
class BaseUiListener implements IUiListener {
    protected void onSuccess(JSONObject jsonObject) {
    }

    BaseUiListener(SharePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.notifyResult("onCancel", "");
    }

    @Override
    public void onComplete(JSONObject jsonObject) {
        onSuccess(jsonObject);
    }

    @Override
    public void onError(UiError uiError) {
        owner.notifyResult("onError:", "code:" + uiError.errorCode + ", msg:"
                + uiError.errorMessage + ", detail:" + uiError.errorDetail);
    }

    private final SharePopup owner;
}
