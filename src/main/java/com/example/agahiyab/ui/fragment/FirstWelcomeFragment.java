/*
 * First page of the welcome flow. When the view is created, StartAnim schedules a one-second
 * staircase: the title, welcome text, the two descriptions and the picture fade in one after
 * another, the scroll view then jumps to the bottom, and the Next button fades in last. Next
 * replaces the welcome container with SecondWelcomeFragment and adds the change to the back stack,
 * so Back returns here. Init must run before StartAnim because the scheduled runnables use the
 * view fields it sets.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.ui.widget.ButtonSecondary;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class FirstWelcomeFragment extends Fragment {

    private String Tag = FirstWelcomeFragment.class.getSimpleName();
    /**
     * Reassigned on each loop pass in StartAnim, so afterwards it holds the last scheduled delay
     * (7000 ms), not the initial value.
     */
    private long delay = 1000;

    public static FirstWelcomeFragment newInstance() {
        return new FirstWelcomeFragment();
    }

    ButtonSecondary btnNext;
    TextView tvTitle, tvWelcome, tvFirstDesc, tvSecondDesc;
    ImageView imWelcomePic1;
    NestedScrollView nsScroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firstwelcome, container, false);

        Init(view);
        StartAnim();

        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        btnNext = view.findViewById(R.id.btnNext);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvWelcome = view.findViewById(R.id.tvWelcome);
        tvFirstDesc = view.findViewById(R.id.tvFirstDesc);
        tvSecondDesc = view.findViewById(R.id.tvSecondDesc);
        imWelcomePic1 = view.findViewById(R.id.imWelcomePic1);
        nsScroll = view.findViewById(R.id.nsScroll);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCustomAnimations is called before replace because a transaction applies
                // animations only to operations added after them.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        .replace(R.id.welcomeFrameContainer, SecondWelcomeFragment.newInstance(), null)
                        .commit();
            }
        });
    }

    private void StartAnim() {
        // One Animation instance is shared by every view that fades in.
        Animation aniFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        // Delay is (i + 1) * 1000 ms: title at 1 s, welcome at 2 s, first description at 3 s,
        // second at 4 s, picture at 5 s, scroll at 6 s and button at 7 s; each step is posted on
        // its own Handler on the calling thread's looper.
        for (int i = 0; i < 7; i++) {
            delay = (i + 1) * 1000;

            if (i == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTitle.startAnimation(aniFadeIn);
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvWelcome.startAnimation(aniFadeIn);
                        tvWelcome.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvFirstDesc.startAnimation(aniFadeIn);
                        tvFirstDesc.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSecondDesc.startAnimation(aniFadeIn);
                        tvSecondDesc.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 4) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imWelcomePic1.startAnimation(aniFadeIn);
                        imWelcomePic1.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 5) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolling one second after the picture appears brings the bottom of the
                        // content into view before the button fades in.
                        nsScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, delay);
            } else if (i == 6) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnNext.startAnimation(aniFadeIn);
                        btnNext.setVisibility(View.VISIBLE);
                    }
                }, delay);
            }
        }
    }

    /**
     * Fades in the title, welcome text, both descriptions and the button all at once, without
     * delays, the picture or the scroll.
     */
    private void SetMainItemAnimation() {
        Animation aniFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        tvTitle.startAnimation(aniFadeIn);
        tvTitle.setVisibility(View.VISIBLE);

        tvWelcome.startAnimation(aniFadeIn);
        tvWelcome.setVisibility(View.VISIBLE);

        tvFirstDesc.startAnimation(aniFadeIn);
        tvFirstDesc.setVisibility(View.VISIBLE);

        tvSecondDesc.startAnimation(aniFadeIn);
        tvSecondDesc.setVisibility(View.VISIBLE);

        btnNext.startAnimation(aniFadeIn);
        btnNext.setVisibility(View.VISIBLE);
    }
}
