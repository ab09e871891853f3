/*
 * Sends user feedback events to a fixed HTTP endpoint as Volley form POSTs. A single instance
 * created by newInstance with a Context is shared through getInstance, which throws until
 * newInstance has run; calling newInstance again replaces it. postData drops the report silently
 * when there is no active network. Otherwise sendReport queues a request whose form fields combine
 * the report's style and content with the country string, the device string and a timestamp.
 * Success and failure are only logged.
 */
package com.valnoren.calculator3.report;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SendReport {
    private static final String REGISTER_URL = "http://report.example/";
    public static final String KEY_SEND_STYLE = "style";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_DEVICE = "device";

    private static SendReport mInstance;
    private Context mContext;
    /**
     * These defaults are sent until setCountry and setDevice are called.
     */
    private String mCountry = "OT";
    private String mDevice = "emulater";

    private SendReport(Context context) {
        mContext = context;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setDevice(String device){
        mDevice = device;
    }

    public static void newInstance(Context context) {
        mInstance = new SendReport(context);
    }

    public static SendReport getInstance() {
        if(mInstance == null) {
            throw new RuntimeException("Sendreport is null");
        }
        return mInstance;
    }

    public void postData(ReportModel report) {
        // This only checks that an active network exists; a report made offline is dropped, not
        // kept for later.
        if(isNetworkConnected()) {
            sendReport(report);
        }
    }

    private void posttest(ReportModel repost) {
        Utils.LOG("repost: " + repost.content());
    }

    private void sendReport(final ReportModel report) {
        StringRequest request = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Utils.LOG("Send report succefull");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.LOG("Error Send report: " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put(KEY_SEND_STYLE, report.style());
                map.put(KEY_APP_NAME, "Calculator 3_6");
                map.put(KEY_COUNTRY, mCountry);
                // The content field carries the local timestamp, then " --- ", then the report
                // text.
                map.put(KEY_CONTENT, "Time: " + getTime() + " --- " + report.content());
                map.put(KEY_DEVICE, mDevice);
                return map;
            }
        };

        // Every report goes through the application's one request queue.
        MainAppliction.getInstance().addToRequestQueue(request, "SendReport");
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private String getTime() {
        long time = System.currentTimeMillis();
        return convertToDate(time);
    }

    private String convertToDate(long time) {
        Date date = new Date(time);
        // A new formatter is made on each call with the device's default time zone and locale, so
        // the time is the phone's local time on a 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
