/*
 * Shows a welcome screen that reveals its title, three descriptions, a picture and a start button
 * one at a time, then opens MainActivity. onCreateView inflates the layout, Init binds the views
 * and wires the start button, and StartAnim queues the timed reveals on main-thread handlers. The
 * start button is revealed last, seven seconds in. Tapping it stores a value through Repository,
 * opens MainActivity with a fade and finishes the host activity.
 */
package com.example.agahiyab.ui.fragment;

import android.content.Intent;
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
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.ui.activity.MainActivity;
import com.example.agahiyab.ui.widget.ButtonDanger;
import com.example.agahiyab.ui.widget.ButtonGray;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class SecondWelcomeFragment extends Fragment {

    private String Tag = "SecondWelcomeFragment";
    ButtonGray btnBack;
    ImageView imWelcomePic2;
    ButtonDanger btnStart;
    TextView tvTitle;
    TextView tvThirdDesc;
    TextView tvFirstDesc;
    TextView tvSecondDesc;
    NestedScrollView nsScroll;
    /**
     * StartAnim overwrites this with each step's wait in milliseconds. No runnable reads it,
     * because postDelayed takes the value at the moment it is called.
     */
    private long delay = 1000;

    public static SecondWelcomeFragment newInstance() {
        return new SecondWelcomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_secondwelcome, container, false);
        Init(view);
        // Runs after Init, because the queued runnables use the view fields that Init assigns.
        StartAnim();
        return view;
    }

    private void Init(View view) {
        // This process-wide AppCompat switch lets vector drawables referenced from resources load
        // on older Android versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        btnStart = view.findViewById(R.id.btnStart);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvThirdDesc = view.findViewById(R.id.tvThirdDesc);
        tvFirstDesc = view.findViewById(R.id.tvFirstDesc);
        tvSecondDesc = view.findViewById(R.id.tvSecondDesc);
        imWelcomePic2 = view.findViewById(R.id.imWelcomePic2);
        nsScroll = view.findViewById(R.id.nsScroll);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 1 through Repository before leaving, using the host activity as the
                // context.
                Repository.setWelcomePage(getActivity(), 1);
                startActivity(new Intent(getActivity(), MainActivity.class));
                // The fade pair must come right after startActivity to replace the default
                // transition for this switch.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                // Finishing the host activity means Back in MainActivity does not return to the
                // welcome screen.
                getActivity().finish();
            }
        });

    }

    /**
     * Queues seven steps, one second apart. Step i waits (i + 1) * 1000 ms: the title appears at 1
     * s, the descriptions at 2, 3 and 4 s, the picture at 5 s, the scroll to the bottom at 6 s and
     * the button at 7 s. Each new Handler() binds to the calling thread's looper, the main thread
     * here, so every step touches views on the UI thread.
     */
    private void StartAnim() {
        // Every step shares this one Animation object; each startAnimation call restarts it on the
        // next view.
        final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        for (int i = 0; i < 7; i++) {
            delay = (i + 1) * 1000;
            if (i == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTitle.startAnimation(fadeIn);
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvFirstDesc.startAnimation(fadeIn);
                        tvFirstDesc.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSecondDesc.startAnimation(fadeIn);
                        tvSecondDesc.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvThirdDesc.startAnimation(fadeIn);
                        tvThirdDesc.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 4) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imWelcomePic2.startAnimation(fadeIn);
                        imWelcomePic2.setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else if (i == 5) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls the content to its bottom one second before the start button
                        // fades in.
                        nsScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, delay);
            } else if (i == 6) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnStart.startAnimation(fadeIn);
                        btnStart.setVisibility(View.VISIBLE);
                    }
                }, delay);
            }
        }
    }
}
