/*
 * Main screen with a toolbar, a navigation drawer and one container in which three fragments
 * (problems, contact form, web page) are shown one at a time. Each show method sets the toolbar
 * title or leaves it to the fragment. On first use it adds its fragment under that fragment's TAG;
 * after that it shows it and hides the other two through the support FragmentManager. Drawer items
 * call these methods and then close the drawer, and Back closes an open drawer before anything
 * else. onCreate points the fields at any fragments the manager restored before showing the
 * problems page.
 */
package quavotia.herbs.ui;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import quavotia.herbs.R;
import quavotia.herbs.ui.fragments.ConnectionFragment;
import quavotia.herbs.ui.fragments.HerbsWebViewFragment;
import quavotia.herbs.ui.fragments.problems.ProblemsFragment;

public class HerbsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Made with the activity, but onCreate swaps in any restored instance found under the same
     * tag.
     */
    private ProblemsFragment problemsFragment = new ProblemsFragment();
    private ConnectionFragment connectionFragment = new ConnectionFragment();
    private HerbsWebViewFragment herbsWebViewFragment = new HerbsWebViewFragment();

    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState after attaching the listener draws the toggle icon for the drawer's current
        // open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // After a rotation or a restart from saved state the fragment manager already holds the
        // fragments it restored; the fields point at those, so show and hide act on what is added.
        problemsFragment = restoredOr(ProblemsFragment.TAG, problemsFragment);
        connectionFragment = restoredOr(ConnectionFragment.TAG, connectionFragment);
        herbsWebViewFragment = restoredOr(HerbsWebViewFragment.TAG, herbsWebViewFragment);

        showProblems();
    }

    /**
     * The fragment the manager holds under the tag, else the given one.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredOr(String tag, T fragment) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        // Unchecked cast: it relies on each tag only ever being used for its own fragment class,
        // which holds because the show methods add each field under its class's TAG.
        return restored != null ? (T) restored : fragment;
    }

    public void showProblems(){

        getSupportActionBar().setTitle(problemsFragment.getCaption());
        // The tag lookup picks add or show. This add hides nothing because it runs on a fresh
        // start from onCreate, when nothing else is in the container yet.
        if (getSupportFragmentManager().findFragmentByTag(ProblemsFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_fragment_container, problemsFragment, ProblemsFragment.TAG).commit();
        } else {

            // Hiding a fragment that was never added only marks it hidden; its own first add shows
            // it explicitly.
            getSupportFragmentManager().beginTransaction()
                    .show(problemsFragment)
                    .hide(connectionFragment)
                    .hide(herbsWebViewFragment)
                    .commit();

        }
    }


    public void showConnection(){

        getSupportActionBar().setTitle(connectionFragment.getCaption());
        // The first add also hides the other two; hiding a fragment never added to this manager
        // marks it hidden for its own first add, so that add shows it again.
        if (getSupportFragmentManager().findFragmentByTag(ConnectionFragment.TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.activity_fragment_container, connectionFragment, ConnectionFragment.TAG)
                    .show(connectionFragment)
                    .hide(herbsWebViewFragment)
                    .hide(problemsFragment)
                    .commit();
        } else {

            getSupportFragmentManager().beginTransaction()
                    .show(connectionFragment)
                    .hide(problemsFragment)
                    .hide(herbsWebViewFragment)
                    .commit();
        }
    }

    public void showWebViewFragment(String caption, String url){

        // The caption is not set here; HerbsWebViewFragment sets the toolbar title itself once its
        // view exists, and on each load after that.
        if (getSupportFragmentManager().findFragmentByTag(HerbsWebViewFragment.TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.activity_fragment_container, herbsWebViewFragment, HerbsWebViewFragment.TAG)
                    .show(herbsWebViewFragment)
                    .hide(problemsFragment)
                    .hide(connectionFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .show(herbsWebViewFragment)
                    .hide(problemsFragment)
                    .hide(connectionFragment)
                    .commit();
        }

        // commit runs later, so on the first call the fragment has no view yet and load only
        // stores the caption and URL for its onCreateView.
        herbsWebViewFragment.load(caption, url);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The article and herb items share the one web fragment with a different caption and URL;
        // an unmatched id only closes the drawer.
        if (id == R.id.articles) {
            showWebViewFragment("Cikkek", "http://www.herbinfo.example/cikkek");


        } else if (id == R.id.connection) {

            showConnection();

        } else if (id == R.id.herbs) {
            showWebViewFragment("Gyógynövények", "http://www.herbinfo.example/gyogynoevenyek");


        } else if (id == R.id.problems) {

            showProblems();
        }


        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing beyond the default state, which includes the fragment manager's fragments.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up again instead of using the field; both refer to the same view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public class BundleKeys {
        public static final String FRAGMENT_NAME = "FRAGMENT_NAME";

    }
}
