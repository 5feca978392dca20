/*
 * Feeds an Android ExpandableListView with problem categories as groups and their problems as
 * children, and narrows them by a search keyword. The constructor keeps the caller's list itself
 * as filteredProblems. Every count, item and ID query reads that one list, and filterDataSet
 * clears it, refills it from ProblemsDataSource and prunes it in place before calling
 * notifyDataSetChanged. Group rows keep their child views in a ProblemViewHolder stored as the
 * row's tag, while child rows look up their text view each time they are bound.
 */
package quavotia.herbs.ui.fragments.problems;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import quavotia.herbs.HerbsLogger;
import quavotia.herbs.R;
import quavotia.herbs.ui.fragments.problems.data.Problem;
import quavotia.herbs.ui.fragments.problems.data.ProblemCategory;

public class ProblemsListViewAdapter extends BaseExpandableListAdapter {
    List<ProblemCategory> filteredProblems  = new ArrayList<>();
    Context _context;

    /**
     * Stores the given list by reference, replacing the empty ArrayList from the field
     * initializer. filterDataSet later clears and refills this same list, so the list must accept
     * changes and its other holders see them.
     */
    public ProblemsListViewAdapter(Context context, List<ProblemCategory> problems) {
        this.filteredProblems = problems;
        this._context = context;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = ((ProblemCategory) getGroup(groupPosition)).getCaption();

        // The holder is built only when a row is first inflated. Recycled rows already carry it as
        // their tag, so the three findViewById lookups run once per inflated row rather than once
        // per bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.activity_problem_fragment_category_list_view_item, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.problemsListViewItemImageView);
            TextView textView = (TextView) convertView.findViewById(R.id.problemsListViewItemTextView);
            ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.groupIndicator);

            ProblemViewHolder problemViewHolder = new ProblemViewHolder();
            problemViewHolder.addView(imageView);
            problemViewHolder.addView(textView);
            problemViewHolder.addView(groupIndicator);

            convertView.setTag(problemViewHolder);
        }

        ProblemViewHolder problemViewHolder = (ProblemViewHolder) convertView.getTag();

        TextView textView = (TextView) problemViewHolder.getView(R.id.problemsListViewItemTextView);
        textView.setText(headerTitle);

        ImageView imageView = (ImageView) problemViewHolder.getView(R.id.problemsListViewItemImageView);
        // The image is reloaded on every bind, so a recycled row shows the drawable of the group
        // it is now bound to, not the group it showed before.
        Picasso.with(_context).load(((ProblemCategory) getGroup(groupPosition)).getImageDrawableID()).into(imageView);

        ImageView groupIndicator = (ImageView) problemViewHolder.getView(R.id.groupIndicator);
        // The indicator's selected state follows whether the group is expanded, so a
        // state-dependent drawable on it can show open or closed.
        groupIndicator.setSelected(isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = ((Problem) getChild(groupPosition, childPosition)).getCaption();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.activity_problem_fragment_problem_list_view_item, null);
        }

        // Child rows keep no holder, so this lookup runs on every bind.
        TextView textView = (TextView) convertView.findViewById(R.id.problemsProblemItemTextView);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(childText);

        return convertView;
    }

    @Override
    public int getGroupCount() {
        return this.filteredProblems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.filteredProblems.get(groupPosition).getProblems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.filteredProblems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.filteredProblems.get(groupPosition).getProblems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.filteredProblems.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return this.filteredProblems.get(groupPosition).getProblems().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when filterDataSet has removed every category and getGroupCount
        // returns 0.
        return false;
    }

    public void filterDataSet(String keyword) {
        // Lowercased once so that every caption comparison below ignores case. An empty keyword is
        // contained in every caption and so restores the full set. A null keyword throws here,
        // before the list is touched.
        final String filterText = keyword.toLowerCase();

        // Refilling from a fresh set means each search starts from the full data instead of
        // narrowing the previous result.
        filteredProblems.clear();
        filteredProblems.addAll(ProblemsDataSource.getProblemsCategorized());
        HerbsLogger.Inf(String.valueOf(filteredProblems.size()));

        // Keep only matching problems, and only categories that still have at least one
        Iterator<ProblemCategory> categoryIterator = filteredProblems.iterator();
        while (categoryIterator.hasNext()) {
            ProblemCategory currentProblemCategory = categoryIterator.next();
            boolean keepCurrent = false;

            Iterator<Problem> problemIterator = currentProblemCategory.getProblems().iterator();
            while (problemIterator.hasNext()) {
                Problem currentProblem = problemIterator.next();

                // Example: for "láz" every problem in the eighth category fails this test and is
                // removed through the iterator, which leaves keepCurrent false for that category.
                if (!currentProblem.getCaption().toLowerCase().contains(filterText)) {
                    // Removing through the iterator lets the loop take items out of the list
                    // returned by getProblems while walking it, without a
                    // ConcurrentModificationException.
                    problemIterator.remove();
                } else {
                    keepCurrent = true;
                }
            }

            // A category whose problems all failed to match, or that had none, is dropped so that
            // no group header is left without children.
            if (!keepCurrent) {
                categoryIterator.remove();
            }
        }

        HerbsLogger.Inf(String.valueOf(filteredProblems.size()));
        notifyDataSetChanged();
    }

    /**
     * Stores each view under its own view ID, so getView takes the same R.id constant the layout
     * uses. Two views sharing an ID would overwrite one another.
     */
    static class ProblemViewHolder {
        private HashMap<Integer, View> storedViews = new HashMap<Integer, View>();

        public ProblemViewHolder addView(View view) {
            int resourceID = view.getId();
            storedViews.put(resourceID, view);

            return this;
        }

        public View getView(int resourceId) {
            return storedViews.get(resourceId);
        }
    }

    /**
     * A static map from resource ID to Drawable, shared by every caller. The first request for an
     * ID loads the drawable from resources, and later requests return that same instance.
     */
    public static class DrawableCache {
        private static ConcurrentHashMap<Integer, Drawable> _cache = new ConcurrentHashMap<Integer, Drawable>();

        public static Drawable get(Context context, int resourceId) {
            if (!(_cache.containsKey(resourceId))) {
                Drawable drawable = context.getResources().getDrawable(resourceId);
                _cache.put(resourceId, drawable);
            }

            return _cache.get(resourceId);
        }
    }
}
