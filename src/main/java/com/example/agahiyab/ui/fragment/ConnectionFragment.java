/*
 * Shows a screen with the host toolbar hidden and one button that opens the system Settings
 * screen, with a short error toast if no activity can handle that request.
 */
package com.example.agahiyab.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.ui.widget.ButtonSecondary;

public class ConnectionFragment extends Fragment {

    public static ConnectionFragment newInstance() {
        return new ConnectionFragment();
    }

    ButtonSecondary btnConnectionSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection, container, false);

        Init(view);

        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        btnConnectionSetting = view.findViewById(R.id.btnConnectionSetting);

        // Hides the host activity's toolbar; nothing in this fragment shows it again.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);

        btnConnectionSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws ActivityNotFoundException when nothing handles
                // ACTION_SETTINGS, so the catch shows a toast instead of crashing.
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
