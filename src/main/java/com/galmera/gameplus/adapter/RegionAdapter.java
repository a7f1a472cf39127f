/*
 * Shows country name and dialing code rows under group headings. getView inflates the
 * gl_alphalistview_item layout into a ViewHolder and fills in the name and code. It then decides
 * whether the heading text and its header line are visible by comparing the row's category with
 * the previous row's. The bottom divider is hidden only on the last row.
 */
package com.galmera.gameplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.login.model.CountryCodeModel;
import com.galmera.gameplus.utils.ResourceFinder;

import java.util.ArrayList;

public class RegionAdapter extends BaseAdapter {

	private ArrayList<CountryCodeModel> regionList;
	private Context context;

	/**
	 * The region code chosen at construction; when it is null, no row matches it in getView.
	 */
	private String currentRegionCode;
	
	public RegionAdapter( Context context, ArrayList<CountryCodeModel> regionList,String currentCode) {
		this.context = context;
		this.regionList = regionList;
		this.currentRegionCode = currentCode;
	}
	
	@Override
	public int getCount() {
		// Null and empty lists both report zero rows.
		if (regionList != null && regionList.size() > 0) {
			return regionList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (regionList != null  && regionList.size() > 0) {
			return regionList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The light theme wrapper is only needed when a new row is inflated, so it is built
			// inside this branch.
			Context theme_light = new ContextThemeWrapper(context, ResourceFinder
					.getStyleId(context,"gl_app_theme_light"));
			convertView = View.inflate(theme_light,
					ResourceFinder.getLayoutId(context,"gl_alphalistview_item"), null);
			holder.fistAlphaTextView = (TextView) convertView
					.findViewById(ResourceFinder.getId(context,"gl_tai_first_alpha"));
			holder.headLineIv =  (ImageView) convertView
					.findViewById(ResourceFinder.getId(context,"gl_head_line"));
			holder.contentLineIv = (ImageView) convertView
					.findViewById(ResourceFinder.getId(context,"gl_content_line"));
			holder.nameTextView = (TextView)convertView
					.findViewById(ResourceFinder.getId(context,"gl_item_countrycode_name"));
			holder.codeTextView = (TextView)convertView
					.findViewById(ResourceFinder.getId(context,"gl_item_countrycode"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (regionList != null && regionList.size() > 0) {
			CountryCodeModel model = regionList.get(position);

			if(model != null){
				if (!TextUtils.isEmpty(model.getCountry())) {
					holder.nameTextView.setText(model.getCountry());
					holder.codeTextView.setText(model.getCode());
					// This heading visibility is a first pass. The category checks below overwrite
					// it on every row except position 0 when that row's category is not 热.
					if(currentRegionCode!= null && currentRegionCode.equals(model.getCode())){
						holder.fistAlphaTextView.setVisibility(View.VISIBLE);
						holder.headLineIv.setVisibility(View.VISIBLE);
					}
					else{
						holder.fistAlphaTextView.setVisibility(View.INVISIBLE);
						holder.headLineIv.setVisibility(View.INVISIBLE);
					}
				}
			}
			// With categories 热, 热, A: row 0 shows the gl_hot_regions heading, row 1 hides its
			// heading because it matches row 0, and row 2 shows A because the category changes.
			CountryCodeModel previewCountryCodeModel = null;
			if(position-1 >= 0){
				previewCountryCodeModel = regionList.get(position-1);
			}
			if (previewCountryCodeModel == null) {
				if(model.getCountrycodeCategoryCategory().equals("热")){
					holder.fistAlphaTextView.setVisibility(View.VISIBLE);
					holder.headLineIv.setVisibility(View.VISIBLE);
					holder.fistAlphaTextView.setText(context.getResources().getString(ResourceFinder
							.getStringId(context, "gl_hot_regions")));
				}
			} else {
				if (previewCountryCodeModel != null
						&& previewCountryCodeModel
								.getCountrycodeCategoryCategory()
								.equals(model
										.getCountrycodeCategoryCategory())) {
					// GONE rather than INVISIBLE collapses the heading, so rows in one group sit
					// together without a gap.
					holder.headLineIv.setVisibility(View.GONE);
					holder.fistAlphaTextView.setVisibility(View.GONE);
					
				} else {
					holder.fistAlphaTextView.setVisibility(View.VISIBLE);
					holder.headLineIv.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(model.getCountrycodeCategoryCategory())){
						holder.fistAlphaTextView.setText(model.getCountrycodeCategoryCategory());
					}
				}
			}
		}
		
		// Only the last row hides its divider: with five regions, position 4 gives 5 == 4 + 1.
		if (regionList.size() == position+1) {
				holder.contentLineIv.setVisibility(View.GONE);
		} else {
				holder.contentLineIv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView fistAlphaTextView;
		public ImageView headLineIv;
		public ImageView contentLineIv;
		public TextView nameTextView;
		public TextView codeTextView;
	}
}
