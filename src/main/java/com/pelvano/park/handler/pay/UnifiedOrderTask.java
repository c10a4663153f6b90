/*
 * Posts the PayRequest fields as a UTF-8 form to the unified order endpoint on a worker thread and
 * stores the body of a 200 response in response.payload. A non-200 status or any exception sets
 * response.flags to 1010 instead. The base class then hands the result to the PayCallback.
 */
package com.pelvano.park.handler.pay;

import android.content.Context;

import com.pelvano.park.utils.Logger;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * The only PayAsyncTask subclass that does network work.
 */
class UnifiedOrderTask extends PayAsyncTask<PayRequest>
{
    public UnifiedOrderTask(PayManager payManager, PayCallback callback, int reqCode, PayRequest hRequestPay, Context context)
    {
        super(payManager, callback, reqCode, hRequestPay, context);
    }

    /**
     * Builds a new HTTP client for each run and always closes it in finally.
     */
    @Override
    protected Void runInBackground(Void... voids)
    {
        DefaultHttpClient client = new DefaultHttpClient();
        try
        {
            // 15000 ms limits only connection setup; waiting for the response has no limit set
            // here.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    15000);
            HttpPost post = new HttpPost("http://pay.api.acme.example/Ajax/Pay/unifiedOrder");

            // add params
            List<NameValuePair> pairList = new LinkedList<NameValuePair>();
            // The fields go out in this fixed order; a null field in the PayRequest is sent as a
            // pair with no value.
            pairList.add(new BasicNameValuePair("title", data.title));
            pairList.add(new BasicNameValuePair("attach", data.attach));
            pairList.add(new BasicNameValuePair("price", data.price));
            pairList.add(new BasicNameValuePair("type", data.type));
            pairList.add(new BasicNameValuePair("uid", data.uid));
            pairList.add(new BasicNameValuePair("timestamp", data.timestamp));
            pairList.add(new BasicNameValuePair("sign", data.sign));
            post.setEntity(new UrlEncodedFormEntity(pairList, "utf-8"));
            HttpResponse httpResponse = client.execute(post);
            // Only status 200 counts as success; the body is stored as text without parsing, and
            // flags is left unchanged.
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
            {
                HttpEntity httpEntity = httpResponse.getEntity();
                response.payload=EntityUtils.toString(httpEntity);
            }
            else
            {
                // The same 1010 code marks a bad status and an exception, so the callback cannot
                // tell the two apart.
                response.flags = 1010;
            }
        }
        catch (Exception e)
        {
            response.flags = 1010;
            Logger.error("获取订单异常");
            Logger.debug(Logger.getStackTrace(e));
        }
        finally
        {
            // Releases the connections on success, on a bad status and after an exception.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Ignores its argument, so the dialog always shows this fixed text.
     */
    @Override
    public String getProgressMsg(String msg)
    {
        return "正在发起支付...";
    }
}
