package com.dorrilia;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's support-library activity base that plain screens such as internetCheck build on.
 */
public class CustomMenuActivity extends AppCompatActivity {
}
