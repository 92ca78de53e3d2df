/*
 * Screen that loads the about settings from the server and shows the owner name, about text,
 * contact details, owner image and an embedded video. Each contact row can also open the matching
 * app. onCreateView inflates the layout, Init binds the views, sets the host toolbar and attaches
 * the click handlers, and Setup then asks SettingApi for the data asynchronously. The email,
 * phone, Instagram and website handlers read the text currently shown in their views rather than a
 * model. Before the response arrives they act on whatever the layout holds, and after a missing
 * value they act on the placeholder text. YouTubeChannelUrl is the only response value kept
 * outside the views.
 */
package com.example.agahiyab.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.SettingApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.model.DataModelAbout;
import com.example.agahiyab.tools.Utility;
import com.example.agahiyab.ui.widget.CircularImageView;
import com.example.agahiyab.ui.widget.TextView;

public class AboutFragment extends Fragment {

    private String Tag = "AboutFragment";

    CircularImageView imOwnerImage;
    TextView  tvWebsite, tvInsta, tvInstaTwo, tvEmail, tvPhone, tvAboutContent, tvOwnerName,tvNothing,tvYoutube, tvVersion;
    LinearLayout llInstaAcc1, llInstaAcc2, llEmail, llMobile, llWebsite, llYouTube;
    WebView introduceVideo;

    SettingApi settingApi;

    /**
     * Stays empty until the response arrives, and after that holds the raw value from the model,
     * which is not checked for null.
     */
    String YouTubeChannelUrl="";

    public AboutFragment() {
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container, false);

        Init(view);
        // Setup must follow Init, because its callback writes into the views that Init binds.
        Setup();

        return view;
    }

    /**
     * Besides this fragment's own views, Init looks up imBack and tvToolbarTitle in the host
     * activity, so that activity's layout must contain both.
     */
    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        settingApi=new SettingApi(getContext());

        tvInstaTwo = view.findViewById(R.id.tvInstaTwo);
        tvInsta = view.findViewById(R.id.tvInsta);
        tvWebsite = view.findViewById(R.id.tvWebsite);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvAboutContent = view.findViewById(R.id.tvAboutContent);
        tvYoutube=view.findViewById(R.id.tvYoutube);
        introduceVideo=view.findViewById(R.id.introduceVideo);
        tvNothing=view.findViewById(R.id.tvNothing);
        tvOwnerName=view.findViewById(R.id.tvOwnerName);
        imOwnerImage=view.findViewById(R.id.imOwnerImage);

        llEmail = view.findViewById(R.id.llEmail);
        llMobile = view.findViewById(R.id.llMobile);
        llInstaAcc1 = view.findViewById(R.id.llInstaAcc1);
        llInstaAcc2 = view.findViewById(R.id.llInstaAcc2);
        llWebsite = view.findViewById(R.id.llWebsite);
        llYouTube=view.findViewById(R.id.llYouTube);

        introduceVideo=view.findViewById(R.id.introduceVideo);

        tvVersion=view.findViewById(R.id.tvVersion);
        // Shows the app's version name followed by a fixed label.
        tvVersion.setText(Utility.getAppVersionName(getContext())+" ورژن ");

        //set toolbar
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        ((TextView)getActivity().findViewById(R.id.tvToolbarTitle)).setText(getContext().getString(R.string.about));

        llEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends to the address shown in tvEmail through a chooser. If no app can take
                    // the intent, the exception is caught and a failure toast is shown.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("plain/text");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{tvEmail.getText().toString().trim()});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    email.putExtra(Intent.EXTRA_TEXT, "Text");
                    startActivity(Intent.createChooser(email, "ارسال ایمیل"));
                }
                catch (Exception e)
                {
                    LogHelper.d(Tag,e.toString());
                    Toast.makeText(getContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });

        llInstaAcc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="http://instagram.com/_u/"+tvInstaTwo.getText().toString().trim();
                Uri uri = Uri.parse(url);
                Intent instagram = new Intent(Intent.ACTION_VIEW, uri);
                instagram.setPackage("com.instagram.android");
                try {
                    startActivity(instagram);
                } catch (Exception e) {
                    LogHelper.d(Tag,e.toString());
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });

        llInstaAcc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first account, but it reads tvInsta, which Setup fills from
                // getInstagramAcc2.
                String url="http://instagram.com/_u/"+tvInsta.getText().toString().trim();
                Uri uri = Uri.parse(url);
                Intent instagram = new Intent(Intent.ACTION_VIEW, uri);
                instagram.setPackage("com.instagram.android");
                try {
                    startActivity(instagram);
                } catch (Exception e) {
                    LogHelper.d(Tag,e.toString());
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });

        llWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenWebsite();
            }
        });

        llYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // The intent is pinned to the YouTube app, so there is no browser fallback. If
                    // the app is missing, or the URL cannot be opened, the failure toast is shown
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(YouTubeChannelUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    LogHelper.d(Tag,e.toString());
                    Toast.makeText(getContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });

        llMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Uri uri = Uri.parse("tel:"+tvPhone.getText().toString().trim());
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so it needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    LogHelper.d(Tag,e.toString());
                    Toast.makeText(getContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Setup() {
        settingApi.GetSetting(new IResponse.getResponseData<DataModelAbout>() {
            @Override
            public void fetch(DataModelAbout dataModelAbout) {
                // The user may have left the page before the answer came.
                if (!isAdded())
                    return;
                // A null response leaves every view with its layout values.
                if(dataModelAbout!=null)
                {
                    // Both null and the literal text "null" count as missing. The owner name then
                    // falls back to the app name, and the other fields fall back to a fixed
                    // placeholder, which the click handlers will then act on.
                    tvOwnerName.setText(dataModelAbout.getOwnerName()!=null && !"null".equals(dataModelAbout.getOwnerName())?dataModelAbout.getOwnerName():getString(R.string.app_name));

                    tvAboutContent.setText(dataModelAbout.getAbout()!=null && !"null".equals(dataModelAbout.getAbout())? dataModelAbout.getAbout().trim():"به زودی");
                    tvEmail.setText(dataModelAbout.getEmail()!=null && !"null".equals(dataModelAbout.getEmail())? dataModelAbout.getEmail().trim():"به زودی");
                    tvPhone.setText(dataModelAbout.getPhone()!=null && !"null".equals(dataModelAbout.getPhone())? dataModelAbout.getPhone().trim():"به زودی");
                    tvWebsite.setText(dataModelAbout.getWebSite()!=null && !"null".equals(dataModelAbout.getWebSite())? dataModelAbout.getWebSite().trim():"به زودی");
                    tvInstaTwo.setText(dataModelAbout.getInstagramAcc1()!=null && !"null".equals(dataModelAbout.getInstagramAcc1())? dataModelAbout.getInstagramAcc1().trim():"به زودی");
                    tvInsta.setText(dataModelAbout.getInstagramAcc2()!=null && !"null".equals(dataModelAbout.getInstagramAcc2())? dataModelAbout.getInstagramAcc2().trim():"به زودی");
                    tvYoutube.setText(dataModelAbout.getYouTubeChannelName()!=null && !"null".equals(dataModelAbout.getYouTubeChannelName())? dataModelAbout.getYouTubeChannelName().trim():"به زودی");
                    YouTubeChannelUrl=dataModelAbout.getYouTubeChannelUrl();


                    if (dataModelAbout.getOwnerImageUrl().trim().isEmpty())
                        imOwnerImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo));
                    else
                        Glide.with(getActivity())
                                .load(String.format("https://panel.shop.example/upload/%s/normalimage/", "setting")+dataModelAbout.getOwnerImageUrl())
                                .apply(new RequestOptions()
                                        .error(R.drawable.logo)
                                        .centerCrop())
                                .into(imOwnerImage);


                    // Tapping the owner image opens the same website as the website row.
                    imOwnerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenWebsite();
                        }
                    });

                    //load introduce video
                    try {
                        // JavaScript is turned on before the page loads. If the video URL is null,
                        // trim() throws, and the catch shows tvNothing instead.
                        introduceVideo.getSettings().setLoadsImagesAutomatically(true);
                        introduceVideo.getSettings().setJavaScriptEnabled(true);
                        introduceVideo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        introduceVideo.loadUrl(dataModelAbout.getIntroduceVideoUrl().trim());
                    }
                    catch (Exception e)
                    {
                        tvNothing.setVisibility(View.VISIBLE);
                        LogHelper.d(Tag,e.toString());
                    }
                }
            }
        });
    }

    /**
     * Opens whatever URI text tvWebsite holds at click time. If starting the activity throws, for
     * example when no app handles that URI, a failure toast is shown.
     */
    public void OpenWebsite() {
        Uri uri = Uri.parse(tvWebsite.getText().toString().trim());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
