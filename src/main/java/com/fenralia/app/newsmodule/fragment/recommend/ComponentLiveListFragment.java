package com.fenralia.app.newsmodule.fragment.recommend;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.ProgramListItem;

import java.util.List;
import java.util.Map;

/**
 * The live channels component of a detail page.
 */
public class ComponentLiveListFragment extends Fragment {

    /**
     * The page that shows the programmes of the channels, by day.
     */
    public interface GetProgramData {
        void getProgram(List<Map<String, List<ProgramListItem>>> dataList);
    }
}
