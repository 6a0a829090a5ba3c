/*
 * Edits the lock settings stored in the ONOFF preferences: a password field filled from Password,
 * and a switch that starts from Check. Each switch change saves the current field text and the new
 * state together, then reloads Constant.password, so FirstActivity checks against the new value
 * right away.
 */
package com.telvator.videoplayer.lock;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

public class LockSettingFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SharedPreferences preferences = getActivity().getSharedPreferences("ONOFF", Context.MODE_PRIVATE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText password = new EditText(getActivity());
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText(preferences.getString("Password", ""));
        layout.addView(password);

        Switch lock = new Switch(getActivity());
        lock.setText("Lock hidden videos");
        lock.setChecked(preferences.getBoolean("Check", false));
        lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The text is saved only here, so editing the field without toggling the switch
                // leaves the stored password unchanged.
                String text = password.getText().toString();
                if (checked && text.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter a password first", Toast.LENGTH_SHORT).show();
                    // Unchecking fires this listener again with checked false. That call passes
                    // the guard and stores the empty text with Check false.
                    button.setChecked(false);
                    return;
                }
                // apply writes to disk later but updates the in-memory preferences at once, so
                // getData below already reads the new password.
                preferences.edit().putString("Password", text).putBoolean("Check", checked).apply();
                Constant.getData(getActivity());
            }
        });
        layout.addView(lock);
        return layout;
    }
}
