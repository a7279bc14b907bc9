/*
 * Shows a settings list with four rows: sort field, sort order, theme and feedback.
 * SettingsAdapter picks each row's layout by comparing the row's action text with string
 * resources. Tapping any row opens the sort-field dialog, which saves the choice to AppPreferences
 * and refreshes the list. RadioButton_Checked saves a sort order or theme based on the clicked
 * button's label. The theme is read before super.onCreate and checked again in onRestart, so a
 * theme changed elsewhere relaunches the screen.
 */
package com.tallanor.videos.library.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallanor.videos.library.R;
import com.tallanor.videos.library.base.DashboardListActivity;
import com.tallanor.videos.library.utils.AppPreferences;
import com.tallanor.videos.library.utils.Constants;
import com.tallanor.videos.library.utils.Util;

import java.util.ArrayList;

public class SettingsActivity extends DashboardListActivity {
	int currentTheme;
	private Activity mContext;
	private SettingsAdapter settingsAdapter;
	ArrayList<Setting> settings;
	
	@Override
	protected void onRestart(){
		// currentTheme holds the theme this instance was built with, so a difference means the
		// preference changed while the screen was stopped.
		if (currentTheme != AppPreferences.getTheme(this)){
			//Changed theme, restart to take into account the change
			Intent intent = this.getIntent();
			// Starting the same intent and finishing builds a fresh instance, whose onCreate calls
			// setTheme with the new value; a running activity cannot change its theme in place.
			this.startActivity(intent);
			finish();
		}
		super.onRestart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate and setContentView, or the views would inflate
		// with the old theme.
		currentTheme = AppPreferences.getTheme(this);
		this.setTheme(currentTheme);
		super.onCreate(savedInstanceState);
		
		this.mContext = this;
		setContentView(R.layout.activity_settings);
		setTitleFromActivityLabel (R.id.title_text, R.string.title_settings);
		
		this.currentActivity = 2;

		// Row order on screen follows the order of these adds. Each action title must equal one of
		// the four titles the adapter tests, or getView inflates no layout for that row.
		this.settings = new ArrayList<Setting>();
		
		//add sorting option
		Setting sorting = new Setting();
		// This row sets no icon or description, so they stay at 0 and null.
		sorting.setAction(this.getResources().getString(R.string.section_sortby_title));
		this.settings.add(sorting);
		
		//add sort order
		Setting sortOrder = new Setting();
		sortOrder.setAction(this.getResources().getString(R.string.section_sortorder_title));
		sortOrder.setIcon(android.R.drawable.ic_menu_sort_by_size);
		sortOrder.setDescription(this.getResources().getString(R.string.section_sortorder_description));
		this.settings.add(sortOrder);

		//add 'theme' option
		Setting theme = new Setting();
		theme.setAction(this.getResources().getString(R.string.section_theme_title));
		theme.setIcon(android.R.drawable.ic_menu_more);
		theme.setDescription(this.getResources().getString(R.string.section_theme_description));
		this.settings.add(theme);
		
		//add 'feedback' option
		Setting feedback = new Setting();
		feedback.setAction(this.getResources().getString(R.string.section_feedback_title));
		this.settings.add(feedback);

		settingsAdapter = new SettingsAdapter(this, this.settings);
		ListView list = (ListView) this.findViewById(android.R.id.list);
		list.setAdapter(settingsAdapter);
		list.setCacheColorHint(Color.BLACK);
		// The listener ignores position, so a tap on any row opens the sort-field dialog.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position,
		            long id) {
		    	setSortBy();
		    }           
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed, returning true, and handed to GoTo(1); every other key goes to the
		// default handling.
		boolean retValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			GoTo(1);
		}
		else{
			retValue = super.onKeyDown(keyCode, event);
		}
		
		return retValue;
	}

	/**
	 * Plain row model; getView reads the Action field directly, not through getAction.
	 */
	class Setting {
		private String Action;
		private int icon;
		private String description;
		
		public void setAction(String value){
			this.Action = value;
		}
		public String getAction(){
			return this.Action;
		}
		
		public void setIcon(int value){
			this.icon = value;
		}
		public int getIcon(){
			return this.icon;
		}
		
		public void setDescription(String value){
			this.description = value;
		}
		public String getDescription(){
			return this.description;
		}
	}
	
	/**
	 * Holds only the title view. A new holder is made for every getView call and set as the tag of
	 * the newly inflated row.
	 */
	public class ViewHolder {
	    private TextView Action;
	}
	
	public class SettingsAdapter extends BaseAdapter {
		/**
		 * Initialized when the adapter is constructed, so mContext must be set first; onCreate
		 * assigns it before creating the adapter.
		 */
		LayoutInflater vi = mContext.getLayoutInflater();
		
		
		public SettingsAdapter(Context c, ArrayList<Setting> s) {
			// Assigns the enclosing activity's settings field, so the activity and the adapter
			// share one list.
			settings = s;
		}
		
		@Override
		public View getView (int position, View convertView, ViewGroup parent){
			// convertView is never reused when a title matches, because each branch inflates a new
			// row. If no title matches, v stays as convertView.
			View v = convertView;
	
			Setting setting = settings.get(position);
			
			ViewHolder holder = new ViewHolder();

			if (setting.Action.equalsIgnoreCase(getResources().getString(R.string.section_theme_title))){
				v = vi.inflate(R.layout.listitem_settings_theme, null);
		        v.setTag(holder);
		        
		        RadioButton rbThemeDark = (RadioButton) v.findViewById(R.id.rbThemeDark);
				// The radio buttons reflect the saved theme. If the saved style is neither
				// ThemeDark nor ThemeLight, neither button is checked.
				if (AppPreferences.getTheme(mContext) == R.style.ThemeDark){
					rbThemeDark.setChecked(true);
				}
				
		        RadioButton rbThemeLight = (RadioButton) v.findViewById(R.id.rbThemeLight);
				if (AppPreferences.getTheme(mContext) == R.style.ThemeLight){
					rbThemeLight.setChecked(true);
				}
			}
			
			else if (setting.Action.equalsIgnoreCase(getResources().getString(R.string.section_sortby_title))){
				v = vi.inflate(R.layout.listitem_settings_sortby, null);
		        v.setTag(holder);
		        
		        TextView sortByText = (TextView) v.findViewById(R.id.sortByText);
		        sortByText.setText(AppPreferences.GetSortByDescription(mContext));
			}
			
			else if (setting.Action.equalsIgnoreCase(getResources().getString(R.string.section_sortorder_title))){
				v = vi.inflate(R.layout.listitem_settings_sortorder, null);
		        v.setTag(holder);
		        
		        RadioButton rbAscending = (RadioButton) v.findViewById(R.id.rbAscending);
		        RadioButton rbDescending = (RadioButton) v.findViewById(R.id.rbDescending);
				// Order 0 means ascending and any other value means descending, matching the 0 and
				// 1 written by RadioButton_Checked.
				if (AppPreferences.getSortOrder(mContext) == 0){
					if (rbAscending != null)
						rbAscending.setChecked(true);
				}
				else{
					if (rbDescending != null)
						rbDescending.setChecked(true);
				}

			}
			
			else if (setting.Action.equalsIgnoreCase(getResources().getString(R.string.section_feedback_title))){
				v = vi.inflate(R.layout.listitem_settings_feedback, null);
		        v.setTag(holder);
			}
				
			
			// The title is filled in after the layout is chosen. The null check lets a layout
			// without ActionTitle still render.
			holder.Action = (TextView) v.findViewById(R.id.ActionTitle);
			if (holder.Action !=null){
				holder.Action.setText(setting.Action);
			}
			
			return v;
		}
			
		@Override
		public int getCount() {
			return settings.size();
		}

		@Override
		public Object getItem(int position) {
			return settings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}

	/**
	 * Matches on the clicked button's visible text, compared case-insensitively with the resource
	 * strings. A sort order is saved with no navigation. A theme is saved and then GoTo(1) is
	 * called, so screens already open detect the change in their onRestart.
	 */
	public void RadioButton_Checked(View view) {
	    RadioButton rbChecked = (RadioButton) view;

	    if(rbChecked.getText().toString().equalsIgnoreCase(getResources().getString(R.string.ascending))){
	    	AppPreferences.setSortOrder(mContext, 0);
	    }
	    else if(rbChecked.getText().toString().equalsIgnoreCase(getResources().getString(R.string.descending))){
	    	AppPreferences.setSortOrder(mContext, 1);
	    }
	    else if (rbChecked.getText().toString().equalsIgnoreCase(getResources().getString(R.string.theme_dark))){
	    	AppPreferences.setTheme(mContext, R.style.ThemeDark);
	    	GoTo(1);
	    }
	    else if (rbChecked.getText().toString().equalsIgnoreCase(getResources().getString(R.string.theme_light))){
	    	AppPreferences.setTheme(mContext, R.style.ThemeLight);
	    	GoTo(1);
	    }
	}
	
	public void bugButton_Clicked(View v){
		// Sends an email with an empty body. The subject has the version name appended in
		// parentheses, for example "subject (name)".
		Util.SendEmail(this, getString(R.string.title_email_reportbug), getString(R.string.email_subject_reportbug) + " (" + Constants.VersionName(this) + ")", "");
	}
	
	public void feedbackButton_Clicked(View v){
		Util.SendEmail(this, getString(R.string.title_email_feedback), getString(R.string.email_subject_feedback) + " (" + Constants.VersionName(this) + ")", "");
	}
	
	/**
	 * Each radio button saves 0, 1 or 2 as the sort field, then refreshes the adapter so the
	 * sort-field row re-reads GetSortByDescription, and closes the dialog.
	 */
	private void setSortBy(){
		// custom dialog
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.dialog_settings_sortby);
		d.setTitle(this.getResources().getString(R.string.dialog_sortby_title));
		
		int sortBy = AppPreferences.GetSortBy(this.mContext);
		
		RadioButton rbSortByDate = (RadioButton) d.findViewById(R.id.rbSortByDate);
		rbSortByDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppPreferences.SetSortBy(mContext, 0);
				settingsAdapter.notifyDataSetChanged();
				d.dismiss();
			}});

		RadioButton rbSortByName = (RadioButton) d.findViewById(R.id.rbSortByName);
		rbSortByName.setTag(R.id.rbSortByName);
		rbSortByName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppPreferences.SetSortBy(mContext, 1);
				settingsAdapter.notifyDataSetChanged();
				d.dismiss();
			}});
		
		RadioButton rbSortByDuration = (RadioButton) d.findViewById(R.id.rbSortByDuration);
		rbSortByDuration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppPreferences.SetSortBy(mContext, 2);
				settingsAdapter.notifyDataSetChanged();
				d.dismiss();
			}});
		
		// Listeners are attached before the current value is pre-checked. setChecked does not fire
		// OnClickListener, so pre-checking neither saves nor dismisses. A stored value outside 0
		// to 2 leaves no button checked.
		if (sortBy == 0){
			rbSortByDate.setChecked(true);
		}
		else if (sortBy == 1){
			rbSortByName.setChecked(true);
		}
		else if (sortBy == 2){
			rbSortByDuration.setChecked(true);
		}
		d.show();
	}


	public void onClickHome(View v){
		GoTo(1, true);
	}

}
