/*
 * Runs the app under Robolectric from the launch intent the package manager resolves, then drives
 * it by clicking views and calling the web client's callbacks directly. click reads back the
 * intent a button started, and the page tests build WebViewActivity from exactly that intent, so
 * each one goes through the real hand-off from the welcome screen. Toasts and started activities
 * are read from Robolectric's shadows, and frames are paused before every test so that only the
 * tests advance them.
 */
package net.talrolor.easepay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.talrolor.easepay.databinding.ActivityMainBinding;
import net.talrolor.easepay.databinding.ActivityWebViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Starts the app from its launcher activity, as Android does, and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public class EasePayTest {

    /**
     * Kept so a test can check which class the launcher entry names.
     */
    private Intent launch;
    private MainActivity main;

    @Before
    public void launchTheApp() {
        // WebViewActivity's pulse repeats forever: frames run only when a test asks for them.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry decides which class this intent names; the first test
        // checks that it is MainActivity.
        launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup carries the activity through creation to visible, so the layout and the listeners
        // exist before any click.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * getNextStartedActivity returns the oldest intent not yet read and removes it, or null when
     * nothing was started.
     */
    private Intent click(int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private WebViewActivity openLogin() {
        return Robolectric.buildActivity(WebViewActivity.class, click(R.id.buttonLogin)).setup().get();
    }

    /**
     * Tests call this client's callbacks in place of a real page load.
     */
    private static WebViewClient client(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getWebViewClient();
    }

    /**
     * Every method of the proxy returns forMainFrame, so only boolean methods such as
     * isForMainFrame may be called on it.
     */
    private static WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> forMainFrame);
    }

    @Test
    public void startShowsTheLogoInItsCardAndTheFiveButtonsWithTheirWords() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ImageView logo = main.findViewById(R.id.imageViewLogo);
        assertSame(main.findViewById(R.id.cardViewLogo), logo.getParent());
        assertNotNull(logo.getDrawable());
        // Each pair is a button id and the string resource its label must show.
        int[][] words = {{R.id.buttonLogin, R.string.login}, {R.id.buttonSignUp, R.string.sign_up},
                {R.id.buttonCall, R.string.call_now}, {R.id.buttonWhatsapp, R.string.whatsapp},
                {R.id.buttonExit, R.string.exit}};
        for (int[] button : words) {
            assertEquals(main.getString(button[1]), ((Button) main.findViewById(button[0])).getText().toString());
        }
    }

    @Test
    public void loginAndSignUpOpenTheirPagesUnderTheButtonsWord() {
        int[] buttons = {R.id.buttonLogin, R.id.buttonSignUp};
        String[] urls = {MainActivity.LOGIN_URL, MainActivity.SIGN_UP_URL};
        // Both clicks go to the same welcome screen, and each click's intent is read before the
        // next click.
        for (int i = 0; i < 2; i++) {
            Intent sent = click(buttons[i]);
            assertEquals(WebViewActivity.class.getName(), sent.getComponent().getClassName());
            assertEquals(urls[i], sent.getStringExtra(WebViewActivity.EXTRA_URL));
            String word = ((Button) main.findViewById(buttons[i])).getText().toString();
            assertEquals(word, sent.getStringExtra(WebViewActivity.EXTRA_TITLE));
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, sent).setup().get();
            assertEquals(word, page.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void callOpensTheDialerAndWhatsAppHandsTheChatLinkToView() {
        Intent dial = click(R.id.buttonCall);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + MainActivity.PHONE_NUMBER, dial.getDataString());
        Intent chat = click(R.id.buttonWhatsapp);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=" + MainActivity.PHONE_NUMBER, chat.getDataString());
    }

    @Test
    public void aButtonWhoseIntentNoAppTakesShowsAToast() {
        // With checkActivities on, starting an intent no activity resolves throws, which is the
        // case openApp catches.
        shadowOf(main.getApplication()).checkActivities(true);
        click(R.id.buttonCall);
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFinishesTheWelcomeScreen() {
        click(R.id.buttonExit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWalksTheWebViewHistoryThenBackAndUpCloseThePage() {
        WebViewActivity page = openLogin();
        WebView webView = page.findViewById(R.id.webView);
        // Two history entries let the first back step back once and keep the page; the second back
        // finds nothing left and finishes it.
        shadowOf(webView).pushEntryToHistory(MainActivity.LOGIN_URL);
        shadowOf(webView).pushEntryToHistory("https://easepay.talrolor.net/account");
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A second page checks the Up arrow: it is shown, and choosing home finishes only that
        // page, not the welcome screen.
        WebViewActivity upPage = openLogin();
        assertTrue((upPage.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(upPage).clickMenuItem(android.R.id.home));
        assertTrue(upPage.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pageLoadsWithJavaScriptAndShowsThePulsingOverlayUntilTheFinish() {
        WebViewActivity page = openLogin();
        WebView webView = page.findViewById(R.id.webView);
        View overlay = page.findViewById(R.id.loadingContainer), logo = page.findViewById(R.id.loadingLogo);
        assertEquals(MainActivity.LOGIN_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(logo.getAnimation());
        // Calling the callback directly stands for the end of a load, which never happens for real
        // here.
        client(page).onPageFinished(webView, MainActivity.LOGIN_URL);
        assertEquals(View.GONE, overlay.getVisibility());
        assertNull(logo.getAnimation());
    }

    @Test
    public void whatsAppLinksGoToTheChooserWebLinksStayAndOthersGoToView() {
        WebViewActivity page = openLogin();
        WebViewClient client = client(page);
        String whatsApp = "https://api.whatsapp.com/send?phone=1";
        // The WebView argument is null, so the choices tested here rest on the URL alone.
        assertTrue(client.shouldOverrideUrlLoading(null, whatsApp));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(whatsApp, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // A link on the service's own host returns false, so the WebView loads it itself and
        // nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(null, "https://easepay.talrolor.net/help"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A link to another host, https included, and a tel: link both go out as ACTION_VIEW
        // carrying their own URI.
        for (String link : new String[] {"https://partner.example/://external", "tel:12025550123"}) {
            assertTrue(client.shouldOverrideUrlLoading(null, link));
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
    }

    @Test
    public void linksThatNoAppTakesShowAToast() {
        WebViewActivity page = openLogin();
        shadowOf(page.getApplication()).checkActivities(true);
        // whatsapp: links and other links fail with different toasts, which tells their two paths
        // apart.
        client(page).shouldOverrideUrlLoading(null, "whatsapp://send?phone=1");
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
        client(page).shouldOverrideUrlLoading(null, "mailto:help@example.com");
        assertEquals("Unable to open link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPullReloadsAndTheSpinnerStopsWhenThePageFinishesOrFails() throws Exception {
        WebViewActivity page = openLogin();
        WebView webView = page.findViewById(R.id.webView);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        // The listener is read by reflection, since the layout gives no getter for it; this
        // depends on the field being named mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull calls
        listener.setAccessible(true);
        // The spinner is turned on by hand, as a pull would, so the test can see what turns it
        // off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // A subresource failure leaves the spinner and the overlay as they are and shows no toast.
        client(page).onReceivedError(webView, request(false), null); // an image or script failed
        assertTrue(swipe.isRefreshing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loadingContainer).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        client(page).onPageFinished(webView, MainActivity.LOGIN_URL);
        assertFalse(swipe.isRefreshing());

        swipe.setRefreshing(true);
        // A main-frame failure hides the overlay, stops the spinner and reports the error in a
        // toast.
        client(page).onReceivedError(webView, request(true), null);
        assertEquals(View.GONE, page.findViewById(R.id.loadingContainer).getVisibility());
        assertFalse(swipe.isRefreshing());
        assertEquals("Error loading page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingsHandBackTheirViewsAndNameTheFirstMissingOne() {
        FrameLayout parent = new FrameLayout(main);
        // With attach true the web layout's root is added to parent, so parent then holds none of
        // the welcome layout's views.
        ActivityWebViewBinding web = ActivityWebViewBinding.inflate(main.getLayoutInflater(), parent, true);
        assertSame(parent, web.getRoot().getParent());
        assertSame(web.swipeRefreshLayout, web.webView.getParent());

        // The message names the first id the binding finds missing, here buttonCall for the
        // welcome layout.
        assertEquals("Missing required view with ID: net.talrolor.easepay:id/buttonCall",
                assertThrows(NullPointerException.class, () -> ActivityMainBinding.bind(parent)).getMessage());
        assertEquals("Missing required view with ID: net.talrolor.easepay:id/loadingContainer", assertThrows(
                NullPointerException.class, () -> ActivityWebViewBinding.bind(new FrameLayout(main))).getMessage());
    }
}
