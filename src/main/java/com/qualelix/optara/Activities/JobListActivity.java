package com.qualelix.optara.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class JobListActivity extends AppCompatActivity {
}
