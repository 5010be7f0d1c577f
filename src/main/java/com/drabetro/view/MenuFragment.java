/*
 * Shows the channels of DrabeTro.getChannelList() by name in a ListView and, on a pick, has the
 * hosting DrabeTroActivity swap its content for the fragment made from that channel's URL.
 */
package com.drabetro.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.model.ChannelInfo;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The left menu: the channels; a pick shows the channel's page as the main screen's content.
 */
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static MenuFragment getInstance() {
		// Each call makes a new fragment, with no arguments or state shared between instances.
		return new MenuFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<String> names = new ArrayList<String>();
		// Row n is channel n: onItemClick reads the list again by position, so it must keep the
		// same order between building and clicking.
		for (ChannelInfo channel : DrabeTro.getChannelList()) {
			names.add(channel.getName());
		}
		ListView list = new ListView(getActivity());
		list.setId(R.id.channel_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.drabetro_menu_item, names));
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Under a host of any other type a pick does nothing.
		if (getActivity() instanceof DrabeTroActivity) {
			((DrabeTroActivity) getActivity()).switchContent(DrabeTroActivity.createFragmentForUrl(
					getActivity(), DrabeTro.getChannelList().get(position).getUrl()));
		}
	}
}
