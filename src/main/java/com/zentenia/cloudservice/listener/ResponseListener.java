package com.zentenia.cloudservice.listener;

import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;

/**
 * Receives every result of CloudServiceClient: a request's body under its OperateType, a failure
 * with the server's error code (0 = server not reached), and each push from the socket.
 */
public interface ResponseListener {

	void onResult(String message, OperateType type);

	void onFailure(OperateType type, int code, String msg);

	void onPushMessage(BaseRMsg msg, ReceivePMType type);
}
