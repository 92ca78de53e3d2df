/*
 * Hosts the app's fragments in one container under a toolbar and a side drawer, and switches them
 * on drawer taps, back presses and connectivity changes. Every switch goes through
 * Tools.setFragment, with HomeFragment as the hub: it is shown first, Back from anything else
 * returns to it, and it is restored when a connection comes back. When the launching intent
 * carries a link, its path reports a payment outcome. A success is confirmed with the server using
 * the stored token before Repository's paid flag is set and a message dialog appears. A
 * connectivity receiver is registered in onStart and removed in onStop, so it acts only between
 * those two calls.
 */
package com.example.agahiyab.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.AppUserApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.tools.CustomTypefaceSpan;
import com.example.agahiyab.ui.dialog.AlertDialogMessage;
import com.example.agahiyab.ui.fragment.AboutFragment;
import com.example.agahiyab.ui.fragment.ConnectionFragment;
import com.example.agahiyab.ui.fragment.HelpFragment;
import com.example.agahiyab.ui.fragment.HomeFragment;
import com.example.agahiyab.ui.fragment.PrivacyPolicyFragment;
import com.example.agahiyab.ui.fragment.ResourceFragment;
import com.example.agahiyab.ui.fragment.SentenceFragment;
import com.example.agahiyab.ui.fragment.WordFragment;
import com.example.agahiyab.ui.helper.UiHelper;
import com.example.agahiyab.ui.utility.Tools;
import com.example.agahiyab.ui.widget.ImageView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

/**
 * Also serves as the drawer's item listener, registered on navigationView in Init.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String Tag = "MainActivity";

    ImageView imBack, imDrawerMenu;
    DrawerLayout drawer_layout;
    Toolbar toolbar;
    NavigationView navigationView;
    ConnectionCheck connectionCheck;
    BottomNavigationView bottomNavMenu;
    CardView cardWord;
    AppUserApi userAuthApi;
    /**
     * Holds the latest payment message; the async payment-check callback sets it just before
     * showMessage reads it.
     */
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Init();
        // Only an intent carrying data, such as a link opened with the app's scheme, triggers the
        // status check; a normal launch has none.
        Uri uri = getIntent().getData();
        if (uri != null) {
            ShowUserPaymentStatus(uri);
        }


    }

    private void Init() {

        toolbar = findViewById(R.id.toolbar);
        imBack = findViewById(R.id.imBack);
        imDrawerMenu = findViewById(R.id.imDrawerMenu);
        drawer_layout = findViewById(R.id.drawer_layout);
        userAuthApi = new AppUserApi(this);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setSupportActionBar(toolbar);
        // tvToolbarTitle carries the title; the toolbar's own would repeat the app name beside it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // HomeFragment is shown on every creation, before any link is handled.
        Tools.setFragment(this, HomeFragment.newInstance());
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The menu icon toggles the start-side drawer: it closes the drawer if open, otherwise
        // opens it.
        imDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START);

                } else {
                    drawer_layout.openDrawer(Gravity.START);
                }
            }
        });
        // Re-titles every drawer item so the menu uses the app typeface.
        GetMenuItemAndSetFont(navigationView.getMenu());

    }


    /**
     * Walks top-level items and one level of submenus, and deeper levels are not visited. Each
     * submenu item is styled before its parent, and items without a submenu are styled once.
     */
    private void GetMenuItemAndSetFont(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ApplyFontToMenuItem(subMenuItem);
                }
            }

            //the group
            ApplyFontToMenuItem(menuItem);
        }
    }

    /**
     * Wraps the whole current title, from 0 to its length, in a span carrying the app typeface;
     * INCLUSIVE_INCLUSIVE lets text inserted at either end take the same font.
     */
    private void ApplyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", UiHelper.getTypeFace(this)), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    private void CheckUserPaymentState() {

    }

    private void ShowUserPaymentStatus(Uri uri) {

        String scheme = uri.getScheme();
        uri.getHost();
        // Links with any other scheme are ignored.
        if (scheme.trim().equals("my.serolkalam.scheme")) {
            List<String> pathSegments = uri.getPathSegments();
            String firstParam = pathSegments.get(0);
            String secondParam = pathSegments.get(1);
            if (firstParam.trim().equals("status")) {
                if (secondParam.trim().equals("success")) {
                    // Without a stored token, a success link is ignored, since the server check
                    // needs that token.
                    if (Repository.getToken(this).trim().length() != 0) {
                        userAuthApi.CheckUserPaymentState(Repository.getToken(this), new IResponse.getResponseData<Boolean>() {
                            @Override
                            public void fetch(Boolean value) {
                                // The server's answer, not the link, decides the paid flag: a
                                // success link that the server does not confirm stores false and
                                // shows the failure text.
                                Repository.setPayed(MainActivity.this, value);
                                if (value) {
                                    message = getString(R.string.user_payment_successfully);
                                } else {
                                    message = getString(R.string.user_payment_failed);
                                }
                                showMessage(message);
                            }
                        });
                    }
                } else if (secondParam.trim().equals("fail")) {
                    message = getString(R.string.user_payment_failed);
                    showMessage(message);
                }
            }
        }
    }

    /**
     * The dialog's button callback is empty, so whichever button is pressed is ignored here.
     */
    private void showMessage(String s) {
        new AlertDialogMessage(this, s, new AlertDialogMessage.GetButtonClickState() {
            @Override
            public void GetState(AlertDialogMessage.ButtonClickState state) {
            }
        }).show();
    }


    /**
     * An open drawer is closed first, in the same press. Then any fragment other than HomeFragment
     * is replaced by Home, and from Home the activity finishes. For example, Words then Back shows
     * Home, and a second Back finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
        }

        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (fragment instanceof ConnectionFragment) {
            Tools.setFragment(this, HomeFragment.newInstance());
        }
        if (fragment instanceof HomeFragment) {
            finish();
        } else {
            Tools.setFragment(this, HomeFragment.newInstance());
        }

    }

    /**
     * Items with no branch here switch nothing, and exit finishes the activity. For every item the
     * drawer is closed and true is returned, so the tap always counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.about) {
            Tools.setFragment(this, AboutFragment.newInstance());
        } else if (itemId == R.id.help) {
            Tools.setFragment(this, HelpFragment.newInstance());
        } else if (itemId == R.id.words) {
            Tools.setFragment(this, WordFragment.newInstance());
        } else if (itemId == R.id.sentences) {
            Tools.setFragment(this, SentenceFragment.newInstance());
        } else if (itemId == R.id.resource) {
            Tools.setFragment(this, ResourceFragment.newInstance());
        } else if (itemId == R.id.privacyPolicy) {
            Tools.setFragment(this, PrivacyPolicyFragment.newInstance());
        } else if (itemId == R.id.exit) {
            finish();
        }
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * A fresh receiver is created on each start and registered for two actions; the single
     * unregisterReceiver in onStop undoes both registrations.
     */
    @Override
    protected void onStart() {
        connectionCheck = new ConnectionCheck();
        this.registerReceiver(connectionCheck, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.registerReceiver(connectionCheck, new IntentFilter("android.net.android.net.wifi.WIFI_STATE_CHANGE"));
        super.onStart();
    }

    @Override
    protected void onStop() {

        unregisterReceiver(connectionCheck);
        super.onStop();
    }

    /**
     * Reacts to each broadcast by querying the active network itself rather than reading the
     * intent's extras.
     */
    private class ConnectionCheck extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            // Connected or connecting counts as online, and any fragment other than Home is then
            // replaced by Home, so an open Words page returns to Home on a network change. When
            // offline, ConnectionFragment is shown.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
                if (!(fragment instanceof HomeFragment)) {
                    Tools.setFragment(MainActivity.this, HomeFragment.newInstance());
                }

            } else {
                Tools.setFragment(MainActivity.this, ConnectionFragment.newInstance());
            }
        }
    }


}
