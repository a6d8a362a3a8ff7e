/*
 * Shows the Adventist hymnal's numerical index as a vertical list inside the search screen that
 * BaseSearchActivity supplies. The base onCreate runs first, and the inherited container,
 * recyclerView and searchView fields are used only after it. The adapter gets its language from
 * the inherited isTamil().
 */
package com.bravinia.apps.songsofzion.adventist;

import app.songs.advent.AdventSongAdapter;
import app.songs.advent.BaseSearchActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinia.apps.songsofzion.R;

public final class AdventNumericalDisplayActivity extends BaseSearchActivity {
    public AdventSongAdapter songListAdapter;
    public String pendingQuery;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        songListAdapter = new AdventSongAdapter(this, false, isTamil());
        // Passing container as the root attaches the inflated layout to it and returns container,
        // so the lookup below searches inside container.
        View inflate = LayoutInflater.from(this).inflate(R.layout.normal_list_view, container);
        View findViewById = inflate.findViewById(R.id.list);
        // The cast requires that R.id.list in normal_list_view is a RecyclerView; any other view
        // type throws ClassCastException.
        recyclerView = (RecyclerView) findViewById;
        // Both are vertical, so the dividers lie between the rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(songListAdapter);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.adventist_hymnal_numerical_index_word_case);
        }
        // The hint tells the user that both song numbers and topics can be searched.
        searchView.setQueryHint("Search by song number or topic");
    }
}
