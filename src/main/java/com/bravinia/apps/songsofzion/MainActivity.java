/*
 * Runs the home screen: it shows the main layout under a toolbar with no title and sends each
 * button to another screen. About and Help both open CommonActivity, and Tamil and Transliteration
 * both open MenuActivity; each passes an integer "display" extra, 1 or 2, that tells the target
 * what to show. My Songs opens its own screen without extras, and the share menu item offers the
 * app's store page as plain text.
 */
package com.bravinia.apps.songsofzion;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // An empty title stops the action bar from showing the activity's default label.
            actionBar.setTitle("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public final void onAboutClicked(View view) {
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("display", 1);
        startActivity(intent);
    }

    public final void onHelpClicked(View view) {
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("display", 2);
        startActivity(intent);
    }

    public final void onMySongsClicked(View view) {
        startActivity(new Intent(this, MySongActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The null check sends a missing item to the base handler instead of failing. The store
        // address is built from the package name, so it always matches the installed app's id.
        if (menuItem != null && menuItem.getItemId() == R.id.share) {
            String concat = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", concat);
            // The chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(intent, "Songs of zion"));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void onTamilClicked(View view) {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("display", 1);
        startActivity(intent);
    }

    public final void onTransliterationClicked(View view) {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("display", 2);
        startActivity(intent);
    }
}
