package com.qualelix.optara.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class FavouriteJobsActivity extends AppCompatActivity {
}
