/*
 * Receives a background request's result as plain response text.
 */
package com.hospital.Common;

public interface HttpAsyncJsonCallBack {
    public void onSuccess(String str);
}
