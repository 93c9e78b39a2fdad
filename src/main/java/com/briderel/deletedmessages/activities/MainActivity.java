/*
 * An opening screen that waits for this app's notification listener to be enabled before moving to
 * DeletedSaverDrawer. Its button opens the system notification listener settings. On API 18 and
 * up, onCreate goes straight to the drawer when the package is already an enabled listener;
 * otherwise it starts polling, and the poll opens the drawer and finishes once the listener
 * service runs. onDestroy cancels any pending poll.
 */
package com.briderel.deletedmessages.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.briderel.deletedmessages.R;

import java.util.Set;

public class MainActivity extends AppCompatActivity
{
    private LinearLayout button;
    private TextView desc, noti_text, btn_txt;
    private WhatsAppController mController;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mController = (WhatsAppController) getApplicationContext();

        WhatsAppController.fireBaseAnalytics(this,"Splash Activity");

        button = findViewById(R.id.viewcard);

        desc = findViewById(R.id.text_desc);
        noti_text = findViewById(R.id.text_noti);
        btn_txt = findViewById(R.id.btn_text);

        desc.setTypeface(mController.faceContent);
        noti_text.setTypeface(mController.faceContent);
        btn_txt.setTypeface(mController.faceContent);

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getpermission();
            }
        });

        // Below API 18 neither check runs, so the screen just stays up with its button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            Set<String> notiListeners = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
            // This tests whether the app is enabled in settings. The poll below tests whether the
            // service itself is running, which is a separate check.
            if (!notiListeners.contains(getApplicationContext().getPackageName()))
            {
                threadFunction();
            } else
                {
                    startActivity(new Intent(MainActivity.this, DeletedSaverDrawer.class));
                    finish();
                }
        }
    }

    private void getpermission()
    {
        // Opens the settings screen by its action string. This activity stays alive behind it, so
        // the poll keeps running while the user is in settings.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
    /**
     * Polls every 2 s. Each run that finds no service schedules exactly one new runnable, so only
     * one check is pending at a time. onDestroy removes the pending check.
     */
    private void threadFunction()
    {
        // Each call builds a new Handler and Runnable and overwrites both fields, so onDestroy
        // removes the most recent one.
        handler = new Handler();
        runnable = new Runnable()
        {
            public void run()
            {
                if (isNLServiceRunning())
                {
                    Intent intent = new Intent(MainActivity.this, DeletedSaverDrawer.class);
                    startActivity(intent);
                    handler.removeCallbacks(runnable);
                    finish();
                } else
                {
                    threadFunction();
                }
            }
        };

        handler.postDelayed(runnable, 2 * 1000);
    }
    private boolean isNLServiceRunning()
    {
        // Scans running services, with Integer.MAX_VALUE as the limit, for a class name equal to
        // NListenerServiceClass. On newer Android versions only the caller's own services are
        // listed, and that is enough for this check.
        for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE))
        {
            if (NListenerServiceClass.class.getName().equals(serviceInfo.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }
}
