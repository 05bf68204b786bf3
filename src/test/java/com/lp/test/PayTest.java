/*
 * Covers the SDK's pay pages after a guest login: LPPayActivity's LPoint panel and its grid of
 * top-up channels, LPGooglePlayActivity's buy flow, and LPData parceling. openPay and
 * googlePlayPage both launch, log in and call game.pay with the PAY json. Which page opens depends
 * on whether the server's channels are open, and googlePlayPage closes them first. Channel tests
 * click a grid cell and its first amount, then read the url that the opened LPCSWebViewActivity
 * loaded. Google Play tests answer the buy screen through Host.store, either without a sale or
 * after selling, and then check the dialog or the engine's onpayed.
 */
package com.lp.test;

import android.content.DialogInterface;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lp.fgshxa.activity.pay.LPGooglePlayActivity;
import com.lp.fgshxa.activity.pay.LPPayActivity;
import com.lp.fgshxa.activity.webview.LPCSWebViewActivity;
import com.lp.fgshxa.app.LPSDK;
import com.lp.fgshxa.bean.LPChannelItemBean;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.bean.LPJiuGongGeInfo;
import com.lp.stub.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay pages: LPoint, the top-up channels and Google Play, against the server and Play Store stand-ins. */
public class PayTest extends AppTestBase {
    /**
     * The format fields are the item code and the money; type 1, accountId 5 and playerId p1 are
     * fixed. With money 99, onpayed reads [1, 5, p1, 99].
     */
    private static final String PAY = "{\"itemCode\":\"%s\",\"type\":1,\"accountId\":5,\"playerId\":\"p1\",\"money\":%d}";

    private LPPayActivity openPay(String itemCode) throws Exception {
        launchAndLoginAsGuest();
        game.pay(String.format(PAY, itemCode, 1));
        LPPayActivity pay = Host.nextOf(LPPayActivity.class);
        // A non-empty price text means the item's data has reached the page.
        Host.await(() -> Host.<TextView>view(pay, "lp_pay_activity_price").length() > 0);
        return pay;
    }

    private static View item(LPPayActivity pay, String list, int position, String viewName) throws Exception {
        AdapterView<?> view = Host.view(pay, list);
        // The adapter is set and filled asynchronously, so the wait covers both a missing adapter
        // and one with too few rows.
        Host.await(() -> view.getAdapter() != null && view.getAdapter().getCount() > position);
        View item = view.getAdapter().getView(position, null, view);
        // The child view is found by its id name through the resources, so the names passed in
        // must match the row layout.
        return item.findViewById(pay.getResources().getIdentifier(viewName, "id", pay.getPackageName()));
    }

    /** Chooses a channel in the grid and its first amount; returns the page the channel opens. */
    private String payThroughChannel(int channel) throws Exception {
        LPPayActivity pay = openPay("item60");
        // The first click picks a channel cell; the second picks that channel's first amount,
        // which opens the web page.
        item(pay, "lp_pay_activity_channels", channel, "lp_jiu_gong_ge_grid_view_item_img").performClick();
        item(pay, "lp_pay_activity_amounts", 0, "lp_channel_zhi_fu_item_but").performClick();
        LPCSWebViewActivity web = Host.nextOf(LPCSWebViewActivity.class);
        return shadowOf((WebView) Host.view(web, "lp_webview")).getLastLoadedUrl();
    }

    @Test
    public void lpointPanelShowsAccountBalanceAndItem() throws Exception {
        LPPayActivity pay = openPay("item300");
        Host.await(() -> Host.<TextView>view(pay, "lp_pay_activity_account").length() > 0);
        assertTrue(Host.<TextView>view(pay, "lp_pay_activity_account").getText().toString().startsWith("guest_"));
        assertEquals("200", Host.<TextView>view(pay, "lp_pay_activity_lpoint").getText().toString());
        assertEquals("300 Gems", Host.<TextView>view(pay, "lp_pay_activity_item").getText().toString());
        assertEquals("300", Host.<TextView>view(pay, "lp_pay_activity_price").getText().toString());
    }

    @Test
    public void tooFewLPointsShowTheServersMessage() throws Exception {
        LPPayActivity pay = openPay("item300");
        Host.click(pay, "lp_pay_activity_pay");
        // The balance is 200 and the item needs 300, so the server's refusal is shown and the page
        // stays open.
        Host.await(() -> "Not enough LPoint: 200 left, 300 needed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void molOpensThePayUrlBuiltForTheAmount() throws Exception {
        // For channel 0 the url is built on the device: the server base plus initMol.do, with the
        // amount's lpoint, 100 here, and the game code as parameters.
        String url = payThroughChannel(0);
        assertTrue(url, url.startsWith(Host.server.base() + "/mol/initMol.do?"));
        assertTrue(url, url.contains("lpoint=100") && url.contains("gameCode=fgshxvn"));
    }

    @Test
    public void myCardOpensTheUrlItsServerAnswerCarries() throws Exception {
        // Channel 2 loads the url taken from its server answer. It starts with an authCode query
        // and ends with the amount, 100.
        String url = payThroughChannel(2);
        assertTrue(url, url.startsWith(Host.server.base() + "/mycard/pay.html?authCode="));
        assertTrue(url, url.endsWith("&amount=100"));
    }

    @Test
    public void viPayOpensTheUrlItsServerAnswerCarries() throws Exception {
        assertTrue(payThroughChannel(3).startsWith(Host.server.base() + "/vipay/pay.html?order=VP"));
    }

    @Test
    public void channelGridShowsALongMessageInPlaceOfTheName() throws Exception {
        LPPayActivity pay = openPay("item60");
        AdapterView<?> grid = Host.view(pay, "lp_pay_activity_channels");
        Host.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        ((LPJiuGongGeInfo.CashFlowEntity) grid.getAdapter().getItem(0)).setMsg("MOLPay wallet or bank card");
        TextView text = (TextView) item(pay, "lp_pay_activity_channels", 0, "lp_jiu_gong_ge_grid_view_item_text");
        assertEquals("MOLPay wallet or bank card", text.getText().toString());
    }

    @Test
    public void channelAnswerAndItsResultSurviveAParcel() {
        LPData data = new LPData();
        data.setSuccess(true);
        // The data is an LPChannelItemBean parsed from JSON, so the parcel round trip must rebuild
        // that bean and its nested pay type list.
        data.setData(JSON.parseObject("{\"code\":\"003\",\"payTypeArray\":[{\"payTypeName\":\"Mol\",\"PaymentType\":\"Mol\"}]}", LPChannelItemBean.class));
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The read position is reset to the start so createFromParcel reads what writeToParcel
        // just wrote.
        parcel.setDataPosition(0);
        LPData copy = LPData.CREATOR.createFromParcel(parcel);
        assertTrue(copy.isSuccess());
        assertEquals("Mol", ((LPChannelItemBean) copy.getData()).getPayTypeArray().get(0).getPayTypeName());
    }

    @Test
    public void secondPayWhileOneIsOpenIsRefusedAndAllowedOnceItCloses() throws Exception {
        LPPayActivity pay = openPay("item60");
        // A second pay while the first page is open gets a toast and starts no activity.
        LPSDK.getInstance().LPSDKPay(null, "item60", "{}");
        assertEquals("An order is already in progress.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());

        Host.click(pay, "lp_pay_activity_back");
        // After the back click and destroy, another pay opens LPPayActivity again.
        Host.destroy(pay);
        LPSDK.getInstance().LPSDKPay(null, "item60", "{}");
        Host.nextOf(LPPayActivity.class);
    }

    /** Google Play is the way to pay: the channels are closed. */
    private LPGooglePlayActivity googlePlayPage(String itemCode) throws Exception {
        // With the channels closed, game.pay opens LPGooglePlayActivity instead of LPPayActivity.
        Host.server.channelsOpen = false;
        launchAndLoginAsGuest();
        game.pay(String.format(PAY, itemCode, 99));
        return Host.nextOf(LPGooglePlayActivity.class);
    }

    private LPGooglePlayActivity googlePlayBuyScreen() throws Exception {
        LPGooglePlayActivity page = googlePlayPage("item60");
        // The page has launched the Play buy screen once an intent sender request is recorded.
        Host.await(() -> shadowOf(page).getLastIntentSenderRequest() != null);
        return page;
    }

    @Test
    public void googlePlayUnknownItemClosesThePageAndTheNextPayOpensIt() throws Exception {
        LPGooglePlayActivity page = googlePlayPage("item999");
        // An unknown item closes the page with a toast. Destroying the page lets the next pay open
        // it again.
        Host.await(page::isFinishing);
        assertEquals("Unknown item", ShadowToast.getTextOfLatestToast());
        Host.destroy(page);
        game.pay(String.format(PAY, "item60", 99));
        Host.nextOf(LPGooglePlayActivity.class);
    }

    @Test
    public void googlePlayPackageChangeOpensTheNewPackagesDownload() throws Exception {
        // movedTo holds the new package name and its download url. The dialog names the package,
        // and its positive button opens the url.
        Host.server.movedTo = new String[]{"com.lp.moved", Host.server.base() + "/download/moved.apk"};
        LPGooglePlayActivity page = googlePlayPage("item60");
        Host.await(() -> Host.dialog() != null);
        assertEquals("This game has moved to com.lp.moved", shadowOf(Host.dialog()).getMessage().toString());
        Host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Host.server.base() + "/download/moved.apk", shadowOf(Host.app()).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void googlePlayRefusalShowsTheErrorDialog() throws Exception {
        LPGooglePlayActivity page = googlePlayBuyScreen();
        // Answering with no sale prepared reads as a user cancel, shown in an error dialog whose
        // button closes the page.
        Host.store.answerBuyScreen(page);
        assertTrue(shadowOf(Host.dialog()).getMessage().toString().startsWith("Error purchasing: IabResult: User canceled."));
        Host.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    @Test
    public void googlePlaySaleRunsOnToTheGame() throws Exception {
        LPGooglePlayActivity page = googlePlayBuyScreen();
        // With a sale prepared, the game receives onpayed, the owned count drops to zero and the
        // feedback request reaches the server.
        Host.store.sell();
        Host.store.answerBuyScreen(page);
        assertEquals("onpayed [1, 5, p1, 99]", engineReceived("onpayed"));
        Host.await(() -> Host.store.ownedCount() == 0);
        assertTrue(page.isFinishing());
        assertTrue(Host.server.calls.stream().anyMatch(c -> c.startsWith("/iapGc/googlePayFeedBack.do")));
    }
}
