package com.qualelix.optara.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Fragments.AcademicProfileFragment;
import com.qualelix.optara.Fragments.CareerFragment;
import com.qualelix.optara.Fragments.PersonalProfileFragment;
import com.qualelix.optara.Fragments.ProfessionalProfileFragment;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.PermissionHandler;
import com.qualelix.optara.Interface.OnFragmentRefreshed;
import com.qualelix.optara.Interface.OnProfileSynchronizationListener;
import com.qualelix.optara.Interface.OnRefreshActivity;
import com.qualelix.optara.R;
import com.qualelix.optara.Services.ProfileUploaderAsync;
import com.qualelix.optara.Services.ProfileUploaderService;
import com.qualelix.optara.Utilities.CommonMethods;

/**
 * Profile editor: Personal, Academic, Professional and Career tabs, opened at extra "ProfileType"
 * 1-4. Sections edited here are uploaded when the user leaves the screen.
 */
public class ProfileActivity extends AppCompatActivity implements OnRefreshActivity, OnProfileSynchronizationListener {

    private ProgressDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_profile);

        setSupportActionBar((Toolbar) findViewById(R.id.profile_toolbar));
        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loader = new ProgressDialog(this);
        loader.setMessage(getString(R.string.please_wait));
        loader.setCancelable(false);

        ViewPager viewPager = findViewById(R.id.profile_view_pager);
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.profile_tabs)).setupWithViewPager(viewPager);
        // 1 personal, 2 academic, 3 professional, 4 career.
        viewPager.setCurrentItem(getIntent().getIntExtra("ProfileType", 1) - 1);
    }

    @Override
    public void onActivityRefreshCommandReceived() {
        // Only fragments whose views exist can rebuild them.
        for (Fragment f : getSupportFragmentManager().getFragments())
            if (f instanceof OnFragmentRefreshed && f.getView() != null)
                ((OnFragmentRefreshed) f).onFragmentRefreshed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragments ask through PermissionHandler(activity), so the answer lands here.
        new PermissionHandler(this).hasGrantedAllPermissions(requestCode, permissions, grantResults);
        for (Fragment f : getSupportFragmentManager().getFragments())
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (new SQLiteHandler(this).needToUploadProfile()) {
            loader.show();
            new ProfileUploaderAsync(this).execute();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProfileUploadingCompleted(boolean isProfileUploaded) {
        loader.dismiss();
        // Sections still pending are left to the background service.
        if (!isProfileUploaded)
            startService(new Intent(this, ProfileUploaderService.class).setAction("UPLOAD_SERVICE"));
        finish();
    }

    @Override
    public void onProfileLoadingCompleted(boolean isProfileLoaded) {
        // The profile is loaded by HomeActivity, not here.
    }

    class ProfilePagerAdapter extends FragmentPagerAdapter {

        private final int[] titles = {R.string.personal, R.string.academic, R.string.professional, R.string.career};

        ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PersonalProfileFragment();
                case 1:
                    return new AcademicProfileFragment();
                case 2:
                    return new ProfessionalProfileFragment();
                default:
                    return new CareerFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
