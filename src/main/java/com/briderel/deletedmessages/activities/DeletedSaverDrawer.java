/*
 * Hosts the main screen: a toolbar, a navigation drawer, a banner ad and a content area whose
 * fragment switches between chat lists, a notification view and status screens. onCreate runs init
 * for analytics, storage permission and folders, the database and preferences. It then builds the
 * banner, passes the launch intent through onNewIntent, subscribes to a messaging topic and may
 * forward a server notification to another app. The first fragment is chosen from a stored flag
 * that onNewIntent sets. Drawer entries replace the fragment, clear chats, share, rate or open
 * AboutUs, and several of them call show_ads.
 */
package com.briderel.deletedmessages.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.Models.WhatsPrefrence;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.database.DatabaseAccess;
import com.briderel.deletedmessages.fragments.All_Users_Chats;
import com.briderel.deletedmessages.fragments.NotificationClass;
import com.briderel.deletedmessages.fragments.WhatsSavedFragment;
import com.briderel.deletedmessages.fragments.WhatsStatusFragment;
import com.briderel.deletedmessages.statussaver.utils.DialogFactory;
import com.briderel.deletedmessages.statussaver.utils.PermissionUtil;
import com.briderel.deletedmessages.whatsads.GoogleAds;
import com.briderel.deletedmessages.whatsads.InterstitialAdSingleton;

import java.io.File;
import java.util.ArrayList;

public class DeletedSaverDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Fragment chosen in onNavigationItemSelected. It stays null for entries that open another
     * screen or app, so those entries replace nothing.
     */
    private Fragment fragment = null;
    /**
     * Argument bundle attached to the fragments shown. It is created in onCreate and again after a
     * confirmed delete, and del_id is overwritten in it before each attach.
     */
    private Bundle bundle;
    private DatabaseAccess databaseAccess;
    private WhatsPrefrence pref;
    /**
     * Static title taken from the last NOTIFICATION_TITLE extra and passed to NotificationClass as
     * name_bundle. Being static, it outlives a single activity instance.
     */
    public static String title;
    private ArrayList<Deleted_User_Model> arr;
    LinearLayout adContainer;
    private String action_title;
    private AdView adView;
    private com.google.android.gms.ads.AdView mAdView;

    WhatsAppController appController;

    private File StatusSaver;
    private File whatsDeleted;
    private File deletedImages;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage request.
     */
    private static final int PERMISSION_REQUEST_CODE_EXT_STORAGE = 10;

    private GoogleAds googleAds;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deleted);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run first, because it creates pref, which the notification check below reads,
        // and databaseAccess, which the drawer handlers use.
        init();
        initilizeAds();
        // The launch intent goes through onNewIntent by hand, so a NOTIFICATION_TITLE extra on it
        // sets the stored flag before that flag is read below.
        onNewIntent(getIntent());
        // The log records only whether a token exists, not the token itself. Subscribing lets
        // messages sent to the topic "all" reach this install.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Firebase","token available: " + (token != null));
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        if (getIntent().getBooleanExtra("SERVER_NOTIFICATION",false))
        {
            String class_name = getIntent().getStringExtra("packagename");

            // Keeps the piece after the second "com". For "x.com.y.com.z" the split gives ["x.",
            // ".y.", ".z"], so index 2 is ".z" and class_name becomes "com.z". The extra must hold
            // "com" at least twice for index 2 to exist.
            class_name=  "com" + class_name.split("com")[2];

            // An installed package is launched directly. Otherwise the whole original extra is
            // opened as a URI with ACTION_VIEW.
            if(appInstalledOrNot(class_name))
                startActivity(getPackageManager().getLaunchIntentForPackage(class_name));
            else
                {
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("packagename"))));
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        // No app can view the link either: the main screen opens as usual.
                    }
                }

        }
        // When the flag is true, NotificationClass opens with del_id 1 and the notification title.
        // The flag is then reset, so a later launch without a title opens the full chat list.
        if(pref.getNotification())
        {
            bundle = new Bundle();

            Fragment fragment1 = new NotificationClass();

            bundle.putInt("del_id",1);
            bundle.putString("name_bundle",title);
            FragmentTransaction fragmentTransaction1 =  getSupportFragmentManager().beginTransaction();
            fragmentTransaction1.replace(R.id.screen_area,fragment1);

            // Setting the arguments after replace still takes effect, because nothing in the
            // transaction runs until commit.
            fragment1.setArguments(bundle);
            fragmentTransaction1.commit();



            pref.setNotification(false);

            Log.e("test","if");

        }else
        {
            // Otherwise the full chat list opens with del_id 0 under the "All Messages" title.
            bundle = new Bundle();

            bundle.putInt("del_id",0);

            Fragment fragment1 = new All_Users_Chats();
            FragmentTransaction fragmentTransaction1 =  getSupportFragmentManager().beginTransaction();

            fragment1.setArguments(bundle);
            fragmentTransaction1.replace(R.id.screen_area,fragment1);
            fragmentTransaction1.commit();
            getSupportActionBar().setTitle("All Messages");

            Log.e("test","else");

        }


        // The toggle ties the toolbar's home button to the drawer. syncState makes the icon match
        // whether the drawer is open or closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void init()
    {

        WhatsAppController.fireBaseAnalytics(this,"Drawer Activity");


        appController = (WhatsAppController) getApplicationContext();
        // Without read access, permission is requested and the folders are created later from
        // onRequestPermissionsResult. With read access, the folders are created at once.
        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            requestPermission();
        } else {
            createBackups();
        }

        // Both are assigned after the permission step whatever its outcome, so onCreate can rely
        // on them.
        databaseAccess = DatabaseAccess.getInstance(this);
        pref = new WhatsPrefrence(getApplicationContext());
    }

    private void initilizeAds() {

        FrameLayout adContainer = findViewById(R.id.adView);
        // The banner is built the same way as in AboutUs. onPause, onResume and onDestroy below
        // forward to the wrapper created from it.
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdUnitId(getString(R.string.whatsdeleted_banner));
        adContainer.addView(mAdView);

        googleAds = new GoogleAds(this,mAdView);

    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and closes; only a closed drawer lets the activity
        // handle back.
        if(drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.deleted__saver, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No menu item is handled here, so every selection falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Reset so that an entry opening no fragment leaves the current content in place.
        fragment = null;
        if (id == R.id.nav_all)
        {
            fragment = new All_Users_Chats();
            // Both entries use All_Users_Chats and differ only in this argument: 0 with "All
            // Messages", 1 with "Deleted Messages".
            bundle.putInt("del_id",0);
            action_title = "All Messages";
        }
        else if (id == R.id.nav_deleted)
        {
            fragment = new All_Users_Chats();
            bundle.putInt("del_id",1);
            action_title = "Deleted Messages";
        } else if (id == R.id.nav_del)
        {
            action_title = "Deleted All";
            arr = new ArrayList<>();
            // The database is opened only to collect the distinct entries and is closed at once. A
            // non-empty result leads to a confirmation dialog; an empty one leads to a toast.
            databaseAccess.open();
            arr.addAll(databaseAccess.getDistinct());
            databaseAccess.close();

            if (arr.size() != 0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete Chats");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // On confirm, all rows are deleted. A fresh bundle with del_id 0 then puts
                        // a new chat list in the content area, so the emptied list is shown.
                        databaseAccess.open();
                        databaseAccess.delete_all();
                        databaseAccess.close();

                        bundle = new Bundle();

                        bundle.putInt("del_id", 0);

                        Fragment fragment1 = new All_Users_Chats();
                        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();

                        fragment1.setArguments(bundle);
                        fragmentTransaction1.replace(R.id.screen_area, fragment1);
                        fragmentTransaction1.commit();

                        show_ads();

                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling also counts toward show_ads, just like confirming.
                        dialog.cancel();
                        show_ads();

                    }
                });
                builder.show();

            }else
                {
                    Toast.makeText(this, "No Chats to Delete", Toast.LENGTH_SHORT).show();
                    show_ads();
                }
            // builder.show() does not block, so this runs while the dialog is still open. The list
            // is replaced with del_id 0 right away, and show_ads runs again at the end of the
            // method.
            fragment = new All_Users_Chats();
            bundle.putInt("del_id",0);
        }
        else if (id == R.id.nav_share)
        {
            try
            {
                // Sends a plain-text recommendation through a chooser, with the store page address
                // built from this package name. Any exception, such as having no handler, is
                // ignored.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp Deleted Messages");
                String shareMessage = "\nLet me recommend you this application\n\n";

                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n";

                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch (Exception e)
            {
            }

        } else if (id == R.id.nav_about)
        {
            action_title = "About Us";
            // AboutUs opens as its own activity. fragment stays null, so the content area is left
            // unchanged.
            startActivity(new Intent(this, AboutUs.class));
        }else if (id == R.id.nav_rate)
        {
            // Without an app store there is nothing to open, and the screen stays as it is.
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e)
            {
            }
        }
        else if (id == R.id.nav_save)
        {
            action_title = "Status";
            // The status screens receive the shared bundle too, with whatever del_id it last held.
            fragment = new WhatsStatusFragment();
        } else if (id == R.id.nav_saved)
        {
            action_title = "Saved Status";
            fragment = new WhatsSavedFragment();
        }

        // For a chosen fragment, show_ads runs, the title updates and the content is replaced. The
        // drawer closes in every case, and returning true marks the item as selected.
        if (fragment != null)
        {
            show_ads();
            getSupportActionBar().setTitle(action_title);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.screen_area, fragment);
            fragmentTransaction.commit();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner requests stop while the screen is paused and restart in onResume; onDestroy
        // releases the ad.
        googleAds.stopAdsCall();
        Log.e("test","On Pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        googleAds.startAdsCall();
        Log.e("test","On Resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        googleAds.destroyAds();
        Log.e("test","On Destroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("test","On Restart");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only intents with NOTIFICATION_TITLE count: the title goes into the static field and the
        // flag is stored as true. While the activity is already running this only stores the flag,
        // because the notification screen is chosen in onCreate alone.
        Bundle newData = intent.getExtras();

        if (newData != null && newData.containsKey("NOTIFICATION_TITLE")) {
            title = newData.getString("NOTIFICATION_TITLE");
            Log.e("Noti",""+title);
            pref = new WhatsPrefrence(getApplicationContext());
            pref.setNotification(true);
        }
    }

    /**
     * Returns true when the package manager knows the package name, and false when getPackageInfo
     * throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri)
    {
        PackageManager pm = getPackageManager();
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
        }

        return false;
    }

    private void createBackups()
    {
        StatusSaver = new File(Environment.getExternalStorageDirectory(), "WhatsDeleted/StatusSaver");
        whatsDeleted = new File(Environment.getExternalStorageDirectory(), "WhatsDeleted/Images");
        deletedImages = new File(Environment.getExternalStorageDirectory(), "WhatsDeleted/Deleted_Images");

        // The three folders are created only when Images is missing; if Images exists, the other
        // two are never checked. Each failed mkdirs shows its own toast, so up to three can
        // appear.
        if (!whatsDeleted.exists())
        {
            if(!whatsDeleted.mkdirs())
            {
                Toast.makeText(getApplicationContext(), "Error to Create Folder", Toast.LENGTH_SHORT).show();

            }
            if(!deletedImages.mkdirs())
            {
                Toast.makeText(getApplicationContext(), "Error to Create Folder", Toast.LENGTH_SHORT).show();

            }
            if(!StatusSaver.mkdirs())
            {
                Toast.makeText(getApplicationContext(), "Error to Create Folder", Toast.LENGTH_SHORT).show();

            }
        }



    }

    private void requestPermission() {
        // Read and write storage access are asked for together under one request code.
        final String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionUtil.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE_EXT_STORAGE);
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE_EXT_STORAGE) {
            // Only the first result, read access, is checked. On a grant the folders are created,
            // and because the permission is now held, createBackups runs a second time, which adds
            // nothing once Images exists.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createBackups();

                if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermission();
                } else {
                    createBackups();
                }

            }
            else if (PermissionUtil.shouldShowRational(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                DialogFactory.createSimpleOkErrorDialog(this, "Access required",
                        "Permission to access local files is required for the app to perform as intended.",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                                requestPermission();
                            }
                        }).show();
            }
        }

    }

    public void show_ads()
    {
        // The counter is shared through WhatsAppController: it is raised, then reset to 0 once it
        // reaches 1 or more. Starting from 0, a call raises it to 1, resets it and shows the
        // interstitial, so with a start of 0 or more, every call shows one.
        WhatsAppController.adPos++;
        if(WhatsAppController.adPos >= 1)
        {
            WhatsAppController.adPos = 0;

            InterstitialAdSingleton.getInstance(this).showInterstitial();

        }
    }


}
