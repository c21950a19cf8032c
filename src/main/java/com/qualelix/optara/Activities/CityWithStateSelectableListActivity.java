/*
 * Lets the user pick cities from a list handed in through the intent and returns the picks to the
 * calling activity. onCreate reads the list and two flags from the extras, and the adapter shows
 * the list, filtered by the toolbar search box. The submit text collects the checked entries into
 * NameValue results and sets them as RESULT_OK before finishing. The list object read from the
 * intent is the one the adapter displays and the one scanned on submit.
 */
package com.qualelix.optara.Activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Adapter.SelectableStateCityAdapter;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.StateCity;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;

import java.util.ArrayList;

public class CityWithStateSelectableListActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;

    SelectableStateCityAdapter adapter;

    private ArrayList<StateCity> list;

    Toast toast;

    private SearchView searchView;

    /**
     * When true, submitting with nothing checked returns an empty result instead of showing the
     * warning toast.
     */
    private boolean allowNoSelection;

    /**
     * Passed to the adapter, which decides whether more than one row may be checked.
     */
    boolean multiSelectable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        
        CommonMethods.setLanguage(CityWithStateSelectableListActivity.this);

        setContentView(R.layout.activity_selectable_list);

        // The extras are read before initialize, which hands this same list object to the adapter.
        list = getIntent().getParcelableArrayListExtra("List");

        multiSelectable = getIntent().getBooleanExtra("MultiSelectable", false);

        allowNoSelection = getIntent().getBooleanExtra("AllowNoSelection", false);

        initialize();
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.selectable_list_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.select_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        findViewById(R.id.tv_selectable_list_submit).setOnClickListener(this);

        recyclerView = findViewById(R.id.selectable_list_recycle);

        adapter = new SelectableStateCityAdapter(this, list, multiSelectable);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selectable_menu, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Filters on every keystroke as well as on submit. Returning false leaves the SearchView's
        // own handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed here, and its action view handles the expansion.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads the checked flag from each object in the list field and keeps only entries with a city
     * id above 0; for example, three checked rows with ids 5, 0 and 9 give two results. The
     * results go back to the caller under the key Selected.
     */
    @Override
    public void onClick(View view) {

        ArrayList<NameValue> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked() && list.get(i).getCityId() > 0) {
                NameValue value = new NameValue();
                value.setId(list.get(i).getCityId());
                value.setValue(list.get(i).getCityName());
                result.add(value);
            }
        }

        // An empty result with AllowNoSelection false keeps the screen open with a warning.
        if (result.size() <= 0 && !allowNoSelection) {
            showWarningToast();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("Selected", result);
        setResult(RESULT_OK, intent);

        finish();

    }

    /**
     * Cancels the previous warning first, so repeated taps show one toast instead of queuing
     * several.
     */
    private void showWarningToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, "Please select at least one option", Toast.LENGTH_SHORT);
        toast.show();
    }

}
