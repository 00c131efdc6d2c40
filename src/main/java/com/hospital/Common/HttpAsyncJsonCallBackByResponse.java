/*
 * Receives the raw JSON reply with its parsed return code, or a failure.
 */
package com.hospital.Common;

import com.hospital.Entity.BaseResponse;

public interface HttpAsyncJsonCallBackByResponse {
    public void onSuccess(String json,BaseResponse baseResponse);
    public void onFailure();
}
