/*
 * Screen that splash and MainActivity open when no network is found; it only sets its layout.
 */
package com.dorrilia;

import android.os.Bundle;

public class internetCheck extends CustomMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_internet_check);


    }
}
