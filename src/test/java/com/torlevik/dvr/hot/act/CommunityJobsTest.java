/*
 * Tests a signed-in user's community actions from the Me tab against a fake cloud seeded with one
 * account and one post. The test logs in, finds the post in the user's shares, and opens their
 * personal page. It then comments and likes, checks the liked and commented lists, and finally
 * deletes the post. The first shares row is captured once and reused after other screens open, so
 * the shares screen must stay alive for the whole test. Checks are made both on the joined screen
 * text and on the fake cloud's stored state.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.activity_fragment.UseUserNameLoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.AccountApi;
import standin.cloud.CommunityApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CommunityJobsTest extends ScreenTest {

    @Test
    public void commentLikeAndDeleteMyPost() {
        // The two trailing nulls leave the account's optional details unset; only name and
        // password are used to log in.
        AccountApi.User me = cloud.accounts().addUser("lihua", "abc123", null, null);
        // The post carries a small byte payload so it is created with attachment data, which the
        // test never reads back.
        CommunityApi.Issue post = cloud.community().addIssue(me, "周末自驾去海边", new byte[]{1, 2, 3});
        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.llBottomTabTab3);
        // The Me tab must be selected first, because logIn clicks the name field that this tab
        // shows.
        logIn(main, "lihua", "abc123");

        click(main, R.id.ll_my_share);
        Activity shares = next();
        // This row stays in use for the avatar, comment and delete-menu actions below, so it must
        // remain attached to the shares list.
        View row = firstRow(shares);
        waitForText(shares, "周末自驾去海边");
        row.findViewById(R.id.personal_icon).performClick();
        Activity personal = next();
        firstRow(personal);
        // waitForText compares the screen's text joined with newlines, so this expects the title,
        // author and post text in that order.
        waitForText(personal, "个人动态\nlihua\n周末自驾去海边");

        row.findViewById(R.id.tv_item_action_comment).performClick();
        final Activity comments = next();
        final ListView commentList = (ListView) comments.findViewById(R.id.pinglunListView);
        // A non-null adapter means the comment list has loaded, even while it is still empty.
        waitUntil("the post's comments (none yet)", () -> commentList.getAdapter() != null);
        ((EditText) comments.findViewById(R.id.ed_comment_content)).setText("风景真好");
        click(comments, R.id.btn_comment_commit);
        waitUntil("the comment", () -> commentList.getChildCount() > 0);
        click(comments, R.id.tv_item_add_like);
        final TextView likes = (TextView) comments.findViewById(R.id.tv_item_add_like);
        waitUntil("the like", () -> likes.getText().toString().equals("1"));
        waitForText(comments, "lihua\n风景真好\n回复");
        assertEquals("风景真好", cloud.community().comments(post.id).get(0).content);
        assertTrue(post.likes.contains(me));

        // These entries are clicked on the main tab screen, not on the screens opened since, which
        // stay in the back stack.
        click(main, R.id.ll_my_likes);
        Activity liked = next();
        firstRow(liked);
        // Besides title, author and post text, the liked row must show the two counts produced
        // above, each equal to 1.
        waitForText(liked, "我赞过的\nlihua\n周末自驾去海边\n1\n1");
        click(main, R.id.ll_my_comments);
        Activity mine = next();
        firstRow(mine);
        waitForText(mine, "我的评论\n风景真好\n评论了分享\n周末自驾去海边");

        row.findViewById(R.id.img_add_to_drop_down).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvBottomMenu);
        // Position 1 is asserted to be the delete entry before it is clicked, so a reordered menu
        // fails here rather than deleting the wrong thing.
        assertEquals("删除", menu.getAdapter().getItem(1));
        menu.performItemClick(null, 1, 1);
        final ListView list = (ListView) shares.findViewById(R.id.lv);
        // The shares list emptying confirms the screen refreshed; the next line confirms the fake
        // cloud dropped the post.
        waitUntil("the post deleted", () -> list.getAdapter().getCount() == 0);
        assertNull(cloud.community().issue(post.id));
    }

    /** Logs in through the login screen the Me tab opens, with account and password. */
    private void logIn(MainTabActivity main, String account, String password) {
        click(main, R.id.personl_name);
        final Activity login = next();
        View page = null;
        // The view is taken from the last UseUserNameLoginFragment found; if the login screen held
        // none, page stays null and the next line throws.
        for (Fragment f : ((LoginActivity) login).getSupportFragmentManager().getFragments()) {
            if (f instanceof UseUserNameLoginFragment) {
                page = f.getView();
            }
        }
        ((EditText) page.findViewById(R.id.user_name_Edit)).setText(account);
        ((EditText) page.findViewById(R.id.user_password_Edit)).setText(password);
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        page.findViewById(R.id.submitBtn).performClick();
        // Login counts as finished once the account name appears anywhere in the main screen's
        // text.
        waitUntil("logged in", () -> screenText(main).contains(account));
    }

    /** The first row of the list on this screen, once it has one. */
    private View firstRow(Activity activity) {
        // Every screen this is used on lists its rows under the same id, R.id.lv.
        final ListView list = (ListView) activity.findViewById(R.id.lv);
        waitUntil("a row", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }
}
