package com.example.agahiyab.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.agahiyab.R;
import com.example.agahiyab.ui.fragment.FirstWelcomeFragment;

/**
 * Hosts the welcome pages, starting with FirstWelcomeFragment. SecondWelcomeFragment's start
 * button stores the welcome flag and closes this activity.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.welcomeFrameContainer, FirstWelcomeFragment.newInstance())
                    .commit();
        }
    }
}
