/*
 * Shows one of two fixed HTML texts picked by the "display" extra: 1 shows the about text titled
 * "About", 2 shows the help text titled "Help". The title goes into a TextView inside the toolbar,
 * while the action bar's own title is blanked so only that custom title appears. Any other or
 * missing value leaves the toolbar title as the layout sets it and the content empty. Up closes
 * the screen.
 */
package com.bravinia.apps.songsofzion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CommonActivity extends AppCompatActivity {
    /**
     * Maps view ids to views found earlier, so a repeated lookup skips findViewById; it is created
     * lazily on first use.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // Look the toolbar up through the view cache
        int toolbarId = R.id.toolbar;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View container = (View) this.viewCache.get(toolbarId);
        if (container == null) {
            container = this.findViewById(toolbarId);
            this.viewCache.put(toolbarId, container);
        }
        setSupportActionBar((Toolbar)container);
        // Same toolbar looked up directly; it is used to reach the toolbar_title view inside it.
        container = this.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView)((Toolbar)container).findViewById(R.id.toolbar_title);
        setSupportActionBar((Toolbar)container);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // An empty action-bar title keeps it from drawing over the custom toolbar_title text.
            actionBar.setTitle("");
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        container = this.findViewById(R.id.content);
        String data = "";
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getInt yields 0 when "display" is absent, which matches neither branch.
            int channel = extras.getInt("display");
            if (channel == 1) {
                Intrinsics.checkExpressionValueIsNotNull(toolbarTitle, "title");
                toolbarTitle.setText("About");
                data = this.getString(R.string.about_app);
                Intrinsics.checkExpressionValueIsNotNull(data, "getString(R.string.about_app)");
            } else if (channel == 2) {
                Intrinsics.checkExpressionValueIsNotNull(toolbarTitle, "title");
                toolbarTitle.setText("Help");
                data = this.getString(R.string.help_content);
                Intrinsics.checkExpressionValueIsNotNull(data, "getString(R.string.help_content)");
            }
        }

        TextView content = (TextView)container;
        if (content != null) {
            // Html.fromHtml turns the string resource's markup into styled text; when no branch
            // matched, data is still "" and the view ends up empty.
            content.setText(Html.fromHtml(data));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
