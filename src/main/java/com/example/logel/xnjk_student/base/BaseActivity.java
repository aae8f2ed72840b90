package com.example.logel.xnjk_student.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * Base of the app's screens: reads the server's reply envelope
 * {"MobileHead":{"Code","Message"},"MobileBody":...}.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Code "1" gives MobileBody as an object (empty when absent), Code "-1" gives {"msg": Message},
     * any other code an empty object. A reply that can't be read gives null.
     */
    public JSONObject parseData(String data, Boolean isToast) {
        JSONObject result = new JSONObject();
        try {
            // Text that is not JSON throws here and ends in the catch below, which returns null.
            JSONObject jsonRes = JSONObject.parseObject(data);
            final JSONObject head = jsonRes.getJSONObject("MobileHead");
            if (head != null && "1".equals(head.getString("Code"))) {
                // If MobileBody is absent, the empty object is kept, so a Code "1" reply never
                // yields null. A body that is not a JSON object throws instead.
                if (jsonRes.getString("MobileBody") != null) {
                    result = JSONObject.parseObject(jsonRes.getString("MobileBody"));
                }
                LogUtil.i("MobileBody:", String.valueOf(result));
            } else if (head != null && "-1".equals(head.getString("Code"))) {
                if (isToast) {
                    // runOnUiThread lets parseData be called from OkHttp's callback thread, where
                    // a toast can't be made.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BaseActivity.this, head.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // This is set whether or not a toast was shown, so callers can read the message
                // themselves.
                result.put("msg", head.getString("Message"));
            }
        } catch (RuntimeException e) {
            LogUtil.i("parseData", "unreadable reply: " + data);
            return null;
        }
        return result;
    }

    /**
     * The login reply uses the same envelope; its body holds the tokens and the account's info.
     */
    public JSONObject parseUserData(String data, Boolean isToast) {
        return parseData(data, isToast);
    }
}
