/*
 * Opens Home in Robolectric with a mock web server answering each call as queued, selects a tab by
 * index and checks the lists, messages and started activities that result. openTab builds a fresh
 * Home, and openGames queues a one-game list and a status reply. refreshes pulls the swipe layout
 * and waits for both a new list call and the spinner to stop.
 */
package com.e.NiceMatka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.e.NiceMatka.Fragment.BlankFragment2;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Home's tabs: wallet, running games, declared results, wallet history in and out. */
public class HomeTest extends ServerTest {
    /**
     * The format arguments are game id, name, result and msg; the times and msg_status are fixed.
     */
    static final String GAME = "{'game_id':'%s','game_name':'%s','open_time':'10:00 AM','open_time_sort':'10:00',"
            + "'close_time':'11:30 PM','result':'%s','msg':'%s','msg_status':'1'}";
    /**
     * The format arguments are amount and transaction note; the transfer note is always "rent".
     */
    static final String ROW = "{'transaction_id':'1','amount':'%s','transaction_type':'Credit','transaction_note':'%s',"
            + "'transfer_note':'rent','amount_status':'in','insert_date':'2026-12-01 10:00:00','tx_request_number':'TX1000'}";
    ActivityController<Home> controller;
    Home home;

    @Before
    public void signIn() {
        login();
    }

    /** Opens Home on one tab and gives back that tab's view once its list call is answered. */
    View openTab(int tab, String call) {
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // The page switch above skips its animation, and waiting for the call means that page's
        // load has begun.
        await(() -> calls(call) > 0);
        return page(tab);
    }

    View page(int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position,
        // so this finds the fragment of any created tab.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    void refreshes(View tab) {
        int before = calls("apiroulettegame");
        SwipeRefreshLayout list = tab.findViewById(R.id.swipeToRefresh);
        pull(list);
        // Waiting for the spinner to stop as well means the reply has been handled, not just sent.
        await(() -> calls("apiroulettegame") > before && !list.isRefreshing());
    }

    /** Opens the Games tab listing Kalyan (id 4), whose status check gets this answer. */
    View openGames(String status) {
        answer("apiroulettegame", "{'status':'true','active_result':[" + String.format(GAME, "4", "Kalyan", "", "Running") + "],'declare_result':[]}");
        answer("apicheckroulettegamestatus", status);
        View tab = openTab(1, "apiroulettegame");
        awaitText(tab, "Kalyan");
        return tab;
    }

    void tapFirstGame(View tab) {
        RecyclerView list = tab.findViewById(R.id.rvtransaction);
        tap(list, list.getChildAt(0));
    }

    @Test
    public void runningGamesListRefreshAndOpenAGame() {
        View tab = openGames("{'status':'true','game_status':'1'}");
        // The list call must carry the user id that login() leaves, 7.
        assertEquals("7", sent("apiroulettegame", "user_id"));
        refreshes(tab);
        awaitText(tab, "Kalyan");
        tapFirstGame(tab);
        Intent game = awaitStarted(home, Jactpot.class);
        // Tapping a game first checks its status by id. A "1" answer then starts the game screen
        // with its name and id.
        assertEquals("4", sent("apicheckroulettegamestatus", "game_id"));
        assertEquals("Kalyan", game.getStringExtra("title"));
        assertEquals("4", game.getStringExtra("id"));
        assertEquals("Kalyan", Robolectric.buildActivity(Jactpot.class, game).setup().get().getTitle());
    }

    @Test
    public void aFailedRefreshLeavesNoOldGameToTap() {
        View tab = openGames("{'status':'true','game_status':'1'}");
        RecyclerView list = tab.findViewById(R.id.rvtransaction);
        View row = list.getChildAt(0);
        // The next list call fails, and the old row view is tapped afterwards; it must no longer
        // lead to a status check.
        drop("apiroulettegame");
        refreshes(tab);
        tap(list, row);
        assertEquals(0, calls("apicheckroulettegamestatus"));
    }

    @Test
    public void repliesThatComeAfterTheScreenTurnsAreDropped() throws InterruptedException {
        View tab = openGames("{'status':'true','game_status':'1'}");
        // Both replies are held back 300 ms, long enough for the screen to be recreated twice
        // before either arrives.
        answers.get("apicheckroulettegamestatus").setHeadersDelay(300, TimeUnit.MILLISECONDS);
        answers.put("apiroulettegame", new MockResponse().setBody("{}").setBodyDelay(300, TimeUnit.MILLISECONDS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        tapFirstGame(tab);
        controller.recreate();
        controller.recreate();
        // Sleeping past both delays lets the late replies land. The new screen must then show the
        // server error, and no game screen may start.
        Thread.sleep(1000);
        awaitText(controller.get().getWindow().getDecorView(), home.getString(R.string.serverError));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void closedGameAndFailedCallsShowTheirMessages() {
        // Status "0" with a msg shows that msg instead of starting a game.
        tapFirstGame(openGames("{'status':'true','game_status':'0','msg':'Betting is closed'}"));
        awaitText(home.getWindow().getDecorView(), "Betting is closed");

        // The messages are expected in this order: for a 500 reply, for a 404 reply and for a
        // dropped connection.
        String[] messages = {home.getString(R.string.internalserver), home.getString(R.string.error404), home.getString(R.string.serverError)};
        for (int i = 0; i < 3; i++) {
            if (i < 2) {
                answer("apiroulettegame", i == 0 ? 500 : 404);
            } else {
                drop("apiroulettegame");
            }
            openTab(1, "apiroulettegame");
            awaitText(home.getWindow().getDecorView(), messages[i]);
        }
    }

    @Test
    public void declaredResultsListWithTheirResults() {
        answer("apiroulettegame", "{'status':'true','active_result':[],'declare_result':["
                + String.format(GAME, "3", "Main Bazar", "123-6", "Result declared") + "]}");
        View tab = openTab(2, "apiroulettegame");
        awaitText(tab, "Main Bazar");
        // The result text appears only for declared games, through DeclaredGameAdapter.
        awaitText(tab, "123-6");
        refreshes(tab);
    }

    @Test
    public void walletHistoryInAndOutListTheirSides() {
        answer("apiwallettransactionhistory", "{'status':'true','in_history':[" + String.format(ROW, "300", "Received from Ravi")
                + "],'out_history':[" + String.format(ROW, "150", "Sent to Asha") + "]}");
        View in = openTab(3, "apiwallettransactionhistory");
        awaitText(in, "300 Points");
        // TransactionAdapter joins the two notes with a space.
        awaitText(in, "Received from Ravi rent");
        // The empty-list message stays hidden when there are rows.
        assertEquals(View.GONE, in.findViewById(R.id.tvdata).getVisibility());
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(4, false);
        // The Out page lists the out_history side of the queued answer.
        View out = page(4);
        awaitText(out, "150 Points");
        awaitText(out, "Sent to Asha rent");
        assertEquals("7", sent("apiwallettransactionhistory", "user_id"));
    }

    @Test
    public void walletShowsTheBalanceAndOpensItsScreens() {
        answer("apiuserwalletbalance", "{'status':'true','wallet_amt':'2500'}");
        View tab = openTab(0, "apiuserwalletbalance");
        awaitText(tab, "2500");
        // The loaded balance is also kept in the static wallet_amt.
        assertEquals("2500", BlankFragment2.wallet_amt);
        assertEquals("7", sent("apiuserwalletbalance", "user_id"));
        click(tab, R.id.btntransfer);
        awaitStarted(home, TransferPoints.class);
        click(tab, R.id.btnstatement);
        awaitStarted(home, Statement.class);
        click(tab, R.id.btnbank);
        awaitStarted(home, BankAccount.class);
    }
}
