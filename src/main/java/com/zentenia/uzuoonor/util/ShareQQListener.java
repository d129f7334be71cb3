/*
 * QQ share callback that overrides all three results, so each is reported to the SharePopup with a
 * "shareToQQ" tag instead of the base-class messages. Completion reaches it through the base
 * onComplete calling onSuccess.
 */
package com.zentenia.uzuoonor.util;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ShareQQListener extends BaseUiListener {
    ShareQQListener(SharePopup owner) {
        super(owner);
        popup = owner;
    }

    @Override
    protected void onSuccess(JSONObject jsonObject) {
        popup.notifyResult("shareToQQ:", "onComplete");
    }

    @Override
    public void onCancel() {
        popup.notifyResult("shareToQQ", "onCancel");
    }

    @Override
    public void onError(UiError uiError) {
        popup.notifyResult("shareToQQ:", "onError code:" + uiError.errorCode + ", msg:"
                + uiError.errorMessage + ", detail:" + uiError.errorDetail);
    }

    private final SharePopup popup;
}
