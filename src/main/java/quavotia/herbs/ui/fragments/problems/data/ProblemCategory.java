/*
 * Groups Problem objects under a category that has an id, a caption and a drawable resource id.
 * The problems list starts empty and is filled through addProblem.
 */
package quavotia.herbs.ui.fragments.problems.data;

import java.util.ArrayList;
import java.util.List;

public class ProblemCategory {

    long id;
    private String caption;
    private List<Problem> problems = new ArrayList<>();
    private int imageDrawableID;


    public ProblemCategory(long id, String caption, int imageDrawableID){
        this.id = id;
        this.caption = caption;
        this.imageDrawableID = imageDrawableID;
    }

    public long getId(){
        return this.id;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Returns the internal list itself, so any change the caller makes alters this category.
     */
    public List<Problem> getProblems(){
        return problems;
    }

    public void addProblem(Problem problem){
        // Appends at the end, keeping insertion order; duplicates and null are not rejected.
        problems.add(problem);
    }

    public int getImageDrawableID(){
        return this.imageDrawableID;
    }
}
