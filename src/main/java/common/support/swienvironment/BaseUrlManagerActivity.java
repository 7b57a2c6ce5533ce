package common.support.swienvironment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.support.swienvironment.util.BaseUrlUtil;

/**
 * The environment switch of the test mode (opened from About): shows the server host in use and
 * lets the tester set another one ("scheme://host[:port]") or clear it to go back to the release
 * servers. The app reads the new host from its next start.
 */
public class BaseUrlManagerActivity extends AppCompatActivity {

    private TextView current;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        current = new TextView(this);
        input = new EditText(this);
        input.setHint("http://127.0.0.1:8080");
        input.setSingleLine(true);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> {
            String host = input.getText().toString().trim();
            BaseUrlUtil.setHost(this, TextUtils.isEmpty(host) ? null : host);
            showCurrent();
        });
        Button reset = new Button(this);
        reset.setText("恢复正式环境");
        reset.setOnClickListener(v -> {
            BaseUrlUtil.setHost(this, null);
            input.setText("");
            showCurrent();
        });

        ViewGroup.LayoutParams wrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(current, wrap);
        root.addView(input, new LinearLayout.LayoutParams(wrap));
        root.addView(save, new LinearLayout.LayoutParams(wrap));
        root.addView(reset, new LinearLayout.LayoutParams(wrap));
        setContentView(root);
        showCurrent();
    }

    private void showCurrent() {
        String host = BaseUrlUtil.getHost(this);
        current.setText("当前环境：" + (host == null ? "正式环境" : host));
    }
}
