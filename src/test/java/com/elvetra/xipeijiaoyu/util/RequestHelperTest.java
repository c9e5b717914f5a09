/*
 * Checks that RequestHelper passes each outcome of a request to the matching HttpCallback method
 * and then to onComplete. A bare RxAppCompatActivity is the lifecycle the requests are bound to.
 * Each recorder, one per bean type, appends to the shared calls list, and each step clears that
 * list before its request.
 */
package com.elvetra.xipeijiaoyu.util;

import static org.junit.Assert.assertEquals;

import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.bean.ErrorBean;
import com.elvetra.xipeijiaoyu.bean.SplashBean;
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean;
import com.elvetra.xipeijiaoyu.callback.HttpCallback;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class RequestHelperTest extends AppTest {

    /** A screen whose lifecycle the requests are bound to. */
    public static class Host extends RxAppCompatActivity {
    }

    /**
     * The recorders append here in callback order, and the asserts read the list as a string.
     */
    private final List<String> calls = new ArrayList<>();

    private <T extends ErrorBean> HttpCallback<T> recorder() {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                calls.add("success");
            }

            @Override
            public void onFailure(T bean) {
                calls.add("failure:" + bean.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                calls.add("error");
            }

            @Override
            public void onComplete(T bean) {
                calls.add("complete");
            }
        };
    }

    @Test
    public void successFailureAndNetworkErrorReachTheirCallbacks() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        RequestHelper.request(ApiClient.getApiService().getSplashImage(), activity, this.<SplashBean>recorder());
        // Every outcome ends with onComplete after one other callback, so two entries mean the
        // request is done.
        waitFor(() -> calls.size() == 2);
        assertEquals("[success, complete]", calls.toString());

        calls.clear();
        // Unlike QuestionBankTestBase, this class stores no token, so user material comes back as
        // a failure whose message the recorder keeps.
        RequestHelper.request(ApiClient.getApiService().getUserMaterial(), activity, this.<UserMaterialBean>recorder());
        waitFor(() -> calls.size() == 2);
        assertEquals("[failure:请先登录, complete]", calls.toString());

        calls.clear();
        // With the server stopped the request cannot connect, so onError is called, still followed
        // by onComplete.
        server.stop();
        RequestHelper.request(ApiClient.getApiService().getSplashImage(), activity, this.<SplashBean>recorder());
        waitFor(() -> calls.size() == 2);
        assertEquals("[error, complete]", calls.toString());
    }
}
