/*
 * Handles a tap on a cell of a Table1ListHolder grid. It marks the tapped position as selected in
 * the holder's adapter and redraws it. It then takes the entry at the same position from the
 * "element" array in the component's raw JSON and passes it to ComponentClickUtils with the
 * holder's context and its otherData as a string.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.view.View;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import it.sephiroth.android.library.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Table1ListItemClickListener implements AdapterView.OnItemClickListener {
    final Table1ListHolder holder;
    final ComponentItem componentItem;

    Table1ListItemClickListener(Table1ListHolder holder, ComponentItem item) {
        this.holder = holder;
        this.componentItem = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        holder.groupingPalaceAtapter.selectIndex = position;
        holder.groupingPalaceAtapter.notifyDataSetInvalidated();
        JSONObject compment = null;
        try {
            // If the raw data fails to parse, compment stays null and the click is still passed
            // on. optJSONObject gives null for a position outside the array.
            JSONArray meta = new JSONObject(componentItem.getOrginData()).optJSONArray("element");
            compment = meta.optJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String concatenation turns a null otherData into the text "null".
        ComponentClickUtils.handleTableComponentClick(holder.getContext(), componentItem, compment, "" + holder.otherData, true);
    }
}
