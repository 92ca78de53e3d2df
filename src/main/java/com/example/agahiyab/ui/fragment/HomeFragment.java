/*
 * Builds the home screen: four tiles that navigate to other screens, plus a search box that is
 * gated on sign-in and payment. onCreateView first calls Init, which finds the views, sets the
 * host activity's toolbar and attaches every click listener. It then calls StartAnim, which slides
 * the cards in after a short delay. The Word and Sentence tiles both open CategoryFragment and
 * differ only in the PageType ordinal stored in its arguments. The Offer tile and search both
 * check the stored token first; search also asks the server whether the user has paid before it
 * opens SearchFragment with the typed text.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.AppUserApi;
import com.example.agahiyab.core.Enums.PageType;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.model.DataModelVerifyMobileActiveCode;
import com.example.agahiyab.ui.activity.ActivePartActivity;
import com.example.agahiyab.ui.dialog.AlertDialogAuthConfirm;
import com.example.agahiyab.ui.dialog.AlertDialogMessage;
import com.example.agahiyab.ui.dialog.AlertDialogVerifyMobile;
import com.example.agahiyab.ui.utility.Tools;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class HomeFragment extends Fragment {
    RelativeLayout llWord, llOffer, llSentence, llBookmark;
    EditText etSearch;
    CardView cardWord, cardSentence, cardOffer, cardBookmark;
    ImageView imSearch;
    LinearLayout llSearch;
    /**
     * Wait in milliseconds before the cards animate: 500 ms, passed to postDelayed in StartAnim.
     */
    private long delay = 500;
    /**
     * Created in Init with the fragment's context and used only by the search icon's payment
     * check.
     */
    AppUserApi appUserApi;

    public HomeFragment() {

    }

    @NonNull
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Init must run before StartAnim, because the delayed animation uses the card fields that
        // Init assigns.
        Init(rootView);
        StartAnim();
        return rootView;
    }

    private void Init(View view) {
        // This switch is static on AppCompatDelegate, so it applies process-wide and not only to
        // this fragment.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        appUserApi = new AppUserApi(getContext());
        llWord = view.findViewById(R.id.llWord);
        llSentence = view.findViewById(R.id.llSentence);
        llBookmark = view.findViewById(R.id.llBookmark);
        llOffer = view.findViewById(R.id.llOffer);
        imSearch = view.findViewById(R.id.imSearch);
        cardWord = view.findViewById(R.id.cardWord);
        cardSentence = view.findViewById(R.id.cardSentence);
        cardBookmark = view.findViewById(R.id.cardBookmark);
        cardOffer = view.findViewById(R.id.cardOffer);
        llSearch = view.findViewById(R.id.llSearch);
        etSearch = view.findViewById(R.id.etSearch);

        // Home hides the host activity's back icon, while the other screens in this package set it
        // visible again when they open.
        getActivity().findViewById(R.id.imBack).setVisibility(View.GONE);
        // ConnectionFragment hides the toolbar; Home always comes after it, so Home shows it again.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);

        TextView tvTitle = getActivity().findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(getContext().getString(R.string.app_name));

        llWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                // The page type travels as an int ordinal under "PageType", so the receiver's
                // mapping depends on the declaration order of the PageType constants.
                bundle.putInt("PageType", PageType.Word.ordinal());
                fragment.setArguments(bundle);
                Tools.setFragment((AppCompatActivity) getActivity(), fragment);
            }
        });

        llBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.setFragment((AppCompatActivity) getActivity(), BookmarkFragment.newInstance());
            }
        });

        llOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is trimmed, so a whitespace-only token counts as signed out, the same
                // as an empty one.
                if (Repository.getToken(getContext()).trim().length() == 0) {
                    AlertDialogAuthConfirm dialogAuthConfirm = new AlertDialogAuthConfirm(getContext(), new AlertDialogAuthConfirm.GetButtonClickState() {
                        @Override
                        public void GetState(AlertDialogAuthConfirm.ButtonClickState state, String mobile) {
                            if (state == AlertDialogAuthConfirm.ButtonClickState.Commit) {

                                // Commit on the confirm dialog chains straight into the mobile
                                // verification dialog, using the number the user entered in the
                                // first dialog.
                                AlertDialogVerifyMobile dialogVerifyMobile = new AlertDialogVerifyMobile(getContext(), mobile, false, new AlertDialogVerifyMobile.GetVerifyModelData() {
                                    @Override
                                    public void GetData(DataModelVerifyMobileActiveCode verifyMobileActiveCode) {

                                    }
                                });
                                dialogVerifyMobile.show();
                            }
                        }
                    });
                    dialogAuthConfirm.show();
                } else {
                    // With a non-blank token the user goes straight to the offer screen, with no
                    // dialog.
                    Fragment fragment = AppUserOfferFragment.newInstance();
                    Tools.setFragment((AppCompatActivity) getActivity(), fragment);
                }
            }
        });

        llSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("PageType", PageType.Sentence.ordinal());
                fragment.setArguments(bundle);
                Tools.setFragment((AppCompatActivity) getActivity(), fragment);
            }
        });

        imSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Repository.getToken(getContext()).trim().length() == 0) {
                    ShowMessage();
                } else {
                    // The payment check is asynchronous, so SearchFragment opens only inside the
                    // callback, and only when the server reports the user as paid.
                    appUserApi.CheckUserPaymentState(Repository.getToken(getContext()), new IResponse.getResponseData<Boolean>() {
                        @Override
                        public void fetch(Boolean isPaid) {
                            if (!isPaid) {
                                ShowMessage();
                            } else {
                                Fragment fragment = new SearchFragment();
                                Bundle bundle = new Bundle();
                                // The key "searchTitle" must match the one SearchFragment reads in
                                // onCreateView; the text is trimmed, so "  cat " arrives as "cat".
                                bundle.putString("searchTitle", etSearch.getText().trim());
                                fragment.setArguments(bundle);
                                Tools.setFragment((AppCompatActivity) getActivity(), fragment);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared by both search failure paths, no token and unpaid; only Commit leaves the screen, by
     * starting ActivePartActivity, and any other state just closes the dialog.
     */
    private void ShowMessage() {
        AlertDialogMessage dialogMessage = new AlertDialogMessage(getContext(), getContext().getString(R.string.paymentNeed_for_search), new AlertDialogMessage.GetButtonClickState() {
            @Override
            public void GetState(AlertDialogMessage.ButtonClickState state) {
                if (state == AlertDialogMessage.ButtonClickState.Commit) {
                    startActivity(new Intent(getActivity(), ActivePartActivity.class));
                }
            }
        });
        dialogMessage.show();
    }

    private void StartAnim() {
        // A Handler built with no looper binds to the current thread's looper; StartAnim is called
        // from onCreateView, so the runnable runs on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the page within the delay.
                if (isAdded())
                    SetMainItemAnimation();
            }
        }, delay);
    }

    private void SetMainItemAnimation() {
        // One Animation instance is loaded and started on all four cards, so they slide up
        // together rather than one after another.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        cardWord.startAnimation(animation);
        // Each card is made visible right after its animation starts, so it appears as it slides
        // in.
        cardWord.setVisibility(View.VISIBLE);
        cardSentence.startAnimation(animation);
        cardSentence.setVisibility(View.VISIBLE);
        cardBookmark.startAnimation(animation);
        cardBookmark.setVisibility(View.VISIBLE);
        cardOffer.startAnimation(animation);
        cardOffer.setVisibility(View.VISIBLE);
    }
}
