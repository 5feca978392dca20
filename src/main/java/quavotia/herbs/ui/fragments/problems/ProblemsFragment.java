/*
 * Builds the problem catalogue screen from its layout: one adapter over the categorized problem
 * data feeds the expandable list, and both listeners share it. A tap on a problem asks the host
 * activity to open a web page with that problem's caption and URL, and each edit of the search
 * field refilters the adapter with the field's whole text.
 */
package quavotia.herbs.ui.fragments.problems;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import quavotia.herbs.R;
import quavotia.herbs.ui.HerbsActivity;
import quavotia.herbs.ui.fragments.FragmentBase;
import quavotia.herbs.ui.fragments.problems.data.Problem;

/**
 * The problem catalogue: a search field over an expandable list of categories and their problems.
 */
public class ProblemsFragment extends FragmentBase {

    /**
     * Returned by getMyTAG; the tests look this fragment up under the same tag.
     */
    public final static String TAG = "Problems";

    @Override
    public String getMyTAG() {
        return TAG;
    }

    @Override
    public String getCaption() {
        return "Problémák";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.activity_problem_fragment, container, false);
        // Final so the anonymous click and search listeners below can capture it; because they
        // share it, a clicked position is looked up in the same adapter that the last search
        // filtered.
        final ProblemsListViewAdapter adapter = new ProblemsListViewAdapter(getContext(), ProblemsDataSource.getProblemsCategorized());

        ExpandableListView problemsListView = (ExpandableListView) layout.findViewById(R.id.problemsExpandableListView);
        problemsListView.setAdapter(adapter);
        problemsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Problem problem = (Problem) adapter.getChild(groupPosition, childPosition);
                ((HerbsActivity) getActivity()).showWebViewFragment(problem.getCaption(), problem.getURL());
                // Returning true marks the click as handled.
                return true;
            }
        });

        EditText searchEditText = (EditText) layout.findViewById(R.id.problemsSearchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            // Only the finished text matters, so the two earlier callbacks stay empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filterDataSet(s.toString());
            }
        });

        return layout;
    }
}
