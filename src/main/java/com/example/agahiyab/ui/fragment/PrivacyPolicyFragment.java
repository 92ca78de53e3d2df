/*
 * Shows privacy-policy text fetched through SettingApi. onCreateView inflates the layout and then
 * calls Init, which finds the text view, shows the back icon and sets the toolbar title. It then
 * calls Setup, which requests the content and writes it into the text view when the callback
 * arrives.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.SettingApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.ui.widget.TextView;

public class PrivacyPolicyFragment extends Fragment {
    TextView tvPrivacyContent;
    SettingApi settingApi;

    public PrivacyPolicyFragment() {
    }

    @NonNull
    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacypolicy, container, false);
        Init(rootView);
        // Setup depends on settingApi and tvPrivacyContent, both of which Init assigns, so Init
        // must come first.
        Setup();
        return rootView;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        settingApi = new SettingApi(getContext());

        tvPrivacyContent = view.findViewById(R.id.tvPrivacyContent);

        // The back icon is shown here because Home hides it.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);

        TextView tvTitle = getActivity().findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(getContext().getString(R.string.privacyPolicy));
    }

    private void Setup() {
        // The request is asynchronous, so the text view keeps whatever its layout holds until
        // fetch runs with the server's string.
        settingApi.GetPrivacyContent(new IResponse.getResponseData<String>() {
            @Override
            public void fetch(String content) {
                tvPrivacyContent.setText(content);
            }
        });
    }
}
