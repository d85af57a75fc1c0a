/*
 * Collects a user name and password, enables the login button only when both are non-blank after
 * trimming, and sends them with the push registration id as query parameters in an asynchronous
 * GET. The OkHttp callback parses the JSON reply and posts WHAT_SUCCESS with the user id, or
 * WHAT_FAIL with a message, to a main-thread Handler. On success the handler saves the id, builds
 * a second URL carrying the credentials, saves it and passes it to MainActivity as the "myUrl"
 * extra; on failure it shows a toast. Register, password-recovery and back actions also open
 * MainActivity and finish this screen.
 */
package com.misalio.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.misalio.client.MisaLioApplication;
import com.misalio.client.R;
import com.makeapp.android.util.ButtonUtil;
import com.makeapp.android.util.PreferencesUtil;
import com.makeapp.android.util.ToastUtil;
import com.makeapp.android.util.ViewUtil;
import com.makeapp.javase.lang.StringUtil;
import com.makeapp.javase.util.DataUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener, TextWatcher {
    public static final String TAG = "LoginActivity";

    /**
     * Already carries a query string, so every parameter appended later starts with an ampersand.
     */
    public static final String LOGIN_URL = "http://shop.example/user_proc_app.php?do=logchk";

    /**
     * JSON keys read from the login response; the user-id one decides success.
     */
    public static final String KTS_USERID = "kts_userid";
    public static final String KTS_USERNAME = "kts_username";


    // 跳转主界面
    public static final int WHAT_SUCCESS = 17;
    // 提示登陆失败
    public static final int WHAT_FAIL = 18;


    // OKhttp客户端
    private OkHttpClient okHttpClient = new OkHttpClient();

    private EditText usernameEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private Button backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Fetches and saves the id again when the value from application startup is invalid, so
        // the request can carry it.
        if (StringUtil.isInvalid(MisaLioApplication.registrationId)) {
            MisaLioApplication.registrationId = JPushInterface.getRegistrationID(this);
            PreferencesUtil.put(getApplicationContext(), MisaLioApplication.REGISTRATION_ID, MisaLioApplication.registrationId);
        }

        // 初始化布局
        initView();
        // 初始化事件
        initEvent();
    }

    private void initView() {

        usernameEditText = ViewUtil.findViewById(this, R.id.etUserName);
        passwordEditText = ViewUtil.findViewById(this, R.id.etPassword);
        loginButton = ButtonUtil.findViewById(this, R.id.btnLogin);
        backButton = ButtonUtil.findViewById(this, R.id.btnBack);

    }

    /**
     * The activity itself is the single TextWatcher for both fields, so an edit in either one
     * rechecks both.
     */
    private void initEvent() {
        usernameEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                String uname = usernameEditText.getText().toString().trim();
                String upassword = passwordEditText.getText().toString().trim();
                // Repeats the button's enable rule, so a tap with a field that is blank after
                // trimming sends no request.
                if (StringUtil.isValid(uname) && StringUtil.isValid(upassword)) {
                    loginUserHttp(uname, upassword);
                }
                break;
            case R.id.btnBack:
                Log.e(TAG, "-----btnBack----");
                // Opens MainActivity without a URL extra and finishes, so pressing back there does
                // not return to this screen.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                this.finish();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Recomputes from both fields whichever one changed; e.g. a password of only spaces trims to
     * nothing and disables the button.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String uname = usernameEditText.getText().toString().trim();
        String upassword = passwordEditText.getText().toString().trim();
        loginButton.setEnabled(StringUtil.isValid(uname) && StringUtil.isValid(upassword));
    }

    /**
     * Public with a single View parameter, the shape a layout onClick handler needs; hands
     * MainActivity the registration page through the "myUrl" extra.
     */
    public void misaLioRegister(View view) {
        String regUrl = "http://shop.example/user_reg_app.php";
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("myUrl", regUrl);
        startActivity(intent);
        this.finish();
    }

    /**
     * Same pattern as misaLioRegister, passing the password-recovery page instead.
     */
    public void passwordGetBack(View view) {
        String getBackUrl = "http://shop.example/user_getpass.php";
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("myUrl", getBackUrl);
        startActivity(intent);
        this.finish();
    }

    //OkHttp连接网络获取数据。
    private void loginUserHttp(String uname, String upassword) {
        // Credentials are percent-encoded, e.g. a name of "a b" becomes "&uname=a%20b"; the
        // registration id and LogFrom are appended after them without encoding.
        StringBuilder builder = new StringBuilder(LOGIN_URL);
        builder.append("&uname=");
        builder.append(Uri.encode(uname));
        builder.append("&upass=");
        builder.append(Uri.encode(upassword));
        builder.append("&RegistrationID=");
        Log.e("MisaLioApplication", "registrationId----->" + MisaLioApplication.registrationId);

        // Looks the id up once more just before use, in case the startup and onCreate lookups both
        // left it invalid.
        if (StringUtil.isInvalid(MisaLioApplication.registrationId)) {
            MisaLioApplication.registrationId = JPushInterface.getRegistrationID(getApplicationContext());
            PreferencesUtil.put(getApplicationContext(), MisaLioApplication.REGISTRATION_ID, MisaLioApplication.registrationId);
        }

        builder.append(MisaLioApplication.registrationId);

        builder.append("&LogFrom=Android");
        String url = builder.toString();
        Log.e(TAG, "loginUserHttp uname-->" + uname);
        // 2、Request创建对象
        Request request = new Request.Builder().url(url).build();

        //3、Call对象执行请求
        final Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so results are handed to the Handler
        // instead of touching views here.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(WHAT_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text; when StringUtil judges it invalid, no message is
                // posted and the screen stays as it is.
                String result = response.body().string();
                Log.e(TAG, " onResponse() reuslt-->" + result);
                if (StringUtil.isValid(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String userIdStr = jsonObject.optString(KTS_USERID);
                        String userNameStr = jsonObject.optString(KTS_USERNAME);
                        Log.e(TAG, "userIdStr-->" + userIdStr + ";userNameStr-->" + userNameStr);
                        // Only a parsed id above zero counts as success, so the -1 fallback and
                        // any zero or negative id take the failure branch with the kts_username
                        // value as the toast text.
                        int userId = DataUtil.getInt(userIdStr, -1);
                        if (userId > 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = WHAT_SUCCESS;
                            // Boxed as an Integer here and turned back into a string by the
                            // handler before storing.
                            msg.obj = userId;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = WHAT_FAIL;
                            msg.obj = userNameStr;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Sent without an object, so the handler uses its fallback error text.
                        handler.sendEmptyMessage(WHAT_FAIL);
                    }
                }
            }
        });
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * update views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SUCCESS:
                    String userId = DataUtil.getString(msg.obj, "-1");
                    PreferencesUtil.put(LoginActivity.this, "user_id", userId);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // Re-reads the fields when the message arrives rather than reusing the values
                    // that were sent.
                    String uname = usernameEditText.getText().toString().trim();
                    String upassword = passwordEditText.getText().toString().trim();

                    // This second URL carries name and password but no registration id; it is
                    // stored under "myUrl" and also passed as the extra.
                    String reUrl = "http://shop.example/user_proc_app_re.php?do=logchk";
                    StringBuilder builder = new StringBuilder(reUrl);
                    builder.append("&uname=");
                    builder.append(Uri.encode(uname));
                    builder.append("&upass=");
                    builder.append(Uri.encode(upassword));
                    String pre_url = builder.toString();
                    PreferencesUtil.put(LoginActivity.this, "myUrl", pre_url);
                    intent.putExtra("myUrl", pre_url);
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                    break;
                case WHAT_FAIL:
                    // Messages from sendEmptyMessage carry no obj, which is the case the fallback
                    // text here covers, as after network or JSON errors.
                    String message = DataUtil.getString(msg.obj, "未知错误");
                    ToastUtil.show(LoginActivity.this, message);
                    break;
            }
        }
    };


}
