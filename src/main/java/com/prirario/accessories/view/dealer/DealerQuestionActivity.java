/*
 * Activity that shows the dealer question layout and installs that layout's toolbar as its action
 * bar; onUserInteraction only defers to the base class.
 */
package com.prirario.accessories.view.dealer;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.prirario.accessories.BaseActivity;
import com.prirario.accessories.R;

public class DealerQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_question);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

}
