/*
 * Shows a list of NameValue options sent by the caller, lets the user tick them, and returns the
 * ticked ones as the activity result. onCreate reads the list and flags from the intent, moves
 * already-checked items to the front, then builds the toolbar, search view and RecyclerView around
 * that same list object. Search text goes to the adapter's filter, while the submit button walks
 * the whole list and returns only items whose checked flag is set.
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

import com.qualelix.optara.Adapter.SelectableListAdapter;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;

import java.util.ArrayList;

/***
 * 
 * @Purpose :    Array list display class
 * 				 Allows user to select any number of options (If Multi-selectable) and return the selected list to the calling activity
 * 
 */
public class SelectableListActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Holds the same list instance as the list field; onClick reads checked flags straight from
	 * that list, so a selection only counts if it is stored on those NameValue items.
	 */
	SelectableListAdapter adapter;
	RecyclerView recyclerView;
	String title;
	private ArrayList<NameValue> list;
	boolean multiSelectable = false;
	private SearchView searchView;
	/**
	 * When true, submit may return an empty selection; otherwise it warns and keeps the screen
	 * open.
	 */
	private boolean allowNoSelection;
	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		CommonMethods.setLanguage(this);
		setContentView(R.layout.activity_selectable_list);

		// May be null if the caller sent no List extra; reOrderList tolerates that by returning
		// early.
		list = getIntent().getParcelableArrayListExtra("List");
		// Runs before initialize so the adapter is built over the reordered list.
		reOrderList();

		multiSelectable = getIntent().getBooleanExtra("MultiSelectable", false);
		title = getIntent().getStringExtra("Title");
		allowNoSelection = getIntent().getBooleanExtra("AllowNoSelection", false);

		initialize();
	}

	// Moves the checked items to the top of the list
	private void reOrderList() {
		if(list==null || list.isEmpty())
			return;
		// Stable partition: order inside each group is kept, e.g. [A, B✓, C, D✓] becomes [B, D, A,
		// C], refilled into the same list object.
		ArrayList<NameValue> tempSel = new ArrayList<>();
		ArrayList<NameValue> tempNot = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			NameValue nv = list.get(i);
			if(nv.isChecked())
				tempSel.add(nv);
			else
				tempNot.add(nv);
		}
		list.clear();
		list.addAll(tempSel);
		list.addAll(tempNot);
	}

	private void initialize()
	{
		Toolbar toolbar = findViewById(R.id.selectable_list_toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar is non-null here because the toolbar was installed just above; the
		// title is null if no Title extra was sent.
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The submit view is the only view given this listener, which is why onClick never checks
		// the view id.
		findViewById(R.id.tv_selectable_list_submit).setOnClickListener(this);

		recyclerView = findViewById(R.id.selectable_list_recycle);

		adapter = new SelectableListAdapter(SelectableListActivity.this, list, multiSelectable);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
				mLayoutManager.getOrientation());
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.selectable_menu, menu);
		menu.findItem(R.id.action_search).setVisible(true);
        SearchManager searchManager =  (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // filter recycler view when query submitted
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                // filter recycler view when text is changed
                adapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();    //get the id of the selected item
		if (id == R.id.action_search)    //check if search is selected
		{
			return true;
		}
		return super.onOptionsItemSelected(item);    //call super method from AppCompatActivity to handle other options
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		// Leaves without calling setResult, so the caller gets RESULT_CANCELED and no Selected
		// extra.
		onBackPressed();
		return true;
	}

	@Override
	public void onClick(View view)
	{
		ArrayList<NameValue> selected=new ArrayList<>();
		// Walks the full list, so items come back in their reordered sequence, previously checked
		// ones first.
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).isChecked())
			{
				selected.add(list.get(i));
			}
		}
		// For example, with nothing ticked and AllowNoSelection false, the toast shows and the
		// screen stays open; with it true, an empty list is returned with RESULT_OK.
		if(selected.size()>0 || allowNoSelection)
		{
			Intent intent = new Intent();
			intent.putExtra("Selected", selected);
			setResult(RESULT_OK, intent);
			finish();
		}
		else {
			showWarningToast();
		}
		
	}

	private void showWarningToast() {
		if (toast != null) {
			// Cancelling the earlier toast stops repeated taps from queueing several identical
			// warnings.
			toast.cancel();
		}
		toast = Toast.makeText(this, "Please select at least one option", Toast.LENGTH_SHORT);
		toast.show();
	}
}
