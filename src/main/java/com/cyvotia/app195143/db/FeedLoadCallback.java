/*
 * The background feed refresh reports into this adapter. Progress goes to the task's caller
 * callback and an error is stored on the task, while the task itself handles success and
 * completion.
 */
package com.cyvotia.app195143.db;

import com.cyvotia.app195143.callback.ResultCallback;

final class FeedLoadCallback implements ResultCallback {
    private FeedLoadTask owner;
    
    FeedLoadCallback(FeedLoadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSuccess(Object result, Integer status) {
    }
    
    @Override
    public void onProgress(String message) {
        // The task's callback must not be null; the task creates this adapter only when it is set.
        owner.callback.onProgress(message);
    }
    
    @Override
    public void onError(Exception e, Integer status) {
        owner.error = e;
    }
    
    @Override
    public void onComplete(Object result, Integer status) {
    }
}
