/*
 * Covers the two VIP payment routes. Alipay is called through AliPayManager twice: first with no
 * prepared answer, which ends as a cancel with no PayResultInfo, then after
 * PayTask.answerNextAsPaid, which ends as OK with the trade number read from the result JSON. For
 * WeChat, MonthlyUtil creates an order, opens a view intent carrying the order id, and queries the
 * order's status. The account must have no VIP before the order and after it. Callbacks write into
 * AtomicReferences, which the inherited waitFor polls.
 */
package com.ixneren.reader.thirdpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.ixneren.reader.monthly.MonthlyUtil;
import com.ixneren.reader.thirdpay.entity.PayResultInfo;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.entity.AccountData;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Buying the monthly VIP: Alipay answers unpaid (cancelled, with no pay info); the WeChat order
 * opens its pay page and the server reports it unpaid, so the account stays without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest extends TestServer {

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback may run on another thread, so results are passed back through
        // AtomicReferences.
        final AtomicReference<AliPayManager.IAliPayManager.AliPayCode> code = new AtomicReference<>();
        final AtomicReference<PayResultInfo> info = new AtomicReference<>();
        AliPayManager.getInstance().pay(activity, "app_id=1&out_trade_no=VIP1&total_amount=15.00",
                new AliPayManager.IAliPayManager() {
                    @Override
                    public void onPayResult(AliPayCode payCode, PayResultInfo payResultInfo) {
                        info.set(payResultInfo);
                        code.set(payCode);
                    }
                });
        waitFor(code);
        // With no prepared answer the payment reports STATUS_CANCEL and hands over no
        // PayResultInfo.
        assertEquals(AliPayManager.IAliPayManager.AliPayCode.STATUS_CANCEL, code.get());
        assertNull(info.get());

        // only a test's own call makes the stand-in pay: then the result JSON is read
        PayTask.answerNextAsPaid("{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"VIP2\"}}");
        // Cleared so that the second waitFor waits for the second payment's callback instead of
        // seeing the first one's code.
        code.set(null);
        AliPayManager.getInstance().pay(activity, "out_trade_no=VIP2", new AliPayManager.IAliPayManager() {
            @Override
            public void onPayResult(AliPayCode payCode, PayResultInfo payResultInfo) {
                info.set(payResultInfo);
                code.set(payCode);
            }
        });
        waitFor(code);
        assertEquals(AliPayManager.IAliPayManager.AliPayCode.STATUS_OK, code.get());
        // The trade number comes from the prepared result JSON, not from the order string passed
        // to pay.
        assertEquals("VIP2", info.get().getOut_trade_no());
    }

    @Test
    public void weChatOrderStaysUnpaidAndNoVip() throws Exception {
        // A package named com.tencent.mm is registered with the shadow package manager before the
        // order is requested.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        AccountData account = GlobalApp.getInstance().getAccountData();
        // The VIP state is read before ordering; a null account counts as not VIP.
        boolean vipBefore = account != null && account.isValidityVip();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<String> orderId = new AtomicReference<>();
        MonthlyUtil.requestWeChatPay(activity, 1, new MonthlyUtil.OrderCreatedCallback() {
            @Override
            public void onOrderCreated(String id) {
                orderId.set(id);
            }
        });
        // The order id arrives through onOrderCreated; it has to be non-null before the pay page
        // is checked.
        waitFor(orderId);
        assertNotNull("no order was made", orderId.get());
        Intent payPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        // The pay page must carry the same id as its orderId query parameter.
        assertEquals(orderId.get(), payPage.getData().getQueryParameter("orderId"));

        final AtomicReference<MonthlyUtil.MonthlyResult> result = new AtomicReference<>();
        // The status query for the unpaid order is expected to report NO_RESULT.
        MonthlyUtil.queryOrderStatus(orderId.get(), new MonthlyUtil.QueryCallback() {
            @Override
            public void onResult(MonthlyUtil.MonthlyResult r) {
                result.set(r);
            }
        });
        waitFor(result);
        assertEquals(MonthlyUtil.MonthlyResult.NO_RESULT, result.get());
        // The account is fetched again, so a change made after the query would show up.
        account = GlobalApp.getInstance().getAccountData();
        assertFalse(vipBefore);
        assertFalse("an unpaid order must not grant VIP", account != null && account.isValidityVip());
    }
}
