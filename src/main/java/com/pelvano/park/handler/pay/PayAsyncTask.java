/*
 * The base for payment tasks that show a progress dialog while a background call fills a shared
 * BroadNetResult. The result is then handed to a PayCallback on the UI thread. runInBackground
 * does the work on a worker thread. onPostExecute calls onResult, which passes the flags, code and
 * payload to the callback and then closes the dialog.
 */
package com.pelvano.park.handler.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvano.park.handler.BroadNetResult;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.utils.Logger;

class PayAsyncTask<T> extends AsyncTask<Void, Void, Void>
{
    final PayManager payManager;
    protected T data;
    /**
     * Written by runInBackground on the worker thread and read in onResult after the task ends;
     * code is set to reqCode at construction.
     */
    protected BroadNetResult response;
    private PayCallback callback;
    private DialogHelper progressHelper;

    public PayAsyncTask(PayManager payManager, PayCallback callback, int reqCode, T data, Context context)
    {
        this.payManager = payManager;
        this.data = data;
        response = new BroadNetResult();
        response.code = reqCode;
        this.callback = callback;
        progressHelper = new DialogHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        return runInBackground(voids);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Both calls can be overridden; the base version turns "" into "", so only a subclass
        // override puts text in the dialog.
        progressHelper.showProgressDlg(getProgressMsg(getProgressMsg("")));
    }

    /**
     * Subclasses override this to do the work; the base version leaves response unchanged, so the
     * callback gets only reqCode and the default flags and payload.
     */
    protected Void runInBackground(Void... params)
    {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        onResult(aVoid);
    }

    /**
     * The callback runs before the dialog is dismissed, so an exception thrown in handleServerData
     * leaves the dialog showing.
     */
    protected void onResult(Void aVoid)
    {
        super.onPostExecute(aVoid);
        Logger.debug("请求支付（acme服务器）event.errCode ="+response.flags);
        Logger.debug("请求支付（acme服务器）event.reqCode ="+response.code);
        Logger.debug("请求支付（acme服务器）event.data ="+response.payload);


        callback.handleServerData(response.flags, response.code, response.payload);

        progressHelper.dismissProgressDlg();
    }

    /**
     * Maps null to "" and returns any other text unchanged.
     */
    public String getProgressMsg(String msg)
    {
        return msg == null ? "" : msg;
    }
}
