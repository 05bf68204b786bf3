/*
 * Runs the LPoint payment page. onCreate copies the item code and param from the intent into
 * LPPayInfo, binds the views by name, builds the helpers and starts the request chain; each later
 * step arrives in onRequestSucceeded, keyed by request type. When payment is open, account, game
 * and item data fill the header and a channel grid. Picking a channel loads its amounts, and
 * picking an amount pays in the way the channel name selects. When payment is closed, the page
 * forwards to LPGooglePlayActivity and sets toGooglePlay so onDestroy leaves the order state for
 * that page to end.
 */
package com.lp.fgshxa.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lp.LPAAAApplication;
import com.lp.a.a.payment.GameItemHandler;
import com.lp.a.a.payment.GpointPayAction;
import com.lp.a.a.payment.LpointExchangeHandler;
import com.lp.a.a.payment.LpointPayAction;
import com.lp.a.a.payment.PayHandler;
import com.lp.a.a.payment.PayUrlBuilder;
import com.lp.a.a.payment.SessionPayAction;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.activity.webview.LPCSWebViewActivity;
import com.lp.fgshxa.app.LPSDK;
import com.lp.fgshxa.bean.LPChannelItemBean;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.bean.LPJiuGongGeInfo;
import com.lp.fgshxa.bean.LPPayInfo;
import com.lp.fgshxa.listener.LPSDKListenerManager;
import com.lp.listadapter.CashFlowAdapter;
import com.lp.listadapter.CashFlowGridAdapter;
import com.lp.listadapter.ItemListAdapter;
import com.lp.tool.ToastUtils;

import java.util.Map;

/**
 * 支付页面：用 LPoint 购买商品，或选择渠道储值 LPoint；渠道关闭时转到 Google Play 支付
 */
public class LPPayActivity extends LPBaseActivity implements ItemListAdapter.ItemClickListener {
    private GpointPayAction gpointHelper;
    private LpointPayAction lpointHelper;
    private GameItemHandler gameItemHelper;
    private PayHandler payHelper;
    private PayUrlBuilder urlBuilder;
    private LpointExchangeHandler exchangeHelper;
    private SessionPayAction sessionPayHelper;

    private ImageView backImage;
    private TextView accountText;
    private TextView lpointText;
    private TextView gameText;
    private TextView itemText;
    private TextView priceText;
    private Button payButton;
    private GridView channelGrid;
    private ListView amountList;

    /**
     * Channel list from the 878 result; onItemClick reads its type when a channel is picked.
     */
    private LPJiuGongGeInfo channelInfo;
    /**
     * Name of the last picked channel; it decides the payment path when an amount is picked later.
     */
    private String channelName;
    /**
     * Set only when payment is closed and the page forwards to Google Play; onDestroy reads it to
     * decide which page ends the order.
     */
    private boolean toGooglePlay;

    private void initHelpers() {
        gpointHelper = new GpointPayAction(this);
        lpointHelper = new LpointPayAction(this);
        gameItemHelper = new GameItemHandler(this);
        payHelper = new PayHandler(this);
        urlBuilder = new PayUrlBuilder(this);
        exchangeHelper = new LpointExchangeHandler(this);
        sessionPayHelper = new SessionPayAction(this);
    }

    private void initViews() {
        // Views are looked up by resource name, so each must exist in the layout set just before
        // initViews runs.
        backImage = (ImageView) findViewByName("lp_pay_activity_back");
        accountText = (TextView) findViewByName("lp_pay_activity_account");
        lpointText = (TextView) findViewByName("lp_pay_activity_lpoint");
        gameText = (TextView) findViewByName("lp_pay_activity_game");
        itemText = (TextView) findViewByName("lp_pay_activity_item");
        priceText = (TextView) findViewByName("lp_pay_activity_price");
        payButton = (Button) findViewByName("lp_pay_activity_pay");
        channelGrid = (GridView) findViewByName("lp_pay_activity_channels");
        amountList = (ListView) findViewByName("lp_pay_activity_amounts");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras; itemCode and param are copied into the LPPayInfo singleton
        // for later steps to read.
        Bundle extras = getIntent().getExtras();
        LPPayInfo.getInstance().setItemCode(extras.getString("itemCode"));
        LPPayInfo.getInstance().setParam(extras.getString("param"));
        // The layout is set before initViews, since the views are looked up in it.
        setLayoutByName("lp_pay_activity");
        initViews();
        // Helpers are built before the first request so the results that follow can use them.
        initHelpers();
        gpointHelper.requestPayOpenState();
    }

    /** 支付页面关闭，订单结束（转到 Google Play 时由它结束） */
    @Override
    public void onDestroy() {
        if (!toGooglePlay) {
            LPSDK.sLP_GETORDER_STATU = LPSDK.sLP_GETORDER_END;
        }
        super.onDestroy();
    }

    /** 从渠道的网页回来后，重新查询 LPoint 余额 */
    @Override
    protected void onRestart() {
        super.onRestart();
        lpointHelper.startSessionRequest();
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            finish();
        } else if (view == payButton) {
            lpointHelper.saveTransactionParam();
        }
    }

    @Override
    public void onItemClick(View view, Object model, int position) {
        // 选择渠道：查询渠道的金额
        if (model instanceof LPJiuGongGeInfo.CashFlowEntity) {
            // Stored so a later amount pick knows its channel; channelInfo must already be set by
            // the channel-list result.
            channelName = ((LPJiuGongGeInfo.CashFlowEntity) model).getName();
            payHelper.requestLpointPay(channelName, channelInfo.getType(), null);
            return;
        }
        // 选择金额：用渠道的方式支付
        LPChannelItemBean.CashFlowItemArrayEntity item = (LPChannelItemBean.CashFlowItemArrayEntity) model;
        // Names are checked in order: two exact names open web pages that urlBuilder builds from
        // the item, a name prefix goes through exchangeHelper, and one more exact name requests a
        // session. An unknown name does nothing, and channelName must already be set by an earlier
        // channel pick.
        if ("Mol".equals(channelName)) {
            openWebPage(urlBuilder.buildLpointUrl(item));
        } else if ("Mol_pin".equals(channelName)) {
            openWebPage(urlBuilder.buildPayUrl(item));
        } else if (channelName.startsWith("Mycard")) {
            exchangeHelper.requestExchange(item);
        } else if ("ViPay".equals(channelName)) {
            sessionPayHelper.requestSession();
        }
    }

    /**
     * Opens the URL in the SDK's web view activity; coming back from it triggers onRestart, which
     * refreshes the balance.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, LPCSWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onRequestSucceeded(int requestType, LPData data) {
        // Every branch reads from this Map, so data must hold one for each request type.
        Map result = (Map) data.getData();
        switch (requestType) {
            case 889:
                // isOpen is unboxed to a boolean, so the reply must carry that key.
                if ((Boolean) result.get("isOpen")) {
                    lpointHelper.requestSessionId();
                    gameItemHelper.requestGameItems();
                } else {
                    // The flag is set before finish so that onDestroy sees it and leaves the order
                    // status alone.
                    toGooglePlay = true;
                    startActivity(new Intent(this, LPGooglePlayActivity.class));
                    finish();
                }
                break;
            case 882:
                // String.valueOf shows "null" for a missing key instead of throwing.
                accountText.setText(String.valueOf(result.get("username")));
                lpointText.setText(String.valueOf(result.get("usepoint")));
                break;
            case 881:
                // Concatenation also shows a missing name as "null".
                gameText.setText(result.get("gameName") + " " + result.get("serverName"));
                break;
            case 880:
                itemText.setText(String.valueOf(result.get("itemCont")));
                priceText.setText(String.valueOf(result.get("lpoint")));
                break;
            case 872:
                // On exchange success the page shows the message, notifies the SDK listeners, then
                // lets the Application finish all registered SDK pages.
                ToastUtils.showToast(this, (String) result.get("msg"), false);
                LPSDKListenerManager.getInstance().handlerLPExchangeSuccess();
                LPAAAApplication.getInstance().onExchangeSuccess();
                break;
            case 878:
                // Kept for onItemClick, which needs the channel type.
                channelInfo = (LPJiuGongGeInfo) result.get("beanList");
                CashFlowGridAdapter gridAdapter = new CashFlowGridAdapter(this, channelInfo.getCashFlow());
                gridAdapter.setItemClickListener(this);
                channelGrid.setAdapter(gridAdapter);
                break;
            case 877:
                // The amount list arrives as a JSON string and is parsed into LPChannelItemBean
                // with fastjson.
                LPChannelItemBean bean = JSON.parseObject((String) result.get("beanJSON"), LPChannelItemBean.class);
                CashFlowAdapter amountAdapter = new CashFlowAdapter(this, bean.getCashFlowItemArray());
                amountAdapter.setItemClickListener(this);
                amountList.setAdapter(amountAdapter);
                break;
            case 874:
            // Both request types just open the returned URL in the web view.
            case 866:
                openWebPage((String) result.get("url"));
                break;
            // Other request types are ignored.
            default:
                break;
        }
    }
}
