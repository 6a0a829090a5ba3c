/*
 * Builds the unlock form in code: a masked password field above an Unlock button. Each click
 * compares the typed text with Constant.password. A mismatch shows a toast and leaves the screen
 * open, while a match acts only when MainActivity.isClick is set.
 */
package com.telvator.videoplayer.lock;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvator.videoplayer.activities.MainActivity;

/**
 * Asks for the lock's password over the hidden videos list.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText password = new EditText(this);
        password.setHint("Password");
        // The password variation masks the characters as they are typed.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);

        Button unlock = new Button(this);
        unlock.setText("Unlock");
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match is exact and case-sensitive against the value Constant.getData last
                // loaded. If isClick is already false, a correct entry changes nothing and the
                // activity stays open.
                if (!password.getText().toString().equals(Constant.password)) {
                    Toast.makeText(FirstActivity.this, "Wrong password", Toast.LENGTH_SHORT).show();
                } else if (MainActivity.isClick) {
                    // Opened over the hidden list: uncover it.
                    MainActivity.isClick = false;
                    finish();
                }
            }
        });
        layout.addView(unlock);
        setContentView(layout);
    }
}
