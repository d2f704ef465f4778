/*
 * Drives the group directory against the backend: home registers, the category grid opens group
 * lists, a group opens the join screen, and groups are added and searched, while offline every
 * screen refuses to send. The helpers open screens by clicking as a user would, wait until the
 * screen's adapter is set, then idle another 100ms so its rows are bound before getChildAt reads
 * them. Expected names and counts are the groups the backend serves.
 */
package com.belvivo.publicgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvivo.publicgroup.activity.AddGroupActivity;
import com.belvivo.publicgroup.activity.HomeActivity;
import com.belvivo.publicgroup.activity.JoinGroupActivity;
import com.belvivo.publicgroup.activity.PublicGroupCategory;
import com.belvivo.publicgroup.activity.SearchActivity;
import com.belvivo.publicgroup.activity.SubCategoryActivity;
import com.belvivo.publicgroup.prefs.PrefKeys;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DirectoryTest extends AppTest {

    /**
     * Opens the category screen from home's button and returns once its grid has an adapter and
     * laid-out cells.
     */
    private PublicGroupCategory categories() throws Exception {
        HomeActivity home = home();
        PublicGroupCategory screen = open(home, home.findViewById(R.id.btn_whatsapp_public_group), PublicGroupCategory.class);
        GridView grid = screen.findViewById(R.id.gridView1);
        waitFor(() -> grid.getAdapter() != null);
        // The extra 100ms lets the grid create its cell views, which callers read through
        // getChildAt.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return screen;
    }

    /** Opens the category's group list from its thumbnail, and waits for its groups. */
    private SubCategoryActivity groupsOf(PublicGroupCategory screen, int row) throws Exception {
        GridView grid = screen.findViewById(R.id.gridView1);
        // row indexes the grid's current children, so that cell must already be laid out; the
        // click goes to its thumbnail.
        SubCategoryActivity groups = open(screen, grid.getChildAt(row).findViewById(R.id.img_thumbnail), SubCategoryActivity.class);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return groups;
    }

    /**
     * Reads only the bound rows, so it lists what is laid out on screen, not every item in the
     * adapter.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    /**
     * Home stores a positive USER_ID after registering; after zeroing it, a second home must store
     * the same number again.
     */
    @Test
    public void homeRegistersTheTokenAndKeepsItsNumber() throws Exception {
        home();
        waitFor(() -> prefs().getInt(PrefKeys.USER_ID, 0) > 0);
        int tokenRef = prefs().getInt(PrefKeys.USER_ID, 0);
        // 0 is the default the waits treat as not yet registered.
        prefs().putInt(PrefKeys.USER_ID, 0);

        home();
        waitFor(() -> prefs().getInt(PrefKeys.USER_ID, 0) > 0);
        assertEquals(tokenRef, prefs().getInt(PrefKeys.USER_ID, 0));
    }

    @Test
    public void categoriesFillTheGridAndOpenTheirGroups() throws Exception {
        PublicGroupCategory screen = categories();
        GridView grid = screen.findViewById(R.id.gridView1);
        assertEquals(4, grid.getAdapter().getCount());
        View second = grid.getChildAt(1);
        assertEquals("Jobs", ((TextView) second.findViewById(R.id.txt_name)).getText().toString());
        ImageView thumb = second.findViewById(R.id.img_thumbnail);
        // Checks that the thumbnail was built from the bundled img1 resource.
        assertEquals(R.drawable.img1, shadowOf(thumb.getDrawable()).getCreatedFromResId());

        SubCategoryActivity groups = groupsOf(screen, 1);
        // Grid row 1 opens categoryid 2, and row 3 opens the category with categoryid 4 in the add
        // test: here the id is the row plus one.
        assertEquals(2, groups.getIntent().getIntExtra("categoryid", 0));
        assertEquals("Jobs", ((TextView) groups.findViewById(R.id.toolbar_title_main)).getText().toString());
        assertEquals(List.of("Remote Jobs Daily", "Fresher Job Alerts"), names(groups.findViewById(R.id.recyclerView)));
    }

    @Test
    public void offlineTheDirectorySendsNothing() {
        HomeActivity home = home();
        // Offline is set only after home is created, so only the screens opened afterwards see it.
        goOffline();
        PublicGroupCategory screen = open(home, home.findViewById(R.id.btn_whatsapp_public_group), PublicGroupCategory.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nonetLayout).getVisibility());
        assertEquals("No Internet Connection", ((TextView) screen.findViewById(R.id.txt_no_net)).getText().toString());

        AddGroupActivity add = open(screen, screen.findViewById(R.id.imgAddbtn), AddGroupActivity.class);
        ((EditText) add.findViewById(R.id.txtGroupName)).setText("Chess Club");
        ((EditText) add.findViewById(R.id.txtGroupUrl)).setText("https://chat.whatsapp.com/Chess1");
        ((EditText) add.findViewById(R.id.txtContry)).setText("india");
        // Reset so the assertion reads a toast from this click, not one left from earlier.
        ShadowToast.reset();
        add.findViewById(R.id.btn_addgroup).performClick();
        assertEquals("No Internet Connection", latestToast());

        SearchActivity search = open(screen, screen.findViewById(R.id.imgSearch), SearchActivity.class);
        ShadowToast.reset();
        ((android.widget.SearchView) search.findViewById(R.id.searchview)).setQuery("job", true);
        assertEquals("No Internet Connection", latestToast());
        // Search while offline put up no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGroupOpensToJoinAndShare() throws Exception {
        SubCategoryActivity groups = groupsOf(categories(), 2);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        JoinGroupActivity join = open(groups, list.getChildAt(0), JoinGroupActivity.class);
        // Row 2's first group opens the join screen with its name and an image extra; join and
        // share below both use the group link.
        assertEquals("Cricket Live Score", ((TextView) join.findViewById(R.id.joingroup_name)).getText().toString());
        assertEquals("https://chat.whatsapp.com/invite/icon/SpCricket05", join.getIntent().getStringExtra("image"));

        join.findViewById(R.id.btn_join_group).performClick();
        // Without the package installed, join shows a toast and starts nothing.
        assertEquals("WhatsApp Not Installed.", latestToast());
        assertNull(nextStarted(join));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering the package with the shadow package manager lets the same click start a VIEW
        // intent aimed at it.
        shadowOf(join.getPackageManager()).installPackage(whatsApp);
        join.findViewById(R.id.btn_join_group).performClick();
        Intent view = nextStarted(join);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.whatsapp", view.getPackage());
        assertEquals("https://chat.whatsapp.com/SpCricket05", view.getDataString());

        join.findViewById(R.id.btn_share_group).performClick();
        Intent chooser = nextStarted(join);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps a send intent in a chooser; its text ends with a newline followed by the
        // group link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://chat.whatsapp.com/SpCricket05"));
    }

    @Test
    public void addGroupValidatesEachFieldInTurn() throws Exception {
        PublicGroupCategory screen = categories();
        AddGroupActivity add = open(screen, screen.findViewById(R.id.imgAddbtn), AddGroupActivity.class);
        EditText name = add.findViewById(R.id.txtGroupName);
        EditText link = add.findViewById(R.id.txtGroupUrl);
        EditText country = add.findViewById(R.id.txtContry);

        // "  abc " is 6 characters raw but 3 after trimming, so it fails the minimum of 4.
        name.setText("  abc ");
        link.setText("not a link");
        assertTrue(!add.isInputValid());
        assertEquals("at least 4 characters", name.getError().toString());
        assertNull(link.getError());

        name.setText("Chess Club");
        assertTrue(!add.isInputValid());
        assertNull(name.getError());
        assertEquals("enter a valid Group url address", link.getError().toString());

        link.setText("https://chat.whatsapp.com/Chess1");
        // "in" has 2 characters, one short of the country minimum of 3.
        country.setText("in");
        assertTrue(!add.isInputValid());
        assertEquals("at least 3 characters", country.getError().toString());

        country.setText("india");
        assertTrue(add.isInputValid());
    }

    @Test
    public void anAddedGroupJoinsItsCategoryOnce() throws Exception {
        PublicGroupCategory screen = categories();
        AddGroupActivity add = open(screen, screen.findViewById(R.id.imgAddbtn), AddGroupActivity.class);
        ((Spinner) add.findViewById(R.id.spCategory)).setSelection(3);
        // Idling delivers the spinner's selection before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = add.findViewById(R.id.txtGroupName);
        name.setText("Night Study Circle");
        ((EditText) add.findViewById(R.id.txtGroupUrl)).setText("https://chat.whatsapp.com/StNight08");
        ((EditText) add.findViewById(R.id.txtContry)).setText("Nepal");
        add.findViewById(R.id.btn_addgroup).performClick();
        waitFor(() -> "your group is approve within 24 hours".equals(latestToast()));
        // Reads the stored groups straight from the backend over HTTP to confirm the country was
        // sent.
        String stored = new String(new URL("http://groups.example/groups.php?categoryid=4").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("\"country\": \"Nepal\""));
        // The fields are still filled at the success toast and are cleared only after a delay,
        // shown empty after 1.5 seconds of looper time.
        assertEquals("Night Study Circle", name.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals("", name.getText().toString());

        SubCategoryActivity groups = groupsOf(screen, 3);
        // The added group is listed after the category's existing one.
        assertEquals(List.of("Exam Study Group", "Night Study Circle"), names(groups.findViewById(R.id.recyclerView)));

        name.setText("Night Study Circle again");
        ((EditText) add.findViewById(R.id.txtGroupUrl)).setText("https://chat.whatsapp.com/StNight08");
        ((EditText) add.findViewById(R.id.txtContry)).setText("india");
        add.findViewById(R.id.btn_addgroup).performClick();
        // The same link with a new name and country is refused, so duplicates are detected by
        // link.
        waitFor(() -> "This group link is already added.".equals(latestToast()));
    }

    @Test
    public void searchListsTheGroupsFoundEachTime() throws Exception {
        PublicGroupCategory screen = categories();
        SearchActivity search = open(screen, screen.findViewById(R.id.imgSearch), SearchActivity.class);
        android.widget.SearchView query = search.findViewById(R.id.searchview);
        RecyclerView list = search.findViewById(R.id.crop_recycler_view);

        // "JOB" finds "Jobs" groups, so the match ignores case.
        query.setQuery("JOB", true);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("Remote Jobs Daily", "Fresher Job Alerts"), names(list));

        query.setQuery("cricket", true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("Cricket Live Score"), names(list));

        query.setQuery("no such group", true);
        // A query with no match leaves the adapter attached with a count of 0.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        query.setQuery("e", true);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // "e" matches six groups, more than fit on screen, so fewer than six rows are bound.
        assertTrue(list.getChildCount() < 6);
        query.setQuery("cricket", true);
        list.scrollBy(0, 1000);
        // A new query issued during a scroll must still replace the list with its single match.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /** The system restores the join screen into a new process (a sandbox of its own), where home never ran. */
    @Test
    @Config(instrumentedPackages = "com.belvivo.publicgroup.activity")
    public void aJoinScreenRestoredIntoANewProcessOpens() {
        Intent restored = new Intent(app(), JoinGroupActivity.class).putExtra("categoryname", "Football Fans")
                .putExtra("grouplink", "https://chat.whatsapp.com/SpFootball06");
        // No image extra is passed, so the screen must fill its name from categoryname alone.
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, restored).setup().get();
        assertEquals("Football Fans", ((TextView) join.findViewById(R.id.joingroup_name)).getText().toString());
    }
}
