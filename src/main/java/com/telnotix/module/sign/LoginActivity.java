/*
 * A tap on the button builds {"name", "password"} JSON and sends it through the inner
 * SigninRequest. Its onResponse hands the raw reply to signedIn, which checks the status object
 * first and only then reads data. Failure, or a reply that can't be read, shows a MessageDialog
 * and keeps the screen open.
 */
package com.telnotix.module.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.BaseRequest;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.USER;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: signs in with a name and password (user/signin), keeps the session's sid in
 * "userInfo"/"sid" and the user in the UserSession, and closes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    private EditText nameInput;
    private EditText passwordInput;
    /**
     * Created once in onCreate and reused for every tap, so its response-listener registration
     * happens only once.
     */
    private SigninRequest signin;

    /** The user/signin request; its reply comes back to signedIn. */
    private class SigninRequest extends BaseRequest {
        SigninRequest() {
            super(LoginActivity.this);
            // Registers this request with its own manager so replies come back to onResponse;
            // without it signedIn never runs.
            requestManager.addResponseListener(this);
        }

        void send(String json) {
            requestManager.sendRequest("user/signin", json);
        }

        @Override
        public void onResponse(String url, String response) {
            // url is ignored because this request only ever sends user/signin.
            signedIn(response);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.login_title);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameInput = findViewById(R.id.et_login_name);
        passwordInput = findViewById(R.id.et_login_password);
        signin = new SigninRequest();
        findViewById(R.id.tv_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject task = new JSONObject();
                try {
                    // The name is trimmed, but the password is sent exactly as typed, surrounding
                    // spaces included.
                    task.put("name", nameInput.getText().toString().trim());
                    task.put("password", passwordInput.getText().toString());
                } catch (JSONException e) {
                }
                signin.send(task.toString());
            }
        });
    }

    private void signedIn(String response) {
        try {
            JSONObject json = new JSONObject(response);
            ApiResponse status = ApiResponse.fromJson(json.optJSONObject("status"));
            // Any succeed value other than 1, for example 0, counts as failure and shows the
            // server's message.
            if (status.getSucceed() != 1) {
                new MessageDialog(this, status.getMessage()).show();
                return;
            }
            // getJSONObject and getString throw when data, session, sid or user is missing,
            // landing in the catch below. If only "user" is missing, the sid is already saved but
            // no result is set.
            JSONObject data = json.getJSONObject("data");
            PreferenceUtils.putString(this, "userInfo", "sid", data.getJSONObject("session").getString("sid"));
            userSession.setUser(USER.fromJson(data.getJSONObject("user")));
            // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } catch (JSONException e) {
            new MessageDialog(this, e.toString()).show();
        }
    }
}
