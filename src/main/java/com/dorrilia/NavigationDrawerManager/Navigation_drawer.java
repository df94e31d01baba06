/*
 * Inflates the shared toolbar-and-drawer layout in onCreate, so a subclass can find those views
 * only after calling super.onCreate.
 */
package com.dorrilia.NavigationDrawerManager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrilia.R;

/**
 * Activity base with the toolbar on top and the drawer layout below it. Subclasses add their
 * content to R.id.drawer_layout, whose drawer panel opens from the start edge.
 */
public class Navigation_drawer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);
    }
}
