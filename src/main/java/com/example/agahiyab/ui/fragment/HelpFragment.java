/*
 * Shows help text in a single text view, fetched from SettingApi, and sets the host toolbar to
 * show its back icon and the help title. Init must run before Setup because the fetch callback
 * writes into tvHelpContent, which Init looks up.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.SettingApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.ui.widget.TextView;

public class HelpFragment extends Fragment {

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    TextView tvHelpContent;

    SettingApi settingApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        Init(view);

        Setup();

        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        settingApi = new SettingApi(getContext());
        tvHelpContent = view.findViewById(R.id.tvHelpContent);

        // These views belong to the host activity's toolbar, not to this fragment's layout.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.tvToolbarTitle)).setText(getContext().getString(R.string.help));
    }

    private void Setup() {
        // The text view stays as inflated until the callback delivers the content; each delivery
        // replaces the whole text.
        settingApi.GetHelpContent(new IResponse.getResponseData<String>() {
            @Override
            public void fetch(String data) {
                tvHelpContent.setText(data);
            }
        });
    }
}
