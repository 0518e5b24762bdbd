/*
 * Fetches the Firebase instance token in the background and posts it to a registration server,
 * recording the outcome in AppPreference. onStartCommand creates the preference wrapper and
 * launches SendRequestToGcm, whose doInBackground asks FirebaseInstanceId for the token.
 * onPostExecute retries on an empty result and otherwise calls postRegister, which sends a Volley
 * POST carrying the token. The retry counter and the last token are fields shared by every task
 * this service instance starts.
 */
package com.belnerel.android;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.AppPreference;

import java.util.HashMap;
import java.util.Map;

public class RegistrationService extends IntentService {
    private static final String TAG = "RegIntentService";

    /**
     * Counts null or empty token results across all SendRequestToGcm tasks in this service
     * instance; nothing resets it.
     */
    private int gcmIdCount = 0;
    private String gcmId = null;
    private AppPreference appPreference = null;

    public RegistrationService() {
        super(TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created here because the task callbacks and the Volley success listener use it after
        // this method has returned.
        appPreference = new AppPreference(getBaseContext());
        FirebaseInstanceId.getInstance();

        if (intent != null ) {
            // request the token with an empty carrier
            new SendRequestToGcm("").execute();
        }

        // START_STICKY lets the system restart the service after it is killed, and such a restart
        // can deliver a null intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        String token = instanceID.getToken();
        Log.d(TAG, "FCM Registration Token: " + token);

        if (intent != null ) {
            // request the token with an empty carrier
            intent.getStringExtra("email");
            intent.getStringExtra("carrier");
            intent.getStringExtra("device_id");
            intent.getStringExtra("device_type");
            intent.getStringExtra("manufacturer");

            new SendRequestToGcm("").execute();
        }
    }

    private void sendRegistrationToServer(String token) {
    }

    private void postRegister(final String gcmId) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "http://gcm.push-service.example/api/auth/register",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Registered only once the server has the token; until then every start
                        // of MainActivity tries again.
                        appPreference.setIsRegister(true);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Service", error.getMessage() != null ? error.getMessage() : "Error in sending data");
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The token is sent as the form field gcmid in the POST body.
                params.put("gcmid", gcmId);
                return params;
            }
        };
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(postRequest);
    }

    private class SendRequestToGcm extends AsyncTask<Void, Void, String> {
        private String carrier;

        public SendRequestToGcm(String carrier) {
            this.carrier = carrier;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg = "";

            try {
                FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
                // Any exception leaves msg as the empty string, which onPostExecute treats the
                // same as a missing token.
                msg = instanceID.getToken();
            } catch (Exception e) {
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

            if (msg == null || msg.equals("")) {
                gcmIdCount++;

                // Retries until the counter passes 3: the first through third failures each start
                // a new task, and the fourth marks the device unregistered, so one chain makes at
                // most four attempts.
                if (gcmIdCount <= 3) {
                    new SendRequestToGcm("").execute();
                } else {
                    Log.d(getString(R.string.app_name), "Gcm failed");
                    appPreference.setIsRegister(false);
                }
            } else {
                gcmId = msg;
                // The flag is set when the POST succeeds. A failed POST is only logged.
                postRegister(gcmId);
            }

            // Called after every result, including right after a retry task or the POST has been
            // started.
            stopSelf();
        }
    }
}
